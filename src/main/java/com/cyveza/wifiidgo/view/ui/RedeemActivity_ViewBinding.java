/*
 * Connects RedeemActivity to its layout. The constructor assigns the points RecyclerView field and
 * sets debounced click listeners on the back and how-to views, which forward to onClickBack and
 * onClickHowTo. The clickable views are kept so unbind can remove their listeners; unbind also
 * nulls the activity's RecyclerView field and throws if it is called again.
 */
package com.cyveza.wifiidgo.view.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyveza.wifiidgo.R;

public class RedeemActivity_ViewBinding implements Unbinder {
  private RedeemActivity target;

  private View backButton;

  private View howToButton;

  @UiThread
  public RedeemActivity_ViewBinding(RedeemActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RedeemActivity_ViewBinding(final RedeemActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.pointsRecyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.button_back, "method 'onClickBack'");
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickBack(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.redeem_how_to, "method 'onClickHowTo'");
    howToButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // onClickHowTo takes no argument, so the clicked view is dropped here.
        target.onClickHowTo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RedeemActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail at the guard above.
    this.target = null;

    target.recyclerView = null;

    backButton.setOnClickListener(null);
    backButton = null;
    howToButton.setOnClickListener(null);
    howToButton = null;
  }
}
