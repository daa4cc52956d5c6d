/*
 * Gives reader feedback: makeReaderVisualCallback stops any running vibration, plays a success or
 * error pattern and posts the UserMessage. Each pattern is parallel timing and amplitude arrays,
 * played with VibrationEffect.createWaveform on Oreo and later with amplitude control, else with
 * the timing-only vibrate, never repeating (-1).
 */
package eu.dralania.sharryaccess.manager

import android.annotation.SuppressLint
import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator
import com.mitanix.base.domain.AppContextHolder
import com.mitanix.base.device.extension.uiWork
import eu.dralania.sharryaccess.DralaniaAccess
import app.access.UserMessage
import com.mitanix.base.device.extension.isOreoOrLater

/**
 * Returns null on devices whose Vibrator reports no hardware, so callers skip vibrating there.
 */
fun getVibrator(): Vibrator? =
    if ((AppContextHolder.getContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).hasVibrator()) AppContextHolder.getContext().getSystemService(
        Context.VIBRATOR_SERVICE
    ) as Vibrator
    else null

fun makeReaderVisualCallback(
    userMessage: UserMessage
) {
    val vibrator = getVibrator()
    uiWork {
        // Cancelling first stops a running vibrateRepeating pattern, which lasts 12 s, so the
        // result pattern is felt at once; any message other than Success gets the error pattern.
        if (vibrator != null) vibrator.cancelVibration()
        if (userMessage == UserMessage.Success) {
            if (vibrator != null) vibrator.vibrateSuccess()
        } else {
            if (vibrator != null) vibrator.vibrateError()
        }
        DralaniaAccess.userMessage.postValue(userMessage)
    }
}

@SuppressLint("MissingPermission")
fun Vibrator.vibrateError() {
    // Paired entries give 0 ms wait, then 100 ms at 255 and 100 ms off, three times: three short
    // pulses; the legacy call reads the same array as off/on durations.
    val waveFormWaitDurations = longArrayOf(0, 100, 100, 100, 100, 100, 100)
    val wavePattern = intArrayOf(0, 255, 0, 255, 0, 255, 0)
    if (isOreoOrLater() && hasAmplitudeControl()) {
        vibrate(
            VibrationEffect.createWaveform(
                waveFormWaitDurations,
                wavePattern,
                -1
            )
        )
    } else {
        vibrate(waveFormWaitDurations, -1)
    }
}

@SuppressLint("MissingPermission")
fun Vibrator.vibrateSuccess() {
    val waveFormWaitDurations = longArrayOf(0, 400)
    val wavePattern = intArrayOf(0, 255)
    if (isOreoOrLater() && hasAmplitudeControl()) {
        vibrate(
            VibrationEffect.createWaveform(
                waveFormWaitDurations,
                wavePattern,
                -1
            )
        )
    } else {
        vibrate(waveFormWaitDurations, -1)
    }
}

@SuppressLint("MissingPermission")
fun Vibrator.vibrateRepeating() {
    // Twenty groups of 0 ms, 200 ms at amplitude 10 and 400 ms off: 60 entries lasting 20 × 600 =
    // 12000 ms.
    val waveFormWaitDurations = List(20) { listOf(0L, 200L, 400L) }.flatten().toLongArray()
    val wavePattern = List(20) { listOf(0, 10, 0) }.flatten().toIntArray()
    if (isOreoOrLater() && hasAmplitudeControl()) {
        vibrate(
            VibrationEffect.createWaveform(
                waveFormWaitDurations,
                wavePattern,
                -1
            )
        )
    } else {
        // The legacy pattern alternates off and on, so zeros after index 0 are dropped: 0, 200,
        // 400, 0, 200 would swap the phases, while the 41 kept entries 0, 200, 400, 200, 400, ...
        // give 200 ms on, 400 ms off.
        vibrate(waveFormWaitDurations.filterIndexed { i, d -> i == 0 || d != 0L }.toLongArray(), -1)
    }
}

@SuppressLint("MissingPermission")
fun Vibrator.cancelVibration() {
    cancel()
}
