/*
 * A provider of occupied cells that always returns an empty set.
 */
package com.calvovio.launcher314.ui.widgets

internal object EmptyOccupiedCells : () -> Set<Int> {
    override fun invoke(): Set<Int> = emptySet()
}
