package com.cyveza.wifiidgo.presenter.Implementations;

import android.app.Activity;
import android.content.Intent;

import com.cyveza.wifiidgo.R;
import com.cyveza.wifiidgo.view.ui.MainActivity;

import io.github.alsavio.aappz.util.ToastZ;

public class TermsPresenter {

    private long lastBackPressed = 0;

    public String loadWebView(Activity activity) {
        return activity.getString(R.string.terms_html);
    }

    /**
     * Called when the user agrees: the home screen follows, and the terms screen closes.
     */
    public void afterCheckPermission(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }

    /**
     * The first back only warns; a second one within two seconds leaves the app.
     */
    public void doubleClick(Activity activity) {
        long now = System.currentTimeMillis();
        if (now - lastBackPressed < 2000) {
            activity.finish();
        } else {
            lastBackPressed = now;
            ToastZ.show(activity, activity.getString(R.string.terms_press_back_again));
        }
    }
}
