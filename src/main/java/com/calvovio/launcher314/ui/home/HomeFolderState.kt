package com.calvovio.launcher314.ui.home

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import com.calvovio.launcher314.data.HomeFolder

// Shared state about the open home folder.
object HomeFolderState {
    // Whether a home folder is currently open.
    val open: MutableState<Boolean> = mutableStateOf(false)

    // Counter bumped to request that the open folder closes.
    val closeRequest: MutableIntState = mutableIntStateOf(0)

    // Nesting stack of the currently open folders.
    var navStack: List<HomeFolder> = emptyList()
}
