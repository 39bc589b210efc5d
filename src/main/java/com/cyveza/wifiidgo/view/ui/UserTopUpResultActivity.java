/*
 * Shows the payment instructions for a top-up: the amount, a payment code that can be copied, its
 * expiry time, a bank logo and title, and a numbered list of steps. When started with a "bundle"
 * extra, it saves the chosen amount, method, bank and channel in preferences and asks the server
 * for a payment code through TmoneyPresenter. When started with a CONSTANT_INTENT string instead,
 * it reads the same preference keys back and shows that string as the code. Both paths then set
 * the logo and title and fill the RecyclerView from the string-array resource whose ID is
 * paymentMethod. setExpired stores the expiry so the second path can show it later.
 */
package com.cyveza.wifiidgo.view.ui;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyveza.wifiidgo.R;
import com.cyveza.wifiidgo.composer.util.TextUtils;
import com.cyveza.wifiidgo.model.pojo.ResponseTopUp;
import com.cyveza.wifiidgo.model.pojo.StepPaymentData;
import com.cyveza.wifiidgo.presenter.Implementations.TmoneyPresenter;
import com.cyveza.wifiidgo.presenter.Interfaces.callback.RetrofitServerCallback;
import com.cyveza.wifiidgo.view.Cyveza;
import com.cyveza.wifiidgo.view.adapter.StepPaymentAdapter;
import com.cyveza.wifiidgo.view.dialog.DialogInformation;
import com.google.gson.Gson;

