/*
 * Lays out a horizontal RecyclerView as a stack of up to maxLayerCount overlapping items at the
 * left edge, followed by a row of evenly spaced items that fills the remaining width. Horizontal
 * scrolling only adds to scrollOffset. Each fillLayout pass works out the first visible position,
 * the selected position and the progress inside one item step from that offset, then re-adds and
 * places every child from scratch. ItemTransformer instances get that progress to adjust each
 * view, and the listener hears whenever the selected position moves. When scrolling goes idle with
 * autoSelect on, a ValueAnimator drives scrollOffset to the nearest whole step and requests a
 * layout on each frame.
 */
package com.mitanix.baseapp.ui.view.view

import android.animation.ValueAnimator
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.mitanix.base.device.extension.bgWork
import kotlinx.coroutines.delay
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor

class FocusLayoutManager private constructor(builder: Builder)
	: RecyclerView.LayoutManager() {
	private var firstVisiblePosition = 0
	private var maxPosition = 0
	/**
	 * -1 marks the step as unknown. fillLayout measures it from the first visible child as width
	 * plus margins plus normalViewGap, and onLayoutChildren resets it so every full layout
	 * measures it again.
	 */
	private var itemStep = -1f //当前的item步伐宽度
	/**
	 * Last item of the stack, computed as firstVisiblePosition + maxLayerCount - 1 in fillLayout.
	 */
	var selectedPosition = -1
		private set
	private var animator: ValueAnimator? = null
	/**
	 * Total horizontal scroll in pixels; position p sits at the start of the stack when
	 * abs(scrollOffset) equals p * itemStep.
	 */
	private var scrollOffset = 0L
	private var verticalOffset = 0L
	var maxLayerCount = 3 //最大重叠数
		set(value) {
			field = value
			resetState()
			requestLayout()
		}

	/**
	 * Target from scrollToPosition received before itemStep was known; fillLayout turns it into
	 * scrollOffset once the step is measured.
	 */
	private var pendingPosition = -1

	/**
	 * 剩余item的层叠偏移
	 */
	var layerOffset = builder.layerOffset
		set(value) {
			field = value
			requestLayout()
		}

	private val itemTransformers = builder.itemTransformers

	private var normalViewGap = builder.normalViewGap

	var autoSelect = builder.autoSelect

	init {
		maxLayerCount = builder.maxLayerCount
	}

	var listener = builder.listener
	private val minDuration = builder.minDuration
	private val maxDuration = builder.maxDuration

	/**
	 * Does nothing when no animator exists or the current one was never started.
	 */
	private fun cancelAnimation() {
		animator?.apply {
			if (!isStarted && !isRunning) return
			animator?.cancel()
		}
	}

	/**
	 * Recycling runs after the fill, so only scrapped views that this pass did not add again go
	 * back to the pool.
	 */
	private fun fillAndRecycle(recycler: RecyclerView.Recycler, state: RecyclerView.State, diff: Int): Int {
		val result = fillLayout(recycler, state, diff)
		recycleScrapViews(recycler)
		return result
	}

	/**
	 * Returns the part of diff actually consumed; returning 0 tells RecyclerView that an edge was
	 * reached.
	 */
	private fun fillLayout(recycler: RecyclerView.Recycler, state: RecyclerView.State, diff: Int): Int {
		var recycledView: View? = null
		var recycledPosition = -1

		var tempDiff = diff
		// Left edge: once scrolling back goes past zero, the offset is pinned at 0 and nothing is
		// consumed.
		if (tempDiff < 0 && scrollOffset < 0) {
			tempDiff = 0
			scrollOffset = 0
		}
		// Right edge: maxPosition still holds the last position placed by the previous pass. When
		// all placed items were inside the stack, the dx just added in scrollHorizontallyBy is
		// taken back.
		if (tempDiff > 0 && maxPosition - firstVisiblePosition <= maxLayerCount - 1) {
			scrollOffset -= tempDiff
			tempDiff = 0
		}
		// Every pass re-adds children from scrap, so no placement carries over between passes.
		detachAndScrapAttachedViews(recycler)

		//摆放layer item
		//下一个item的起始位置
		var startX = (paddingLeft - layerOffset)
		//是否已经摆放已排列的layer
		var hadFilledLayer = false
		// The view fetched to measure the step is kept so the loop below reuses it instead of
		// asking the recycler again.
		if (itemStep == -1f) {
			recycledPosition = minOf(firstVisiblePosition, itemCount - 1)
			recycledView = recycler.getViewForPosition(recycledPosition)
			measureChildWithMargins(recycledView, 0, 0)
			itemStep = getItemWidth(recycledView) + normalViewGap
			if (pendingPosition != -1) {
				// Example: pendingPosition 4 with itemStep 200 gives scrollOffset 800.
				scrollOffset = (pendingPosition * itemStep).toLong()
				pendingPosition = -1
			}
		}

//计算摆放layer时的缩放系数
		val scaleXRatio = abs(scrollOffset) % itemStep / (1f * itemStep)
		// scaleXRatio is progress through the current step. With scrollOffset 250 and itemStep 200
		// it is 50 / 200 = 0.25, so a layerOffset of 60 shifts the stack 15 px left, and
		// firstVisiblePosition below becomes floor(250 / 200) = 1.
		val offsetLayer = layerOffset * scaleXRatio

		var factor = scaleXRatio

//计算firstVisiblePosition
		val tempPosition = floor(abs(scrollOffset) / itemStep).toInt()

		firstVisiblePosition = tempPosition

		// Set to the last adapter position before the loop; the loop lowers it when the width runs
		// out.
		maxPosition = itemCount - 1

		//如果出现了selectedPosition的变化，则回调
		val curSelectedPosition = firstVisiblePosition + maxLayerCount - 1
		// With maxLayerCount 3 and firstVisiblePosition 1 the selection is 3; the listener gets
		// the new value first and the old one second.
		if (curSelectedPosition != selectedPosition) {
			listener?.onSelectedChanged(curSelectedPosition, selectedPosition)
			selectedPosition = curSelectedPosition
		}

		//摆放可见的position
		for (i in firstVisiblePosition..maxPosition) {
			//摆放layer item
			if (i - firstVisiblePosition < maxLayerCount) {
				// Items whose offset from firstVisiblePosition is below maxLayerCount go into the
				// stack, spaced layerOffset apart.
				var scrap: View
				if (recycledPosition == i && recycledView != null) {
					scrap = recycledView
				} else {
					scrap = recycler.getViewForPosition(i)
				}
				addView(scrap)

				measureChildWithMargins(scrap, 0, 0)
				startX += layerOffset

				// Only the first stacked item takes the partial shift; every later item is placed
				// relative to it, so the whole row slides together.
				if (!hadFilledLayer) {
					hadFilledLayer = true
					startX -= offsetLayer
				}
				if (itemTransformers.isNotEmpty()) {
					itemTransformers.forEach {
						it.transformStackedItem(this,
								scrap,
								i - firstVisiblePosition,
								maxLayerCount,
								i,
								factor,
								tempDiff.toFloat()
						)
					}
				}
				layoutDecoratedWithMargins(scrap,
						startX.toInt(),
						paddingTop,
						(startX + getItemWidth(scrap)).toInt(),
						paddingTop + getItemHeight(scrap)
				)
			} else {
				// Items past the stack are spaced by the full itemStep, the first starting one
				// step after the last stacked item.
				var scrap = recycler.getViewForPosition(i)
				addView(scrap)
				measureChildWithMargins(scrap, 0, 0)
				startX += itemStep
				// Reached only when no stacked item was placed first, that is when maxLayerCount
				// is 0 or less.
				if (!hadFilledLayer) {
					hadFilledLayer = true
					startX = startX + offsetLayer - itemStep * factor
				}
				if (itemTransformers.isNotEmpty()) {
					itemTransformers.forEach {
						// The first item after the stack is the edge item; the rest are plain
						// items.
						if (i - firstVisiblePosition == maxLayerCount) {
							it.transformEdgeItem(this, scrap, i, factor, tempDiff.toFloat())
						} else {
							it.transformItem(this, scrap, i, factor, tempDiff.toFloat())
						}
					}
				}
				layoutDecoratedWithMargins(scrap,
						startX.toInt(),
						paddingTop,
						(startX + getItemWidth(scrap)).toInt(),
						paddingTop + getItemHeight(scrap)
				)
				//空间不够时退出摆放
				if (startX + itemStep > width - paddingRight) {
					// The loop stops once the next item would start past the right padding edge,
					// and maxPosition then marks the last placed item for the next pass's edge
					// check.
					maxPosition = i
					break
				}
			}
		}

		return tempDiff
	}

	/**
	 * Rounds to the nearer whole step. With itemStep 200 and scrollOffset 250 the remainder 50 is
	 * under 100, so position 1 is kept; a remainder of 120 would pick 2 if that position exists.
	 * Returns -1 before the step is measured, and selectPosition ignores that value.
	 */
	private fun getSnapPosition(): Int {
		if (itemStep == -1f || firstVisiblePosition == -1) return -1
		val snapPosition = if ((abs(scrollOffset) % itemStep).toInt() >= itemStep / 2 && firstVisiblePosition + 1 <= itemCount - 1) {
			firstVisiblePosition + 1
		} else {
			firstVisiblePosition
		}
		return snapPosition
	}

	private fun getItemWidth(view: View) =
			(getDecoratedMeasuredWidth(view) + (view.layoutParams as RecyclerView.LayoutParams).leftMargin +
					(view.layoutParams as RecyclerView.LayoutParams).rightMargin)

	private fun getItemHeight(view: View) =
			(getDecoratedMeasuredHeight(view) + (view.layoutParams as RecyclerView.LayoutParams).topMargin +
					(view.layoutParams as RecyclerView.LayoutParams).bottomMargin)

	/**
	 * Copies the scrap list because removeAndRecycleView removes entries from it during the loop.
	 */
	private fun recycleScrapViews(recycler: RecyclerView.Recycler) {
		val scrapList = recycler.scrapList.toList()
		for (i in scrapList.indices) {
			removeAndRecycleView(scrapList[i].itemView, recycler)
		}
	}

	override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
			RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT)

	private fun resetState() {
		firstVisiblePosition = 0
		maxPosition = 0
		itemStep = -1f
		scrollOffset = 0
		verticalOffset = 0
		selectedPosition = -1
		cancelAnimation()
	}

	/**
	 * Out-of-range positions, including -1 from getSnapPosition, are ignored.
	 */
	fun selectPosition(position: Int) {
		if (position <= -1 || position >= itemCount) return
		animateToPosition(position)
	}

	private fun animateToPosition(position: Int) {
		cancelAnimation()

		val offsetX = getOffsetForPosition(position)

		val factor = abs(offsetX) / itemStep
		// A distance of up to one step, including any backward move, scales from minDuration
		// toward maxDuration; longer forward moves scale maxDuration by the number of steps. With
		// itemStep 200 and the defaults, 100 px takes 100 + 0.5 * 200 = 200 ms and 600 px takes 3
		// * 300 = 900 ms.
		val curDuration = when {
			offsetX <= itemStep -> (minDuration + factor * (maxDuration - minDuration)).toLong()
			else -> (factor * maxDuration).toLong()
		}
		animator = ValueAnimator.ofFloat(0f, offsetX).apply {
			duration = curDuration
			interpolator = LinearInterpolator()
		}
		// Each frame adds the animated value to the offset captured at the start, so it sets an
		// absolute offset rather than adding to the last one. Rounding follows the sign of the
		// current offset, and requestLayout lets onLayoutChildren place views at the new offset.
		val originalOffsetY = scrollOffset.toFloat()
		animator?.addUpdateListener {
			scrollOffset = if (scrollOffset < 0) {
				floor(originalOffsetY + it.animatedValue as Float).toLong()
			} else {
				ceil(originalOffsetY + it.animatedValue as Float).toLong()
			}
			requestLayout()
		}
		animator?.start()
	}

	override fun onAdapterChanged(oldAdapter: RecyclerView.Adapter<*>?, newAdapter: RecyclerView.Adapter<*>?) {
		resetState()
		super.onAdapterChanged(oldAdapter, newAdapter)
	}

	override fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler) {
		cancelAnimation()
		super.onDetachedFromWindow(view, recycler)
	}

	/**
	 * An empty adapter removes all children. Otherwise itemStep is cleared, so the next fill
	 * measures it again and applies any pendingPosition.
	 */
	override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
		if (state.itemCount == 0) {
			removeAndRecycleAllViews(recycler)
			return
		}
		itemStep = -1f
		detachAndScrapAttachedViews(recycler)
		fillAndRecycle(recycler, state, 0)
		// The block handed to bgWork clears pendingPosition after a 300 ms delay.
		bgWork {
			delay(300)
			pendingPosition = -1
		}
	}

	override fun isAutoMeasureEnabled() = true

	override fun onMeasure(recycler: RecyclerView.Recycler, state: RecyclerView.State, widthSpec: Int, heightSpec: Int) {
		val modeWidth = View.MeasureSpec.getMode(widthSpec)
		val modeHeight = View.MeasureSpec.getMode(heightSpec)
		// A wrap_content width only logs an error; measuring still goes on through auto-measure.
		if (modeWidth == View.MeasureSpec.AT_MOST) {
			Log.e("FocusLayoutManager", "FocusLayoutManager-onMeasure:，recyclerViewwrap_content")
		}
		super.onMeasure(recycler, state, widthSpec, heightSpec)
	}

	override fun canScrollHorizontally() = true

	override fun canScrollVertically() = false

	/**
	 * Before the first measured layout the target waits in pendingPosition. Otherwise the offset
	 * jumps straight there: with scrollOffset 250 and itemStep 200, position 4 adds 550 and gives
	 * 800.
	 */
	override fun scrollToPosition(position: Int) {
		if (itemStep == -1f) {
			pendingPosition = position
			requestLayout()
			return
		}
		scrollOffset += getOffsetForPosition(position).toLong()
		requestLayout()
	}

	/**
	 * Smooth scrolling reuses the selection animation instead of a SmoothScroller.
	 */
	override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
		selectPosition(position)
	}

	private fun getOffsetForPosition(position: Int): Float {
		return position * itemStep - abs(scrollOffset)
	}

	/**
	 * Only selectedPosition is written, under LAYER_ITEM_POSITION.
	 */
	override fun onSaveInstanceState(): Parcelable? {
		return bundleOf(LAYER_ITEM_POSITION to selectedPosition)
	}

	override fun onRestoreInstanceState(state: Parcelable) {
		super.onRestoreInstanceState(state)
	}

	override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
		if (dy != 0 && childCount != 0) {
			verticalOffset += dy
			return fillAndRecycle(recycler, state, dy)
		}
		return 0
	}

	/**
	 * dx is added before filling; fillLayout may pin or take back part of it and returns the
	 * amount consumed.
	 */
	override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
		if (dx != 0 && childCount != 0) {
			scrollOffset += dx
			return fillAndRecycle(recycler, state, dx)
		}
		return 0
	}

	/**
	 * IDLE with autoSelect snaps to the nearer step. DRAGGING stops any running snap animation so
	 * the finger controls the offset.
	 */
	override fun onScrollStateChanged(state: Int) {
		super.onScrollStateChanged(state)
		when (state) {
			RecyclerView.SCROLL_STATE_SETTLING -> {
			}
			RecyclerView.SCROLL_STATE_IDLE -> {
				if (autoSelect) {
					selectPosition(getSnapPosition())
				}
			}
			RecyclerView.SCROLL_STATE_DRAGGING -> {
				cancelAnimation()
			}
		}
	}

	/**
	 * Holds settings that the private FocusLayoutManager constructor reads; build() passes the
	 * builder itself in.
	 */
	class Builder {
		/**
		 * 最大层叠数，默认为3
		 */
		internal var maxLayerCount = 3
		/**
		 * 层叠间隔偏移
		 */
		internal var layerOffset: Float = 60f
		/**
		 * 正常状态下间隔偏移
		 */
		internal var normalViewGap: Float = 60f
		/**
		 * 是否根据滑动位置自动选中
		 */
		internal var autoSelect: Boolean = true
		/**
		 * item变换
		 */
		internal val itemTransformers: MutableList<ItemTransformer> = mutableListOf()
		/**
		 * 选择变化回调
		 */
		internal var listener: LayerSelectListener? = null
		/**
		 * 默认变换
		 */
		private val defaultTransformer = DefaultItemTransformer(TransformConfigImpl())
		/**
		 * 动画最小时间，默认为100ms,滑动一整个时的动画时长
		 */
		internal var minDuration: Long = 100L
		/**
		 * 动画最大时间，默认为300ms,滑动一个时各的动画时长
		 */
		internal var maxDuration: Long = 300L

		init {
			// Every Builder starts with DefaultItemTransformer, so layout calls it on each placed
			// view.
			itemTransformers.add(defaultTransformer)
		}

		fun setMaxLayerCount(maxLayerCount: Int): Builder {
			// Zero and negative counts both throw.
			if (maxLayerCount <= 0) {
				throw RuntimeException("maxLayerCount不能小于0")
			} else {
				this.maxLayerCount = maxLayerCount
			}
			return this
		}

		fun build() = FocusLayoutManager(this)

		fun setAutoSelect(autoSelect: Boolean): Builder {
			this.autoSelect = autoSelect
			return this
		}

		fun setNormalViewGap(normalViewGap: Float): Builder {
			this.normalViewGap = normalViewGap
			return this
		}

	}

	interface LayerSelectListener {
		fun onSelectedChanged(newLayerPosition: Int, oldLayerPosition: Int)
	}

	/**
	 * All values are final with fixed initializers: stackedThreshold equals baseAlpha 0.35, and
	 * minAlpha equals edgeAlpha 1.
	 */
	abstract class TransformConfig {
		val edgeAlpha: Float = 1f
		val baseAlpha: Float = 0.35f
		val stackedScale: Float = 1.2f
		val edgeThreshold: Float = 0.5f
		val stackedThreshold: Float = baseAlpha

		val minAlpha: Float = edgeAlpha
		val maxAlpha: Float = 1f
	}

	internal class TransformConfigImpl : TransformConfig()

	class DefaultItemTransformer(private val transformConfig: TransformConfig) : ItemTransformer {

		/**
		 * With minAlpha and maxAlpha both 1 from TransformConfig, alpha comes out as 1 whatever
		 * the fraction.
		 */
		override fun transformEdgeItem(manager: FocusLayoutManager, view: View?, adapterPosition: Int, offsetRatio: Float, offsetPx: Float) {
			val fraction = if (offsetRatio <= transformConfig.edgeThreshold) {
				offsetRatio / transformConfig.edgeThreshold
			} else {
				1f
			}
			view?.alpha = transformConfig.minAlpha + (transformConfig.maxAlpha - transformConfig.minAlpha) * fraction
		}

		/**
		 * Each stacked index has its own alpha band: with stackedSize 3, index 0 spans 0.2 to
		 * 0.467 and index 2 spans 0.733 to 1. fraction reaches 1 at offsetRatio 0.35, so alpha
		 * falls from the top of the band to its bottom during the first 35% of each step.
		 */
		override fun transformStackedItem(manager: FocusLayoutManager, view: View?, stackedPosition: Int, stackedSize: Int, adapterPosition: Int, offsetRatio: Float, offsetPx: Float) {

			val fraction = if (offsetRatio <= transformConfig.stackedThreshold) {
				offsetRatio / transformConfig.stackedThreshold
			} else {
				1f
			}
			val scaleX = transformConfig.stackedScale

			val minAlpha = 1f * stackedPosition / stackedSize.toFloat() * (transformConfig.maxAlpha - 0.2f) + 0.2f
			val maxAlpha = 1f * (stackedPosition + 1) / stackedSize.toFloat() * (transformConfig.maxAlpha - 0.2f) + 0.2f

			view?.alpha = maxAlpha - (maxAlpha - minAlpha) * fraction
		}

		/**
		 * Plain items are set to edgeAlpha, which is 1.
		 */
		override fun transformItem(manager: FocusLayoutManager, view: View?, adapterPosition: Int, offsetRatio: Float, offsetPx: Float) {
			view?.alpha = transformConfig.edgeAlpha
		}

	}

	interface ItemTransformer {
		fun transformEdgeItem(manager: FocusLayoutManager, view: View?, adapterPosition: Int, offsetRatio: Float, offsetPx: Float)
		fun transformStackedItem(manager: FocusLayoutManager, view: View?, stackedPosition: Int, stackedSize: Int, adapterPosition: Int, offsetRatio: Float, offsetPx: Float)
		fun transformItem(manager: FocusLayoutManager, view: View?, adapterPosition: Int, offsetRatio: Float, offsetPx: Float)
	}

	companion object {

		private const val LAYER_ITEM_POSITION = "listItemPosition"
	}
}
