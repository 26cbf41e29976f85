/*
 * Keeps a list of strings and a vertical pixel offset, turns touch drags into offset changes, then
 * animates a fling or short scroll that ends exactly on an item. A touch runs onTouchEvent, which
 * moves the offset through scrollBy while dragging and on release starts the Scroller and posts
 * scrollRunnable each frame; settle then fixes itemIndex from the offset and checkScrollState
 * reports it. The text size and spacing setters go through computeUnit, which recomputes unit and
 * the offset, so the subclass's layout and drawing stay in step.
 */
package com.taltavik.sharp.view.wheelpicker.core;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.view.ViewCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器基类
 * Holds the items, scrolls them by touch with a fling, settles on the nearest item and reports it
 * through the OnWheelChangeListener. Subclasses draw the items: item i sits i * unit + scrollOffset
 * pixels from the middle of the wheel, so the selected item has scrollOffset == -itemIndex * unit.
 */
public abstract class AbstractWheelPicker extends View implements IWheelPicker {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SCROLLING = 2;

    protected List<String> data = new ArrayList<String>();
    protected int itemIndex;
    /**
     * Visible item count used by subclasses when measuring; changing it only relayouts.
     */
    protected int itemCount = 5;
    protected int itemSpace;
    protected int textColor = 0xFF999999;
    protected int currentTextColor = 0xFF333333;
    protected boolean hasAtmospheric;
    protected AbstractWheelDecor wheelDecor;
    protected TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Height of one item: the text line plus itemSpace.
     */
    protected int unit;
    /**
     * Pixels the wheel has moved, from 0 for the first item down to minOffset for the last.
     */
    protected int scrollOffset;
    /**
     * Widest item text, -1 until measured again after a change.
     */
    protected int maxTextWidth = -1;

    private Scroller scroller;
    private VelocityTracker tracker;
    private float lastY;
    private int state = SCROLL_STATE_IDLE;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private OnWheelChangeListener listener;

    public AbstractWheelPicker(Context context) {
        this(context, null);
    }

