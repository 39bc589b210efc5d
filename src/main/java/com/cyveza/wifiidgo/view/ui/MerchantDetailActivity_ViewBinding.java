/*
 * Connects MerchantDetailActivity's seven annotated fields to views in its layout by id. Each
 * lookup fails with the quoted field name if the view is missing or has another type. unbind sets
 * every field back to null and can run only once.
 */
package com.cyveza.wifiidgo.view.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyveza.wifiidgo.R;

public class MerchantDetailActivity_ViewBinding implements Unbinder {
  private MerchantDetailActivity target;

  @UiThread
  public MerchantDetailActivity_ViewBinding(MerchantDetailActivity target) {
    // With no source given, the views are looked up in the window's decor view, so the layout must
    // already be set, as onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MerchantDetailActivity_ViewBinding(MerchantDetailActivity target, View source) {
    this.target = target;

    target.imageCover = Utils.findRequiredViewAsType(source, R.id.merchant_detail_cover, "field 'imageCover'", ImageView.class);
    target.textHeader = Utils.findRequiredViewAsType(source, R.id.merchant_detail_header, "field 'textHeader'", TextView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.merchant_detail_title, "field 'textTitle'", TextView.class);
    target.textAddress = Utils.findRequiredViewAsType(source, R.id.merchant_detail_address, "field 'textAddress'", TextView.class);
    target.textClock = Utils.findRequiredViewAsType(source, R.id.merchant_detail_clock, "field 'textClock'", TextView.class);
    target.textPhone = Utils.findRequiredViewAsType(source, R.id.merchant_detail_phone, "field 'textPhone'", TextView.class);
    target.layoutPhone = Utils.findRequiredViewAsType(source, R.id.merchant_detail_phone_layout, "field 'layoutPhone'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MerchantDetailActivity target = this.target;
    // A second unbind throws here, because the target is cleared below before the fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity must not touch the bound views until it is bound again.
    target.imageCover = null;
    target.textHeader = null;
    target.textTitle = null;
    target.textAddress = null;
    target.textClock = null;
    target.textPhone = null;
    target.layoutPhone = null;
  }
}
