/*
 * Binds the single email field of PasswordResetActivity from a source view and clears it again in
 * unbind, which throws if called a second time.
 */
package com.cyveza.wifiidgo.view.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyveza.wifiidgo.R;

public class PasswordResetActivity_ViewBinding implements Unbinder {
  private PasswordResetActivity target;

  @UiThread
  public PasswordResetActivity_ViewBinding(PasswordResetActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PasswordResetActivity_ViewBinding(PasswordResetActivity target, View source) {
    this.target = target;

    target.resetText = Utils.findRequiredViewAsType(source, R.id.password_reset_text, "field 'resetText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PasswordResetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resetText = null;
  }
}
