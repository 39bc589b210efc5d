package official.tmoney.com.paybyqr;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class TransactionStatusActivity extends AppCompatActivity {

    TextView messageLabel;
    ImageView successIcon, failedIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_transaction_status);

        //set textview dan imageview ke dalam id
        bindViews();

        // The message label shows the description only when the trxType extra is true; otherwise
        // a nonzero notify code shows the fixed failure text.
        if (getIntent().hasExtra("official.tmoney.com.paybyqr.intent.extra.notifyDesc")) {

            //Dapatkan isi intent extra dari id notify_description
            if (getIntent().getBooleanExtra("official.tmoney.com.paybyqr.intent.extra.trxType", false)) {
                messageLabel.setText(getIntent().getStringExtra("official.tmoney.com.paybyqr.intent.extra.notifyDesc"));

            } else {
                // A missing code reads as -1, which also counts as failure here.
                if (getIntent().getIntExtra("official.tmoney.com.paybyqr.intent.extra.notifyCode", -1) != 0) {
                    messageLabel.setText("Transaksi Gagal!");
                }
            }
        }

        //Mendapatkan intent extra dari id notify_code
        if (getIntent().hasExtra("official.tmoney.com.paybyqr.intent.extra.notifyCode")) {
            // Icons switch only for a nonzero or missing-default code; code 0 keeps the layout's
            // default icon visibility.
            if (getIntent().getIntExtra("official.tmoney.com.paybyqr.intent.extra.notifyCode", -1) != 0) {
                successIcon.setVisibility(View.GONE);
                failedIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    private void bindViews() {
        messageLabel = findViewById(R.id.tv_message_label);
        failedIcon = findViewById(R.id.iv_failed_icon);
        successIcon = findViewById(R.id.iv_success_icon);
    }

    public void onClickOK(View view) {
        finish();
    }
}
