/*
 * Connects PasswordChangeActivity to its layout. The constructor looks up the three password
 * fields and five clickable views in a source view and assigns the fields directly on the
 * activity. Each clickable view gets a debounced listener that forwards to the matching @OnClick
 * method. The clickable views are also kept here so unbind can detach their listeners; after
 * unbind the activity's fields are null, and a second unbind throws.
 */
package com.cyveza.wifiidgo.view.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyveza.wifiidgo.R;

public class PasswordChangeActivity_ViewBinding implements Unbinder {
  private PasswordChangeActivity target;

  private View backButton;

  private View changeButton;

  private View passViewButton;

  private View passNewViewButton;

  private View passConfirmViewButton;

  @UiThread
  public PasswordChangeActivity_ViewBinding(PasswordChangeActivity target) {
    // The search root is the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PasswordChangeActivity_ViewBinding(final PasswordChangeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is absent or the view has another type; the quoted
    // text names the member in that error.
    target.passwordOld = Utils.findRequiredViewAsType(source, R.id.password_change_old, "field 'passwordOld'", EditText.class);
    target.passwordNew = Utils.findRequiredViewAsType(source, R.id.password_change_new, "field 'passwordNew'", EditText.class);
    target.passwordConfirm = Utils.findRequiredViewAsType(source, R.id.password_change_confirm, "field 'passwordConfirm'", EditText.class);
    view = Utils.findRequiredView(source, R.id.button_back, "method 'onClickBack'");
    backButton = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession before it
    // calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickBack(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.password_change_button, "method 'onClickRequest'");
    changeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickRequest(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_pass_view, "method 'onClickPassView'");
    passViewButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickPassView(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_pass_new_view, "method 'onClickPassNewView'");
    passNewViewButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickPassNewView(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_pass_confirm_view, "method 'onClickPassConfirmView'");
    passConfirmViewButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickPassConfirmView(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PasswordChangeActivity target = this.target;
    // A second unbind is rejected rather than silently repeated.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.passwordOld = null;
    target.passwordNew = null;
    target.passwordConfirm = null;

    // Removing each listener releases the anonymous class that captured the activity as target.
    backButton.setOnClickListener(null);
    backButton = null;
    changeButton.setOnClickListener(null);
    changeButton = null;
    passViewButton.setOnClickListener(null);
    passViewButton = null;
    passNewViewButton.setOnClickListener(null);
    passNewViewButton = null;
    passConfirmViewButton.setOnClickListener(null);
    passConfirmViewButton = null;
  }
}
