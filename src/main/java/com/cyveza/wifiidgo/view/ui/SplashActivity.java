/*
 * Shows the splash layout and passes the activity to SplashPresenter.checkSession. The empty back
 * handler stops Back from closing the screen while that runs.
 */
package com.cyveza.wifiidgo.view.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.cyveza.wifiidgo.R;
import com.cyveza.wifiidgo.presenter.Implementations.SplashPresenter;

public class SplashActivity extends AppCompatActivity {

    private SplashPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        this.presenter = new SplashPresenter();
        this.presenter.checkSession(this);
    }

    @Override
    public void onBackPressed() {

    }
}
