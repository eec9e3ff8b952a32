// Stand-in for the QMUI library: a button with rounded corners.
package com.qmuiteam.qmui.widget.roundwidget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

public class QMUIRoundButton extends Button {

    public QMUIRoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            GradientDrawable round = new GradientDrawable();
            round.setCornerRadius(999);
            // Fixed color and radius; QMUI reads qmui_backgroundColor and qmui_radius.
            round.setColor(0xFFE53935);
            setBackground(round);
        }
    }
}
