/*
 * Shows a full-screen dialog that dims the parent activity's content, redraws chosen views on top
 * of the dim layer, and places a text bubble with an arrow next to an anchor point. Builder
 * methods return the dialog for chaining, and highlights must be added before show, which picks
 * the overlay or plain background from them. Anchor and view positions are screen coordinates,
 * shifted by statusBarHeight to line up with the content area.
 */
package ui.tooltip

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toDrawable
import eu.dralania.swp.park125.R.color as ColorIds
import eu.dralania.swp.park125.R.dimen as DimenIds
import eu.dralania.swp.park125.R.id as ViewIds
import eu.dralania.swp.park125.R.layout as LayoutIds

class TooltipDialog(context: Context, parentActivity: Activity, themeStyleRes: Int) :
    Dialog(context, themeStyleRes) {

    private val utils = ViewUtils
    private lateinit var contentView: RelativeLayout
    private lateinit var container: ViewGroup
    private lateinit var titleView: TextView
    private lateinit var contentTextView: TextView
    private lateinit var subtitleView: TextView
    private lateinit var topArrow: ImageView
    private lateinit var bottomArrow: ImageView
    private var arrowMargin: Int = utils.dpToPx(context, 15f)
    private val highlightedViews = ArrayList<View>()
    private var subtitleText: String = ""
    private var titleText: String = ""
    private var contentText: String = ""
    private var usableHeight = 0
    private var usableWidth = 0
    private var statusBarHeight = 0
    private var listener: TooltipListener? = null

    init {
        setContentView(LayoutIds.tooltip_dialog)
        contentView = findViewById(ViewIds.tooltip_dialog_content_view)
        container = findViewById(ViewIds.container)
        topArrow = findViewById(ViewIds.tooltip_top_arrow)
        bottomArrow = findViewById(ViewIds.bottom_arrow)
        titleView = findViewById(ViewIds.title)
        contentTextView = findViewById(ViewIds.tooltip_content)
        subtitleView = findViewById(ViewIds.tooltip_subtitle)

        // Width and height are taken once, so the dialog has to be created after the activity's
        // content is laid out; Bitmap.createBitmap rejects a zero size when show draws the
        // background.
        val usableView = parentActivity.window.findViewById<View>(android.R.id.content)
        usableHeight = usableView.height
        usableWidth = usableView.width
        // Space above the activity content, subtracted from on-screen y positions
        statusBarHeight = utils.getDisplayHeight(context) - usableHeight

        // A full-screen, transparent window leaves contentView's own bitmap background as the only
        // dimming shown.
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // A tap on the bubble container notifies the listener, if one is set, and closes; a tap
        // anywhere else on contentView only closes.
        container.setOnClickListener {
            listener?.onTooltipClick()
            dismiss()
        }
        contentView.setOnClickListener {
            dismiss()
        }
    }

    // Shifts the tooltip towards the side of the screen the anchor is on
    private fun updateHorizontalMargins(x: Int){
        var left = context.resources.getDimension(DimenIds.tooltip_horizontal_margin)
        var right = 0f
        // Thirds of usableWidth decide the case: with 1080 px, x above 720 gives left 30 and right
        // 0, x below 360 gives left 0 and right 30, and anything between uses the dimension value
        // on both sides.
        if (x > usableWidth - (usableWidth / 3)){
            left = 30f
        } else if(x < usableWidth / 3){
            left = 0f
            right = 30f
        } else {
            right = left
        }

        val params = container.layoutParams as RelativeLayout.LayoutParams
        params.leftMargin = utils.dpToPx(context, left)
        params.rightMargin = utils.dpToPx(context, right)
        container.layoutParams = params
    }

    // Dims the screen and redraws the highlighted views on top of the dimmed background
    private fun drawOverlayBackground() {
        // The bitmap matches the content area, so each highlighted view is drawn at its screen
        // position shifted up by statusBarHeight: a view at screen y 300 with a 100 px gap lands
        // at y 200.
        val background = Bitmap.createBitmap(usableWidth, usableHeight, Bitmap.Config.ARGB_8888)
        val viewCanvas = Canvas(background).apply {
            drawColor(ContextCompat.getColor(context, ColorIds.tooltip_highlight_background))
        }
        highlightedViews.forEach {
            val src = utils.createBitmapFromView(it)
            val l = intArrayOf(0, 0)
            it.getLocationOnScreen(l)
            
            // measuredWidth and measuredHeight size the copy, so views must already be measured;
            // srcRect covers the whole snapshot, so it is drawn unscaled.
            val srcRect = Rect(0, 0, it.measuredWidth, it.measuredHeight)
            val dstRect = Rect(
                l[0],
                l[1] - statusBarHeight,
                l[0] + it.measuredWidth,
                l[1] + it.measuredHeight - statusBarHeight
            )
            viewCanvas.drawBitmap(
                src,
                srcRect,
                dstRect,
                null
            )
        }
        contentView.background = background.toDrawable(context.resources)
    }

    private fun drawDefaultBackground(){
        val background = Bitmap.createBitmap(usableWidth, usableHeight, Bitmap.Config.ARGB_8888)
        Canvas(background).drawColor(ContextCompat.getColor(context, ColorIds.tooltip_default_background))
        contentView.background = background.toDrawable(context.resources)
    }

    /**
     * Aligns the arrow to the side of the screen half the anchor is in and offsets it by half of
     * arrowMargin: with usableWidth 1080, x 900 and arrowMargin 40 px, rightMargin is 1080 − 900 −
     * 20 = 160; with x 300 it becomes leftMargin 280.
     */
    private fun showArrow(view: ImageView, x: Int) {
        val params = view.layoutParams as RelativeLayout.LayoutParams
        if (x > usableWidth / 2) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            params.rightMargin = usableWidth - x - arrowMargin / 2
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            params.leftMargin = x - arrowMargin / 2
        }
        view.layoutParams = params
        view.visibility = View.VISIBLE
    }

    fun setContent(content: String) = apply {
        contentTextView.text = content
        contentText = content
    }

    /**
     * With usableHeight 1900 and statusBarHeight 100 the split is at 850: y 1200 aligns the bubble
     * to the bottom with bottomMargin 1900 − 1200 − 100 = 600 and the bottom arrow, while y 400
     * aligns it to the top with topMargin 300 and the top arrow; a negative x shows no arrow.
     */
    fun setAnchorPosition(x: Int, y: Int) = apply {
        val params = container.layoutParams as RelativeLayout.LayoutParams
        updateHorizontalMargins(x)

        if (y > usableHeight / 2 - statusBarHeight) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            params.bottomMargin = usableHeight - y - statusBarHeight
            if (x >= 0) showArrow(bottomArrow, x)
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            params.topMargin = y - statusBarHeight
            if (x >= 0) showArrow(topArrow, x)
        }
        container.layoutParams = params
    }

    fun setTitle(title: String) = apply {
        titleView.text = title
        titleText = title
    }

    /**
     * The background is drawn at show time, so it captures the highlighted views as they look at
     * that moment.
     */
    override fun show() {
        if (highlightedViews.isNotEmpty()) drawOverlayBackground()
        else drawDefaultBackground()
        super.show()
    }

    fun addHighlight(view: View) = apply {
        highlightedViews.add(view)
    }
    interface TooltipListener {
        fun onTooltipClick()
    }
}
