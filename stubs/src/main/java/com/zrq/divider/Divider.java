// Stand-in for the com.zrq Divider library: a RecyclerView decoration that leaves a coloured gap under (and beside) every row after the headers.
package com.zrq.divider;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class Divider extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int height;
    private final int width;
    private final int headerCount;

    private Divider(int color, int height, int width, int headerCount) {
        paint.setColor(color);
        this.height = height;
        this.width = width;
        this.headerCount = headerCount;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private int color = Color.TRANSPARENT;
        private int height;
        private int width;
        private int headerCount;

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        /** Gap to the right of each row (grids). */
        public Builder width(int width) {
            this.width = width;
            return this;
        }

        /** The first rows (headers) get no gap. */
        public Builder headerCount(int headerCount) {
            this.headerCount = headerCount;
            return this;
        }

        public Divider build() {
            return new Divider(color, height, width, headerCount);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) >= headerCount) {
            outRect.set(0, 0, width, height);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) < headerCount) continue;
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + height, paint);
        }
    }
}
