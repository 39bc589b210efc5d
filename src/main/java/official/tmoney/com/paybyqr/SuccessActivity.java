/*
 * Shows the receipt after a payment: merchant, invoice id, time, base amount, total, and the tip,
 * discount and surcharge lines. The invoice and an optional message come from namespaced intent
 * extras; the start helper adds only the invoice. Lines whose amount is zero are hidden. Both the
 * OK button and back notify the host app that the SDK closed.
 */
package official.tmoney.com.paybyqr;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import official.tmoney.com.paybyqr.helper.NumericHelper;
import official.tmoney.com.paybyqr.model.Invoice;

public class SuccessActivity extends AppCompatActivity {
    Invoice invoice;
    TextView tvMerchant, tvInvoiceId, tvTime, tvAmount, tvSurcharge, tvTotalAmount, tvMessage, tvTip, tvDiscount, tvDiscountLabel;
    LinearLayout layoutTip, layoutDiscount, layoutSurcharge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success);

        // Same key that start() uses; the invoice must be present or the calls below will fail.
        invoice = getIntent().getParcelableExtra("official.tmoney.com.paybyqr.intent.extra.invoice");
        // start() does not put this extra, so the message is set only when a caller adds it.
        String notifyDesc = getIntent().getStringExtra("official.tmoney.com.paybyqr.intent.extra.notifyDesc");
        bindViews();

        tvMerchant.setText(invoice.getMerchantStoreName());
        tvAmount.setText(NumericHelper.formatNumberWithCurrency("Rp.",
                invoice.getOriginalAmount(), ""));
        // Total is paid amount plus tip, e.g. paid 45000 and tip 5000 show "Rp." with 50000
        // formatted.
        tvTotalAmount.setText(NumericHelper.formatNumberWithCurrency("Rp.", invoice.getPaidAmount() + invoice.getAmountOfTip(), ""));
        // These layouts are looked up here rather than in bindViews, but must be bound before the
        // visibility checks at the end.
        layoutTip = findViewById(R.id.layout_tip);
        layoutDiscount = findViewById(R.id.layout_discount);
        layoutSurcharge = findViewById(R.id.layout_surcharge);
        tvInvoiceId.setText(invoice.getInvoiceId());
        tvTime.setText(invoice.getCreatedDate());
        tvMessage.setText(notifyDesc);
        // The sign in the prefix marks the tip and surcharge as added and the discount as
        // subtracted.
        tvTip.setText(NumericHelper.formatNumberWithCurrency("+ Rp.", invoice.getAmountOfTip(), ""));
        tvDiscount.setText(NumericHelper.formatNumberWithCurrency("- Rp.", invoice.getAmountOfDiscount(), ""));
        tvDiscountLabel.setText(invoice.getLoyaltyProgramName());
        tvSurcharge.setText(NumericHelper.formatNumberWithCurrency("+ Rp.", invoice.getSurcharge(), ""));

        // Each optional line is hidden when its amount is exactly 0, so a receipt without extras
        // shows only base and total.
        if (invoice.getAmountOfDiscount() == 0) {
            layoutDiscount.setVisibility(View.GONE);
        }

        if (invoice.getAmountOfTip() == 0) {
            layoutTip.setVisibility(View.GONE);
        }

        if (invoice.getSurcharge() == 0) {
            layoutSurcharge.setVisibility(View.GONE);
        }
    }

    private void bindViews() {
        tvMerchant = findViewById(R.id.tv_merchant);
        tvInvoiceId = findViewById(R.id.tv_invoiceId);
        tvTime = findViewById(R.id.tv_time);
        tvAmount = findViewById(R.id.tv_amount);
        tvTotalAmount = findViewById(R.id.tv_total_amount);
        tvMessage = findViewById(R.id.tv_message);
        tvTip = findViewById(R.id.tv_tip);
        tvDiscount = findViewById(R.id.tv_discount);
        tvDiscountLabel = findViewById(R.id.tv_discount_desc);
        tvSurcharge = findViewById(R.id.tv_surcharge);
    }

    public static void start(Context context, Invoice invoice) {
        context.startActivity(new Intent(context, SuccessActivity.class)
                .putExtra("official.tmoney.com.paybyqr.intent.extra.invoice", invoice));
    }

    /**
     * Finishes this screen and then tells the host app the SDK flow ended.
     */
    public void onOkClicked(View view) {
        finish();
        TMoneySDK.getInstance().getListener().callbackSDKClosed();
    }

    /**
     * Back does not call super, so the screen stays open; only the host app is told that the SDK
     * closed.
     */
    @Override
    public void onBackPressed() {
        TMoneySDK.getInstance().getListener().callbackSDKClosed();
    }
}
