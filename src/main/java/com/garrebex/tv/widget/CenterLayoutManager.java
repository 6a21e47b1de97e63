/*
 * A LinearLayoutManager whose programmatic scrolls bring the target item to the centre of the
 * RecyclerView instead of to its nearest edge. Both scrollToPosition overloads build a private
 * LinearSmoothScroller subclass with a target position and start it through this manager. That
 * scroller replaces the usual fit calculation with a centre-to-centre distance minus an optional
 * pixel offset. Optionally, it also scrolls more slowly.
 */
package com.garrebex.tv.widget;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 滚动居中的LayoutManager
 */
public class CenterLayoutManager extends LinearLayoutManager {

    /**
     * LinearLayoutManager(Context) lays items out vertically and not reversed.
     */
    public CenterLayoutManager(Context context) {
        super(context);
    }

    /**
     * The RecyclerView is only used for its Context; the scroll itself is started on this layout
     * manager.
     */
    public void scrollToPosition(RecyclerView recyclerView, int position, boolean isSmoothScroller,
                                 int offset) {
        // offset is passed as the scroller's offset, which shifts the target off centre by that
        // many pixels.
        RecyclerView.SmoothScroller smoothScroller =
                new CenterSmoothScroller(recyclerView.getContext(), isSmoothScroller, offset);
        smoothScroller.setTargetPosition(position);
        //调用起startSmoothScroll 开启滑动
        startSmoothScroll(smoothScroller);
    }

    public void scrollToPosition(RecyclerView recyclerView, int position, boolean isSmoothScroller) {
        RecyclerView.SmoothScroller smoothScroller =
                new CenterSmoothScroller(recyclerView.getContext(), isSmoothScroller);//实例化自定义CenterSmoothScroller
        smoothScroller.setTargetPosition(position);//设置位置
        //调用起startSmoothScroll 开启滑动
        startSmoothScroll(smoothScroller);
    }

    private static class CenterSmoothScroller extends LinearSmoothScroller {
        /**
         * 是否减慢滚动速度
         */
        private final boolean isSmoothScroller;
        /**
         * 左右偏移量
         */
        private int offset = 0;

        public CenterSmoothScroller(Context context, boolean isSmoothScroller) {
            this(context, isSmoothScroller, 0);
        }

        public CenterSmoothScroller(Context context, boolean isSmoothScroller, int offset) {
            super(context);
            this.isSmoothScroller = isSmoothScroller;
            this.offset = offset;
        }

        /**
         * snapPreference is ignored, so the item is centred whether it lies before or after the
         * visible area. Example: box 0..1000 and view 100..300 give 500 - 200 - 0 = 300; with
         * offset 50 the result is 250, leaving the item's centre 50 px before the box centre.
         */
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            //我们希望Item对齐到RecyclerView的中间位置,所以返回 盒子中点 - Item中点 - 偏移量 即可
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2) - offset;   //注意他是滚动的距离
        }



        //计算每像素的移动距离(多少毫秒可以移动一个像素) 值越小滚动的越快
        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            if (isSmoothScroller) {
                // The default in LinearSmoothScroller is 25 ms per inch, so 200 ms per inch
                // scrolls eight times slower; at 400 dpi this is 0.5 ms per pixel.
                return 200f / displayMetrics.densityDpi;

            } else {
                return super.calculateSpeedPerPixel(displayMetrics);
            }
        }

    }

}
