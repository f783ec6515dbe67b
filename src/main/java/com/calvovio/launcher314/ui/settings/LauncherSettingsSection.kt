/*
 * Draws the launcher part of settings inside a Column: a toggle row followed by a bordered,
 * tappable card. The toggle's checked flag and description both come from getIsDefaultLauncher on
 * the shared isDefaultLauncher state. Tapping the toggle calls
 * LauncherUtils.openDefaultLauncherSettings. The card shows a count taken from getHiddenApps and
 * hands taps to the onHideAppsClick callback supplied by the caller.
 */
package com.calvovio.launcher314.ui.settings

import android.content.Context
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvovio.launcher314.data.LauncherUtils
import com.calvovio.launcher314.data.getHiddenApps


// ─── CLASS: LauncherSettingsSection ──────────────────────────────────────────
/** Launcher section: default-launcher toggle and the hide-apps card. */
class LauncherSettingsSection(
    private val context:                Context,
    private val onHideAppsClick:        () -> Unit,
    private val isDefaultLauncher:      MutableState<Boolean>
) {
    /**
     * As a ColumnScope extension declared inside the class, it needs both a section instance and a
     * Column's scope to run.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        // The same state read drives both description and checked, so the text and switch agree;
        // the click only opens the system setting and nothing here writes isDefaultLauncher.
        SettingsToggleItem(
            title       = "Enable Launcher",
            description = if (com.calvovio.launcher314.ui.settings.getIsDefaultLauncher(isDefaultLauncher))
                "Swipe up on home screen for apps"
            else
                "Tap to set as default launcher",
            checked     = com.calvovio.launcher314.ui.settings.getIsDefaultLauncher(isDefaultLauncher),
            onClick     = { LauncherUtils.openDefaultLauncherSettings(context) }
        )

        // Hide apps button
        val hiddenCount = getHiddenApps(context).size
        // The border and the clip share this shape, so the outline and the clipped ripple follow
        // the same 12dp corners.
        val cardShape = RoundedCornerShape(12.dp)
        // Order matters: the first padding is an outer margin, border and clip apply inside it,
        // clickable after clip keeps the ripple inside the corners, and the last 16dp padding
        // insets only the text while the whole bordered area stays tappable.
        val cardModifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .border(1.dp, MaterialTheme.colorScheme.onSurface.copy(alpha = 0.2f), cardShape)
            .clip(cardShape)
            .clickable { onHideAppsClick() }
            .padding(16.dp)

        Column(
            modifier = cardModifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "Hide apps from launcher",
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 16.sp,
                textAlign = TextAlign.Center
            )
            // hiddenCount comes from getHiddenApps on each composition; 0 gives "No apps hidden",
            // 3 gives "3 apps hidden".
            Text(
                text = if (hiddenCount > 0) "$hiddenCount apps hidden" else "No apps hidden",
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
                fontSize = 14.sp,
                lineHeight = 18.sp,
                textAlign = TextAlign.Center
            )
        }
    }

}
