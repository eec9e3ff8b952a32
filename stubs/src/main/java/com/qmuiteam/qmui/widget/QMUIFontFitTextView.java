// Stand-in for the QMUI library: a one-line text view that shrinks its text size until the text fits its width.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class QMUIFontFitTextView extends TextView {
    private final float maxSize;

    public QMUIFontFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxSize = getTextSize();
        setSingleLine();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int available = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        Paint paint = new Paint(getPaint());
        paint.setTextSize(maxSize);
        float width = paint.measureText(getText().toString());
        float size = maxSize;
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && available > 0 && width > available) {
            // The size shrinks in proportion with no floor here; QMUI's view stays within
            // qmui_minTextSize and qmui_maxTextSize.
            size = maxSize * available / width;
        }
        if (size != getTextSize()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
