/*
 * Checks, under Robolectric, that the last row of a FooterAdapter is a loading footer whose
 * spinner follows showFooter. NamesAdapter gives that row the loading_footer layout and shows each
 * name in a plain TextView. The test submits two names and waits for the list to be applied. It
 * then binds the footer holder twice, first with showFooter on and then with it off, and checks
 * the spinner's visibility each time.
 */
package app.ui.footer

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import eu.dralania.swp.park125.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FooterAdapterTest {

    private class NamesAdapter : FooterAdapter<String>(object : DiffUtil.ItemCallback<String>() {
        override fun areItemsTheSame(oldItem: String, newItem: String) = oldItem == newItem
        override fun areContentsTheSame(oldItem: String, newItem: String) = oldItem == newItem
    }) {
        // The row at itemCount - 1 is the footer; with two names, that is position 2.
        override fun getItemViewType(position: Int) = if (position == itemCount - 1) R.layout.loading_footer else 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder<String> =
            if (viewType == R.layout.loading_footer) LoadingHolder(parent.inflateView(viewType))
            else object : ItemHolder<String>(TextView(parent.context)) {
                override fun bind(data: String) { (itemView as TextView).text = data }
            }
    }

    @Test
    fun footerRowShowsTheSpinnerOnlyWhileMoreCanLoad() {
        val adapter = NamesAdapter()
        adapter.submitList(listOf("Ann", "Bob"))
        // Runs anything that submitList posted to the main looper before the count is checked.
        ShadowLooper.idleMainLooper()
        // Two names plus the footer row make 3.
        assertEquals(3, adapter.itemCount)

        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        val footer = adapter.onCreateViewHolder(parent, R.layout.loading_footer)
        adapter.showFooter = true
        adapter.onBindViewHolder(footer, 2)
        assertEquals(View.VISIBLE, footer.itemView.findViewById<View>(R.id.loadingProgress).visibility)

        adapter.showFooter = false
        adapter.onBindViewHolder(footer, 2)
        assertEquals(View.GONE, footer.itemView.findViewById<View>(R.id.loadingProgress).visibility)
    }
}
