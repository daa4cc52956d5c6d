/*
 * Builds the three pages of the tutorial overlay pager: an intro page followed by two text pages.
 * instantiateItem inflates a fresh page, hides the images, and then shows what the position needs.
 * That is either a static intro image, a Glide-loaded intro animation when
 * BuildingConfig.hasAnimatedIntro is set, or a title and description from the resource lists. The
 * inflated view is added to the pager and returned as its own key. isViewFromObject matches that
 * key by identity, and destroyItem removes it.
 */
package tutorial

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.feature_tutorial.ui.view.TriangleOverlapImageView
import eu.dralania.swp.park125.R
import ui.extensions.setGone
import ui.extensions.setInvisible
import ui.extensions.setVisible

class TutorialOverlayPagerAdapter(
    private val context: Context
) : PagerAdapter() {
    private val imageResIds : List<Int?> =
        listOf(
            null,
            null,
            null)

    private val titleResIds : List<Int?> =
        listOf(
            null,
            R.string.tutorial_page_1_title,
            R.string.tutorial_page_2_title)

    private val descriptionResIds : List<Int?> =
        listOf(
            null,
            R.string.tutorial_page_1_description,
            R.string.tutorial_page_2_description)

    /**
     * The page count comes from imageResIds, which has three entries. titleResIds and
     * descriptionResIds are read at the same position, so they must be at least this long.
     */
    override fun getCount() = imageResIds.size

    override fun isViewFromObject(view: View, obj: Any) = view === obj

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(context)
        // The page is inflated without a parent; it is attached to the pager by addView below.
        val layout = inflater.inflate(R.layout.tutorial_overlay_page, null)
        // Both intro images start hidden, so only a position 0 branch reveals one of them.
        layout.findViewById<View>(R.id.tutorial_static_image).setGone()
        layout.findViewById<View>(R.id.tutorial_animated_image).setGone()

        // Every entry is null, so this always takes the run branch and hides tutorial_image; only
        // the static intro branch shows it again.
        imageResIds[position]
            ?.let {
            val image = layout.findViewById<TriangleOverlapImageView>(R.id.tutorial_image)
            image.setImageResource(it)
            image.setVisible()
        }
            ?: kotlin.run {
            val image = layout.findViewById<TriangleOverlapImageView>(R.id.tutorial_image)
            image.setGone()
        }

        when {
            position == 0 && !BuildingConfig.hasAnimatedIntro -> {
                val image = layout.findViewById<TriangleOverlapImageView>(R.id.tutorial_image)
                // For an intro page without animation, tutorial_image is made visible again with
                // overlap off, the text views are hidden, and the static image shows the intro
                // drawable.
                image.overlapEnabled = false
                image.setVisible()
                layout.findViewById<View>(R.id.tutorial_title).setGone()
                layout.findViewById<View>(R.id.tutorial_description).setGone()
                layout.findViewById<View>(R.id.tutorial_static_image).setVisible()
                layout.findViewById<ImageView>(R.id.tutorial_static_image).run {
                    setImageResource(R.drawable.tutorial_intro_image)
        }
            }
            position == 0 -> {
                layout.findViewById<ImageView>(R.id.tutorial_animated_image).setVisible()
                // Glide loads the raw animation resource into the animated image view with a
                // cross-fade transition.
                Glide.with(layout.findViewById<ImageView>(R.id.tutorial_animated_image))
                    .asDrawable()
                    .load(R.raw.tutorial_intro_animation)
                    .transition(
                        DrawableTransitionOptions.withCrossFade(
                            DrawableCrossFadeFactory.Builder()
                                .setCrossFadeEnabled(true).build()
                )
            )
            .into(layout.findViewById<ImageView>(R.id.tutorial_animated_image))
                layout.findViewById<View>(R.id.tutorial_title).setInvisible()
                layout.findViewById<View>(R.id.tutorial_description).setInvisible()
            }
            else -> {
                layout.findViewById<View>(R.id.tutorial_title).setVisible()
                layout.findViewById<View>(R.id.tutorial_description).setVisible()
                
                // Positions 1 and 2 take their text from the lists; a null entry leaves the
                // layout's own text in place.
                titleResIds[position]
                    ?.let { layout.findViewById<TextView>(R.id.tutorial_title).setText(it) }
                
                descriptionResIds[position]
                    ?.let { layout.findViewById<TextView>(R.id.tutorial_description).setText(it) }
            }
        }

        collection.addView(layout)
        return layout
    }

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }
}
