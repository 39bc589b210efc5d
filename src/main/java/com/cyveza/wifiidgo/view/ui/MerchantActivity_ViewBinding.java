/*
 * Connects MerchantActivity to its layout for ButterKnife. The constructor finds the recycler and
 * search views by id and stores them in the activity's fields. It also sends clicks on the back
 * and scan buttons to onClickBack and onClickScan through debouncing listeners. unbind reverses
 * all of this exactly once.
 */
package com.cyveza.wifiidgo.view.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyveza.wifiidgo.R;

public class MerchantActivity_ViewBinding implements Unbinder {
  private MerchantActivity target;

  private View buttonBackView;

  private View scanBtnView;

  @UiThread
  public MerchantActivity_ViewBinding(MerchantActivity target) {
    // With no source given, lookups run against the window's decor view, so setContentView must
    // already have run, as it does in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MerchantActivity_ViewBinding(final MerchantActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.merchantRecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.merchantSearch, "field 'searchView'", SearchView.class);
    view = Utils.findRequiredView(source, R.id.button_back, "method 'onClickBack'");
    buttonBackView = view;
    // DebouncingOnClickListener ignores a repeat click that comes in right after one it has just
    // handled, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.scanBtn, "method 'onClickScan'");
    scanBtnView = view;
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
    MerchantActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before anything else, so a second unbind fails at the check above.
    this.target = null;

    target.recyclerView = null;
    target.searchView = null;

    // The button views are kept only so their listeners can be removed here.
    buttonBackView.setOnClickListener(null);
    buttonBackView = null;
    scanBtnView.setOnClickListener(null);
    scanBtnView = null;
  }
}
