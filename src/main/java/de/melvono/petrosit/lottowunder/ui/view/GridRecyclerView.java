/*
 * Changes RecyclerView in two places. onMeasure drops the height hint when the height is
 * unbounded. attachLayoutAnimationParameters gives each child grid coordinates instead of only the
 * list index the base class gives. The grid part applies only with an adapter and a
 * GridLayoutManager: the span count becomes the column count, and the row count is derived from
 * the child count.
 */
package de.melvono.petrosit.lottowunder.ui.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.GridLayoutAnimationController;

/**
 * RecyclerView that gives its children grid positions, so a GridLayoutAnimationController set as
 * layout animation runs row by row and column by column. Other layout managers behave as usual.
 */
public class GridRecyclerView extends RecyclerView {

    public GridRecyclerView(Context context) {
        super(context);
    }

    public GridRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Inside a ScrollView the height comes UNSPECIFIED with the space left on screen as a hint,
     * and from API 23 on the layout manager then lays out only the rows that fit that hint. The
     * hint is dropped, so every row is laid out and the ScrollView scrolls the whole grid.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED) {
            // Size 0 with UNSPECIFIED carries no hint at all; EXACTLY and AT_MOST specs pass
            // through untouched.
            heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    protected void attachLayoutAnimationParameters(View child, ViewGroup.LayoutParams params, int index, int count) {
        LayoutManager layoutManager = getLayoutManager();
        // Without an adapter, or with another layout manager, the base behaviour is kept.
        if (getAdapter() == null || !(layoutManager instanceof GridLayoutManager)) {
            super.attachLayoutAnimationParameters(child, params, index, count);
            return;
        }
        GridLayoutAnimationController.AnimationParameters animationParams;
        // Reuses an existing parameters object rather than allocating a new one for each child on
        // every layout.
        if (params.layoutAnimationParameters instanceof GridLayoutAnimationController.AnimationParameters) {
            animationParams = (GridLayoutAnimationController.AnimationParameters) params.layoutAnimationParameters;
        } else {
            animationParams = new GridLayoutAnimationController.AnimationParameters();
            params.layoutAnimationParameters = animationParams;
        }
        // With 7 columns and 49 children, index 8 is row 1, column 1.
        int columns = ((GridLayoutManager) layoutManager).getSpanCount();
        animationParams.count = count;
        animationParams.index = index;
        animationParams.columnsCount = columns;
        // Ceiling division: 50 children in 7 columns give (50 + 6) / 7 = 8 rows, with one child in
        // the last row.
        animationParams.rowsCount = (count + columns - 1) / columns;
        animationParams.column = index % columns;
        animationParams.row = index / columns;
    }
}
