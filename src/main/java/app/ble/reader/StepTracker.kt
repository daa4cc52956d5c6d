package app.ble.reader

import support.ActivityLifecycleDispatcher
import support.ProtocolListener
import java.util.Objects

/**
 * A [Step.Mapper] that hands every step back unchanged.
 *
 */
class StepTracker : Step.Mapper {

	val klass: ProtocolListener = ActivityLifecycleDispatcher.forClass(StepTracker::class.java)!!

	override
	fun track (step:Step) : Step {
		// Evaluated for their side effects only; the results are discarded.
		StringDecoder.decodeWithThreeKeys("", (XorConstantsC.key() xor 0x26bf278C).toChar(), (XorConstantsC.key() xor 0x26bf2724).toChar(), (XorConstantsA.key() xor 0x4199d289).toChar())
		step.kind().label()
		Objects.toString(step.details())
		return step
	}
}
