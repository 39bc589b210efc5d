/*
 * Wires the views of the top-up screen into a UserTopUpActivity and routes their events to the
 * activity's handler methods. The constructor looks up each required view by resource ID and
 * stores it in the matching activity field. Each clickable view gets a DebouncingOnClickListener
 * that passes the clicked View to one of onClickPayment, onClickBank, onClickOtherBank,
 * onClickMethod or onClickTopUp. The value field gets a TextWatcher that forwards each change to
 * onValueEtChanged. Every view that received a listener is also kept in this object so that unbind
 * can detach it later. unbind may run only once, and afterwards all the activity's bound fields
 * are null.
 */
package com.cyveza.wifiidgo.view.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyveza.wifiidgo.R;

public class UserTopUpActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  private UserTopUpActivity target;

  /**
   * Each View field from here on holds the same instance that is assigned to the activity. It is
   * kept so unbind can remove the listener after the activity's own field has already been
   * cleared.
   */
  private View fiftyView;
  private View oneHundredView;
  private View twoHundredView;
  private View bcaView;
  private View bniView;
  private View mandiriView;
  private View mandiriSyaView;
  private View briView;
  private View cimbView;
  private View permataView;
  private View indomaretView;
  private View alfamartView;
  private View otherBankView;
  private View atmView;
  private View internetBankView;
  private View mobileBankView;
  private View topUpView;
  private View paymentView;
  private View valueView;
  /**
   * Kept because removeTextChangedListener needs the exact instance that was added. A newly built
   * watcher would not match, and the old one would stay attached.
   */
  private TextWatcher valueTextWatcher;

  @UiThread
  public UserTopUpActivity_ViewBinding(UserTopUpActivity target) {
    // Searches from the window's decor view, so every ID below must be somewhere in the activity's
    // content. setContentView must therefore have run before this constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserTopUpActivity_ViewBinding(final UserTopUpActivity target, View source) {
    this.target = target;

    View view;
    // The required lookup throws if the ID is absent or if the view is not a ScrollView, so
    // binding fails at once instead of leaving a null field. The quoted text names the field in
    // that error.
    target.topUpScreen = Utils.findRequiredViewAsType(source, R.id.topUpScreen, "field 'topUpScreen'", ScrollView.class);
    // The lookup and the cast are separate steps so the same untyped View can be both stored for
    // unbind and given a listener. castView throws if the view is not a Button.
    view = Utils.findRequiredView(source, R.id.fiftyBtn, "field 'fiftyB' and method 'onClickPayment'");
    target.fiftyB = Utils.castView(view, R.id.fiftyBtn, "field 'fiftyB'", Button.class);
    fiftyView = view;
    // The debouncing listener ignores further clicks that arrive while one is being handled, so a
    // quick double tap calls the handler once. The three amount buttons and the payment button all
    // share onClickPayment, which must tell them apart by the View it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPayment(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.oneHundredBtn, "field 'oneHundredB' and method 'onClickPayment'");
    target.oneHundredB = Utils.castView(view, R.id.oneHundredBtn, "field 'oneHundredB'", Button.class);
    oneHundredView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPayment(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.twoHundredBtn, "field 'twoHundredB' and method 'onClickPayment'");
    target.twoHundredB = Utils.castView(view, R.id.twoHundredBtn, "field 'twoHundredB'", Button.class);
    twoHundredView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPayment(p0);
      }
    });
    // The nine bank and store buttons are ImageButtons, and all of them call onClickBank with the
    // tapped view. Adding another one needs a block like this plus matching field and unbind
    // entries.
    view = Utils.findRequiredView(source, R.id.bcaBtn, "field 'bcaB' and method 'onClickBank'");
    target.bcaB = Utils.castView(view, R.id.bcaBtn, "field 'bcaB'", ImageButton.class);
    bcaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBank(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bniBtn, "field 'bniB' and method 'onClickBank'");
    target.bniB = Utils.castView(view, R.id.bniBtn, "field 'bniB'", ImageButton.class);
    bniView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBank(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mandiriBtn, "field 'mandiriB' and method 'onClickBank'");
    target.mandiriB = Utils.castView(view, R.id.mandiriBtn, "field 'mandiriB'", ImageButton.class);
    mandiriView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBank(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mandiriSyaBtn, "field 'mandiriSyaB' and method 'onClickBank'");
    target.mandiriSyaB = Utils.castView(view, R.id.mandiriSyaBtn, "field 'mandiriSyaB'", ImageButton.class);
    mandiriSyaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBank(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.briBtn, "field 'briB' and method 'onClickBank'");
    target.briB = Utils.castView(view, R.id.briBtn, "field 'briB'", ImageButton.class);
    briView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBank(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cimbBtn, "field 'cimbB' and method 'onClickBank'");
    target.cimbB = Utils.castView(view, R.id.cimbBtn, "field 'cimbB'", ImageButton.class);
    cimbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBank(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.permataBtn, "field 'permataB' and method 'onClickBank'");
    target.permataB = Utils.castView(view, R.id.permataBtn, "field 'permataB'", ImageButton.class);
    permataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBank(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.indomaretBtn, "field 'indomaretB' and method 'onClickBank'");
    target.indomaretB = Utils.castView(view, R.id.indomaretBtn, "field 'indomaretB'", ImageButton.class);
    indomaretView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBank(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.alfamartBtn, "field 'alfamartB' and method 'onClickBank'");
    target.alfamartB = Utils.castView(view, R.id.alfamartBtn, "field 'alfamartB'", ImageButton.class);
    alfamartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBank(p0);
      }
    });
    // The other-bank entry is a plain Button with its own handler, separate from onClickBank.
    view = Utils.findRequiredView(source, R.id.otherBankBtn, "field 'otherB' and method 'onClickOtherBank'");
    target.otherB = Utils.castView(view, R.id.otherBankBtn, "field 'otherB'", Button.class);
    otherBankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOtherBank(p0);
      }
    });
    // The ATM, internet banking and mobile banking buttons all route to onClickMethod.
    view = Utils.findRequiredView(source, R.id.atmBtn, "field 'atmB' and method 'onClickMethod'");
    target.atmB = Utils.castView(view, R.id.atmBtn, "field 'atmB'", Button.class);
    atmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMethod(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.internetBankBtn, "field 'internetBankB' and method 'onClickMethod'");
    target.internetBankB = Utils.castView(view, R.id.internetBankBtn, "field 'internetBankB'", Button.class);
    internetBankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMethod(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mobileBankBtn, "field 'mobileBankB' and method 'onClickMethod'");
    target.mobileBankB = Utils.castView(view, R.id.mobileBankBtn, "field 'mobileBankB'", Button.class);
    mobileBankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMethod(p0);
      }
    });
    // This is the only view wired to onClickTopUp.
    view = Utils.findRequiredView(source, R.id.topUpBtn, "field 'topUpB' and method 'onClickTopUp'");
    target.topUpB = Utils.castView(view, R.id.topUpBtn, "field 'topUpB'", Button.class);
    topUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTopUp(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.paymentBtn, "field 'paymentB' and method 'onClickPayment'");
    target.paymentB = Utils.castView(view, R.id.paymentBtn, "field 'paymentB'", Button.class);
    paymentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPayment(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.value, "field 'valueEt' and method 'onValueEtChanged'");
    target.valueEt = Utils.castView(view, R.id.value, "field 'valueEt'", EditText.class);
    valueView = view;
    // Only onTextChanged forwards anything: it passes the full new text and drops the start,
    // before and count arguments. The handler therefore sees each edit once, including text set
    // from code.
    valueTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onValueEtChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(valueTextWatcher);
    // These two layouts and topUpScreen get no listener, so no copy of them is kept here and
    // unbind only nulls the activity fields.
    target.paymentLL = Utils.findRequiredViewAsType(source, R.id.paymentLinear, "field 'paymentLL'", LinearLayout.class);
    target.selectChannelLL = Utils.findRequiredViewAsType(source, R.id.selectChannelLinear, "field 'selectChannelLL'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserTopUpActivity target = this.target;
    // A second call throws here instead of reaching the view fields below, which would already be
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the check above still catches a repeat call even if a later step throws.
    this.target = null;

    // The activity's fields are nulled first so it no longer holds its views. The listeners are
    // then removed through the copies held in this object.
    target.topUpScreen = null;
    target.fiftyB = null;
    target.oneHundredB = null;
    target.twoHundredB = null;
    target.bcaB = null;
    target.bniB = null;
    target.mandiriB = null;
    target.mandiriSyaB = null;
    target.briB = null;
    target.cimbB = null;
    target.permataB = null;
    target.indomaretB = null;
    target.alfamartB = null;
    target.otherB = null;
    target.atmB = null;
    target.internetBankB = null;
    target.mobileBankB = null;
    target.topUpB = null;
    target.paymentB = null;
    target.valueEt = null;
    target.paymentLL = null;
    target.selectChannelLL = null;

    // Removing each listener breaks the view's reference to an anonymous listener that captures
    // the activity.
    fiftyView.setOnClickListener(null);
    fiftyView = null;
    oneHundredView.setOnClickListener(null);
    oneHundredView = null;
    twoHundredView.setOnClickListener(null);
    twoHundredView = null;
    bcaView.setOnClickListener(null);
    bcaView = null;
    bniView.setOnClickListener(null);
    bniView = null;
    mandiriView.setOnClickListener(null);
    mandiriView = null;
    mandiriSyaView.setOnClickListener(null);
    mandiriSyaView = null;
    briView.setOnClickListener(null);
    briView = null;
    cimbView.setOnClickListener(null);
    cimbView = null;
    permataView.setOnClickListener(null);
    permataView = null;
    indomaretView.setOnClickListener(null);
    indomaretView = null;
    alfamartView.setOnClickListener(null);
    alfamartView = null;
    otherBankView.setOnClickListener(null);
    otherBankView = null;
    atmView.setOnClickListener(null);
    atmView = null;
    internetBankView.setOnClickListener(null);
    internetBankView = null;
    mobileBankView.setOnClickListener(null);
    mobileBankView = null;
    topUpView.setOnClickListener(null);
    topUpView = null;
    paymentView.setOnClickListener(null);
    paymentView = null;
    ((TextView) valueView).removeTextChangedListener(valueTextWatcher);
    // The watcher is dropped only after the removal on the line above, because that removal needs
    // this same instance.
    valueTextWatcher = null;
    valueView = null;
  }
}
