/*
 * Lets the user enter a payment amount for an invoice, checks it as it is typed and passes the
 * completed invoice on to confirmation. onCreate reads the Invoice extra, binds the views and
 * shows the merchant details and balance. The text watcher regroups the input with dots and
 * enables the next button only when the amount is at least the minimum, at most 10,000,000 and
 * within the balance. onClickNext strips the grouping, computes discount, paid amount and tip on
 * the invoice, then replaces this screen with KonfirmasiActivity. Back and the home button report
 * closure through TMoneySDK.listener.
 */
package official.tmoney.com.paybyqr;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

import official.tmoney.com.paybyqr.helper.NotificationHelper;
import official.tmoney.com.paybyqr.model.Invoice;

public class AmountActivity extends AppCompatActivity {

    EditText amountInput;
    TextView merchantNameView;
    TextView merchantIdView;
    TextView saldoView;
    TextView messageView;
    Invoice invoice;
    Button nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amount);

        // The key "invoice" matches what start() puts; a missing extra leaves invoice null and the
        // lines below throw.
        invoice = getIntent().getParcelableExtra("invoice");

        // initViews must run first because it assigns the view fields used below and in the
        // listeners.
        initViews();
        merchantNameView.setText(invoice.getMerchantName());
        merchantIdView.setText(invoice.getMerchantApikey());
        saldoView.setText(TMoneySDK.convertToRupiah(String.valueOf(TMoneySDK.getSaldo())));

        amountInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables() is the right-hand drawable, in the order left,
                // top, right, bottom.
                final int DRAWABLE_RIGHT = 2;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A release whose x lies within the right drawable's width of the field's
                    // right edge counts as a tap on the clear icon; e.g. a 600 px field with a 48
                    // px icon reacts for x at or above 552.
                    if (event.getX() >= (amountInput.getWidth() - amountInput.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        // Clearing fires afterTextChanged, where parsing "" throws and is caught
                        // without touching the button, so the button is disabled here explicitly.
                        amountInput.setText("");

                        nextButton.setEnabled(false);
                        nextButton.setBackgroundColor(ContextCompat.getColor(AmountActivity.this, R.color.detail_background));
                        // Consuming the event stops the EditText from also handling this tap.
                        return true;
                    }
                }

                return false;
            }
        });


        // toggleSoftInput flips the keyboard's current state rather than only opening it.
        showKeyboard();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the superclass has started closing the activity, so the SDK host learns the
        // flow was closed.
        TMoneySDK.listener.callbackSDKClosed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        // The action-bar home arrow is handled like Back, with the keyboard hidden first.
        if (id == android.R.id.home) {
            hideKeyboard();
            onBackPressed();
        }
        return false;
    }

    private void initViews() {
        amountInput = findViewById(R.id.et_amount);
        merchantNameView = findViewById(R.id.tvMerchantName);
        merchantIdView = findViewById(R.id.tvMerchantId);
        // Deleting the last remaining character empties the field, and the watcher's catch path
        // leaves the button alone, so this listener disables it and hides the message. nextButton
        // and messageView are assigned at the end of initViews, before any key can arrive.
        amountInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL &&
                        amountInput.length() == 1) {
                    nextButton.setEnabled(false);
                    nextButton.setBackgroundColor(ContextCompat.getColor(AmountActivity.this, R.color.detail_background));
                    messageView.setVisibility(View.GONE);
                }
                return false;
            }
        });
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Detached while it rewrites the field, since its own setText would otherwise call
                // it again; it is reattached at the end on both the success and the failure path.
                amountInput.removeTextChangedListener(this);

                try {
                    String originalString = editable.toString();

                    Long longval;
                    // Dots are the grouping separators this watcher inserted, so they are removed
                    // before parsing; e.g. "1.2345" typed after "1.234" parses as 12345.
                    if (originalString.contains(".")) {
                        originalString = originalString.replaceAll("\\.", "");
                    }

                    // Throws NumberFormatException for empty text or values beyond the long range;
                    // the catch below clears the field.
                    longval = Long.parseLong(originalString);

                    // The three failure checks run in sequence and each overwrites the message, so
                    // the last failing one is shown; e.g. 20,000,000 with a 5,000,000 balance
                    // shows the insufficient-balance text, not the cap text.
                    if (longval < TMoneySDK.getMinimumAmount()) {
                        messageView.setText(getResources().getString(R.string.message_insufficient_amount) + " " + TMoneySDK.convertToRupiah(String.valueOf(TMoneySDK.getMinimumAmount())));
                        messageView.setVisibility(View.VISIBLE);
                        nextButton.setEnabled(false);
                        nextButton.setBackgroundColor(ContextCompat.getColor(AmountActivity.this, R.color.detail_background));
                    }

                    if (longval > 10000000) {
                        messageView.setText(getResources().getString(R.string.message_overload_amount));
                        messageView.setVisibility(View.VISIBLE);
                        nextButton.setEnabled(false);
                        nextButton.setBackgroundColor(ContextCompat.getColor(AmountActivity.this, R.color.detail_background));
                    }

                    if (longval > TMoneySDK.getSaldo()) {
                        messageView.setText(getResources().getString(R.string.message_insufficient_saldo));
                        messageView.setVisibility(View.VISIBLE);
                        nextButton.setEnabled(false);
                        nextButton.setBackgroundColor(ContextCompat.getColor(AmountActivity.this, R.color.detail_background));
                    }

                    // Only an amount passing all three bounds hides the message and enables the
                    // button.
                    if (longval >= TMoneySDK.getMinimumAmount() && longval <= 10000000 && longval <= TMoneySDK.getSaldo()) {
                        messageView.setVisibility(View.GONE);
                        nextButton.setEnabled(true);
                        nextButton.setBackgroundColor(ContextCompat.getColor(AmountActivity.this, R.color.colorPrimary));
                    }

                    // Grouping uses the '.' set below, so 1234567 renders as "1.234.567"; the
                    // currency symbol and decimal separator are set, but the pattern has no
                    // currency sign or fraction, so they never appear.
                    DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
                    formatter.applyPattern("#,###,###,###");
                    DecimalFormatSymbols formatSymbols = new DecimalFormatSymbols();
                    formatSymbols.setCurrencySymbol("Rp. ");
                    formatSymbols.setMonetaryDecimalSeparator(',');
                    formatSymbols.setGroupingSeparator('.');
                    formatter.setDecimalFormatSymbols(formatSymbols);
                    String formattedString = formatter.format(longval);

                    amountInput.setText(formattedString);
                    // The cursor is put after the last digit so typing continues at the end once
                    // the text is replaced.
                    amountInput.setSelection(amountInput.getText().length());
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                    // The watcher is detached at this point, so this clearing does not loop back
                    // into it.
                    amountInput.setText("");
                }
                amountInput.addTextChangedListener(this);
            }
        });
        saldoView = findViewById(R.id.tvSaldo);
        messageView = findViewById(R.id.tvMessage);

        nextButton = findViewById(R.id.btn_next);
    }

   /**
    * Works from the field text, not the button state: an empty field gets a prompt, otherwise the
    * dot-grouped text is stripped and parsed as an int original amount.
    */
   public void onClickNext(View view) {
       if (!amountInput.getText().toString().equals("")) {
           invoice.setOriginalAmount(Integer.parseInt(amountInput.getText().toString().replaceAll("\\.", "").toString()));

           // Repeats the minimum check because this method reads the field directly instead of
           // relying on the button being disabled.
           if (invoice.getOriginalAmount() < TMoneySDK.getMinimumAmount()) {
               NotificationHelper.showNotificationDialog(this, "Jumlah harus lebih besar dari " + TMoneySDK.getMinimumAmount());
               return;
           }

           // 1 ) Kalkulasi Nominal Setelah POTONGAN TOTAL PEMBAYARAN
           if (invoice.getDiscountType() != null && !invoice.getDiscountType().equalsIgnoreCase("")) {

               // PERCENTAGE: discount = original × percent / 100 with integer division, capped at
               // the original; e.g. 50,000 at 10% gives 5,000, and with a 1,000 surcharge the paid
               // amount is 46,000.
               if (invoice.getDiscountType().equalsIgnoreCase("PERCENTAGE")) {
                   invoice.setAmountOfDiscount((invoice.getOriginalAmount() * invoice.getPermanentPercentageDiscount()) / 100);

                   if (invoice.getAmountOfDiscount() > invoice.getOriginalAmount()) {
                       invoice.setAmountOfDiscount(invoice.getOriginalAmount());
                   }

                   invoice.setPaidAmount((invoice.getOriginalAmount() - invoice.getAmountOfDiscount()) + invoice.getSurcharge());
               } else if (invoice.getDiscountType().equalsIgnoreCase("FIX")) {
                   // FIX keeps the discount already on the invoice and only caps it, so the
                   // subtracted discount never exceeds the original amount.
                   if (invoice.getAmountOfDiscount() > invoice.getOriginalAmount()) {
                       invoice.setAmountOfDiscount(invoice.getOriginalAmount());
                   }

                   invoice.setPaidAmount((invoice.getOriginalAmount() - invoice.getAmountOfDiscount()) + invoice.getSurcharge());
               }

           } else {
               // With no discount type, paid is original plus surcharge; a non-empty type other
               // than PERCENTAGE or FIX leaves the invoice's paid amount unchanged.
               invoice.setPaidAmount(invoice.getSurcharge() + invoice.getOriginalAmount());
           }

           // 2) Kalkulasi nominal TIP
           // Kalkulasi Nominal Setelah TIP PERSENTASE
           int amountOfTip = 0;
           // The tip is based on the original amount before discount, and a fixed tip adds on top;
           // e.g. 50,000 at 10% plus 2,000 fixed gives 7,000. It is stored on its own and not
           // added to the paid amount here.
           if (invoice.getTipPercentage() > 0) {
               amountOfTip = (invoice.getOriginalAmount() * invoice.getTipPercentage()) / 100;
           }

           if (invoice.getTipFixed() > 0) {
               amountOfTip += invoice.getTipFixed();
           }

           invoice.setAmountOfTip(amountOfTip);

           // finish() removes this screen before confirmation starts, so Back from confirmation
           // does not return here.
           Intent intent = new Intent(this, KonfirmasiActivity.class);
           intent.putExtra("invoice", invoice);
           hideKeyboard();
           finish();
           startActivity(intent);

       } else {
           NotificationHelper.showNotificationDialog(this, "Silakan untuk input Nominal");
       }

    }

    private void hideKeyboard() {
        // Uses amountInput's window token, so it targets the window holding the amount field.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(amountInput.getWindowToken(), 0);
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Launcher that puts the invoice under the "invoice" key onCreate reads.
     */
    public static void start(Context context, Invoice invoice) {
        context.startActivity(new Intent(context, AmountActivity.class)
                .putExtra("invoice", invoice));
    }

    /**
     * Builds a standalone watcher giving any EditText the same dot-grouped formatting, without the
     * amount checks or button updates of the activity's own watcher.
     */
    public static TextWatcher onTextChangedListener(final EditText amountInput) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same detach and reattach guard as the activity's watcher, keeping its own
                // setText from re-entering.
                amountInput.removeTextChangedListener(this);

                try {
                    String originalString = editable.toString();

                    Long longval;
                    if (originalString.contains(".")) {
                        originalString = originalString.replaceAll("\\.", "");
                    }

                    longval = Long.parseLong(originalString);

                    DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
                    formatter.applyPattern("#,###,###,###");
                    DecimalFormatSymbols formatSymbols = new DecimalFormatSymbols();
                    formatSymbols.setCurrencySymbol("Rp. ");
                    formatSymbols.setMonetaryDecimalSeparator(',');
                    formatSymbols.setGroupingSeparator('.');
                    formatter.setDecimalFormatSymbols(formatSymbols);
                    String formattedString = formatter.format(longval);

                    amountInput.setText(formattedString);
                    amountInput.setSelection(amountInput.getText().length());
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                    amountInput.setText("");
                }
                amountInput.addTextChangedListener(this);
            }
        };
    }
}
