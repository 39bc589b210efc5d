/*
 * Binds SpeedActivity's test button field and wires the back button's click to onClickBack, then
 * undoes both in unbind. The one-argument constructor searches the activity's decor view.
 */
package com.cyveza.wifiidgo.view.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyveza.wifiidgo.R;

public class SpeedActivity_ViewBinding implements Unbinder {
  private SpeedActivity target;

  private View viewButtonBack;

  @UiThread
  public SpeedActivity_ViewBinding(SpeedActivity target) {
    // Searches the whole window, so the ids must be present in the layout set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SpeedActivity_ViewBinding(final SpeedActivity target, View source) {
    this.target = target;

    View view;
    target.speedTestButton = Utils.findRequiredViewAsType(source, R.id.testButton, "field 'speedTestButton'", Button.class);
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
    SpeedActivity target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.speedTestButton = null;

    // Removing the listener drops the click handler's reference to the activity.
    viewButtonBack.setOnClickListener(null);
    viewButtonBack = null;
  }
}