import io.github.alsavio.aappz.util.PrefZ;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class UserTopUpResultActivity extends Cyveza {

     @BindView(R.id.stepTitle)
     TextView stepTitle;
     @BindView(R.id.logo)
     ImageView logo;
     @BindView(R.id.recyclerView)
     RecyclerView recyclerView;
     @BindView(R.id.nominal)
     TextView nominal;
     @BindView(R.id.user_top_up_payment_code)
     TextView paymentCode;
     @BindView(R.id.masaBerlaku)
     TextView masaBerlaku;

     RecyclerView.LayoutManager layoutManager;
     TmoneyPresenter presenter;

     /**
      * Resource ID of a string array that lists the payment steps.
      */
     int paymentMethod;
     /**
      * Resource ID of the tapped bank or store button, compared against those IDs in setLogo and
      * setStepTitle.
      */
     int selectedBank;
     /**
      * Passed as the method argument of setStepTitle, which compares it with the ATM, internet
      * banking and mobile banking button IDs.
      */
     int selectedChannel; // channel button
     /**
      * The amount as a string, formatted for display and sent unchanged in the top-up request.
      */
     String topUpValue;

     /**
      * Preference keys shared by both launch paths. The bundle path and setExpired write them, and
      * the CONSTANT_INTENT path reads them.
      */
     final String bankKey = "LAST_TOP_UP_BANK";
     final String methodKey = "LAST_TOP_UP_METHOD";
     final String channelKey = "LAST_TOP_UP_CHANNEL";
     final String expiredKey = "LAST_TOP_UP_EXPIRED";
     final String nominalKey = "LAST_TOP_UP_NOMINAL";

     @Override
     protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.activity_user_top_up_result);
          ButterKnife.bind(this);

          recyclerView.setHasFixedSize(true);
          layoutManager = new LinearLayoutManager(this);
          recyclerView.setLayoutManager(layoutManager);

          // The values are saved before the request is sent, so a later CONSTANT_INTENT launch can
          // rebuild this screen even if the request fails.
          Bundle bundle = getIntent().getBundleExtra("bundle");
          if (bundle != null) {
               topUpValue = bundle.getString("value");
               paymentMethod = bundle.getInt("paymentMethod");
               selectedBank = bundle.getInt("selectedBank");
               selectedChannel = bundle.getInt("selectedChannel");
               PrefZ.setInt(bankKey, selectedBank);
               PrefZ.setInt(methodKey, paymentMethod);
               PrefZ.setInt(channelKey, selectedChannel);
               PrefZ.setString(nominalKey, topUpValue);
               nominal.setText(TextUtils.setMoneyFormat(topUpValue));

               // The presenter is created only on this path, so requestUserTopUp must not be
               // called from the other one.
               presenter = new TmoneyPresenter();
               requestUserTopUp();

          } else {
               if (getIntent().getStringExtra("CONSTANT_INTENT") != null) {
                    // setLogo runs again with the restored bank after this branch, so the logo
                    // that ends up shown is the one for selectedBank.
                    setLogo(0);
                    paymentMethod = PrefZ.getInt(methodKey);
                    selectedBank = PrefZ.getInt(bankKey);
                    selectedChannel = PrefZ.getInt(channelKey);
                    // The expiry is shown as the stored text and is not recomputed from the
                    // current time.
                    masaBerlaku.setText(PrefZ.getString(expiredKey));
                    nominal.setText(TextUtils.setMoneyFormat(PrefZ.getString(nominalKey)));

                    paymentCode.setText(getIntent().getStringExtra("CONSTANT_INTENT"));
               }
          }

          // If neither extra is present, all three ints stay 0. setLogo then falls to its default
          // logo, and the title holds only the "via" prefix.
          setLogo(selectedBank);
          setStepTitle(selectedBank, selectedChannel);

          // paymentMethod is used directly as a string-array resource ID. On a device that never
          // made a top-up nothing is stored under methodKey, and no steps are shown.
          String[] step = paymentMethod == 0 ? new String[0] : this.getResources().getStringArray(paymentMethod);
          ArrayList<StepPaymentData> items = new ArrayList<>();
          // Each step gets its zero-based index and a one-based display number, so a three-item
          // array is shown as 1, 2, 3.
          for (int i = 0; i < step.length; i++) {
               items.add(new StepPaymentData(i, i + 1, step[i]));
          }
          StepPaymentAdapter adapter = new StepPaymentAdapter(items);

          recyclerView.setAdapter(adapter);
     }

     /**
      * Shows the loading dialog and sends the user's ids, token and amount. A reply with result
      * code "0" shows the code and expiry. Any other reply, or a failure reported by the server,
      * shows a dialog. A thrown error closes the screen. Every path hides the loading dialog
      * first.
      */
     private void requestUserTopUp() {

          setDialogLoading(true);
          presenter.getUserTopUp(getUserToken().getIdTmoney(), getUserToken().getIdFusion(), getUserToken().getToken(), topUpValue, new RetrofitServerCallback() {

               @Override
               public void onSuccess(String result) {
                    setLog("Top Up onSuccess" + result);
                    setDialogLoading(false);

                    ResponseTopUp responseTopUp = new Gson().fromJson(result, ResponseTopUp.class);
                    String resultCode = responseTopUp.getResultCode();
                    // Only the exact string "0" counts as success. A null or any other code shows
                    // the failure dialog, and the screen closes when its button is pressed.
                    if (resultCode != null && resultCode.equals("0")) {
                         paymentCode.setText(responseTopUp.getPaymentCode());
                         setExpired(responseTopUp.getTimeStamp(), responseTopUp.getTimeoutDuration());

                    } else {
                         setDialogInformation(getString(R.string.topup_failed_title), getString(R.string.topup_failed_message),
                              new DialogInformation.DialogCallback() {
                                   @Override
                                   public void onButtonPressed() {
                                        finish();
                                   }
                              });
                    }
               }

               @Override
               public void onFailed(String result) {
                    setLog("Top Up onFailed" + result);
                    setDialogLoading(false);
                    // The try button calls requestUserTopUp again, which builds a new callback and
                    // loading dialog. There is no limit, so the user can retry for as long as the
                    // server keeps failing.
                    setDialogInformation(getString(R.string.topUpTitle), result, getString(R.string.alert_dialog_button_try), new DialogInformation.DialogCallback() {
                         @Override
                         public void onButtonPressed() {
                              retryTopUp();
                         }
                    });
               }

               private void retryTopUp() {
                    requestUserTopUp();
               }

               @Override
               public void onFailure(Throwable t) {
                    setLog("Top Up onFailure" + t.getMessage());
                    setDialogLoading(false);
                    // An error delivered as a Throwable ends in a dialog whose button closes this
                    // screen without retrying.
                    setDialogInformation(getString(R.string.topup_failed_title), getString(R.string.topup_failed_nointernet_message), new DialogInformation.DialogCallback() {
                         @Override
                         public void onButtonPressed() {
                              closeScreen();
                         }
                    });
               }

               private void closeScreen() {
                    finish();
               }
          });
     }

     /**
      * Builds the "via" prefix, then a method word, then a bank name. An unmatched method or bank
      * adds nothing. For example, internetBankBtn with bniBtn gives the prefix followed by
      * "Internet Banking BNI".
      */
     protected void setStepTitle(int bank, int method) {
          String activeBank = getString(R.string.topup_via) + " ";

          switch (method) {
               case R.id.atmBtn:
                    activeBank += "ATM ";
                    break;
               case R.id.internetBankBtn:
                    activeBank += "Internet Banking ";
                    break;
               case R.id.mobileBankBtn:
                    activeBank += "Mobile Banking ";
                    break;
          }

          switch (bank) {
               case R.id.bcaBtn:
                    activeBank += "BCA";
                    break;
               case R.id.bniBtn:
                    activeBank += "BNI";
                    break;
               case R.id.briBtn:
                    activeBank += "BRI";
                    break;
               case R.id.mandiriBtn:
                    activeBank += "Mandiri";
                    break;
               case R.id.alfamartBtn:
                    activeBank += "Alfamart";
                    break;
               case R.id.indomaretBtn:
                    activeBank += "Indomaret";
                    break;
               case R.id.cimbBtn:
                    activeBank += "CIMB NIAGA";
                    break;
               case R.id.mandiriSyaBtn:
                    activeBank += "Mandiri Syariah";
                    break;
               case R.id.permataBtn:
                    activeBank += "Permata";
                    break;
               case R.id.otherBankBtn:
                    activeBank += "Bank Lainnya";
                    break;
               default:
                    break;
          }
          stepTitle.setText(activeBank);
     }

     /**
      * The logo is made visible first so that an earlier INVISIBLE from the other-bank case does
      * not stick. Any ID not listed, including 0, shows the logo_tmoney drawable.
      */
     protected void setLogo(int id) {
          logo.setVisibility(View.VISIBLE);
          switch (id) {
               case R.id.bcaBtn:
                    logo.setImageResource(R.drawable.logo_bca);
                    break;
               case R.id.bniBtn:
                    logo.setImageResource(R.drawable.logo_bni);
                    break;
               case R.id.briBtn:
                    logo.setImageResource(R.drawable.logo_bri);
                    break;
               case R.id.mandiriBtn:
                    logo.setImageResource(R.drawable.logo_mandiri);
                    break;
               case R.id.alfamartBtn:
                    logo.setImageResource(R.drawable.logo_alfamart);
                    break;
               case R.id.indomaretBtn:
                    logo.setImageResource(R.drawable.logo_indomaret);
                    break;
               case R.id.cimbBtn:
                    logo.setImageResource(R.drawable.logo_cimb);
                    break;
               case R.id.mandiriSyaBtn:
                    logo.setImageResource(R.drawable.logo_mandiri_syariah);
                    break;
               case R.id.permataBtn:
                    logo.setImageResource(R.drawable.logo_permata);
                    break;
               case R.id.otherBankBtn:
                    logo.setVisibility(View.INVISIBLE);
                    break;
               default:
                    logo.setImageResource(R.drawable.logo_tmoney);
                    break;
          }
     }

     @SuppressLint("SimpleDateFormat")
     protected void setExpired(String timeStamp, int durationMinute) {
          try {
               SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
               SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d MMM yyyy HH:mm:ss");
               Date date = dateFormat.parse(timeStamp);
               Calendar calendar = Calendar.getInstance();
               calendar.setTime(date);
               calendar.add(Calendar.MINUTE, durationMinute);

               String expired = simpleDateFormat.format(calendar.getTime());

               masaBerlaku.setText(expired);
               PrefZ.setString(expiredKey, expired);
          } catch (Exception e) {
          }
     }

     @OnClick(R.id.oke_btn)
     public void onClickOkBtn(View view) {
          // finish only schedules the close, so setActivity still runs afterwards.
          finish();
          setActivity(MainActivity.class);
     }

     @OnClick(R.id.copy)
     public void onClickCopy(View view) {
          ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
          // Copies whatever paymentCode currently shows, which may still be empty if the request
          // has not returned.
          ClipData clip = ClipData.newPlainText("text", paymentCode.getText().toString());
          clipboard.setPrimaryClip(clip);
          setToast(paymentCode.getText().toString() + " " + "copied!");
     }
}
