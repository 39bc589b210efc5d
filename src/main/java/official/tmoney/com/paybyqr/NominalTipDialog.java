/*
 * A dialog for choosing a tip amount in fixed steps, reporting the final value through
 * TipAmountListener. The constructor takes the step size and starting amount; setupViews sizes the
 * window, labels the buttons with the step and shows the amount. The increase and decrease buttons
 * change the amount field and refresh the text, a tap on the field's right drawable resets it to
 * 0, and the next button dismisses the dialog and hands the amount to the listener.
 */
package official.tmoney.com.paybyqr;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

public class NominalTipDialog extends Dialog implements View.OnClickListener {
    interface TipAmountListener {
        void onAmountSelected(int amount);
    }

    /**
     * Current tip value; the text field only displays it, so the listener receives this field, not
     * the field's text.
     */
    private int amount = 0;
    /**
     * Increment applied by the plus and minus buttons, also shown in their labels, e.g. step 2000
     * labels them "-2000" and "+2000".
     */
    private int step = 0;
    private Context context;
    private EditText amountEdit;
    private Button increaseButton;
    private Button decreaseButton;
    private Button nextButton;
    private TipAmountListener listener;

    public NominalTipDialog(Context context, TipAmountListener listener, int step, int amount) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.step = step;
        this.amount = amount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_nominal_tip);

        setupViews();
    }

    private void setupViews() {
        //set width 95% of screen
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // E.g. a 720 px wide display gives a 684 px wide dialog.
        int width = (int)(metrics.widthPixels*0.95);

        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        amountEdit = findViewById(R.id.et_amount);
        amountEdit.addTextChangedListener(AmountActivity.onTextChangedListener(amountEdit));

        decreaseButton = findViewById(R.id.btn_decrease);
        increaseButton = findViewById(R.id.btn_increase);
        nextButton = findViewById(R.id.btn_next);

        nextButton.setOnClickListener(this);
        increaseButton.setOnClickListener(this);
        decreaseButton.setOnClickListener(this);

        amountEdit.setText(String.valueOf(amount));
        decreaseButton.setText("-"+String.valueOf(step));
        increaseButton.setText("+"+String.valueOf(step));
        amountEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int DRAWABLE_RIGHT = 2;

                // Clearing the input type keeps the soft keyboard from opening; the amount changes
                // only through the buttons and the clear tap.
                amountEdit.setInputType(InputType.TYPE_NULL); // disable soft input
                // The event is still forwarded to the EditText's own handler so that normal touch
                // handling such as cursor placement keeps working.
                amountEdit.onTouchEvent(event); // call native handler

                // tapping the right drawable clears the amount
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 of getCompoundDrawables is the right drawable; a release whose x
                    // lies within that drawable's width from the field's right edge counts as a
                    // clear tap.
                    if (event.getRawX() >= (amountEdit.getRight() - amountEdit.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        amountEdit.setText("0");
                        amount = 0;
                        // Returning true consumes the clear tap; other touches return false.
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public static NominalTipDialog make(Context context, TipAmountListener listener, int step, int amount) {
        return new NominalTipDialog(context, listener, step, amount);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_increase) {
            amount += step;
            amountEdit.setText(String.valueOf(amount));
        } else if (id == R.id.btn_decrease) {
            // Decrease is ignored once the amount is 0 or below.
            if (amount > 0) {
                amount -= step;
                amountEdit.setText(String.valueOf(amount));
            }
        } else if (id == R.id.btn_next) {
            // The dialog is dismissed before the listener runs, so the listener sees the dialog
            // already closed when it updates its own views.
            dismiss();
            listener.onAmountSelected(amount);
        }
    }
}
