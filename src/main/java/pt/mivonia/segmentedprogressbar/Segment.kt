/*
 * Holds one progress-bar segment's animation state and integer progress, read as a fraction of
 * 100.
 */
package pt.mivonia.segmentedprogressbar

class Segment {
    private var progress = 0
    private var animationState: AnimationState = AnimationState.IDLE

    fun setAnimationState(value: AnimationState) {
        // ANIMATED forces 100 and IDLE resets to 0, while ANIMATING keeps the current count.
        progress = when (value) {
            AnimationState.ANIMATED -> 100
            AnimationState.IDLE -> 0
            else -> {
                progress
            }
        }
        animationState = value
    }

    fun getAnimationState() = animationState

    /**
     * For example, a progress of 45 reads as 0.45.
     */
    fun getProgress() = progress.toFloat() / 100

    // Returns the progress value before it was incremented
    fun advance(): Int {
        return progress++
    }

    enum class AnimationState {
        ANIMATED,
        ANIMATING,
        IDLE,
    }
}
