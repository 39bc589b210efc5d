/*
 * Shows a web-based speed test in a WebView with JavaScript enabled. Links are kept inside the
 * view and logged, and a pull-to-refresh gesture reloads the page. The refresh spinner is shown
 * from the start and hidden when a page finishes loading.
 */
package com.cyveza.wifiidgo.view.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyveza.wifiidgo.R;
import com.cyveza.wifiidgo.composer.config.APIConfig;
import com.cyveza.wifiidgo.view.Cyveza;

public class SpeedTestWebActivity extends Cyveza {
    @BindView(R.id.web_chat_title)
    TextView webTitle;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_chat);
        ButterKnife.bind(this);

        // Found by id rather than bound, so it must be assigned before loadSpeedTestPage runs
        // below.
        webView = findViewById(R.id.chat_webview);

        loadSpeedTestPage();

        swipeRefreshLayout.setOnRefreshListener(() -> loadSpeedTestPage());
        // Setting the spinner after starting the load still works, because onPageFinished is
        // called asynchronously and clears it later.
        swipeRefreshLayout.setRefreshing(true);
    }

    @OnClick(R.id.button_back)
    public void onClickBack(View view) {
        onBackPressed();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadSpeedTestPage() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // A new client is set on every reload; each one hides the spinner when a page finishes.
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                setLog("WebChat URL: " + url);
                // Loading the URL here and returning true keeps every followed link inside this
                // WebView instead of another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);
            }
        };
        webView.setWebViewClient(webViewClient);

        webTitle.setText(R.string.speedTitle);
        webView.loadUrl(APIConfig.SPEED_TEST);
    }

    public int getStatusBarHeight() {
        int result = 0;
        // If the system dimension is not found, the id is 0 and the method returns 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
            result = getResources().getDimensionPixelSize(resourceId);

        return result;
    }
}
