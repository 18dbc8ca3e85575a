/*
 * Swaps the smooth scroll for one whose target distance aligns the centres of item and
 * RecyclerView; the three constructors only forward to LinearLayoutManager.
 */
package me.pushapp.edises.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A {@link LinearLayoutManager} that centers the target item for
 * {@link RecyclerView#smoothScrollToPosition(int)}.
 */
public class ScrollingLinearLayoutManager extends LinearLayoutManager {

    public ScrollingLinearLayoutManager(Context context) {
        super(context);
    }

    public ScrollingLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public ScrollingLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller is made on each call and carries the target; startSmoothScroll stops any
        // scroller still running.
        RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    private static class CenterSmoothScroller extends LinearSmoothScroller {

        CenterSmoothScroller(Context context) {
            super(context);
        }

        // Distance that moves the view's center onto the box's center
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd,
                                    int snapPreference) {
            // Example: box 0..1000 and view 1200..1400 give 500 - 1300 = -800, which puts the
            // view's centre at 500; snapPreference is ignored and odd sizes round down.
            return (boxStart + (boxEnd - boxStart) / 2) -
                    (viewStart + (viewEnd - viewStart) / 2);
        }
    }
}
