/*
 * Shows a vertical strip of item views from an adapter around a current index and animates moves
 * between indices. setCurrentItem is the one place the index changes: it wraps or clamps the
 * value, tells change listeners only on a real change, then rebuilds the strip. scroll drives
 * setCurrentItem from a decelerating ValueAnimator and tells scroll listeners when the animation
 * starts and ends. setCurrentItem, and so scroll, reads the adapter's count, so an adapter must be
 * set first.
 */
package watch.video.appmoney.CommonData;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import watch.video.appmoney.Adapter.AbstractWheelAdapter;

/**
 * A vertical wheel showing the visible items around the current one. scroll turns it by a number of
 * items (negative ones too) over a time; the item it stops on is the current item.
 */
public class WheelView extends LinearLayout {

    /**
     * Called once currentItem already holds the new value, with the index before and after
     * wrapping or clamping; never called when the index stays the same.
     */
    public interface OnWheelChangedListener {
        void onChanged(WheelView wheel, int oldValue, int newValue);
    }

    public interface OnWheelScrollListener {
        void onScrollingStarted(WheelView wheel);

        void onScrollingFinished(WheelView wheel);
    }

    private AbstractWheelAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = 5;
    /**
     * Read only by setCurrentItem; the displayed strip wraps around the items either way.
     */
    private boolean cyclic = false;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void setViewAdapter(AbstractWheelAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        updateItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** A cyclic wheel wraps the index around; any other keeps it within the items. */
    public void setCurrentItem(int index) {
        int count = viewAdapter.getItemsCount();
        // Example with 5 items: -1 becomes 4 on a cyclic wheel and 0 otherwise; 7 becomes 2 or 4.
        index = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(index, count - 1));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            updateItems();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        updateItems();
    }

    public void scroll(final int items, int time) {
        // The start is captured once, so every frame sets start plus the animated offset rather
        // than adding to the moving index.
        final int start = currentItem;
        ValueAnimator animator = ValueAnimator.ofInt(0, items);
        animator.setDuration(time);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Frames pass through setCurrentItem, so a change listener hears each step and a
                // non-cyclic wheel stops at its first or last item.
                setCurrentItem(start + (int) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingStarted(WheelView.this);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Sets the exact end index even if frames skipped it; with 5 cyclic items, start 2
                // and items -321 give -319, which wraps to 1.
                setCurrentItem(start + items);
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingFinished(WheelView.this);
                }
            }
        });
        animator.start();
    }

    /** Shows visibleItems items with the current one in the middle, reusing the views shown. */
    private void updateItems() {
        if (viewAdapter == null) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        for (int i = 0; i < visibleItems; i++) {
            // Slot visibleItems / 2 holds the current item; with 5 visible, current 0 and 10 items
            // the strip shows 8, 9, 0, 1, 2.
            int index = (((currentItem - visibleItems / 2 + i) % count) + count) % count;
            View old = getChildAt(i);
            // The adapter may return the passed view to reuse it; only a different view replaces
            // the child in this slot.
            View view = viewAdapter.getItem(index, old, this);
            if (view != old) {
                if (old != null) {
                    removeViewAt(i);
                }
                addView(view, i);
            }
        }
        // Drops children left over after visibleItems shrank.
        while (getChildCount() > visibleItems) {
            removeViewAt(visibleItems);
        }
    }
}
