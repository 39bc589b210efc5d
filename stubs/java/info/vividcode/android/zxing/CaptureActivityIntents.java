package info.vividcode.android.zxing;

import android.content.Intent;

/**
 * Stand-in for zxing capture-activity's CaptureActivityIntents (camera library, not served).
 */
public final class CaptureActivityIntents {
    static final String PROMPT_MESSAGE = "PROMPT_MESSAGE";

    public static void setPromptMessage(Intent intent, String message) {
        intent.putExtra(PROMPT_MESSAGE, message);
    }
}
