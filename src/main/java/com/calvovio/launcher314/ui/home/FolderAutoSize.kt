/*
 * Immutable pairing of a column and row count with a pixel width and height.
 */
package com.calvovio.launcher314.ui.home

private class FolderAutoSize(
    val cols: Int,
    val rows: Int,
    val wPx: Float,
    val hPx: Float
)
