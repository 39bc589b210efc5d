/*
 * Binds only the back button of BuyVoucherTransferActivity, looking it up in the decor view unless
 * another root is passed, and calls onClickBack through a debouncing listener. The four bank
 * buttons that buyViaTransferBank(View) handles get no listener from this class.
 */
package com.cyveza.wifiidgo.view.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyveza.wifiidgo.R;

public class BuyVoucherTransferActivity_ViewBinding implements Unbinder {
  private BuyVoucherTransferActivity target;

  private View backButtonView;

  @UiThread
  public BuyVoucherTransferActivity_ViewBinding(BuyVoucherTransferActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuyVoucherTransferActivity_ViewBinding(final BuyVoucherTransferActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.button_back, "method 'onClickBack'");
    backButtonView = view;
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
    // A second unbind throws because the first one cleared target, and removing the listener drops
    // its hold on the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
