package com.calvovio.launcher314.ui.drawer

import androidx.compose.runtime.MutableState
import java.security.MessageDigest
import java.util.UUID

/** SHA-256 of the password, as lower-case hex; tabs store only this. */
fun hashTabPassword(password: String): String =
    MessageDigest.getInstance("SHA-256").digest(password.toByteArray(Charsets.UTF_8))
        .joinToString("") { "%02x".format(it) }

/** The tab as the editor's fields describe it; a new tab (blank id) gets a fresh id. */
internal fun editedTab(
    tab: DrawerTab,
    name: MutableState<String>,
    selected: MutableState<Set<String>>,
    locked: MutableState<Boolean>,
    passwordHash: MutableState<String?>,
): DrawerTab = tab.copy(
    id = tab.id.ifEmpty { UUID.randomUUID().toString() },
    name = name.value,
    packages = selected.value.toList(),
    locked = locked.value,
    passwordHash = if (locked.value) passwordHash.value else null,
)

/**
 * Saves the edited tab, unless the tab was locked when editing began: then its password is asked
 * for first (showSaveAuth), and the dialog saves once it is given.
 */
internal fun attemptSave(
    tab: DrawerTab,
    onSave: (DrawerTab) -> Unit,
    name: MutableState<String>,
    selected: MutableState<Set<String>>,
    locked: MutableState<Boolean>,
    passwordHash: MutableState<String?>,
    showSaveAuth: MutableState<Boolean>,
) {
    if (tab.locked && tab.passwordHash != null) {
        showSaveAuth.value = true
    } else {
        onSave(editedTab(tab, name, selected, locked, passwordHash))
    }
}
