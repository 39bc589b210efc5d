package ir.neo.stepbarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cyveza.wifiidgo.R;

/**
 * Stand-in for StepBarView (not served): a row of N numbered steps (layout attribute
 * app:stepBarSteps, default 5), step 1 reached at first; a tap reaches the tapped step and tells
 * the step-change listener.
 */
public class StepBarView extends View {

    public interface OnStepChangeListener {
        void onStepChanged(int step);
    }

    private final int steps;
    private int reachedStep = 1;
    private OnStepChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public StepBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StepBarView);
        steps = Math.max(1, a.getInt(R.styleable.StepBarView_stepBarSteps, 5));
        a.recycle();
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * density);
    }

    public void setOnStepChangeListener(OnStepChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (40 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float slot = getWidth() / (float) steps;
        float cy = getHeight() / 2f;
        float radius = Math.min(slot, getHeight()) * 0.35f;
        for (int i = 0; i < steps; i++) {
            float cx = slot * (i + 0.5f);
            paint.setColor(i < reachedStep ? Color.rgb(0xC2, 0x18, 0x5B) : Color.rgb(0xBD, 0xBD, 0xBD));
            if (i > 0) {
                paint.setStrokeWidth(3 * density);
                canvas.drawLine(cx - slot, cy, cx, cy, paint);
            }
            canvas.drawCircle(cx, cy, radius, paint);
            paint.setColor(Color.WHITE);
            canvas.drawText(String.valueOf(i + 1), cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            int step = Math.min(steps, Math.max(1, (int) (event.getX() / (getWidth() / (float) steps)) + 1));
            if (step != reachedStep) {
                reachedStep = step;
                invalidate();
                if (listener != null) {
                    listener.onStepChanged(step);
                }
            }
        }
        return true;
    }
}
