/*
 * Read-only default, minimum and maximum pixel widths and heights; the constructor does not check
 * their order.
 */
package com.calvovio.launcher314.ui.home

private class FolderPopupMetrics(
    val defaultWpx: Float,
    val defaultHpx: Float,
    val minWpx: Float,
    val minHpx: Float,
    val maxWpx: Float,
    val maxHpx: Float
)
