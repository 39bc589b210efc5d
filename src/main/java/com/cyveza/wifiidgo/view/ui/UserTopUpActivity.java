/*
 * Runs a top-up form in three steps: an amount, then a bank or store, then for banks a channel
 * (ATM, mobile or internet banking). Typing in the amount field or tapping one of three preset
 * buttons enables the payment button once the value reaches 10000, and tapping it reveals the
 * payment section. Bank and store clicks record the choice, and channel clicks turn bank plus
 * channel into an array resource id. onClickTopUp packs the amount and the three ids into a Bundle
 * for UserTopUpResultActivity. The handlers share five fields, and each one that reveals views
 * ends with a delayed scroll to the bottom.
 */
package com.cyveza.wifiidgo.view.ui;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.cyveza.wifiidgo.R;
import com.cyveza.wifiidgo.composer.util.TextUtils;
import com.cyveza.wifiidgo.view.Cyveza;

/**
 * Extends Cyveza, from which it inherits setActivity, used to open the result screen.
 */
public class UserTopUpActivity extends Cyveza{
    @BindView(R.id.bcaBtn) ImageButton bcaB;
    @BindView(R.id.bniBtn) ImageButton bniB;
    @BindView(R.id.mandiriBtn) ImageButton mandiriB;
    @BindView(R.id.mandiriSyaBtn) ImageButton mandiriSyaB;
    @BindView(R.id.briBtn) ImageButton briB;
    @BindView(R.id.cimbBtn) ImageButton cimbB;
    @BindView(R.id.permataBtn) ImageButton permataB;
    @BindView(R.id.otherBankBtn) Button otherB;
    @BindView(R.id.indomaretBtn) ImageButton indomaretB;
    @BindView(R.id.alfamartBtn) ImageButton alfamartB;

    @BindView(R.id.atmBtn) Button atmB;
    @BindView(R.id.mobileBankBtn) Button mobileBankB;
    @BindView(R.id.internetBankBtn) Button internetBankB;
    @BindView(R.id.oneHundredBtn) Button oneHundredB;
    @BindView(R.id.fiftyBtn) Button fiftyB;
    @BindView(R.id.twoHundredBtn) Button twoHundredB;

    @BindView(R.id.value) EditText valueEt;
    @BindView(R.id.paymentBtn) Button paymentB;
    @BindView(R.id.topUpBtn) Button topUpB;
    @BindView(R.id.selectChannelLinear) LinearLayout selectChannelLL;
    @BindView(R.id.paymentLinear) LinearLayout paymentLL;
    @BindView(R.id.topUpScreen) ScrollView topUpScreen;

