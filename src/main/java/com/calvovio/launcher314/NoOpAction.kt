/*
 * A shared empty callback for slots that need an action.
 */
package com.calvovio.launcher314

internal object NoOpAction : () -> Unit { override fun invoke() {} }
