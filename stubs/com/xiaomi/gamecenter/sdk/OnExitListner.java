/*
 * Stand-in for the Xiaomi game center SDK (not available here): the answer to its exit dialog.
 */
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
