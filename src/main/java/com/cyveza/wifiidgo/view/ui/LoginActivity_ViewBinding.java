/*
 * Connects a LoginActivity to its layout. The constructor finds the login button, the email and
 * password fields and the remember checkbox by id and assigns them to the activity's fields. It
 * also puts a debounced click listener on the password-visibility image that passes the clicked
 * view to onClickPassView. unbind nulls those fields and removes the listener, and it works only
 * once: a second call throws IllegalStateException.
 */
package com.cyveza.wifiidgo.view.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyveza.wifiidgo.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * The image has no field on the activity, so it is kept here for unbind to remove its listener.
   */
  private View passViewImage;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches from the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.loginBtn = Utils.findRequiredViewAsType(source, R.id.loginBtn, "field 'loginBtn'", Button.class);
    target.editEmail = Utils.findRequiredViewAsType(source, R.id.loginEmail, "field 'editEmail'", EditText.class);
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.loginPassword, "field 'editPassword'", EditText.class);
    target.checkLogin = Utils.findRequiredViewAsType(source, R.id.checkLogin, "field 'checkLogin'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.image_pass_view, "method 'onClickPassView'");
    passViewImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed on because onClickPassView casts it to ImageView to swap its
        // icon.
        target.onClickPassView(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginBtn = null;
    target.editEmail = null;
    target.editPassword = null;
    target.checkLogin = null;

    passViewImage.setOnClickListener(null);
    passViewImage = null;
  }
}
