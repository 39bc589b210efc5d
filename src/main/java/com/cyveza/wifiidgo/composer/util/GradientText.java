/*
 * Shades a TextView's text with a left-to-right gradient between two color resources, spanning the
 * text's natural measured width.
 */
package com.cyveza.wifiidgo.composer.util;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.widget.TextView;

public class GradientText {

    public void setTextColor(Context ctx, TextView tv, int startColor, int endColor) {
        Shader gradient;
        // Measuring with UNSPECIFIED gives the unconstrained width before layout; because of
        // CLAMP, pixels past that width take the end color.
        tv.measure(TextView.MeasureSpec.UNSPECIFIED, TextView.MeasureSpec.UNSPECIFIED);
        gradient = new LinearGradient(0, 0, tv.getMeasuredWidth(), 0, ctx.getResources().getColor(startColor), ctx.getResources().getColor(endColor), Shader.TileMode.CLAMP);
        tv.getPaint().setShader(gradient);
    }
}
