package com.calvovio.launcher314.ui.settings

import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvovio.launcher314.data.getSelectedFont
import com.calvovio.launcher314.helpers.FontManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal fun fontsDeleteLabel(): @Composable RowScope.() -> Unit = { Text("Delete") }
internal fun fontsCancelLabel(): @Composable RowScope.() -> Unit = { Text("Cancel") }
internal fun fontsDeleteDialogTitle(): @Composable () -> Unit = { Text("Delete font?") }
internal fun fontsSearchPlaceholder(): @Composable () -> Unit = { Text("Search fonts") }

/** One font: its name, a check when selected, and a delete button when [onDelete] is given. */
@Composable
fun FontItemRow(
    fontItem: FontManager.FontItem,
    isSelected: Boolean,
    onSelect: () -> Unit,
    onDelete: (() -> Unit)? = null,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 56.dp)
            .clickable(onClick = onSelect)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = fontItem.displayName,
            fontSize = 16.sp,
            color = Color.White.copy(alpha = 0.87f),
            modifier = Modifier.weight(1f)
        )
        if (isSelected) {
            Icon(Icons.Filled.Check, contentDescription = "Selected", tint = MaterialTheme.colorScheme.primary)
        }
        if (onDelete != null) {
            IconButton(onClick = onDelete, content = SettingsSlotContents.Fonts.deleteFontIcon)
        }
    }
}

/**
 * Font choice (route "fonts"): Default, then the imported fonts. A choice is handed to
 * [onFontSelected] when given (null = default), else saved with setSelectedFont. "Add custom font"
 * imports an OTF or TTF file picked with the document picker.
 */
@Composable
fun FontsScreen(
    onBack: () -> Unit,
    onFontSelected: ((String?) -> Unit)? = null,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val searchQuery = remember { mutableStateOf("") }
    val importedFonts = remember { mutableStateOf(FontManager.getImportedFonts(context)) }
    val selectedFontId = remember { mutableStateOf(getSelectedFont(context)) }
    val showDeleteDialog = remember { mutableStateOf<FontManager.FontItem?>(null) }
    val defaultItem = remember { FontManager.FontItem(id = "default", displayName = "Default") }

    val importLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) scope.launch {
            val imported = withContext(Dispatchers.IO) { FontManager.importFont(context, uri) }
            if (imported != null) {
                importedFonts.value = FontManager.getImportedFonts(context)
            } else {
                Toast.makeText(context, "Could not import font", Toast.LENGTH_SHORT).show()
            }
        }
    }

    val query = searchQuery.value
    val filtered = if (query.isBlank()) importedFonts.value
    else importedFonts.value.filter { it.displayName.contains(query, ignoreCase = true) }

    Column(modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        Row(modifier = Modifier.fillMaxWidth().padding(4.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
            Text("Fonts", fontSize = 20.sp, color = MaterialTheme.colorScheme.onBackground)
        }
        TextField(
            value = query,
            onValueChange = { searchQuery.value = it },
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
            placeholder = SettingsSlotContents.Fonts.searchPlaceholder,
            leadingIcon = SettingsSlotContents.Fonts.searchIcon,
            trailingIcon = if (query.isNotEmpty()) {
                { IconButton(onClick = { FontsScreenClearSearch(searchQuery) }, content = SettingsSlotContents.Fonts.clearSearchIcon) }
            } else null,
            singleLine = true
        )
        LazyColumn(modifier = Modifier.weight(1f)) {
            FontsScreenDefaultItem(defaultItem, selectedFontId, onFontSelected, context)
            FontsScreenItemsContent(filtered, selectedFontId, showDeleteDialog, onFontSelected, context)
            item {
                OutlinedButton(
                    onClick = { importLauncher.launch(arrayOf("font/otf", "font/ttf", "application/x-font-otf", "application/x-font-ttf", "application/octet-stream")) },
                    modifier = Modifier.fillMaxWidth().padding(16.dp),
                    content = SettingsSlotContents.Fonts.addCustomFontButtonContent
                )
            }
        }
    }

    showDeleteDialog.value?.let { font ->
        AlertDialog(
            onDismissRequest = { FontsScreenCloseDeleteDialog(showDeleteDialog) },
            title = SettingsSlotContents.Fonts.deleteDialogTitle,
            text = { Text("\"${font.displayName}\" will be removed from the launcher.") },
            confirmButton = {
                TextButton(
                    onClick = { FontsScreenConfirmDelete(context, font, importedFonts, selectedFontId, showDeleteDialog) },
                    content = SettingsSlotContents.Fonts.deleteDialogConfirmLabel
                )
            },
            dismissButton = {
                TextButton(onClick = { FontsScreenCloseDeleteDialog(showDeleteDialog) }, content = SettingsSlotContents.Fonts.deleteDialogCancelLabel)
            }
        )
    }
}
