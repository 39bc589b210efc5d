/*
 * Binds SettingConnectionActivity's inputs and layout sections to its fields and routes user
 * actions to its handler methods. Three EditText fields, seven LinearLayout sections and the
 * profile spinner are assigned to fields. Nine views get debouncing click listeners and the
 * spinner gets an item-selected listener. Each view with a listener is also stored here so unbind
 * can detach it. unbind clears the activity fields first, then the listeners, and throws if called
 * a second time.
 */
package com.cyveza.wifiidgo.view.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyveza.wifiidgo.R;

public class SettingConnectionActivity_ViewBinding implements Unbinder {
  private SettingConnectionActivity target;

  /**
   * These views are held so that unbind can detach their listeners. Only ssid and profileSpinner
   * are also assigned to activity fields, and those fields are cleared separately.
   */
  private View ssidView;

  private View profileSpinnerView;

  private View categoryView;

  private View checkView;

  private View quotaView;

  private View qrView;

  private View wifiScanView;

  private View backButtonView;

  private View saveView;

  private View passVisibilityView;

  @UiThread
  public SettingConnectionActivity_ViewBinding(SettingConnectionActivity target) {
    // Searches the window's whole decor view for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingConnectionActivity_ViewBinding(final SettingConnectionActivity target, View source) {
    this.target = target;

    View view;
    // Views without a listener are looked up in one step; findRequiredViewAsType throws if the id
    // is missing or the type differs.
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    // The ssid view is both an input and a click target. It is found once, cast to EditText for
    // the field, and its clicks call onClickScanWifi, the same handler used by the wifi_scan view
    // below.
    view = Utils.findRequiredView(source, R.id.ssid, "field 'ssid' and method 'onClickScanWifi'");
    target.ssid = Utils.castView(view, R.id.ssid, "field 'ssid'", EditText.class);
    ssidView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickScanWifi();
      }
    });
    target.settingInputLayout = Utils.findRequiredViewAsType(source, R.id.setting_input_layout, "field 'settingInputLayout'", LinearLayout.class);
    target.settingLayout = Utils.findRequiredViewAsType(source, R.id.setting_connection_layout, "field 'settingLayout'", LinearLayout.class);
    target.settingOptionLayout = Utils.findRequiredViewAsType(source, R.id.setting_connection_option_layout, "field 'settingOptionLayout'", LinearLayout.class);
    target.settingQrLayout = Utils.findRequiredViewAsType(source, R.id.setting_connection_qr_layout, "field 'settingQrLayout'", LinearLayout.class);
    target.settingCheckLayout = Utils.findRequiredViewAsType(source, R.id.setting_connection_check_layout, "field 'settingCheckLayout'", LinearLayout.class);
    target.settingQuotaLayout = Utils.findRequiredViewAsType(source, R.id.setting_connection_quota_layout, "field 'settingQuotaLayout'", LinearLayout.class);
    target.settingSsidLayout = Utils.findRequiredViewAsType(source, R.id.ssid_layout, "field 'settingSsidLayout'", LinearLayout.class);
    // The spinner's listener ignores the position and id it receives and calls onSelectedProfile
    // with no arguments. Clearing the selection does nothing. Android's Spinner commonly reports
    // its initial selection after layout, so onSelectedProfile may run without any user choice.
    view = Utils.findRequiredView(source, R.id.profileSpinner, "field 'profileSpinner' and method 'onSelectedProfile'");
    target.profileSpinner = Utils.castView(view, R.id.profileSpinner, "field 'profileSpinner'", Spinner.class);
    profileSpinnerView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onSelectedProfile();
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    // Clicks on the smsBtn view go to onCategoryClicked along with the tapped view; the view is
    // stored as categoryView.
    view = Utils.findRequiredView(source, R.id.smsBtn, "method 'onCategoryClicked'");
    categoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCategoryClicked(p0);
      }
    });
    // The check, quota and QR buttons call handlers that take no argument, while the back, save
    // and visibility handlers below receive the tapped view.
    view = Utils.findRequiredView(source, R.id.setting_connection_check, "method 'onClickCheck'");
    checkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCheck();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_connection_quota, "method 'onClickCheckQuota'");
    quotaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCheckQuota();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_connection_qr, "method 'onClickCheckQr'");
    qrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCheckQr();
      }
    });
    // A second route to onClickScanWifi, alongside taps on the ssid field.
    view = Utils.findRequiredView(source, R.id.wifi_scan, "method 'onClickScanWifi'");
    wifiScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickScanWifi();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_back, "method 'onClickBack'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_connection_save, "method 'onClickSave'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSave(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_connection_pass_view, "method 'onClickPassView'");
    passVisibilityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPassView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingConnectionActivity target = this.target;
    // Nulling target before anything else makes a repeat call fail here, before any view is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is cleared here, including ssid and profileSpinner,
    // whose listeners are removed below.
    target.username = null;
    target.password = null;
    target.ssid = null;
    target.settingInputLayout = null;
    target.settingLayout = null;
    target.settingOptionLayout = null;
    target.settingQrLayout = null;
    target.settingCheckLayout = null;
    target.settingQuotaLayout = null;
    target.settingSsidLayout = null;
    target.profileSpinner = null;

    ssidView.setOnClickListener(null);
    ssidView = null;
    ((AdapterView<?>) profileSpinnerView).setOnItemSelectedListener(null);
    profileSpinnerView = null;
    categoryView.setOnClickListener(null);
    categoryView = null;
    checkView.setOnClickListener(null);
    checkView = null;
    quotaView.setOnClickListener(null);
    quotaView = null;
    qrView.setOnClickListener(null);
    qrView = null;
    // Each stored view is detached and then dropped, so no remaining listener can reach the
    // released activity.
    wifiScanView.setOnClickListener(null);
    wifiScanView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    passVisibilityView.setOnClickListener(null);
    passVisibilityView = null;
  }
}
