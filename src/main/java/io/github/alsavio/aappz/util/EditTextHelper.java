/*
 * Reads an EditText as text, boolean or int, and enables or disables a view, dimming disabled ones
 * to 30% alpha.
 */
package io.github.alsavio.aappz.util;

import android.view.View;
import android.widget.EditText;

class EditTextHelper {

    String getText(EditText editText) {
        return String.valueOf(editText.getText());
    }

    boolean getBoolean(EditText editText) {
        return Boolean.parseBoolean(getText(editText));
    }

    /**
     * Integer.parseInt throws NumberFormatException for empty or non-numeric text.
     */
    int getInt(EditText editText) {
        return Integer.parseInt(getText(editText));
    }

    void setViewEnabled(View button, boolean enabled) {
        if (enabled) {
            button.setAlpha(1.0f);
            button.setEnabled(true);
        } else {
            button.setAlpha(0.3f);
            button.setEnabled(false);
        }
    }

}
