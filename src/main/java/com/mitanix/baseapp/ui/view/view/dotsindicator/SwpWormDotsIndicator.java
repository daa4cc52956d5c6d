package com.mitanix.baseapp.ui.view.view.dotsindicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Page indicator: one dot per page of the attached pager, the current page's dot highlighted and
 * widened.
 */
public class SwpWormDotsIndicator extends LinearLayout {

    private int dotColor = Color.LTGRAY;
    private int selectedDotColor = Color.DKGRAY;
    private final int dotSize;

    private ViewPager pager;
    private ViewPager.OnPageChangeListener pagerListener;
    private ViewPager2 pager2;
    private ViewPager2.OnPageChangeCallback pager2Callback;

    public SwpWormDotsIndicator(Context context) {
        this(context, null);
    }

    public SwpWormDotsIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwpWormDotsIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        dotSize = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public void setViewPager(ViewPager viewPager) {
        if (pager != null && pagerListener != null) pager.removeOnPageChangeListener(pagerListener);
        pager = viewPager;
        pagerListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        };
        viewPager.addOnPageChangeListener(pagerListener);
        buildDots(viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0, viewPager.getCurrentItem());
    }

    public void setViewPager2(ViewPager2 viewPager2) {
        if (pager2 != null && pager2Callback != null) pager2.unregisterOnPageChangeCallback(pager2Callback);
        pager2 = viewPager2;
        pager2Callback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        };
        viewPager2.registerOnPageChangeCallback(pager2Callback);
        buildDots(viewPager2.getAdapter() != null ? viewPager2.getAdapter().getItemCount() : 0, viewPager2.getCurrentItem());
    }

    public void setDotColor(int color) {
        dotColor = color;
    }

    public void setSelectedDotColor(int color) {
        selectedDotColor = color;
    }

    private void buildDots(int count, int selected) {
        removeAllViews();
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(dotSize, dotSize);
            params.setMargins(dotSize / 2, 0, dotSize / 2, 0);
            dot.setLayoutParams(params);
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(dotSize / 2f);
            dot.setBackground(background);
            addView(dot);
        }
        select(selected);
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            View dot = getChildAt(i);
            boolean isSelected = i == position;
            ((GradientDrawable) dot.getBackground()).setColor(isSelected ? selectedDotColor : dotColor);
            LayoutParams params = (LayoutParams) dot.getLayoutParams();
            params.width = isSelected ? dotSize * 2 : dotSize;
            dot.setLayoutParams(params);
            dot.setSelected(isSelected);
        }
    }
}
