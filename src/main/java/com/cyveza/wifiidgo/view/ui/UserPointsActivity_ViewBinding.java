/*
 * Connects UserPointsActivity to its layout. The constructor finds the point text under a root
 * view. It then attaches debounced click listeners to the back, points and redeem-code buttons,
 * which call onClickBack, onClickPoint and onClickRedeemCode. The button views are stored so that
 * unbind() can detach each listener and clear the activity's text field and the target. Unbinding
 * twice throws IllegalStateException.
 */
package com.cyveza.wifiidgo.view.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyveza.wifiidgo.R;

public class UserPointsActivity_ViewBinding implements Unbinder {
  private UserPointsActivity target;

  private View backButton;

  private View pointButton;

  private View redeemCodeButton;

  @UiThread
  public UserPointsActivity_ViewBinding(UserPointsActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must be set
    // first, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserPointsActivity_ViewBinding(final UserPointsActivity target, View source) {
    this.target = target;

    View view;
    target.textPoint = Utils.findRequiredViewAsType(source, R.id.user_point_text, "field 'textPoint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_back, "method 'onClickBack'");
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_point_button, "method 'onClickPoint'");
    pointButton = view;
    // Each button gets its own debounced listener, and a quick repeat tap is dropped until the
    // listener re-enables.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPoint(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_redeem_code_button, "method 'onClickRedeemCode'");
    redeemCodeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRedeemCode(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserPointsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a repeated unbind fail at the null check instead of touching
    // views that are already cleared.
    this.target = null;

    target.textPoint = null;

    backButton.setOnClickListener(null);
    backButton = null;
    pointButton.setOnClickListener(null);
    pointButton = null;
    redeemCodeButton.setOnClickListener(null);
    redeemCodeButton = null;
  }
}
