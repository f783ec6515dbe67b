package com.calvovio.launcher314.ui.settings

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

// ─── CLASS: ExportBackupClick ────────────────────────────────────────────────
/** Starts the backup export with the default file name. */
class ExportBackupClick(
    private val exportLauncher: ManagedActivityResultLauncher<String, Uri?>
) : () -> Unit {
    override fun invoke() {
        // This string is the launcher's input, here the suggested name for the exported file.
        exportLauncher.launch("Launcher314-backup.json")
    }

}
