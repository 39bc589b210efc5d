/*
 * Connects a TermsActivity to its layout. The constructor finds the terms WebView and the agree
 * button under a root view, and routes debounced clicks on the button to the activity's onClick.
 * unbind() detaches that listener and clears the stored references. A second unbind throws.
 */
package com.cyveza.wifiidgo.view.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyveza.wifiidgo.R;

public class TermsActivity_ViewBinding implements Unbinder {
  private TermsActivity target;

  private View setujuView;

  @UiThread
  public TermsActivity_ViewBinding(TermsActivity target) {
    // The search starts at the window's decor view, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TermsActivity_ViewBinding(final TermsActivity target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.webviewKetentuan, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.setuju, "method 'onClick'");
    setujuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TermsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;

    setujuView.setOnClickListener(null);
    setujuView = null;
  }
}
