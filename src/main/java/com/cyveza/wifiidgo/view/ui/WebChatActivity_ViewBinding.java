/*
 * Attaches the title text and the swipe-refresh layout of WebChatActivity and sends back-button
 * clicks to its onClickBack. The WebView itself is not bound here, because the activity looks it
 * up separately. unbind clears the fields and removes the listener. ButterKnife's required lookups
 * throw if an id is missing or the view has the wrong type.
 */
package com.cyveza.wifiidgo.view.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyveza.wifiidgo.R;

public class WebChatActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. A null value means the binding has already been released.
   */
  private WebChatActivity target;

  /**
   * Kept so unbind can remove the back-button listener.
   */
  private View backButtonView;

  @UiThread
  public WebChatActivity_ViewBinding(WebChatActivity target) {
    // Uses the decor view, so views anywhere in the window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebChatActivity_ViewBinding(final WebChatActivity target, View source) {
    this.target = target;

    View view;
    target.webTitle = Utils.findRequiredViewAsType(source, R.id.web_chat_title, "field 'webTitle'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.button_back, "method 'onClickBack'");
    backButtonView = view;
    // The debouncing listener drops rapid repeated taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebChatActivity target = this.target;
    // A second unbind call throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webTitle = null;
    target.swipeRefreshLayout = null;

    // Removing the listener stops the back button from holding the activity after unbind.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
