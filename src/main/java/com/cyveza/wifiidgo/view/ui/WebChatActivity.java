/*
 * Shows a web page in a WebView with pull-to-refresh. The page is chosen from the launching
 * intent: a "post" bundle causes a form-encoded token to be POSTed to a given URL, a plain "url"
 * extra is loaded directly, and with neither the live-chat address from APIConfig is loaded.
 * loadPage runs once at creation and again on every swipe refresh. onCreate turns the refresh
 * spinner on, and the WebViewClient's page-finished callback turns it off.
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WebChatActivity extends Cyveza {

    @BindView(R.id.swipe_refresh_layout) SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.web_chat_title) TextView webTitle;

    /**
     * Looked up with findViewById in onCreate rather than bound by ButterKnife. loadPage needs it
     * to be set before it runs.
     */
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_chat);
        ButterKnife.bind(this);

        webView = findViewById(R.id.chat_webview);

        loadPage();
        // Each refresh repeats the whole loadPage, so in the POST case the token is posted again.
        swipeRefreshLayout.setOnRefreshListener(this::loadPage);
        // The spinner is started after the first load begins and is stopped in onPageFinished.
        swipeRefreshLayout.setRefreshing(true);
    }

    @OnClick(R.id.button_back)
    public void onClickBack(View view) {
        onBackPressed();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadPage() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // A new client is installed on every loadPage call, replacing the previous one.
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                setLog("WebChat URL: " + url);
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        Bundle getBundle = getIntent().getBundleExtra("post");

        if (getBundle != null) {
            setLog("getBuyLinkAja: getBundleExtra POST");
            webTitle.setText(R.string.viaLinkAja);

            String url = getBundle.getString("url");
            String token = getBundle.getString("token");

            if (url != null && token != null) {
                setLog("getBuyLinkAja: getBundleExtra " + url);

                try {
                    // The token is form-encoded as one "message" field. For example, the token "a
                    // b" becomes "message=a+b". The encoded text is ASCII, so getBytes produces
                    // the same bytes in any common default charset.
                    String postData = "message=" + URLEncoder.encode(token, "UTF-8");
                    webView.postUrl( url, postData.getBytes());
                    setLog("getBuyLinkAja: postUrl is loaded");
                } catch (UnsupportedEncodingException e) {
                    setLog("getBuyLinkAja: UnsupportedEncodingException " + e.getLocalizedMessage());
                    e.printStackTrace();
                }
            } else {
                // A "post" bundle missing either the url or the token closes the screen instead of
                // loading anything.
                finish();
            }
        } else {
            String url = getIntent().getStringExtra("url");
            if (url == null) {
                // With no extras at all, the live-chat page is loaded and the title keeps its
                // layout text.
                webView.loadUrl(APIConfig.LIVE_CHAT);
            } else {
                webTitle.setText(R.string.seamlessTitle);
                webView.loadUrl(url);
            }
        }
    }

    public int getStatusBarHeight() {
        int result = 0;
        // getIdentifier returns 0 when the platform has no such dimen, which leaves the result at
        // 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
