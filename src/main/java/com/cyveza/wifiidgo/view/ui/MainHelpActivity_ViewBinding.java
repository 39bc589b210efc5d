/*
 * Connects MainHelpActivity to its layout. The constructor stores three TextViews into the
 * activity's fields and puts click listeners on eight views. The four bottom-nav items go to
 * onClick and the four help rows go to onClickHelp. Each clicked view is also kept in a field here
 * so that unbind can remove its listener; unbind then nulls everything and refuses to run twice.
 */
package com.cyveza.wifiidgo.view.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyveza.wifiidgo.R;

public class MainHelpActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; a null value marks the binding as already released.
   */
  private MainHelpActivity target;

  private View viewNavHome;

  private View viewNavHelp;

  private View viewNavInbox;

  private View viewNavAccount;

  private View viewHelpChat;

  private View viewHelpEmail;

  private View viewTwitterHelp;

  private View viewHelpLanguage;

  @UiThread
  public MainHelpActivity_ViewBinding(MainHelpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainHelpActivity_ViewBinding(final MainHelpActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing under source or the view has another type,
    // and the message names the field.
    target.textBadge = Utils.findRequiredViewAsType(source, R.id.inbox_badge_text, "field 'textBadge'", TextView.class);
    target.textLanguage = Utils.findRequiredViewAsType(source, R.id.main_help_text_language, "field 'textLanguage'", TextView.class);
    target.textVersion = Utils.findRequiredViewAsType(source, R.id.version, "field 'textVersion'", TextView.class);
    // The bottom-nav items, including the help item of this same screen, all go to onClick. On
    // this screen onClick, not onMenuClick, is the bound entry point, and it passes the view on.
    view = Utils.findRequiredView(source, R.id.bottom_nav_home, "method 'onClick'");
    viewNavHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_nav_help, "method 'onClick'");
    viewNavHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_nav_inbox, "method 'onClick'");
    viewNavInbox = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_nav_account, "method 'onClick'");
    viewNavAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The help rows share onClickHelp, which switches on the clicked view's id.
    view = Utils.findRequiredView(source, R.id.main_help_chat, "method 'onClickHelp'");
    viewHelpChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickHelp(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_help_email, "method 'onClickHelp'");
    viewHelpEmail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickHelp(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_twitter_help, "method 'onClickHelp'");
    viewTwitterHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickHelp(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_help_language, "method 'onClickHelp'");
    viewHelpLanguage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickHelp(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Capturing target locally and nulling the field first makes a second unbind throw the
    // IllegalStateException.
    MainHelpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textBadge = null;
    target.textLanguage = null;
    target.textVersion = null;

    // Listeners are detached because each one holds target; otherwise a view that is still
    // referenced could call into the finished activity.
    viewNavHome.setOnClickListener(null);
    viewNavHome = null;
    viewNavHelp.setOnClickListener(null);
    viewNavHelp = null;
    viewNavInbox.setOnClickListener(null);
    viewNavInbox = null;
    viewNavAccount.setOnClickListener(null);
    viewNavAccount = null;
    viewHelpChat.setOnClickListener(null);
    viewHelpChat = null;
    viewHelpEmail.setOnClickListener(null);
    viewHelpEmail = null;
    viewTwitterHelp.setOnClickListener(null);
    viewTwitterHelp = null;
    viewHelpLanguage.setOnClickListener(null);
    viewHelpLanguage = null;
  }
}
