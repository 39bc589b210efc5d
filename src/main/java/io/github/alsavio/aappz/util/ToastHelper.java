/*
 * Shows a short toast with the given text; the String and CharSequence overloads behave the same,
 * both using Toast.LENGTH_SHORT.
 */
package io.github.alsavio.aappz.util;

import android.content.Context;
import android.widget.Toast;

class ToastHelper {

    void showToast(Context context, String string) {
        Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
    }

    void showToast(Context context, CharSequence charSequence) {
        Toast.makeText(context, charSequence, Toast.LENGTH_SHORT).show();

    }
}
