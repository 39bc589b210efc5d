/*
 * Binds BuyVoucherOptionActivity. Three views are stored directly into the activity's fields: two
 * LinearLayouts and the toolbar title TextView. Five buttons get debouncing listeners that call
 * the activity's purchase and back methods. Lookups use the decor view by default and throw if an
 * id is missing or, for the fields, has the wrong type; unbind nulls those fields and listeners
 * and can run only once.
 */
package com.cyveza.wifiidgo.view.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyveza.wifiidgo.R;

public class BuyVoucherOptionActivity_ViewBinding implements Unbinder {
  private BuyVoucherOptionActivity target;

  private View smsButtonView;

  private View tmoneyButtonView;

  private View linkAjaButtonView;

  private View transferButtonView;

  private View backButtonView;

  @UiThread
  public BuyVoucherOptionActivity_ViewBinding(BuyVoucherOptionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuyVoucherOptionActivity_ViewBinding(final BuyVoucherOptionActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType also casts to the given class, so the layout must hold a LinearLayout
    // at this id or binding throws.
    target.layoutSms = Utils.findRequiredViewAsType(source, R.id.buy_voucher_sms_layout, "field 'layoutSms'", LinearLayout.class);
    target.layoutLinkAja = Utils.findRequiredViewAsType(source, R.id.buy_voucher_linkaja_layout, "field 'layoutLinkAja'", LinearLayout.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.smsBtn, "method 'buyViaSms'");
    smsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The four purchase methods take no View, unlike onClickBack, so only the back listener
        // forwards v.
        target.buyViaSms();
      }
    });
    view = Utils.findRequiredView(source, R.id.tmoneyBtn, "method 'buyViaTmoney'");
    tmoneyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buyViaTmoney();
      }
    });
    view = Utils.findRequiredView(source, R.id.linkAjaBtn, "method 'buyViaLinkAja'");
    linkAjaButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buyViaLinkAja();
      }
    });
    view = Utils.findRequiredView(source, R.id.transferBtn, "method 'buyViaTransferBank'");
    transferButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buyViaTransferBank();
      }
    });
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
    // The local copy keeps a reference to the activity after this.target is cleared, so the
    // activity's bound fields can still be nulled below.
    BuyVoucherOptionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these are nulled the activity no longer holds the views and must not use these fields.
    target.layoutSms = null;
    target.layoutLinkAja = null;
    target.toolbarTitle = null;

    smsButtonView.setOnClickListener(null);
    smsButtonView = null;
    tmoneyButtonView.setOnClickListener(null);
    tmoneyButtonView = null;
    linkAjaButtonView.setOnClickListener(null);
    linkAjaButtonView = null;
    transferButtonView.setOnClickListener(null);
    transferButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
