/*
 * Attaches the views of a top-up result screen to fields of UserTopUpResultActivity and sends
 * clicks on the OK button and the copy view to its handlers. The constructor fills the fields and
 * installs the listeners. unbind reverses both steps. ButterKnife's lookup helpers throw if a
 * required view is missing or has the wrong type, so the layout must contain every id used here.
 */
package com.cyveza.wifiidgo.view.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyveza.wifiidgo.R;

public class UserTopUpResultActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind. A null value marks the binding as already cleared.
   */
  private UserTopUpResultActivity target;

  /**
   * Kept only so unbind can remove the click listener it installed.
   */
  private View okBtnView;

  private View copyView;

  @UiThread
  public UserTopUpResultActivity_ViewBinding(UserTopUpResultActivity target) {
    // Uses the window's decor view as the search root, so ids anywhere in the window are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserTopUpResultActivity_ViewBinding(final UserTopUpResultActivity target, View source) {
    this.target = target;

    View view;
    target.paymentCode = Utils.findRequiredViewAsType(source, R.id.user_top_up_payment_code, "field 'paymentCode'", TextView.class);
    target.nominal = Utils.findRequiredViewAsType(source, R.id.nominal, "field 'nominal'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.stepTitle = Utils.findRequiredViewAsType(source, R.id.stepTitle, "field 'stepTitle'", TextView.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    target.masaBerlaku = Utils.findRequiredViewAsType(source, R.id.masaBerlaku, "field 'masaBerlaku'", TextView.class);
    view = Utils.findRequiredView(source, R.id.okBtn, "method 'onClickOkBtn'");
    okBtnView = view;
    // The debouncing listener drops rapid repeated clicks, so onClickOkBtn does not run twice from
    // one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickOkBtn(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.salin, "method 'onClickCopy'");
    copyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCopy(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserTopUpResultActivity target = this.target;
    // A second unbind call throws instead of quietly clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.paymentCode = null;
    target.nominal = null;
    target.recyclerView = null;
    target.stepTitle = null;
    target.logo = null;
    target.masaBerlaku = null;

    // Removing the listener stops the view from keeping a reference to the activity after unbind.
    okBtnView.setOnClickListener(null);
    okBtnView = null;
    copyView.setOnClickListener(null);
    copyView = null;
  }
}
