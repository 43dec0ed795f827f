/*
 * On large screens, swaps the requested column count for the one whose tile width best matches
 * what the requested count would give at portrait screen width. Smaller screens keep the requested
 * count. When attached, it holds the RecyclerView weakly and sets the computed count on the
 * superclass. If the view has no width yet, a one-shot global layout listener repeats the
 * computation after layout. setSpanCount records the caller's count in requestedSpanCount, while
 * computed counts skip that override, so each recomputation starts from the caller's value.
 */
package com.mivorio.dev623845.app718700;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends android.support.v7.widget.GridLayoutManager
{
    /**
     * Weak so the manager never keeps the view alive; a holder of null makes computeSpanCount
     * return the requested count while detached.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<RecyclerView>(null);
    /**
     * The caller's count; computed results are never written here.
     */
    protected int requestedSpanCount;

    public ColumnGridLayoutManager(Context context, int spanCount)
    {
        super(context, spanCount);
    }

    protected final int computeSpanCount(int spanCount)
    {
        RecyclerView recyclerView = recyclerViewRef.get();
        if (recyclerView == null)
        {
            return spanCount;
        }

        // Width is zero before the first layout, so the count is left unchanged for now and the
        // listener recomputes it once the view has a width.
        if (recyclerView.getWidth() == 0)
        {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountListener(recyclerView));
            return spanCount;
        }

        Context context = recyclerView.getContext();
        if (!DisplayUtils.isLargeScreen(context))
        {
            return spanCount;
        }
        else {
            // Choose the column count whose tile width comes closest to the tile width
            // the requested column count gives on the portrait screen width.
            int recyclerViewWidth = recyclerView.getWidth();
            int screenWidthPortrait = DisplayUtils.getPortraitScreenWidth(context);
            int targetTileWidth = screenWidthPortrait / spanCount;

            int tileWidth;
            int previousTileWidthDifference = Integer.MAX_VALUE;
            int minTileWidthDifference = Integer.MAX_VALUE;
            int minTileWidthSpanCount = spanCount;

            // Tries at most nine counts, spanCount through spanCount + 8. Example: portrait width
            // 720 and spanCount 3 give target 240; on a width of 1280, counts 3, 4 and 5 give
            // tiles 426, 320 and 256, with differences 186, 80 and 16; count 6 gives 213 and
            // difference 27, so the loop stops and 5 is returned.
            for (int sc = spanCount; sc < spanCount + 9; sc++)
            {
                tileWidth = recyclerViewWidth / sc;
                int tileWidthDifference = Math.abs(tileWidth - targetTileWidth);
                // Strict less-than keeps the smaller count on a tie.
                if (tileWidthDifference < minTileWidthDifference)
                {
                    minTileWidthDifference = tileWidthDifference;
                    minTileWidthSpanCount = sc;
                }   else if (tileWidthDifference > previousTileWidthDifference)
                {
                    // Tile width only shrinks as the count grows, so a rising difference means the
                    // best match has already passed.
                    break;
                }

                previousTileWidthDifference = tileWidthDifference;
            }

            return minTileWidthSpanCount;
        }
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView)
    {
        super.onAttachedToWindow(recyclerView);
        recyclerViewRef = new WeakReference<RecyclerView>(recyclerView);
        // The computed count goes past the override, so requestedSpanCount stays as requested.
        super.setSpanCount(computeSpanCount(requestedSpanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler)
    {
        super.onDetachedFromWindow(recyclerView, recycler);
        // Clearing the reference makes later computations fall back to the requested count until
        // the next attach.
        recyclerViewRef = new WeakReference<RecyclerView>(null);
    }

    @Override
    public void setSpanCount(int spanCount)
    {
        super.setSpanCount(spanCount);
        // Only callers' counts come here; computed counts are set on super directly.
        this.requestedSpanCount = spanCount;
    }

    /**
     * Removes itself on the first layout pass, so it recomputes only once for each zero-width
     * attempt.
     */
    protected final class SpanCountListener implements ViewTreeObserver.OnGlobalLayoutListener
    {
        private RecyclerView recyclerView;

        public SpanCountListener(RecyclerView recyclerView)
        {
            this.recyclerView = recyclerView;
        }

        @Override
        @SuppressWarnings("deprecation")
        @SuppressLint("NewApi")
        public final void onGlobalLayout()
        {
            // Before Jelly Bean the removal method had the older, now deprecated name.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
            else
            {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            // Goes through super so that requestedSpanCount keeps the caller's value.
            ColumnGridLayoutManager.super.setSpanCount(computeSpanCount(requestedSpanCount));
        }
    }

}
