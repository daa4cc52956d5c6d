// A stand-in for the Skeleton library (com.ethanhua:skeleton), because it is not served on Maven
// Central. While shown, the RecyclerView shows [count] placeholder rows of the given layout
// instead of its adapter; hide() puts the real adapter back.
package skeleton

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

interface SkeletonScreen {
    fun show()
    fun hide()
}

class SkeletonBuilder private constructor(private val recyclerView: RecyclerView) {

    private var actualAdapter: RecyclerView.Adapter<*>? = null
    private var itemLayout: Int = 0
    private var itemCount: Int = 10
    private var colorRes: Int = 0

    fun adapter(adapter: RecyclerView.Adapter<*>): SkeletonBuilder = apply { actualAdapter = adapter }

    fun load(layoutRes: Int): SkeletonBuilder = apply { itemLayout = layoutRes }

    fun count(count: Int): SkeletonBuilder = apply { itemCount = count }

    fun color(colorRes: Int): SkeletonBuilder = apply { this.colorRes = colorRes }

    fun show(): SkeletonScreen = RecyclerViewSkeletonScreen(recyclerView, actualAdapter, itemLayout, itemCount, colorRes).apply { show() }

    companion object {
        @JvmStatic
        fun bind(recyclerView: RecyclerView): SkeletonBuilder = SkeletonBuilder(recyclerView)
    }
}

class RecyclerViewSkeletonScreen(
    private val recyclerView: RecyclerView,
    private val actualAdapter: RecyclerView.Adapter<*>?,
    itemLayout: Int,
    itemCount: Int,
    colorRes: Int
) : SkeletonScreen {

    val skeletonAdapter: RecyclerView.Adapter<*> = PlaceholderAdapter(itemLayout, itemCount, colorRes)

    override fun show() {
        recyclerView.adapter = skeletonAdapter
    }

    override fun hide() {
        recyclerView.adapter = actualAdapter
    }

    private class PlaceholderAdapter(val layout: Int, val count: Int, val colorRes: Int) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
            if (colorRes != 0) view.setBackgroundColor(ContextCompat.getColor(parent.context, colorRes))
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}

        override fun getItemCount(): Int = count
    }
}
