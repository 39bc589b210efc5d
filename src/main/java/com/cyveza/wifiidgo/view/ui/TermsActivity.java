/*
 * Shows HTML built by TermsPresenter in a WebView. Agree taps go to afterCheckPermission, and Back
 * presses go to the presenter's doubleClick.
 */
package com.cyveza.wifiidgo.view.ui;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyveza.wifiidgo.R;
import com.cyveza.wifiidgo.presenter.Implementations.TermsPresenter;
import com.cyveza.wifiidgo.view.Cyveza;

public class TermsActivity extends Cyveza {

    @BindView(R.id.webviewKetentuan)
    WebView webView;

    private TermsPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        ButterKnife.bind(this);

        this.presenter = new TermsPresenter();

        // The HTML is loaded as a string with an explicit MIME type and encoding, not from a URL.
        webView.loadData(presenter.loadWebView(this), "text/html", "UTF-8");
    }

    @OnClick(R.id.buttonAgree)
    void onClick() {
        presenter.afterCheckPermission(this);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the presenter alone decides whether Back leaves the screen.
        presenter.doubleClick(this);
    }
}
