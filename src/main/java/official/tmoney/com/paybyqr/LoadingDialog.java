/*
 * A modal loading dialog that spans 95% of the screen width and spins an icon around its vertical
 * axis without end. Callers create it with make and show it; the animation starts when the dialog
 * is first created.
 */
package official.tmoney.com.paybyqr;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

public class LoadingDialog extends Dialog {
    /**
     * Must be an Activity, because startSpinner casts it to read the display size.
     */
    private Context context;
    private ImageView scanIcon;

    public LoadingDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        startSpinner();
    }

    private void startSpinner() {
        //set width 95% of screen
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // E.g. a 1080 px wide display gives a dialog width of 1026 px; the height wraps the
        // content.
        int width = (int)(metrics.widthPixels*0.95);

        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        scanIcon = findViewById(R.id.iv_scan_icon);
        // One full turn of rotationY each 1000 ms, repeated indefinitely while the dialog exists.
        ObjectAnimator spinImage = ObjectAnimator.ofFloat(scanIcon, "rotationY", 0f, 360f);
        spinImage.setDuration(1000);
        spinImage.setRepeatCount(ObjectAnimator.INFINITE);
        spinImage.start();
    }

    public static LoadingDialog make(Context context) {
        return new LoadingDialog(context);
    }
}
