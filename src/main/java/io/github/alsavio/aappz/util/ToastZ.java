package io.github.alsavio.aappz.util;

import android.content.Context;

/** Public entry to ToastHelper for the classes outside this package. */
public class ToastZ {

    public static void show(Context context, String text) {
        new ToastHelper().showToast(context, text);
    }
}
