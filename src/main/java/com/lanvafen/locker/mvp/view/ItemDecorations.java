/*
 * Three RecyclerView item decorations turn a single spacing value into per-item offsets. The two
 * grid decorations read span count, span size and span index from the GridLayoutManager. From
 * these they decide whether an item is full width, in the first column, in the last column or in
 * between. They then split the space so that neighbouring items together make one full gap.
 * OneItemDecoration ignores position and gives every item the same margins.
 */
package com.lanvafen.locker.mvp.view;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemDecorations {

    /**
     * 用于两列分布的偏移量（第一列有左边距，第二列有右边距）
     */
    public static class TwoColumnItemDecoration extends RecyclerView.ItemDecoration {
        private final boolean DEBUG = false;
        private final String TAG = getClass().getSimpleName();
        /**
         * Gap in pixels, since it is written directly into outRect.
         */
        private int mSpace;

        public TwoColumnItemDecoration(int space) {
            mSpace = space;
        }

        /**
         * With mSpace 20 and two columns, the first column gets left 20 and right 10, and the
         * second gets left 10 and right 20. The gap between them is then 20, equal to the outer
         * margins, and every item also gets 20 below. Odd values lose a pixel to integer division:
         * 21 gives halves of 10.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            // The cast requires a GridLayoutManager; any other manager fails here with
            // ClassCastException.
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            int position;
            int spanSize;
            int colIndex;
            int spanCount;

            position = parent.getChildAdapterPosition(view);
            // A view that is being removed or is not yet bound has no adapter position, so outRect
            // is left as passed in.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            spanCount = gridLayoutManager.getSpanCount();
            spanSize = gridLayoutManager.getSpanSizeLookup().getSpanSize(position);
            colIndex = gridLayoutManager.getSpanSizeLookup().getSpanIndex(position, spanCount);

            // Items that span the whole row get the full outer margin on both sides.
            if (spanSize == spanCount) {
                outRect.left = mSpace;
                outRect.right = mSpace;
            } else {
                if (colIndex == 0) {
                    outRect.left = mSpace;
                    outRect.right = mSpace / 2;
                } else if (colIndex == spanCount - 1) {
                    outRect.left = mSpace / 2;
                    outRect.right = mSpace;
                } else {
                    // Middle columns exist only when spanCount is above two, and they take half a
                    // gap on each side.
                    outRect.left = mSpace / 2;
                    outRect.right = mSpace / 2;
                }
            }
            // Applied to every item, full-width or not, so rows are separated by mSpace.
            outRect.bottom = mSpace;

        }
    }

    public static class OneItemDecoration extends RecyclerView.ItemDecoration {

        private int mSpace;
        private boolean mSnapTop;


        /**
         * Defaults to spacing below each item rather than above.
         */
        public OneItemDecoration(int space) {
            this(space, true);
        }

        public OneItemDecoration(int space, boolean snapTop) {
            mSpace = space;
            mSnapTop = snapTop;

        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = mSpace;
            outRect.right = mSpace;
            // Only one vertical edge gets the space, so consecutive items are separated by exactly
            // mSpace.
            if (mSnapTop) {
                outRect.bottom = mSpace;
            } else {
                outRect.top = mSpace;
            }
        }
    }

    /**
     * 以下用于分类
     */
    public static class CategoryColumnItemDecoration extends RecyclerView.ItemDecoration {

        private final boolean DEBUG = false;
        private final String TAG = getClass().getSimpleName();

        private int mSpace;

        public CategoryColumnItemDecoration(int space) {
            mSpace = space;
        }

        /**
         * Same span logic as the two-column version but without outer margins. With mSpace 20 and
         * two columns, the first column gets left 0 and right 10, and the second gets left 10 and
         * right 0, leaving a 20 gap only between them. Full-width items get no horizontal offset,
         * and all items get mSpace below.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            int position;
            int spanSize;
            int colIndex;
            int spanCount;

            position = parent.getChildAdapterPosition(view);
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            spanCount = gridLayoutManager.getSpanCount();
            spanSize = gridLayoutManager.getSpanSizeLookup().getSpanSize(position);
            colIndex = gridLayoutManager.getSpanSizeLookup().getSpanIndex(position, spanCount);

            if (spanSize != spanCount) {

                if (colIndex == 0) {
                    outRect.left = 0;
                    outRect.right = mSpace / 2;
                } else if (colIndex == spanCount - 1) {
                    outRect.left = mSpace / 2;
                    outRect.right = 0;
                } else {
                    outRect.left = mSpace / 2;
                    outRect.right = mSpace / 2;
                }
            }
            outRect.bottom = mSpace;

        }
    }

}
