package com.taltavik.sharp.view.wheelpicker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.taltavik.sharp.view.wheelpicker.core.AbstractWheelPicker;

/**
 * 弧形滚轮选择器
 * Draws the items on the face of a drum seen from the front: an item's distance from the middle is
 * an arc on the drum, so items flatten and (with atmospheric on) fade towards the top and bottom.
 * The middle item is drawn in the current text colour and gets the decor, if one is set.
 */
public class WheelCurvedPicker extends AbstractWheelPicker {
    private final Rect rectCurrentItem = new Rect();
    private final Rect rectTextCurrentItem = new Rect();

    public WheelCurvedPicker(Context context) {
        super(context);
    }

    public WheelCurvedPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * itemCount items fill the front half of the drum, whose height is its diameter.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getMaxTextWidth() + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * itemCount * unit / Math.PI) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        float centerX = (left + right) / 2f;
        float centerY = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2f;
        float radius = Math.max(1f, (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float baseline = -(metrics.ascent + metrics.descent) / 2;
        // Only items within a quarter turn of the middle face the viewer.
        float quarter = (float) (radius * Math.PI / 2);
        int first = Math.max(0, (int) Math.floor((-scrollOffset - quarter) / unit));
        int last = Math.min(data.size() - 1, (int) Math.ceil((-scrollOffset + quarter) / unit));
        for (int i = first; i <= last; i++) {
            float arc = i * unit + scrollOffset;
            double angle = arc / radius;
            if (Math.abs(angle) >= Math.PI / 2) {
                continue;
            }
            float scale = (float) Math.cos(angle);
            float y = centerY + (float) (radius * Math.sin(angle));
            paint.setColor(Math.abs(arc) < unit / 2f ? currentTextColor : textColor);
            if (hasAtmospheric) {
                paint.setAlpha((int) (255 * scale));
            }
            canvas.save();
            canvas.scale(1f, scale, centerX, y);
            canvas.drawText(data.get(i), centerX, y + baseline, paint);
            canvas.restore();
        }
        if (wheelDecor != null && itemIndex < data.size()) {
            rectCurrentItem.set(left, (int) (centerY - unit / 2f), right, (int) (centerY + unit / 2f));
            String text = data.get(itemIndex);
            paint.getTextBounds(text, 0, text.length(), rectTextCurrentItem);
            rectTextCurrentItem.offset((int) (centerX - rectTextCurrentItem.width() / 2f) - rectTextCurrentItem.left,
                    (int) (centerY + baseline));
            paint.setColor(currentTextColor);
            wheelDecor.drawDecor(canvas, rectCurrentItem, rectTextCurrentItem, paint);
        }
    }
}
