/*
 * Declares a command whose handler takes an input and an optional result callback.
 */
package com.mitanix.base.domain

interface AsyncCommand<in INPUT, out RESULT> {
	val resultHandler: (INPUT, ((RESULT) -> Unit)?) -> Unit
}
