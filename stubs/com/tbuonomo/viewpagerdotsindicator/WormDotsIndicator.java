// A stand-in for com.tbuonomo:dotsindicator's WormDotsIndicator, because its AAR is not served here.
// It shows one dot per page of the attached ViewPager2 and marks the current page.
package com.tbuonomo.viewpagerdotsindicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public class WormDotsIndicator extends LinearLayout {

    private ViewPager2 pager;

    private final ViewPager2.OnPageChangeCallback pageCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            refreshDots();
        }
    };

    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            refreshDots();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            refreshDots();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            refreshDots();
        }
    };

    public WormDotsIndicator(Context context) {
        this(context, null);
    }

    public WormDotsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager2(ViewPager2 viewPager2) {
        if (pager != null) {
            pager.unregisterOnPageChangeCallback(pageCallback);
        }
        pager = viewPager2;
        viewPager2.registerOnPageChangeCallback(pageCallback);
        if (viewPager2.getAdapter() != null) {
            viewPager2.getAdapter().registerAdapterDataObserver(dataObserver);
        }
        refreshDots();
    }

    /**
     * Removes and rebuilds every dot on each page or data change, drawing static 8 dp circles with
     * the current page dark grey; unlike the library's indicator, there is no worm animation, and
     * no colour or size attributes are read from the layout.
     */
    private void refreshDots() {
        int count = pager != null && pager.getAdapter() != null ? pager.getAdapter().getItemCount() : 0;
        int current = pager != null ? pager.getCurrentItem() : 0;
        removeAllViews();
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int index = 0; index < count; index++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMarginEnd(size / 2);
            dot.setLayoutParams(params);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(index == current ? Color.DKGRAY : Color.LTGRAY);
            dot.setBackground(shape);
            addView(dot);
        }
    }
}
