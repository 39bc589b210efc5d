package com.cyveza.wifiidgo.presenter.Implementations;

import android.app.Activity;
import android.content.Intent;

import com.cyveza.wifiidgo.view.ui.MainActivity;
import com.cyveza.wifiidgo.view.ui.TermsActivity;

public class SplashPresenter {

    /**
     * Until the first run is over (the flag MainPresenter clears when the home screen shows the
     * intro) the terms come first; after that the launcher goes straight home.
     */
    public void checkSession(Activity activity) {
        Class<?> next = new MainPresenter(activity.getApplicationContext()).isFirstRun() ? TermsActivity.class : MainActivity.class;
        activity.startActivity(new Intent(activity, next));
        activity.finish();
    }
}
