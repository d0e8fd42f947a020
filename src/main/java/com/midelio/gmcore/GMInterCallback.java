/*
 * Receives an interstitial or fullscreen ad's show, error, close and click events.
 */
package com.midelio.gmcore;

public interface GMInterCallback {
    void onShowComplete();

    void onError(String s);

    void onClose();

    void onClick();

    void onSkipVideo();

    void onClickDislike(String s);
}
