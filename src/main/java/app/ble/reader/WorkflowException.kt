/*
 * Builds a step-failure exception from the names of the finished steps and the failed step,
 * passing the default step message and two ForumImages entries to StepFailure.
 */
package app.ble.reader

import common.ForumImages

/**
 * A [StepFailure] that reports the steps that finished and the step that failed.
 *
 */
class WorkflowException (finishedSteps:List<String> , failedStep:String) : StepFailure(Step.Defaults.DEFAULT_MESSAGE, ForumImages.entry(StringDecoder.decodeWithTwoKeys("", (XorConstantsB.key() xor 0x13f10f7a).toChar(), (XorConstantsD.key() xor 0x6e682fe6).toChar()), finishedSteps), ForumImages.entry(StringDecoder.decodeWithThreeKeys("", (XorConstantsA.key() xor 0x4199d26f).toChar(), (XorConstantsB.key() xor 0x13f10f6c).toChar(), (XorConstantsD.key() xor 0x6e682fe0).toChar()), failedStep)) {
	/**
	 * MESSAGE is computed once, when the class is initialized.
	 */
	companion object {
		/**
		 * Exposes MESSAGE to Java as a plain static field instead of a getter.
		 */
		@JvmField
		val MESSAGE: String = StringDecoder.decodeWithThreeKeys("", (XorConstantsA.key() xor 0x4199d240).toChar(), (XorConstantsC.key() xor 0x26bf27ff).toChar(), (XorConstantsB.key() xor 0x13f10fca).toChar())
	}
}
