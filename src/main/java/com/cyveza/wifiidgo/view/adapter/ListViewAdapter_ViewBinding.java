/*
 * ButterKnife binding for ListViewAdapter: the constructor finds the name and price text views in
 * the given row and stores them in the adapter's fields, and unbind sets those fields back to
 * null.
 */
package com.cyveza.wifiidgo.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyveza.wifiidgo.R;

public class ListViewAdapter_ViewBinding implements Unbinder {
  private ListViewAdapter target;

  @UiThread
  public ListViewAdapter_ViewBinding(ListViewAdapter target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or of another type, and names the field
    // in its message.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.textViewName, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.textViewPrice, "field 'tvPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListViewAdapter target = this.target;
    // Unbind works only once. A second call throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvPrice = null;
  }
}