    /**
     * The preset buttons set this, but onClickTopUp overwrites it from the text field, so the
     * value sent is whatever the field holds at that moment.
     */
    String topUpValue;
    /**
     * Changed only by enablePaymentButton and disablePaymentButton, so it always matches the
     * button tint; both the payment button and the Top Up button check it.
     */
    boolean paymentEnabled = false;
    /**
     * selectedBank is the view id of the chosen bank, store or other-bank button, and
     * selectedChannel is the id of the chosen channel button. Both are 0 until a choice is made,
     * and selectedChannel is set back to 0 on each new bank. paymentMethod holds either a button
     * id or an R.array id, as the comment in onClickBank explains.
     */
    int selectedBank, selectedChannel, paymentMethod;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_topup);
        // Binding must come after setContentView so the views exist, and before hideKeyboard,
        // which reads valueEt.
        ButterKnife.bind(this);
        hideKeyboard();
    }
    protected void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Uses the field's window token to close the soft keyboard; flag 0 closes it however it
        // was opened.
        imm.hideSoftInputFromWindow(valueEt.getWindowToken(), 0);
    }
    protected void enablePaymentButton(){
        paymentEnabled = true;
        // SRC_ATOP tints only the drawn pixels of the background, so the button keeps its shape;
        // disablePaymentButton uses the same mode with its own colour.
        paymentB.getBackground().setColorFilter(Color.parseColor("#13D162"), PorterDuff.Mode.SRC_ATOP);
    }
    protected void disablePaymentButton(){
        paymentEnabled = false;
        paymentB.getBackground().setColorFilter(Color.parseColor("#A9A9A9"), PorterDuff.Mode.SRC_ATOP);
    }
    protected void scrollDownScreen(){
        // The new thread waits 100 ms so that views just made visible are laid out before
        // fullScroll measures the content. fullScroll must run on the UI thread, hence
        // runOnUiThread. If the sleep is interrupted the trace is printed and the scroll still
        // runs. Each call starts its own thread.
        Thread t = new Thread(){
            @Override
            public void run(){
                try{
                    sleep(100);
                }catch(InterruptedException e){
                    e.printStackTrace();
                }
                UserTopUpActivity.this.runOnUiThread(new Runnable(){
                    @Override
                    public void run(){
                        topUpScreen.fullScroll(View.FOCUS_DOWN);
                    }
                });
            }
        };
        t.start();
    }

    /**
     * Handles every text change, including the setText calls made by the preset buttons.
     */
    @OnTextChanged(R.id.value) protected void onValueEtChanged(CharSequence startEt){
        int value = 0;
        // Only dots are stripped, matching the dot-separated preset text: "100.000" becomes
        // "100000" and parses to 100000, which enables payment.
        String stringValue = (startEt + "").replace(".", "");
        // An empty field, any other separator such as a comma or space, or a number beyond int
        // range makes parseInt throw. value then stays 0 and the button is disabled. Example:
        // "9.999" parses to 9999, which is below 10000, so it is disabled.
        try{ value = Integer.parseInt(stringValue); }catch(Exception e){/* Do Nothing */}

        if(value >= 10000){ enablePaymentButton(); }
        else{ disablePaymentButton(); }
    }
    @OnClick({R.id.oneHundredBtn, R.id.fiftyBtn, R.id.twoHundredBtn, R.id.paymentBtn})
    public void onClickPayment(View view){
        // Each preset case highlights its own button, greys the other two, writes the amount in
        // the field with dot separators and enables payment.
        switch(view.getId()){
            case R.id.oneHundredBtn:
                hideKeyboard();

                topUpValue = "100000";
                oneHundredB.setBackground(getResources().getDrawable(R.drawable.revamp_button_blue));
                oneHundredB.setTextColor(Color.WHITE);

                fiftyB.setBackground(getResources().getDrawable(R.drawable.revamp_button_grey_border));
                fiftyB.setTextColor(getResources().getColor(R.color.goGreyDark));

                twoHundredB.setBackground(getResources().getDrawable(R.drawable.revamp_button_grey_border));
                twoHundredB.setTextColor(getResources().getColor(R.color.goGreyDark));

                // setText fires onValueEtChanged, which runs the same 10000 check on "100.000".
                valueEt.setText("100.000");
                enablePaymentButton();
                break;
            case R.id.fiftyBtn:
                hideKeyboard();

                topUpValue = "50000";
                fiftyB.setBackground(getResources().getDrawable(R.drawable.revamp_button_blue));
                fiftyB.setTextColor(Color.WHITE);

                oneHundredB.setBackground(getResources().getDrawable(R.drawable.revamp_button_grey_border));
                oneHundredB.setTextColor(getResources().getColor(R.color.goGreyDark));

                twoHundredB.setBackground(getResources().getDrawable(R.drawable.revamp_button_grey_border));
                twoHundredB.setTextColor(getResources().getColor(R.color.goGreyDark));

                valueEt.setText("50.000");
                enablePaymentButton();
                break;
            case R.id.twoHundredBtn:
                hideKeyboard();

                topUpValue = "200000";
                twoHundredB.setBackground(getResources().getDrawable(R.drawable.revamp_button_blue));
                twoHundredB.setTextColor(Color.WHITE);

                fiftyB.setBackground(getResources().getDrawable(R.drawable.revamp_button_grey_border));
                fiftyB.setTextColor(getResources().getColor(R.color.goGreyDark));

                oneHundredB.setBackground(getResources().getDrawable(R.drawable.revamp_button_grey_border));
                oneHundredB.setTextColor(getResources().getColor(R.color.goGreyDark));

                valueEt.setText("200.000");
                enablePaymentButton();
                break;
            case R.id.paymentBtn:
                // A grey payment button can still be tapped, so this check ignores it. On success
                // the button is hidden for good, and the payment section stays open even if the
                // amount is later lowered.
                if(paymentEnabled == true){
                    hideKeyboard();

                    paymentLL.setVisibility(View.VISIBLE);
                    paymentB.setVisibility(View.GONE);
                    scrollDownScreen();
                }
                break;
        }
    }
    @OnClick({R.id.bcaBtn, R.id.bniBtn, R.id.mandiriBtn, R.id.mandiriSyaBtn, R.id.briBtn,
            R.id.cimbBtn, R.id.permataBtn, R.id.indomaretBtn, R.id.alfamartBtn})
    public void onClickBank(View view){
        // paymentMethod starts as the button id. For the banks, onClickMethod later swaps it for
        // the array id of the chosen channel. The two stores are swapped below straight away.
        // An earlier channel and its Top Up button belong to the earlier choice.
        selectedBank = view.getId();
        paymentMethod = view.getId();
        selectedChannel = 0;
        topUpB.setVisibility(View.GONE);

        // Greys all ten choice buttons, then outlines the tapped one. The cast holds because every
        // id bound to this handler is an ImageButton.
        resetBankButtons();
        ((ImageButton)view).setBackground(getResources().getDrawable(R.drawable.revamp_button_blue_border));
        // All seven bank cases are the same. They show the channel row and make the mobile and
        // internet buttons visible again, since other-bank may have set them INVISIBLE. The two
        // store cases hide the channel row and pick the array id at once, so Top Up appears with
        // selectedChannel still 0.
        switch(view.getId()){
            case R.id.bcaBtn:
                selectChannelLL.setVisibility(View.VISIBLE);
                internetBankB.setVisibility(View.VISIBLE);
                mobileBankB.setVisibility(View.VISIBLE);
                break;
            case R.id.bniBtn:
                selectChannelLL.setVisibility(View.VISIBLE);
                internetBankB.setVisibility(View.VISIBLE);
                mobileBankB.setVisibility(View.VISIBLE);
                break;
            case R.id.mandiriBtn:
                selectChannelLL.setVisibility(View.VISIBLE);
                internetBankB.setVisibility(View.VISIBLE);
                mobileBankB.setVisibility(View.VISIBLE);
                break;
            case R.id.mandiriSyaBtn:
                selectChannelLL.setVisibility(View.VISIBLE);
                internetBankB.setVisibility(View.VISIBLE);
                mobileBankB.setVisibility(View.VISIBLE);
                break;
            case R.id.briBtn:
                selectChannelLL.setVisibility(View.VISIBLE);
                internetBankB.setVisibility(View.VISIBLE);
                mobileBankB.setVisibility(View.VISIBLE);
                break;
            case R.id.cimbBtn:
                selectChannelLL.setVisibility(View.VISIBLE);
                internetBankB.setVisibility(View.VISIBLE);
                mobileBankB.setVisibility(View.VISIBLE);
                break;
            case R.id.permataBtn:
                selectChannelLL.setVisibility(View.VISIBLE);
                internetBankB.setVisibility(View.VISIBLE);
                mobileBankB.setVisibility(View.VISIBLE);
                break;
            case R.id.indomaretBtn:
                selectChannelLL.setVisibility(View.GONE);
                topUpB.setVisibility(View.VISIBLE);

                paymentMethod = R.array.INDOMARET;
                break;
            case R.id.alfamartBtn:
                selectChannelLL.setVisibility(View.GONE);
                topUpB.setVisibility(View.VISIBLE);

                paymentMethod = R.array.ALFAMART;
                break;
        }
        scrollDownScreen();
    }
    @OnClick(R.id.otherBankBtn)
    public void onClickOtherBank(View view){
        // Other-bank has no bank-specific array, so the ATM array id is stored at once.
        // onClickMethod's ATM case leaves it unchanged.
        selectedBank = view.getId();
        paymentMethod = R.array.BANK_LAIN_ATM;
        selectedChannel = 0;
        topUpB.setVisibility(View.GONE);

        resetBankButtons();
        otherB.setBackground(getResources().getDrawable(R.drawable.revamp_button_blue_border));
        selectChannelLL.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps their space in the row, so the ATM button does not
        // move. Only ATM can then be tapped, and Top Up stays hidden until it is.
        internetBankB.setVisibility(View.INVISIBLE);
        mobileBankB.setVisibility(View.INVISIBLE);
        scrollDownScreen();
    }
    @OnClick({R.id.atmBtn, R.id.mobileBankBtn, R.id.internetBankBtn})
    public void onClickMethod(View view){
        // Every channel tap records the button id, whichever bank is chosen.
        selectedChannel = view.getId();
        switch(view.getId()){
            case R.id.atmBtn:
                // The chosen bank gives the array id; other-bank has no case and keeps its ATM
                // array id.
                switch(selectedBank){
                    case R.id.bcaBtn: paymentMethod = R.array.BCA_ATM; break;
                    case R.id.bniBtn: paymentMethod = R.array.BNI_ATM; break;
                    case R.id.mandiriBtn: paymentMethod = R.array.MANDIRI_ATM; break;
                    case R.id.mandiriSyaBtn: paymentMethod = R.array.MANDIRI_SYARIAH_ATM; break;
                    case R.id.briBtn: paymentMethod = R.array.BRI_ATM; break;
                    case R.id.cimbBtn: paymentMethod = R.array.CIMB_ATM; break;
                    case R.id.permataBtn: paymentMethod = R.array.PERMATA_ATM; break;
                }

                // Outlines the chosen channel and greys the other two; the other two cases do the
                // same for their own button.
                atmB.setBackground(getResources().getDrawable(R.drawable.revamp_button_blue_border));
                internetBankB.setBackground(getResources().getDrawable(R.drawable.revamp_button_grey_border));
                mobileBankB.setBackground(getResources().getDrawable(R.drawable.revamp_button_grey_border));

                // A channel choice completes the selection, so Top Up becomes available here.
                topUpB.setVisibility(View.VISIBLE);
                break;
            case R.id.mobileBankBtn:
                switch(selectedBank){
                    case R.id.bcaBtn: paymentMethod = R.array.BCA_MOBILE_BANKING; break;
                    case R.id.bniBtn: paymentMethod = R.array.BNI_MOBILE_BANKING; break;
                    case R.id.mandiriBtn: paymentMethod = R.array.MANDIRI_MOBILE_BANKING; break;
                    case R.id.mandiriSyaBtn: paymentMethod = R.array.MANDIRI_SYARIAH_MOBILE_BANKING; break;
                    case R.id.briBtn: paymentMethod = R.array.BRI_MOBILE_BANKING; break;
                    case R.id.cimbBtn: paymentMethod = R.array.CIMB_MOBILE_BANKING; break;
                    case R.id.permataBtn: paymentMethod = R.array.PERMATA_MOBILE_BANKING; break;
                }

                atmB.setBackground(getResources().getDrawable(R.drawable.revamp_button_grey_border));
                internetBankB.setBackground(getResources().getDrawable(R.drawable.revamp_button_grey_border));
                mobileBankB.setBackground(getResources().getDrawable(R.drawable.revamp_button_blue_border));

                topUpB.setVisibility(View.VISIBLE);
                break;
            case R.id.internetBankBtn:
                switch(selectedBank){
                    case R.id.bcaBtn: paymentMethod = R.array.BCA_INTERNET_BANKING; break;
                    case R.id.bniBtn: paymentMethod = R.array.BNI_INTERNET_BANKING; break;
                    case R.id.mandiriBtn: paymentMethod = R.array.MANDIRI_INTERNET_BANKING; break;
                    case R.id.mandiriSyaBtn: paymentMethod = R.array.MANDIRI_SYARIAH_INTERNET_BANKING; break;
                    case R.id.briBtn: paymentMethod = R.array.BRI_INTERNET_BANKING; break;
                    case R.id.cimbBtn: paymentMethod = R.array.CIMB_INTERNET_BANKING; break;
                    case R.id.permataBtn: paymentMethod = R.array.PERMATA_INTERNET_BANKING; break;
                }

                atmB.setBackground(getResources().getDrawable(R.drawable.revamp_button_grey_border));
                internetBankB.setBackground(getResources().getDrawable(R.drawable.revamp_button_blue_border));
                mobileBankB.setBackground(getResources().getDrawable(R.drawable.revamp_button_grey_border));

                topUpB.setVisibility(View.VISIBLE);
                break;
        }
        scrollDownScreen();
    }
    @OnClick(R.id.topUpBtn)
    public void onClickTopUp(View view){
        // An amount edited below 10000 (or cleared) after the payment section opened leaves the
        // payment disabled, and the tap is swallowed as on the grey payment button.
        if(!paymentEnabled){ return; }
        // The amount is read from the field again, so a typed amount is sent as well as a preset
        // one.
        topUpValue = TextUtils.setNumberClear(valueEt.getText().toString());

        // The result screen receives these four values under these keys, wrapped in a Bundle
        // passed as "bundle".
        Bundle bundle = new Bundle();
        bundle.putString("value", topUpValue);
        bundle.putInt("paymentMethod", paymentMethod);
        bundle.putInt("selectedBank", selectedBank);
        bundle.putInt("selectedChannel", selectedChannel);

        // finish() only marks this activity to close after the callback returns, so starting the
        // next screen afterwards still works. Back from the result screen does not come back here.
        this.finish();
        this.setActivity(UserTopUpResultActivity.class,
                "bundle", bundle);
    }
    /**
     * Greys every bank, store and other-bank button, including otherB, so at most one stays
     * outlined after the caller highlights its own.
     */
    private void resetBankButtons(){
        bcaB.setBackground(getResources().getDrawable(R.drawable.revamp_button_grey_border));
        bniB.setBackground(getResources().getDrawable(R.drawable.revamp_button_grey_border));
        mandiriB.setBackground(getResources().getDrawable(R.drawable.revamp_button_grey_border));
        mandiriSyaB.setBackground(getResources().getDrawable(R.drawable.revamp_button_grey_border));
        briB.setBackground(getResources().getDrawable(R.drawable.revamp_button_grey_border));
        cimbB.setBackground(getResources().getDrawable(R.drawable.revamp_button_grey_border));
        permataB.setBackground(getResources().getDrawable(R.drawable.revamp_button_grey_border));
        otherB.setBackground(getResources().getDrawable(R.drawable.revamp_button_grey_border));
        indomaretB.setBackground(getResources().getDrawable(R.drawable.revamp_button_grey_border));
        alfamartB.setBackground(getResources().getDrawable(R.drawable.revamp_button_grey_border));
    }
}
