/*
 * Connects UserProfileActivity's view fields and click handlers to the views of its layout, and
 * removes them again on unbind. The constructor looks up each required id under a root view,
 * stores eight views into the activity's fields and attaches debounced click listeners for seven
 * ids, each forwarding to one of the activity's handler methods. The clicked views are kept in
 * private fields so unbind can detach their listeners. unbind may run only once, and afterwards
 * the activity's bound fields are null.
 */
package com.cyveza.wifiidgo.view.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyveza.wifiidgo.R;

public class UserProfileActivity_ViewBinding implements Unbinder {
  /**
   * unbind clears this first; a null target means the bindings are already gone.
   */
  private UserProfileActivity target;

  /**
   * Kept so unbind can remove this listener; the activity never reads it.
   */
  private View viewBottomNavHome;

  private View viewBottomNavHelp;

  private View viewBottomNavInbox;

  private View viewBottomNavAccount;

  private View viewChangePassword;

  private View viewLogout;

  private View viewBack;

  @UiThread
  public UserProfileActivity_ViewBinding(UserProfileActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set, which is
    // why onCreate calls setContentView before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserProfileActivity_ViewBinding(final UserProfileActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or has another type, and the quoted name appears in
    // that error message.
    target.textBadge = Utils.findRequiredViewAsType(source, R.id.inbox_badge_text, "field 'textBadge'", TextView.class);
    target.profileImage = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profileImage'", ImageView.class);
    target.profileEditName = Utils.findRequiredViewAsType(source, R.id.profile_name, "field 'profileEditName'", EditText.class);
    target.profileEditEmail = Utils.findRequiredViewAsType(source, R.id.profile_email, "field 'profileEditEmail'", EditText.class);
    target.profileEditPhone = Utils.findRequiredViewAsType(source, R.id.profile_phone, "field 'profileEditPhone'", EditText.class);
    target.profileEditButton = Utils.findRequiredViewAsType(source, R.id.profile_edit_button, "field 'profileEditButton'", Button.class);
    target.profileSaveButton = Utils.findRequiredViewAsType(source, R.id.profile_save_button, "field 'profileSaveButton'", Button.class);
    target.layoutNavBottom = Utils.findRequiredViewAsType(source, R.id.bottom_nav_layout, "field 'layoutNavBottom'", LinearLayout.class);
    // Every nav id goes to the same onClick. CyvezaMenu.onMenuClick tells them apart by the
    // clicked view.
    view = Utils.findRequiredView(source, R.id.bottom_nav_home, "method 'onClick'");
    viewBottomNavHome = view;
    // DebouncingOnClickListener drops a click that follows another debounced click before the main
    // thread runs again, so a double tap fires the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_nav_help, "method 'onClick'");
    viewBottomNavHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_nav_inbox, "method 'onClick'");
    viewBottomNavInbox = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_nav_account, "method 'onClick'");
    viewBottomNavAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Change password, logout and back each map to their own handler rather than to onClick.
    view = Utils.findRequiredView(source, R.id.profile_change_password, "method 'onClickChangePassword'");
    viewChangePassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickChangePassword(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_logout, "method 'onClickLogout'");
    viewLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickLogout(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_back, "method 'onClickBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickBack(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserProfileActivity target = this.target;
    // A second call fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields means any later use of them throws NullPointerException.
    target.textBadge = null;
    target.profileImage = null;
    target.profileEditName = null;
    target.profileEditEmail = null;
    target.profileEditPhone = null;
    target.profileEditButton = null;
    target.profileSaveButton = null;
    target.layoutNavBottom = null;

    // Each listener is removed before its view reference is dropped, so the views no longer hold
    // listeners that point back at the activity.
    viewBottomNavHome.setOnClickListener(null);
    viewBottomNavHome = null;
    viewBottomNavHelp.setOnClickListener(null);
    viewBottomNavHelp = null;
    viewBottomNavInbox.setOnClickListener(null);
    viewBottomNavInbox = null;
    viewBottomNavAccount.setOnClickListener(null);
    viewBottomNavAccount = null;
    viewChangePassword.setOnClickListener(null);
    viewChangePassword = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
