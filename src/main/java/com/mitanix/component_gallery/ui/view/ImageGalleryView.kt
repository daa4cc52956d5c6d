/*
 * Shows a small, self-advancing image carousel built from a ViewPager2, a worm dots indicator and
 * a placeholder image. Setting images first loads the first image's URL into the placeholder with
 * Glide. Only after that load succeeds is the list posted to the pager's adapter and the dots
 * updated. Construction inflates the layout, posts setupViews, and starts a GlobalScope loop that
 * advances one page per delay. Touching the pager stops the loop for good, while detaching pauses
 * it and reattaching resumes it.
 */
package com.mitanix.component_gallery.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.mitanix.base.device.extension.uiWork
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.domain.utils.ImageLoader
import com.mitanix.baseapp.ui.view.view.dotsindicator.SwpWormDotsIndicator
import com.mitanix.component_gallery.ui.adapter.GalleryPagerAdapter
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.navigation.fragment.FragmentNavigator as ItemNavigator
import eu.dralania.swp.park125.R.dimen as DimenIds
import eu.dralania.swp.park125.R.layout as LayoutIds
import eu.dralania.swp.park125.R.styleable as StyleableIds
import eu.dralania.swp.park125.R.id as ViewIds
import ui.extensions.setGone
import ui.extensions.setInvisible
import ui.extensions.setVisible
import ui.extensions.setVisibleOrGone
import kotlin.properties.Delegates

@SuppressLint("ClickableViewAccessibility")
class ImageGalleryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private var autoSlideEnabled: Boolean = true
    private var dotsIndicatorBottomMargin: Float by Delegates.notNull()
    private var autoSlideDelay: Long = 5000L

    private val viewPager: ViewPager2 by lazy {
        findViewById(ViewIds.viewPager)
    }

    private val imgPlaceholder: ImageView by lazy {
        findViewById(ViewIds.imgPlaceholder)
    }

    private val dotsIndicator: SwpWormDotsIndicator by lazy {
        findViewById(ViewIds.dotsIndicator)
    }

    var images: List<Image>? = null
        set(value) {
            loadImagePlaceholder(value)
            field = value
        }

    // second parameter of the lambda carries the extras passed into the item click callback
    var onImageClickListener: ((Image, ItemNavigator.Extras) -> Unit)? = null

    /**
     * Attribute defaults are auto-slide on and the bottom margin from the
     * dotsIndicatorBottomMargin dimension. setupViews is posted rather than called, so it runs on
     * a later main-loop pass after inflation.
     */
    init {
        context.obtainStyledAttributes(attrs, StyleableIds.galleryStyleable).apply {
            autoSlideEnabled = getBoolean(StyleableIds.galleryStyleable_autoSlideEnabledAttr, true)
            dotsIndicatorBottomMargin = getDimension(
                StyleableIds.galleryStyleable_dotsIndicatorBottomMarginAttr,
                context.resources.getDimension(DimenIds.dotsIndicatorBottomMargin)
            )
        }.recycle()
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(LayoutIds.galleryView, this, true).post { setupViews() }
    }

    /**
     * The pager stays invisible until the adapter reports its first image loaded. The dots are
     * lifted by the configured bottom margin and stay gone until applyImages decides to show them.
     */
    private fun setupViews() = viewPager.run {
        setInvisible()
        adapter = GalleryPagerAdapter(
            type = GalleryPagerAdapter.Type.SMALL,
            onItemClickCallback = { image, extras ->
                onImageClickListener?.invoke(image, extras)
            },
            onFirstGalleryImageLoaded = {
                setVisible()
            }
        )
        // The touch listener always returns false, so swipes still scroll the pager while also
        // ending auto-slide.
        getChildAt(0).setOnTouchListener { v, event -> onPagerTouch(v, event) }

        dotsIndicator.run {
            setViewPager2(viewPager)
            (layoutParams as RelativeLayout.LayoutParams).apply {
                setMargins(0, 0, 0, dotsIndicatorBottomMargin.toInt())
            }.also {
                layoutParams = it
            }
            setGone()
        }
    }

    private fun onPagerTouch(v: View, event: MotionEvent): Boolean =
        false.also {
            autoSlideStopped = true
            autoSlideJob.cancel()
        }

    /**
     * Set on the first touch and never cleared, which keeps onAttachedToWindow from relaunching
     * the loop.
     */
    private var autoSlideStopped = false

    /**
     * The loop starts when the view is constructed and runs one step every autoSlideDelay, 5000
     * ms. It stops for good when the pager is touched, and pauses while the view is detached.
     */
    private var autoSlideJob = launchAutoSlide()

    private fun launchAutoSlide() = GlobalScope.launch {
        while (true) {
            galleryAutoSlide()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The loop already runs from construction, so the first attach finds it active and starts
        // nothing; only a loop cancelled by detaching is relaunched.
        if (!autoSlideStopped && !autoSlideJob.isActive) autoSlideJob = launchAutoSlide()
    }

    override fun onDetachedFromWindow() {
        autoSlideJob.cancel()
        super.onDetachedFromWindow()
    }

    /**
     * Waits first, then advances. With three images the index goes 0, 1, 2 and then wraps from
     * lastIndex 2 back to 0. With auto-slide off or at most one image the step does nothing, but
     * the loop keeps ticking.
     */
    private suspend fun galleryAutoSlide() {
        delay(autoSlideDelay)
        if (autoSlideEnabled && (images?.size ?: 0) > 1) {
            viewPager.let {
                val currItem = it.currentItem
                val newPosition =
                    if (images?.lastIndex == currItem) 0
                    else currItem + 1
                uiWork {
                    it.currentItem = newPosition
                }
            }
        }
    }


    /**
     * Nothing loads, and the pager keeps its previous list, when the list is null or empty or its
     * first image has no URL.
     */
    private fun loadImagePlaceholder(imageList: List<Image>?) {
        imageList?.firstOrNull()?.url?.let { url ->
            Glide.with(context)
                .load(
                    ImageLoader.resolve(
                        ImageLoader.loader(context),
                        model = url,
                        heightRatio = (16 / 9f)
                    )
                )
                .listener(object : RequestListener<Drawable> {
                    // Returning false leaves the failure to Glide's own handling; postImages is
                    // then never called and the pager keeps its old content.
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean = false

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false still lets Glide put the drawable into imgPlaceholder.
                        postImages(imageList)
                        return false
                    }
                })
                .into(imgPlaceholder)
        }
    }

    /**
     * A null list clears the adapter. The dots show only with more than one image and auto-slide
     * enabled, so a single image or none leaves them gone.
     */
    private fun applyImages(list: List<Image>?) {
        with(viewPager.adapter as GalleryPagerAdapter) {
            images = list ?: listOf()
            notifyDataSetChanged()
        }
        dotsIndicator.apply {
            setViewPager2(viewPager)
            ((list?.isEmpty() == false) && ((list?.size ?: 0) > 1) && autoSlideEnabled).also {
                this.setVisibleOrGone(it)
            }
        }
    }

    /**
     * post defers the adapter update until after the Glide callback has returned.
     */
    private fun postImages(list: List<Image>?) =
        viewPager.post { applyImages(list) }

}
