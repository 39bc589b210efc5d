/*
 * Translates numeric connection status codes into English labels for display. Codes 100, 101 and
 * 103 through 131 each have a label, -1 means an unknown error, and any other value, including
 * 102, gives an empty string. The class holds no state, so one instance can serve any caller.
 */
package com.cyveza.wifiidgo.composer.util;

public class IpassStatusCode {

    /**
     * An empty result means the code has no case here, since out-of-range input raises no error; a
     * new status needs its own case to get a label.
     */
    public String parsingStatus(int status) {
        switch (status) {
            case 100:
                return "Wifi Disabled";
            case 101:
                return "Associating";
            case 103:
                return "Acquiring IP";
            case 104:
                return "Acquired IP";
            case 105:
                return "Checking Internet";
            case 106:
                return "Internet Not Available";
            case 107:
                return "Walled Cardge";
            case 108:
                return "Logging in";
            case 109:
                return "Logged in";
            case 110:
                return "Logoff";
            case 111:
                return "Connected";
            case 112:
                return "Disconnected";
            case 113:
                return "Wifi Key Required";
            case 114:
                return "Wifi Key Invalid";
            case 115:
                return "Captcha Pending";
            case 116:
                return "Captcha Timeout";
            case 117:
                return "Captcha Failed";
            case 118:
                return "Captcha Success";
            case 119:
                return "Captcha Close Login Failed";
            case 120:
                return "Captcha Gateway Rejected";
            case 121:
                return "Connection Failed";
            case 122:
                return "Login Success";
            case 123:
                return "Disconnection";
            case 124:
                return "Pre Amion";
            case 125:
                return "Periodic Service Check";
            case 126:
                return "TC Acceptance Required";
            case 127:
                return "Auto Disconnect";
            case 128:
                return "Checking Qoe";
            case 129:
                return "Login Failed";
            case 130:
                return "Logging Out";
            case 131:
                return "Network Request Blocked";

            // -1 is the only negative value with a label.
            case -1:
                return "Unknown Error";

            default:
                return "";
        }
    }
}
