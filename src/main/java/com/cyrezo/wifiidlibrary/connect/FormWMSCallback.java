/*
 * Holds one package-private check that always returns true.
 */
package com.cyrezo.wifiidlibrary.connect;

public class FormWMSCallback {
    boolean isEnabled(){
        return true;
    }
}
