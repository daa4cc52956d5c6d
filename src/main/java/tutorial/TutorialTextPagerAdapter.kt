/*
 * Pager adapter that shows one text page per TutorialFeature, filled with the feature's title and
 * description resources.
 */
package tutorial

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.mitanix.component_settings.domain.entity.TutorialFeature
import eu.dralania.swp.park125.R

class TutorialTextPagerAdapter(
    private val context: Context
) : PagerAdapter() {
    /**
     * Replacing the list calls notifyDataSetChanged so the pager rereads getCount; an empty list
     * gives no pages.
     */
    var features: List<TutorialFeature> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getCount() = features.size

    override fun isViewFromObject(view: View, obj: Any) = view === obj

    /**
     * Each page is inflated fresh, added to the pager and returned as its own key, which
     * isViewFromObject matches by identity.
     */
    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(context)
        val layout = inflater.inflate(R.layout.tutorial_text_page, null)

        layout.findViewById<TextView>(R.id.tutorial_title).setText(
            features[position].titleResId
        )
        layout.findViewById<TextView>(R.id.tutorial_description).setText(
            features[position].descriptionResId
        )

        collection.addView(layout)
        return layout
    }

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }
}
