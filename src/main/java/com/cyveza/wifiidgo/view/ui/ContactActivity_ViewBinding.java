/*
 * Connects a ContactActivity to its layout. The constructor looks up the app bar, toolbar and mail
 * text field by id and assigns them to the activity's fields. It also puts a debounced click
 * listener on the mail button that calls the activity's onClick. unbind undoes this by nulling the
 * fields and removing the listener, and it works only once: a second call throws
 * IllegalStateException.
 */
package com.cyveza.wifiidgo.view.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyveza.wifiidgo.R;

public class ContactActivity_ViewBinding implements Unbinder {
  private ContactActivity target;

  /**
   * The mail button has no field on the activity, so it is kept here for unbind to remove its
   * listener.
   */
  private View mailButtonView;

  @UiThread
  public ContactActivity_ViewBinding(ContactActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactActivity_ViewBinding(final ContactActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if an id is missing or has the wrong view type, so a layout without
    // any of these views fails at bind time.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etMail = Utils.findRequiredViewAsType(source, R.id.editTextMail, "field 'etMail'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.mailButton, "method 'onClick'");
    mailButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBarLayout = null;
    target.toolbar = null;
    target.etMail = null;

    mailButtonView.setOnClickListener(null);
    mailButtonView = null;
  }
}
