package com.midelio.gmcore;

public interface GMRewardCallback {
    void onVideoShowComplete();

    void onVideoError(String s);

    /**
     * b is true when the reward was earned.
     */
    void onVideoClose(boolean b);

    void onVideoClick();
}
