/*
 * A ViewPager that ignores touch gestures and animates every page change over a fixed 350 ms with
 * deceleration, so swiping never changes the page.
 */
package com.mitanix.baseapp.ui.view.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller
import androidx.viewpager.widget.ViewPager

/**
 * A null context throws here.
 */
class NonSwipeableViewPager(context: Context?, attrs: AttributeSet?) : ViewPager(context!!, attrs) {

            /**
             * Runs during construction, so the fixed-duration scroller is in place before any page
             * change.
             */
            init {
                //To provide Duration of animation
                replaceScroller()
            }

            private fun replaceScroller() {
                try {
                    // Looks up ViewPager's private field "mScroller" and swaps in FixedDurationScroller.
                    // Any failure is only printed, and the default scroller stays.
                    val scrollerField = ViewPager::class.java.getDeclaredField("mScroller")

                    scrollerField.isAccessible = true

                    scrollerField.set(this, FixedDurationScroller(context))

                } catch (e: Exception) {

                    e.printStackTrace()

                }

            }

            /**
             * Returning false from both touch methods means the pager never intercepts or consumes
             * gestures, and they go on to other views.
             */
            override fun onInterceptTouchEvent(event: MotionEvent): Boolean {

                return false

            }

            @SuppressLint("ClickableViewAccessibility")
            override fun onTouchEvent(event: MotionEvent): Boolean {

                return false

            }

            /**
             * Ignores the duration ViewPager asks for and always passes 350 ms, keeping the
             * DecelerateInterpolator given at construction.
             */
            inner class FixedDurationScroller(context: Context) : Scroller(context, DecelerateInterpolator()) {

                override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {

                    super.startScroll(startX, startY, dx, dy, 350)

                }

            }

        }
