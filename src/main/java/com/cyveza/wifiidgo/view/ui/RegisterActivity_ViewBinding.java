/*
 * Connects RegisterActivity to its layout for ButterKnife. The constructor looks up each required
 * view by id, stores it in the activity's matching field, and attaches click listeners on the two
 * eye icons that forward to onClickPassView and onClickPassConfirmView. unbind reverses this by
 * clearing the fields and listeners, and it may be called only once. The register button gets no
 * listener here; the activity sets that one itself in onCreate.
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

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private RegisterActivity target;

  /**
   * The two icon views are kept so that unbind can remove their click listeners.
   */
  private View passView;

  private View passConfirmView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // field name appears in that error message.
    target.registerBtn = Utils.findRequiredViewAsType(source, R.id.registerBtn, "field 'registerBtn'", Button.class);
    target.editName = Utils.findRequiredViewAsType(source, R.id.registerName, "field 'editName'", EditText.class);
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.registerPhone, "field 'editPhone'", EditText.class);
    target.editEmail = Utils.findRequiredViewAsType(source, R.id.registerEmail, "field 'editEmail'", EditText.class);
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.registerPassword, "field 'editPassword'", EditText.class);
    target.editConfirmPassword = Utils.findRequiredViewAsType(source, R.id.registerConfirmPassword, "field 'editConfirmPassword'", EditText.class);
    target.registerCheck = Utils.findRequiredViewAsType(source, R.id.register_check, "field 'registerCheck'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.image_pass_view, "method 'onClickPassView'");
    passView = view;
    // DebouncingOnClickListener ignores clicks that arrive before its posted re-enable runs, which
    // guards against one tap being delivered twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPassView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_pass_confirm_view, "method 'onClickPassConfirmView'");
    passConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPassConfirmView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // Nulling target first means a second unbind call reaches this exception instead of touching
    // views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.registerBtn = null;
    target.editName = null;
    target.editPhone = null;
    target.editEmail = null;
    target.editPassword = null;
    target.editConfirmPassword = null;
    target.registerCheck = null;

    // Removing the listeners before dropping the references stops later taps from calling into the
    // released activity.
    passView.setOnClickListener(null);
    passView = null;
    passConfirmView.setOnClickListener(null);
    passConfirmView = null;
  }
}
