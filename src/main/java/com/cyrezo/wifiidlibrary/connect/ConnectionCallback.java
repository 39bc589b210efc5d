/*
 * Progress messages and finish signal a connection attempt sends its caller.
 */
package com.cyrezo.wifiidlibrary.connect;

public interface ConnectionCallback {
    void onProgressUpdate(String message);
    void onFinish();
}