    public AbstractWheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // Releases slower than the minimum only snap; faster ones are capped at the maximum when
        // velocity is computed.
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        paint.setTextAlign(Paint.Align.CENTER);
        // Text size is 16 sp and spacing 16 dp before any setter runs.
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        itemSpace = (int) (16 * getResources().getDisplayMetrics().density);
        computeUnit();
    }

    private void computeUnit() {
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        // At least 1 so divisions by unit in snap and settle stay defined; the offset is rebuilt
        // so the same item stays in the middle at the new height.
        unit = Math.max(1, metrics.bottom - metrics.top + itemSpace);
        scrollOffset = -itemIndex * unit;
        maxTextWidth = -1;
        requestLayout();
        invalidate();
    }

    @Override
    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        this.listener = listener;
    }

    /**
     * A null list shows an empty wheel. The current index is kept when the new list still has it.
     */
    @Override
    public void setData(List<String> data) {
        // Example: itemIndex 7 and a new list of 5 items restarts at 0; any running fling is
        // stopped so it cannot scroll past the new end.
        this.data = data == null ? new ArrayList<String>() : data;
        if (itemIndex >= this.data.size()) {
            itemIndex = 0;
        }
        scroller.forceFinished(true);
        scrollOffset = -itemIndex * unit;
        maxTextWidth = -1;
        requestLayout();
        invalidate();
    }

    /**
     * Moves the wheel to the item at once; checkScrollState then reports it.
     */
    @Override
    public void setItemIndex(int index) {
        // Clamped to the list: with 5 items, index 9 becomes 4 and -2 becomes 0; an empty list
        // gives 0 as well.
        itemIndex = Math.max(0, Math.min(index, data.size() - 1));
        scroller.forceFinished(true);
        scrollOffset = -itemIndex * unit;
        invalidate();
    }

    @Override
    public void setTextSize(int size) {
        paint.setTextSize(size);
        computeUnit();
    }

    @Override
    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    @Override
    public void setCurrentTextColor(int color) {
        currentTextColor = color;
        invalidate();
    }

    @Override
    public void setItemSpace(int space) {
        itemSpace = space;
        computeUnit();
    }

    @Override
    public void setItemCount(int count) {
        itemCount = count;
        requestLayout();
        invalidate();
    }

    @Override
    public void setWheelDecor(boolean hasAtmospheric, AbstractWheelDecor decor) {
        this.hasAtmospheric = hasAtmospheric;
        this.wheelDecor = decor;
        invalidate();
    }

    @Override
    public void clearCache() {
        maxTextWidth = -1;
        requestLayout();
        invalidate();
    }

    protected int getMaxTextWidth() {
        if (maxTextWidth < 0) {
            maxTextWidth = 0;
            for (String text : data) {
                maxTextWidth = Math.max(maxTextWidth, (int) paint.measureText(text));
            }
        }
        return maxTextWidth;
    }

    /**
     * When the wheel is neither dragged nor moving, it becomes idle and reports the item it rests
     * on through onWheelSelected.
     */
    public void checkScrollState() {
        // Does nothing while a finger is down or the scroller still runs, so only a finished
        // motion is reported.
        if (state == SCROLL_STATE_DRAGGING || !scroller.isFinished()) {
            return;
        }
        setState(SCROLL_STATE_IDLE);
        // The size check covers an empty list, where itemIndex is 0 but no item exists.
        if (listener != null && itemIndex < data.size()) {
            listener.onWheelSelected(itemIndex, data.get(itemIndex));
        }
    }

    private void setState(int state) {
        // The listener hears only real changes, not repeated sets of the same state.
        if (this.state != state) {
            this.state = state;
            if (listener != null) {
                listener.onWheelScrollStateChanged(state);
            }
        }
    }

    private int minOffset() {
        // Example: 5 items with unit 60 give -240; an empty list gives 0.
        return -Math.max(0, data.size() - 1) * unit;
    }

    /**
     * The offset of the item nearest to the given offset.
     */
    private int snap(int offset) {
        // Example: unit 60 and offset -100 give index round(1.67) = 2 and offset -120, clamped to
        // the list.
        int index = Math.round(-offset / (float) unit);
        index = Math.max(0, Math.min(index, data.size() - 1));
        return -index * unit;
    }

    private void scrollBy(float dy) {
        // The new offset is kept between minOffset and 0, and the listener gets the pixels
        // actually moved after that clamp, with deltaX 0.
        int offset = (int) Math.max(minOffset(), Math.min(0, scrollOffset + dy));
        if (offset != scrollOffset) {
            if (listener != null) {
                listener.onWheelScrolling(0, offset - scrollOffset);
            }
            scrollOffset = offset;
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled wheel takes no new touch; a drag already begun goes on.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && (!isEnabled() || data.isEmpty())) {
            return false;
        }
        // One tracker lives per gesture; it is recycled and cleared on up or cancel.
        if (tracker == null) {
            tracker = VelocityTracker.obtain();
        }
        tracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over a vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // A touch during a fling stops it where it is, and the DRAGGING state makes
                // scrollRunnable quit on its next frame.
                scroller.forceFinished(true);
                lastY = event.getY();
                setState(SCROLL_STATE_DRAGGING);
                break;
            case MotionEvent.ACTION_MOVE:
                scrollBy(event.getY() - lastY);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Pixels per second, capped at the maximum fling velocity.
                tracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) tracker.getYVelocity();
                tracker.recycle();
                tracker = null;
                setState(SCROLL_STATE_SCROLLING);
                if (Math.abs(velocity) > minFlingVelocity) {
                    // The fling stays between minOffset and 0, and its end is moved to the nearest
                    // item so it stops exactly on one.
                    scroller.fling(0, scrollOffset, 0, velocity, 0, 0, minOffset(), 0);
                    scroller.setFinalY(snap(scroller.getFinalY()));
                } else if (snap(scrollOffset) != scrollOffset) {
                    // A slow release between items scrolls the short way to the nearest one.
                    scroller.startScroll(0, scrollOffset, 0, snap(scrollOffset) - scrollOffset);
                } else {
                    // Already on an item: settle at once, with no animation posted.
                    settle();
                    break;
                }
                // Drops a frame callback still queued from an earlier release, so only one chain
                // runs.
                removeCallbacks(scrollRunnable);
                ViewCompat.postOnAnimation(this, scrollRunnable);
                break;
        }
        return true;
    }

    /**
     * Moves the wheel one animation frame along the scroller, until it settles.
     */
    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // A new drag changes the state, ending this chain without settling.
            if (state != SCROLL_STATE_SCROLLING) {
                return;
            }
            if (scroller.computeScrollOffset()) {
                // scrollBy clamps the step and reports it as a scroll.
                scrollBy(scroller.getCurrY() - scrollOffset);
            }
            if (scroller.isFinished()) {
                settle();
            } else {
                ViewCompat.postOnAnimation(AbstractWheelPicker.this, this);
            }
        }
    };

    private void settle() {
        scrollOffset = snap(scrollOffset);
        // The snapped offset is an exact multiple of unit, so the division gives the item index:
        // -120 with unit 60 is item 2.
        itemIndex = data.isEmpty() ? 0 : -scrollOffset / unit;
        invalidate();
        checkScrollState();
    }

    public interface OnWheelChangeListener {
        /**
         * The wheel moved by this many pixels.
         */
        void onWheelScrolling(float deltaX, float deltaY);

        /**
         * The wheel came to rest on this item.
         */
        void onWheelSelected(int position, String data);

        /**
         * SCROLL_STATE_IDLE (0), SCROLL_STATE_DRAGGING or SCROLL_STATE_SCROLLING.
         */
        void onWheelScrollStateChanged(int state);
    }
}
