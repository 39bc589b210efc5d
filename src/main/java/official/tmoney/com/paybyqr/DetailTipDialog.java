/*
 * Shows a payment breakdown for the user: merchant, base amount, discount with its description,
 * tip, surcharge and a total. The values are fixed when the constructor or make() runs; onCreate
 * inflates the layout, and initViews sizes the window, hides rows whose value is zero and fills
 * the text views. The next button is the only action, and it dismisses the dialog.
 */
package official.tmoney.com.paybyqr;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import official.tmoney.com.paybyqr.helper.NumericHelper;

public class DetailTipDialog extends Dialog implements View.OnClickListener {

    /**
     * Must be an Activity, because initViews casts it to read the screen width; any other Context
     * throws ClassCastException.
     */
    private Context context;
    private int amount;
    private Button nextButton;
    private TextView merchantView;
    private TextView amountView;
    private TextView totalAmountView;
    private String merchantName;
    private RelativeLayout discountLayout;
    private RelativeLayout tipLayout;
    private RelativeLayout surchargeLayout;
    private TextView discountDescView;
    private TextView discountView;
    private TextView tipView;
    private TextView surchargeView;
    private int surcharge;
    private int tip;
    private int discount;
    private String discountDesc;
    private int fee;


    /**
     * The int arguments are positional in the order amount, surcharge, fee, tip, discount;
     * swapping two still compiles, so callers must keep this order.
     */
    public DetailTipDialog(Context context, String merchant, int amount, int surcharge, int fee, int tip, int discount, String desc) {
        super(context);
        this.context = context;
        this.amount = amount;
        this.surcharge = surcharge;
        this.tip = tip;
        this.merchantName = merchant;
        this.discount = discount;
        this.discountDesc = desc;
        this.fee = fee;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_detail_payment);

        initViews();
    }

    private void initViews() {
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The dialog takes 95% of the screen width, e.g. 1080 px becomes 1026 px, and wraps its
        // content vertically.
        getWindow().setLayout((int) (width * 0.95), height);

        discountLayout = findViewById(R.id.layout_discount);
        surchargeLayout = findViewById(R.id.layout_surcharge);
        tipLayout = findViewById(R.id.layout_tip);

        // Rows for a zero discount, tip or surcharge are hidden; their text views are still filled
        // below, just not shown.
        if (discount == 0) {
            discountLayout.setVisibility(View.GONE);
        }

        if (tip == 0) {
            tipLayout.setVisibility(View.GONE);
        }

        if (surcharge == 0) {
            surchargeLayout.setVisibility(View.GONE);
        }

        amountView = findViewById(R.id.tv_amount);
        totalAmountView = findViewById(R.id.tv_total_amount);
        tipView = findViewById(R.id.tv_tip);
        surchargeView = findViewById(R.id.tv_surcharge);
        discountView = findViewById(R.id.tv_discount);
        discountDescView = findViewById(R.id.tv_discount_desc);
        nextButton = findViewById(R.id.btn_next);
        merchantView = findViewById(R.id.tv_merchant);
        nextButton.setOnClickListener(this);
        merchantView.setText(this.merchantName);
        discountDescView.setText(discountDesc);
        tipView.setText(NumericHelper.formatNumberWithCurrency("+ Rp.", tip, ""));
        surchargeView.setText(NumericHelper.formatNumberWithCurrency("+ Rp.", surcharge, ""));
        discountView.setText(NumericHelper.formatNumberWithCurrency("- Rp.", discount, ""));
        amountView.setText(NumericHelper.formatNumberWithCurrency("Rp.", amount, ""));
        totalAmountView.setText(NumericHelper.formatNumberWithCurrency("Rp.", tip+fee, ""));


    }

    /**
     * Factory that forwards its arguments in the same order to the constructor; show() on the
     * result triggers onCreate and displays it.
     */
    public static DetailTipDialog make(Context context, String merchant, int amount, int surcharge, int fee, int tip, int discount, String desc) {
        return new DetailTipDialog(context, merchant, amount, surcharge, fee, tip, discount, desc);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_next) {
            dismiss();
        }
    }
}
