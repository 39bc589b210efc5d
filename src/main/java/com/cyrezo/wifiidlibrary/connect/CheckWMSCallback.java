/*
 * Callback that receives a result string and an error code string.
 */
package com.cyrezo.wifiidlibrary.connect;

public interface CheckWMSCallback {
    void onCalled(String result, String errCode);
}
