/*
 * Connects eight views of BuyVoucherActivity to its click methods and later disconnects them. The
 * one-argument constructor searches the activity's decor view. The two-argument constructor does
 * the work: it finds each id, keeps the view in a field and gives it a debouncing listener that
 * calls the matching method. unbind reverses this and may run only once per binding.
 */
package com.cyveza.wifiidgo.view.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyveza.wifiidgo.R;

public class BuyVoucherActivity_ViewBinding implements Unbinder {
  private BuyVoucherActivity target;

  private View backButtonView;

  private View hourButtonView;

  private View monthButtonView;

  private View oneMonthButtonView;

  private View sixMonthButtonView;

  private View weekButtonView;

  private View twelveMonthButtonView;

  private View checkButtonView;

  @UiThread
  public BuyVoucherActivity_ViewBinding(BuyVoucherActivity target) {
    // Delegates with the window's decor view, so ids are looked up in the whole window and
    // setContentView must already have run, as it does before ButterKnife.bind in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuyVoucherActivity_ViewBinding(final BuyVoucherActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent and names the method in its message, so every
    // one of these ids must exist in the layout.
    view = Utils.findRequiredView(source, R.id.button_back, "method 'onClickBack'");
    backButtonView = view;
    // DebouncingOnClickListener drops further clicks until it re-enables itself on a later
    // main-thread pass, so a fast double tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.hourBtn, "method 'onClickWifiHour'");
    hourButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickWifiHour(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.weekBtn, "method 'onClickWifiWeek'");
    weekButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickWifiWeek(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.monthBtn, "method 'onClickWifiMonth'");
    monthButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickWifiMonth(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.oneMonthBtn, "method 'onClickSeamlessOneMonth'");
    oneMonthButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSeamlessOneMonth(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sixMonthBtn, "method 'onClickSeamlessSixMonths'");
    sixMonthButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSeamlessSixMonths(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.twelveMonthBtn, "method 'onClickSeamlessTwelveMonths'");
    twelveMonthButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSeamlessTwelveMonths(v);
      }
    });
    // checkWifi takes no View, so the listener drops v. A quick second tap is debounced, but a
    // later tap starts another check thread.
    view = Utils.findRequiredView(source, R.id.checkBtn, "method 'checkWifi'");
    checkButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkWifi();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a second unbind fail fast with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener drops the view's reference to the anonymous listener, which captures
    // the activity.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    hourButtonView.setOnClickListener(null);
    hourButtonView = null;
    weekButtonView.setOnClickListener(null);
    weekButtonView = null;
    monthButtonView.setOnClickListener(null);
    monthButtonView = null;
    oneMonthButtonView.setOnClickListener(null);
    oneMonthButtonView = null;
    sixMonthButtonView.setOnClickListener(null);
    sixMonthButtonView = null;
    twelveMonthButtonView.setOnClickListener(null);
    twelveMonthButtonView = null;
    checkButtonView.setOnClickListener(null);
    checkButtonView = null;
  }
}
