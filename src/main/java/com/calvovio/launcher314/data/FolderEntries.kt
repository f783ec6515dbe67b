package com.calvovio.launcher314.data

import java.io.File

private const val FOLDER_ENTRY_PREFIX = "folder:"

/** The entry that stands for a folder inside another folder's or a pinned list's entries. */
fun folderEntry(folderId: String): String = "$FOLDER_ENTRY_PREFIX$folderId"

fun folderEntryId(entry: String): String = entry.removePrefix(FOLDER_ENTRY_PREFIX)

@JvmName("folderEntryIdExt")
fun String.folderEntryId(): String = folderEntryId(this)

fun isFolderEntry(entry: String): Boolean = entry.startsWith(FOLDER_ENTRY_PREFIX)

@JvmName("isFolderEntryExt")
fun String.isFolderEntry(): Boolean = isFolderEntry(this)

/**
 * The folder [folderId] and every folder nested in it at any depth. A folder may not be moved
 * into any of these.
 */
fun folderAndDescendantIds(folders: List<AppFolder>, folderId: String): Set<String> {
    val byId = folders.associateBy { it.id }
    val result = mutableSetOf<String>()
    val pending = ArrayDeque(listOf(folderId))
    while (pending.isNotEmpty()) {
        val id = pending.removeFirst()
        if (!result.add(id)) continue
        byId[id]?.appPackageNames?.filter { it.isFolderEntry() }?.forEach { pending.add(it.folderEntryId()) }
    }
    return result
}

/**
 * Drops [pkg] onto the cell holding [createEntry] inside [folder] (a dock folder when its page is
 * -1). A folder entry takes the app in; an app becomes a new sub-folder holding both apps, in the
 * target's cell. The dragged app's cell is left empty and trailing empty cells are dropped.
 * Returns the home folders, the dock folders and the updated [folder].
 */
fun foldIntoSubFolder(
    homeFolders: List<HomeFolder>,
    dockFolders: List<DockFolder>,
    folder: HomeFolder,
    pkg: String,
    createEntry: String
): Triple<List<HomeFolder>, List<DockFolder>, HomeFolder> {
    val isDockFolder = folder.page == -1
    val current = (if (isDockFolder) dockFolders.find { it.id == folder.id }?.appPackageNames
        else homeFolders.find { it.id == folder.id }?.appPackageNames) ?: folder.appPackageNames
    var newHomeFolders = homeFolders
    val entries = if (isFolderEntry(createEntry)) {
        val subId = folderEntryId(createEntry)
        newHomeFolders = homeFolders.map {
            if (it.id == subId && pkg !in it.appPackageNames) it.copy(appPackageNames = it.appPackageNames + pkg) else it
        }
        current.map { if (it == pkg) "" else it }
    } else {
        val subFolder = HomeFolder(
            name = "Folder",
            position = -1,
            page = folder.page,
            appPackageNames = listOf(createEntry, pkg)
        )
        newHomeFolders = homeFolders + subFolder
        current.map {
            when (it) {
                createEntry -> folderEntry(subFolder.id)
                pkg -> ""
                else -> it
            }
        }
    }
    val trimmed = entries.take(entries.indexOfLast { it.isNotEmpty() } + 1)
    val updatedFolder = folder.copy(appPackageNames = trimmed)
    newHomeFolders = newHomeFolders.map { if (it.id == folder.id) it.copy(appPackageNames = trimmed) else it }
    val newDockFolders = dockFolders.map { if (it.id == folder.id) it.copy(appPackageNames = trimmed) else it }
    return Triple(newHomeFolders, newDockFolders, updatedFolder)
}

/**
 * Moves [pkg] from cell [fromIdx] (null when it comes from outside the folder) to cell [toIdx].
 * The apps from [toIdx] up to the nearest empty cell, on the side the app came from, each shift
 * one cell to make room.
 */
fun insertIntoFolderCellMap(
    cellMap: Map<Int, String>,
    fromIdx: Int?,
    toIdx: Int?,
    pkg: String
): Map<Int, String> {
    if (toIdx == null || fromIdx == toIdx) return cellMap
    val result = cellMap.toMutableMap()
    if (fromIdx != null) result.remove(fromIdx)
    val step = if (fromIdx != null && fromIdx < toIdx) -1 else 1
    var free = toIdx
    while (result[free] != null) free += step
    var idx = free
    while (idx != toIdx) {
        result[idx] = result.getValue(idx - step)
        idx -= step
    }
    result[toIdx] = pkg
    return result
}

/** The folder's custom icon file, when one is set and still on disk. */
fun folderCustomIconPath(customization: AppCustomization?): String? =
    customization?.customIconPath?.takeIf { it.isNotEmpty() && File(it).exists() }
