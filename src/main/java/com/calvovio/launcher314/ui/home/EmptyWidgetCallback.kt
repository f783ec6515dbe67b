/*
 * Singleton no-op callback; StackPageContent passes it to WidgetHostView.
 */
package com.calvovio.launcher314.ui.home

internal object EmptyWidgetCallback : () -> Unit {
    override fun invoke() = Unit
}
