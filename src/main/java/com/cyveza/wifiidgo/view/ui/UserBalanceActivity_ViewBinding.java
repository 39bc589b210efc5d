/*
 * Connects UserBalanceActivity to its layout. The constructor looks up the balance text and the
 * history list under a root view and assigns them to the activity's fields. It also attaches
 * debounced click listeners to the back, top-up and scan buttons, which call onClickBack,
 * onClickTopUp and onClickScan with the clicked view. The three button views are kept so that
 * unbind() can remove their listeners after nulling the activity's view fields and the target.
 * Calling unbind a second time throws IllegalStateException.
 */
package com.cyveza.wifiidgo.view.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyveza.wifiidgo.R;

public class UserBalanceActivity_ViewBinding implements Unbinder {
  private UserBalanceActivity target;

  private View backButton;

  private View topUpButton;

  private View scanButton;

  @UiThread
  public UserBalanceActivity_ViewBinding(UserBalanceActivity target) {
    // The decor view is used as the search root, so setContentView must already have run. A
    // required id that cannot be found makes the lookup throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserBalanceActivity_ViewBinding(final UserBalanceActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.historyRecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.userBalance = Utils.findRequiredViewAsType(source, R.id.user_balance_text, "field 'userBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_back, "method 'onClickBack'");
    backButton = view;
    // DebouncingOnClickListener ignores further debounced clicks until its posted re-enable runs,
    // so a fast double tap reaches the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_balance_topup, "method 'onClickTopUp'");
    topUpButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTopUp(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.scanBtn, "method 'onClickScan'");
    scanButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickScan(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserBalanceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the views, so the null check above catches any repeated call.
    this.target = null;

    target.recyclerView = null;
    target.userBalance = null;

    backButton.setOnClickListener(null);
    backButton = null;
    topUpButton.setOnClickListener(null);
    topUpButton = null;
    scanButton.setOnClickListener(null);
    scanButton = null;
  }
}
