/*
 * Shows the payment confirmation screen for an invoice passed in by the scanner, and lets the user
 * add a tip before paying. onCreate fills the amount, merchant and acquirer fields and decides
 * which discount, surcharge and detail views are visible. The optional tip menu opens
 * NominalTipDialog, whose callback writes the tip into the same invoice and refreshes the total.
 * onShowLoading then hands that invoice to the SDK listener for payment, and onShowDetail opens
 * the breakdown dialog.
 */
package official.tmoney.com.paybyqr;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import official.tmoney.com.paybyqr.helper.NumericHelper;
import official.tmoney.com.paybyqr.model.Invoice;

public class KonfirmasiActivity extends AppCompatActivity {
    /**
     * Parcelable read from the "invoice" extra that ScanQRActivity puts in; the tip callback
     * changes it, and the payment and detail handlers read it.
     */
    Invoice invoice;
    TextView tvDiscountDesc, tvSurchargeDesc, tvRealAmount, tvAmount, tvMerchant, tvAddress
            , tvMerchantPan, tvAcquirer, tvTimestamp;
    Button btnDetail;

    private boolean tipSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_konfirmasi);

        btnDetail = findViewById(R.id.btn_detail);

        invoice = getIntent().getParcelableExtra("invoice");
        tvDiscountDesc = findViewById(R.id.tv_discount_desc);
        tvSurchargeDesc = findViewById(R.id.tv_surcharge_desc);
        tvRealAmount = findViewById(R.id.tv_real_amount);
        tvAmount = findViewById(R.id.tv_amount);
        tvMerchant = findViewById(R.id.tv_merchant);
        tvAddress = findViewById(R.id.tv_address);
        tvMerchantPan = findViewById(R.id.tv_merchant_pan);
        tvAcquirer = findViewById(R.id.tv_acquirer);
        tvTimestamp = findViewById(R.id.tv_timestamp);

        // The original amount is struck through so that it reads as the price before discount; it
        // is only visible when a discount exists (see below).
        tvRealAmount.setText(NumericHelper.formatNumberWithCurrency("Rp ", invoice.getOriginalAmount(), ""));
        tvRealAmount.setPaintFlags(tvRealAmount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The total shown is paid amount plus tip, e.g. paid 50000 and tip 5000 are formatted as
        // 55000 with an "Rp " prefix.
        tvAmount.setText(NumericHelper.formatNumberWithCurrency("Rp ",invoice.getPaidAmount() + invoice.getAmountOfTip(), ""));
        tvMerchant.setText(invoice.getMerchantName());
        tvAddress.setText(invoice.getMerchantAddress());
        tvMerchantPan.setText(invoice.getMerchantApikey());
        tvAcquirer.setText(invoice.getAcquirerName());
        tvTimestamp.setText(invoice.getTimeStamp());

        // The detail button is shown only when there is something to break down: any positive
        // discount, tip or surcharge.
        if (invoice.getAmountOfDiscount() > 0 || invoice.getAmountOfTip() > 0 || invoice.getSurcharge() > 0)
            btnDetail.setVisibility(View.VISIBLE);
        else btnDetail.setVisibility(View.GONE);

        if (invoice.getSurcharge() > 0) {
            tvSurchargeDesc.setVisibility(View.VISIBLE);
        } else {
            tvSurchargeDesc.setVisibility(View.GONE);
        }

        if (invoice.getAmountOfDiscount() > 0) {
            tvRealAmount.setVisibility(View.VISIBLE);
            tvDiscountDesc.setVisibility(View.VISIBLE);
            // The savings line shows the discount amount, e.g. a discount of 10000 gives "Anda
            // berhemat Rp " followed by 10000 formatted.
            tvDiscountDesc.setText("Anda berhemat "+ NumericHelper.formatNumberWithCurrency("Rp ",invoice.getAmountOfDiscount(), ""));
        } else {
            tvRealAmount.setVisibility(View.GONE);
            tvDiscountDesc.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
        } else if (item.getItemId() == R.id.action_tip) {
            // The dialog steps by the invoice's first tip proposition and starts from the current
            // tip, so reopening it continues from the last choice.
            NominalTipDialog.make(this, new NominalTipDialog.TipAmountListener() {
                @Override
                public void onAmountSelected(int amount) {
                    tipSet = true;
                    invoice.setAmountOfTip(amount);
                    // The total and the detail button's visibility are recomputed here because the
                    // new tip changes both; a tip of 0 can hide the button again.
                    tvAmount.setText(NumericHelper.formatNumberWithCurrency("Rp ",invoice.getPaidAmount() + invoice.getAmountOfTip(), ""));
                    if (invoice.getAmountOfDiscount() > 0 || invoice.getAmountOfTip() > 0 || invoice.getSurcharge() > 0) {
                        btnDetail.setVisibility(View.VISIBLE);
                    } else {
                        btnDetail.setVisibility(View.GONE);
                    }
                }
            }, invoice.getTipFirstProposition(), invoice.getAmountOfTip()).show();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the built-in loading dialog unless the host app supplies its own progress UI, then
     * passes the invoice, with any chosen tip, to the SDK listener. The dialog is not dismissed
     * here.
     */
    public void onShowLoading(View view) {
        invoice.setAmountOfTip(invoice.getAmountOfTip());

        // do callback payment
        if (!TMoneySDK.isUseCustomProgress()) {
            LoadingDialog loadingDialog = LoadingDialog.make(this);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        }

        TMoneySDK.listener.callbackPayInvoice(this, invoice);
    }

    public void onShowDetail(View view) {
        DetailTipDialog.make(this, invoice.getMerchantName(), invoice.getOriginalAmount(), invoice.getSurcharge(), invoice.getPaidAmount(), invoice.getAmountOfTip(), invoice.getAmountOfDiscount(),invoice.getLoyaltyProgramName()).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // Boolean.parseBoolean is true only for the text "true" in any case; null or any other
        // value leaves the menu empty, so the tip action can't be reached.
        Boolean tipEnabled = Boolean.parseBoolean(invoice.getTipEnabled());
        if (tipEnabled) menuInflater.inflate(R.menu.menu_confirm, menu);
        return true;
    }
}
