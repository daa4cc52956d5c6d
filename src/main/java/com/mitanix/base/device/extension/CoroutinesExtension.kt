/*
 * Starts suspend blocks in GlobalScope, either in the background or on the main thread, optionally
 * after a delay.
 */
package com.mitanix.base.device.extension

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun bgWork(work: suspend () -> Unit): Job {
  return GlobalScope.launch { work.invoke() }
}

fun delayWork(delayTimer: Long, work: suspend () -> Unit): Job {
  return GlobalScope.launch {
    delay(delayTimer)

    // Not a child job: cancelling the returned Job once the delay has passed leaves this running.
    GlobalScope.launch(Dispatchers.Main) {
      work.invoke()
    }
  }
}

fun uiWork(work: suspend () -> Unit): Job {
  return GlobalScope.launch(Dispatchers.Main) { work.invoke() }
}
