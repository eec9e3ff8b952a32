/*
 * Draws a five-star rating bar whose stars fill from the left in proportion to a grade, including
 * partial stars. setGrade clamps the value and invalidates the view. onDraw rebuilds one shared
 * Path per star through starPath and paints it grey. It then paints the same path amber through a
 * clip rectangle that covers only the lit fraction.
 */
package com.nornevel.component_shop.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Desc: 五颗星的评分, 按分数点亮 (可以点亮半颗)
 */
public class StratView extends View {
    private static final int STARS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private float grade;

    public StratView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** @param grade 0 到 5 分 */
    public void setGrade(float grade) {
        // Clamped to 0..5, so 7 draws five full stars and -1 draws none.
        this.grade = Math.max(0, Math.min(STARS, grade));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 16dp per star, which is 80dp wide by 16dp tall, then lets resolveSize adjust it
        // to the parent's measure specs.
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * STARS, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each star's cell is the smaller of the height and a fifth of the width, so stars stay
        // square when the view is stretched.
        float size = Math.min(getHeight(), getWidth() / (float) STARS);
        for (int i = 0; i < STARS; i++) {
            starPath(i * size + size / 2, size / 2, size / 2);
            paint.setColor(Color.LTGRAY);
            canvas.drawPath(star, paint);
            // Fraction of star i to light. With grade 3.5, stars 0 to 2 get 1 and star 3 gets 0.5,
            // so the clip covers its left half. Star 4 gets -0.5 and stays grey.
            float lit = Math.min(1, grade - i);
            if (lit > 0) {
                canvas.save();
                canvas.clipRect(i * size, 0, i * size + size * lit, size);
                paint.setColor(Color.parseColor("#FFB300"));
                canvas.drawPath(star, paint);
                canvas.restore();
            }
        }
    }

    private void starPath(float cx, float cy, float r) {
        star.reset();
        // The ten points alternate between the outer radius r and the inner radius 0.4r, one every
        // 36 degrees starting straight up. y is subtracted because screen y grows downward.
        for (int k = 0; k < 10; k++) {
            double angle = Math.PI / 2 + k * Math.PI / 5;
            float radius = k % 2 == 0 ? r : r * 0.4f;
            float x = cx + (float) (radius * Math.cos(angle));
            float y = cy - (float) (radius * Math.sin(angle));
            if (k == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }
}
