/*
 * Connects MainInboxActivity's view fields and its bottom-navigation handler to views in its
 * layout, using ButterKnife's lookup helpers. The constructor fills the four view fields and fails
 * on any id that is missing. It then gives each of the four navigation views a debouncing listener
 * that forwards to target.onClick. unbind undoes both steps and may run only once.
 */
package com.cyveza.wifiidgo.view.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyveza.wifiidgo.R;

public class MainInboxActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null and uses that to detect a second call.
   */
  private MainInboxActivity target;

  /**
   * The navigation views are kept so that unbind can detach their listeners.
   */
  private View bottomNavHomeView;

  private View bottomNavHelpView;

  private View bottomNavInboxView;

  private View bottomNavAccountView;

  @UiThread
  public MainInboxActivity_ViewBinding(MainInboxActivity target) {
    // Uses the window's decor view as the root, so it finds the views only after setContentView
    // has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainInboxActivity_ViewBinding(final MainInboxActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the quoted field, if the id is absent or the view has another
    // type.
    target.textBadge = Utils.findRequiredViewAsType(source, R.id.inbox_badge_text, "field 'textBadge'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.main_inbox_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.inboxInfo = Utils.findRequiredViewAsType(source, R.id.main_inbox_info, "field 'inboxInfo'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.bottom_nav_home, "method 'onClick'");
    bottomNavHomeView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has finished
    // being handled, so a double tap runs onClick once; all four views share one handler, which
    // tells them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_nav_help, "method 'onClick'");
    bottomNavHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_nav_inbox, "method 'onClick'");
    bottomNavInboxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_nav_account, "method 'onClick'");
    bottomNavAccountView = view;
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
    MainInboxActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textBadge = null;
    target.recyclerView = null;
    target.inboxInfo = null;
    target.swipeRefreshLayout = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // activity.
    bottomNavHomeView.setOnClickListener(null);
    bottomNavHomeView = null;
    bottomNavHelpView.setOnClickListener(null);
    bottomNavHelpView = null;
    bottomNavInboxView.setOnClickListener(null);
    bottomNavInboxView = null;
    bottomNavAccountView.setOnClickListener(null);
    bottomNavAccountView = null;
  }
}
