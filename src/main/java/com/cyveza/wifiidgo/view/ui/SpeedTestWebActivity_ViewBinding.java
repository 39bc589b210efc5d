/*
 * Binds SpeedTestWebActivity's title and refresh layout fields and wires the back button's click
 * to onClickBack. unbind clears the fields and the listener. The one-argument constructor searches
 * the activity's decor view.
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

public class SpeedTestWebActivity_ViewBinding implements Unbinder {
  private SpeedTestWebActivity target;

  private View viewButtonBack;

  @UiThread
  public SpeedTestWebActivity_ViewBinding(SpeedTestWebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SpeedTestWebActivity_ViewBinding(final SpeedTestWebActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup: if an id is missing or has another view type, binding fails with an
    // exception naming the field.
    target.webTitle = Utils.findRequiredViewAsType(source, R.id.web_chat_title, "field 'webTitle'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.button_back, "method 'onClickBack'");
    viewButtonBack = view;
    // The debouncing listener ignores a tap that arrives while the previous click is still being
    // handled.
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
    SpeedTestWebActivity target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webTitle = null;
    target.swipeRefreshLayout = null;

    // Removing the listener drops the click handler's reference to the activity.
    viewButtonBack.setOnClickListener(null);
    viewButtonBack = null;
  }
}
