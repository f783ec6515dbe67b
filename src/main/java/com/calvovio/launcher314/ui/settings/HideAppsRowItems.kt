/*
 * Fills a lazy list with the hidden apps, keyed by package name, and fades each row in once it
 * appears. Marking a row for removal starts a three-second wait and a 200 ms fade-out. The app is
 * then dropped from the hidden set, the set is saved and the mark is cleared.
 */
package com.calvovio.launcher314.ui.settings

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.calvovio.launcher314.data.setHiddenApps
import kotlinx.coroutines.delay

internal class HideAppsRowItems(
    private val hiddenAppsList: State<List<HideAppInfo>>,
    private val column: ColumnScope,
    private val pendingRemoval: MutableState<Set<String>>,
    private val context: Context,
    private val hiddenApps: MutableState<Set<String>>
) : (LazyListScope) -> Unit {
    override fun invoke(lazyRow: LazyListScope) {
        val appsList = hiddenAppsList.value
        // Package-name keys keep each row's remembered state and effects with its app when the
        // list changes.
        lazyRow.items(appsList, key = { app -> app.packageName }) { app ->
            val isPendingRemoval = pendingRemoval.value.contains(app.packageName)

            // Starts false so the first frame is transparent and the fade-in has something to
            // animate.
            var visible by remember { mutableStateOf(false) }

            // Fade the item in once it enters composition
            LaunchedEffect(Unit) {
                visible = true
            }
            // Keyed on the flag, so unmarking the app during the wait cancels this effect before
            // anything is removed.
            LaunchedEffect(isPendingRemoval) {
                if (isPendingRemoval) {
                    delay(3000)
                    visible = false
                    // Matches the 200 ms fade-out so the row disappears fully before its data
                    // goes.
                    delay(200)
                    hiddenApps.value = hiddenApps.value - app.packageName
                    setHiddenApps(context, hiddenApps.value)
                    pendingRemoval.value = pendingRemoval.value - app.packageName
                }
            }

            column.AnimatedVisibility(
                visible = visible,
                enter = fadeIn(animationSpec = tween(250), initialAlpha = 0f),
                exit = fadeOut(animationSpec = tween(200), targetAlpha = 0f)
            ) {
                HideAppRowActions(this@items, pendingRemoval, app)
            }
        }
    }
}
