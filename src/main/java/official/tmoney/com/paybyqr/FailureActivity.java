/*
 * Shows a payment failure screen with an invoice id and a message read from the launching intent.
 * The OK button and Back both report closure through TMoneySDK.getInstance().getListener().
 */
package official.tmoney.com.paybyqr;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import official.tmoney.com.paybyqr.model.Invoice;

public class FailureActivity extends AppCompatActivity {

    TextView invoiceIdView;
    TextView messageView;

    Invoice invoice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_failure);

        // Both extras are read under fully qualified keys. start(Context, Invoice) sets only the
        // invoice, so notifyDesc is null and the message view shows empty; start(Context) sets
        // neither, so the invoice id shows empty too.
        invoice = getIntent().getParcelableExtra("official.tmoney.com.paybyqr.intent.extra.invoice");
        String notifyDesc = getIntent().getStringExtra("official.tmoney.com.paybyqr.intent.extra.notifyDesc");

        initViews();
        invoiceIdView.setText(invoice != null ? invoice.getInvoiceId() : null);
        messageView.setText(notifyDesc);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, FailureActivity.class));
    }

    private void initViews() {
        invoiceIdView = findViewById(R.id.tv_invoiceId);
        messageView = findViewById(R.id.tv_message);
    }

    /**
     * Puts the invoice under the same fully qualified key that onCreate reads; a different key
     * would leave the id empty without any error.
     */
    public static void start(Context context, Invoice invoice) {
        context.startActivity(new Intent(context, FailureActivity.class)
                .putExtra("official.tmoney.com.paybyqr.intent.extra.invoice", invoice));
    }

    public void onOkClicked(View v) {
        // finish() runs before the callback, so the activity is already closing when the listener
        // is told the SDK closed.
        finish();
        TMoneySDK.getInstance().getListener().callbackSDKClosed();
    }

    @Override
    public void onBackPressed() {
        TMoneySDK.getInstance().getListener().callbackSDKClosed();
    }
}
