/*
 * Connects MainActivity to its inflated layout. The constructor looks up fifteen views by resource
 * id and writes them into the activity's fields. It then attaches click listeners to sixteen
 * views, which forward to onConnect, onClickProfile, onMenuGridClick, onMenuClick or onClick on
 * the activity. This binder also keeps each clickable view in a field of its own so that unbind
 * can detach its listener later. A binder is built once the layout is in place and unbound once:
 * unbind nulls the activity fields and the listeners, and a second call throws.
 */
package com.cyveza.wifiidgo.view.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyveza.wifiidgo.R;

/**
 * Holds the activity and every view that got a listener, so that unbind can release exactly the
 * objects the constructor touched.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses a null value here to detect a repeated
   * call.
   */
  private MainActivity target;

  /**
   * Kept only so unbind can remove this view's listener; the same switch is also stored in
   * target.switchConnect, which unbind clears separately.
   */
  private View viewSwitchConnect;

  private View viewProfilePhoto;

  private View viewGridConnectionSetting;

  private View viewGridBuyVoucher;

  private View viewGridSpeedtest;

  private View viewGridHotspotFinder;

  private View viewGridVoteLocation;

  private View viewGridListMerchant;

  private View viewGridStorage;

  private View viewGridListMore;

  private View viewGridBuyHide;

  private View viewNavInbox;

  private View viewNavHelp;

  private View viewNavAccount;

  private View viewGreetLogin;

  private View viewGreetRegister;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set; otherwise the required lookups below find nothing and throw.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws if the id is absent under source or the view is not of
    // the given class; the quoted text names the field in that error message.
    target.textBadge = Utils.findRequiredViewAsType(source, R.id.inbox_badge_text, "field 'textBadge'", TextView.class);
    target.imageViewSignalStatus = Utils.findRequiredViewAsType(source, R.id.imageViewSSID, "field 'imageViewSignalStatus'", ImageView.class);
    target.layoutGreetLoggedIn = Utils.findRequiredViewAsType(source, R.id.layout_greet_logged_in, "field 'layoutGreetLoggedIn'", LinearLayout.class);
    target.layoutGreetNotLoggedIn = Utils.findRequiredViewAsType(source, R.id.layout_greet_not_logged_in, "field 'layoutGreetNotLoggedIn'", LinearLayout.class);
    target.textGreeting = Utils.findRequiredViewAsType(source, R.id.greeting, "field 'textGreeting'", TextView.class);
    target.textGreetingConnect = Utils.findRequiredViewAsType(source, R.id.greetingConnect, "field 'textGreetingConnect'", TextView.class);
    target.textGreetBalance = Utils.findRequiredViewAsType(source, R.id.tmoneyBalance, "field 'textGreetBalance'", TextView.class);
    // Names and ids do not line up here: the tmoneyBalance field receives the LinearLayout with id
    // tmoneyLinear, while the TextView with id tmoneyBalance goes to textGreetBalance.
    target.tmoneyBalance = Utils.findRequiredViewAsType(source, R.id.tmoneyLinear, "field 'tmoneyBalance'", LinearLayout.class);
    target.textGreetPoint = Utils.findRequiredViewAsType(source, R.id.points, "field 'textGreetPoint'", TextView.class);
    target.pointsBalance = Utils.findRequiredViewAsType(source, R.id.pointsLinear, "field 'pointsBalance'", LinearLayout.class);
    target.textConnectionSwitch = Utils.findRequiredViewAsType(source, R.id.connectionText, "field 'textConnectionSwitch'", TextView.class);
    target.textViewSignalSSID = Utils.findRequiredViewAsType(source, R.id.textViewSSID, "field 'textViewSignalSSID'", TextView.class);
    target.textViewSignalStatus = Utils.findRequiredViewAsType(source, R.id.textViewStatus, "field 'textViewSignalStatus'", TextView.class);
    target.textViewTitleSwitchConnect = Utils.findRequiredViewAsType(source, R.id.tvConnection, "field 'textViewTitleSwitchConnect'", TextView.class);
    // The switch both fills a field and gets a listener, so it is found once with the untyped
    // lookup and then cast; the message names both uses for the error text.
    view = Utils.findRequiredView(source, R.id.switchConect, "field 'switchConnect' and method 'onConnect'");
    target.switchConnect = Utils.castView(view, R.id.switchConect, "field 'switchConnect'", SwitchCompat.class);
    viewSwitchConnect = view;
    // This is a click listener, not a checked-change listener, so onConnect runs on taps. The
    // debouncing base class drops rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onConnect(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.profilePhoto, "method 'onClickProfile'");
    viewProfilePhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickProfile(clicked);
      }
    });
    // All nine grid tiles share one handler, and onMenuGridClick receives the clicked view, which
    // is how it can tell the tiles apart.
    view = Utils.findRequiredView(source, R.id.main_grid_connection_setting, "method 'onMenuGridClick'");
    viewGridConnectionSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMenuGridClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_grid_buy_voucher, "method 'onMenuGridClick'");
    viewGridBuyVoucher = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMenuGridClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_grid_speedtest, "method 'onMenuGridClick'");
    viewGridSpeedtest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMenuGridClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_grid_hotspot_finder, "method 'onMenuGridClick'");
    viewGridHotspotFinder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMenuGridClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_grid_vote_location, "method 'onMenuGridClick'");
    viewGridVoteLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMenuGridClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_grid_list_merchant, "method 'onMenuGridClick'");
    viewGridListMerchant = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMenuGridClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_grid_storage, "method 'onMenuGridClick'");
    viewGridStorage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMenuGridClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_grid_list_more, "method 'onMenuGridClick'");
    viewGridListMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMenuGridClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_grid_buy_hide, "method 'onMenuGridClick'");
    viewGridBuyHide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMenuGridClick(clicked);
      }
    });
    // The three bottom-nav items route to onMenuClick, again with the clicked view as the only way
    // to distinguish them.
    view = Utils.findRequiredView(source, R.id.bottom_nav_inbox, "method 'onMenuClick'");
    viewNavInbox = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMenuClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_nav_help, "method 'onMenuClick'");
    viewNavHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMenuClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_nav_account, "method 'onMenuClick'");
    viewNavAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMenuClick(clicked);
      }
    });
    // Login and register both route to onClick, which receives the clicked view to tell them
    // apart.
    view = Utils.findRequiredView(source, R.id.mainGreetLogin, "method 'onClick'");
    viewGreetLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mainGreetRegister, "method 'onClick'");
    viewGreetRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local before clearing the field. The guard then rejects a second unbind,
    // while this call can still reach the activity's fields.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the bound views.
    target.textBadge = null;
    target.imageViewSignalStatus = null;
    target.layoutGreetLoggedIn = null;
    target.layoutGreetNotLoggedIn = null;
    target.textGreeting = null;
    target.textGreetingConnect = null;
    target.textGreetBalance = null;
    target.tmoneyBalance = null;
    target.textGreetPoint = null;
    target.pointsBalance = null;
    target.textConnectionSwitch = null;
    target.textViewSignalSSID = null;
    target.textViewSignalStatus = null;
    target.textViewTitleSwitchConnect = null;
    target.switchConnect = null;

    // Every anonymous listener holds target, so each listener is removed. A view that outlives the
    // binding would otherwise still call into the activity.
    viewSwitchConnect.setOnClickListener(null);
    viewSwitchConnect = null;
    viewProfilePhoto.setOnClickListener(null);
    viewProfilePhoto = null;
    viewGridConnectionSetting.setOnClickListener(null);
    viewGridConnectionSetting = null;
    viewGridBuyVoucher.setOnClickListener(null);
    viewGridBuyVoucher = null;
    viewGridSpeedtest.setOnClickListener(null);
    viewGridSpeedtest = null;
    viewGridHotspotFinder.setOnClickListener(null);
    viewGridHotspotFinder = null;
    viewGridVoteLocation.setOnClickListener(null);
    viewGridVoteLocation = null;
    viewGridListMerchant.setOnClickListener(null);
    viewGridListMerchant = null;
    viewGridStorage.setOnClickListener(null);
    viewGridStorage = null;
    viewGridListMore.setOnClickListener(null);
    viewGridListMore = null;
    viewGridBuyHide.setOnClickListener(null);
    viewGridBuyHide = null;
    viewNavInbox.setOnClickListener(null);
    viewNavInbox = null;
    viewNavHelp.setOnClickListener(null);
    viewNavHelp = null;
    viewNavAccount.setOnClickListener(null);
    viewNavAccount = null;
    viewGreetLogin.setOnClickListener(null);
    viewGreetLogin = null;
    viewGreetRegister.setOnClickListener(null);
    viewGreetRegister = null;
  }
}
