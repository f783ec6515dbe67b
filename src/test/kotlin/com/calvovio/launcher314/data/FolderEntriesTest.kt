/*
 * Plain JUnit tests of the folder helpers, with all data built inline. They cover: the string
 * encoding of folder references inside package lists; foldIntoSubFolder, which groups two apps
 * into a nested folder or moves an app into an existing one; cycle-safe collection of descendant
 * folder ids; the shifting rules of insertIntoFolderCellMap; and whether a folder's custom icon
 * path counts.
 */
package com.calvovio.launcher314.data

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class FolderEntriesTest {
    @Test fun folderEntriesNameTheirFolder() {
        // folderEntry turns an id into a list entry that both the top-level and the extension
        // helpers recognise and decode.
        val entry = folderEntry("abc")
        assertTrue(isFolderEntry(entry) && entry.isFolderEntry())
        assertEquals("abc", folderEntryId(entry))
        assertEquals("abc", entry.folderEntryId())
        // A package name that merely contains "folder" is not a folder entry.
        assertFalse(isFolderEntry("com.folder.app"))
    }

    @Test fun appDroppedOnAppMakesASubFolderInTheTargetCell() {
        val folder = HomeFolder(id = "f", name = "F", position = 4, page = 0, appPackageNames = listOf("com.a", "com.b", "com.c"))
        val other = HomeFolder(id = "g", name = "G", position = 5, appPackageNames = listOf("com.z"))
        // "com.c" is dropped onto "com.a" inside folder f. The result is the home folders, the
        // dock folders and the updated open folder.
        val (home, dock, open) = foldIntoSubFolder(listOf(folder, other), emptyList(), folder, "com.c", "com.a")

        // The new sub-folder gets a generated id, so it is found as the only folder that is
        // neither f nor g.
        val sub = home.single { it.id != "f" && it.id != "g" }
        // The drop target comes first, then the dragged app.
        assertEquals(listOf("com.a", "com.c"), sub.appPackageNames)
        // The sub-folder gets no home grid position.
        assertEquals(-1, sub.position)
        // The dragged app's cell empties; trailing empty cells go.
        assertEquals(listOf(folderEntry(sub.id), "com.b"), open.appPackageNames)
        // The returned open folder is the same as the stored f; the unrelated folder g is
        // unchanged.
        assertEquals(open, home.single { it.id == "f" })
        assertEquals(other, home.single { it.id == "g" })
        assertTrue(dock.isEmpty())
    }

    @Test fun appDroppedOnSubFolderEntryMovesIntoItAndDockFoldersAreUpdated() {
        val sub = HomeFolder(id = "s", name = "Sub", position = -1, page = -1, appPackageNames = listOf("com.x"))
        val dockFolder = DockFolder(id = "d", name = "Dock", position = 1, appPackageNames = listOf("com.a", folderEntry("s"), "com.b"))
        // The opened folder is a HomeFolder copy that shares the dock folder's id, so the dock
        // list must be updated by id.
        val opened = HomeFolder(dockFolder.id, dockFolder.name, -1, -1, dockFolder.appPackageNames)
        val (home, dock, open) = foldIntoSubFolder(listOf(sub), listOf(dockFolder), opened, "com.a", folderEntry("s"))

        // The dragged app is appended after the sub-folder's existing app.
        assertEquals(listOf("com.x", "com.a"), home.single().appPackageNames)
        // The dragged app's slot becomes an empty string rather than being removed, so the later
        // entries keep their cells. This slot is not trailing, so it stays.
        assertEquals(listOf("", folderEntry("s"), "com.b"), dock.single().appPackageNames)
        // The open folder mirrors the updated dock folder.
        assertEquals(dock.single().appPackageNames, open.appPackageNames)
    }

    @Test fun descendantsFollowNestedEntriesAndStopOnCycles() {
        // a, b and c form a cycle; d points into the cycle, but nothing reaches d.
        val folders = listOf(
            AppFolder(id = "a", name = "A", appPackageNames = listOf("com.1", folderEntry("b"))),
            AppFolder(id = "b", name = "B", appPackageNames = listOf(folderEntry("c"))),
            AppFolder(id = "c", name = "C", appPackageNames = listOf(folderEntry("a"))),
            AppFolder(id = "d", name = "D", appPackageNames = listOf(folderEntry("a")))
        )
        // The result includes the start id. The walk stops when it revisits a folder, and d is
        // left out because it is not reachable from a.
        assertEquals(setOf("a", "b", "c"), folderAndDescendantIds(folders, "a"))
        assertEquals(setOf("c", "a", "b"), folderAndDescendantIds(folders, "c"))
        // An unknown id yields only itself.
        assertEquals(setOf("missing"), folderAndDescendantIds(folders, "missing"))
    }

    @Test fun insertingIntoTheCellMapShiftsTheRunUpToAGap() {
        // Cells 0 to 3 are filled, cell 4 is empty and cell 5 is filled.
        val map = mapOf(0 to "a", 1 to "b", 2 to "c", 3 to "d", 5 to "e")
        // Forward: the cells between shift back into the vacated one.
        assertEquals(mapOf(0 to "b", 1 to "c", 2 to "a", 3 to "d", 5 to "e"), insertIntoFolderCellMap(map, 0, 2, "a"))
        // Backward: the run from the target shifts forward into the vacated one.
        assertEquals(mapOf(0 to "a", 1 to "d", 2 to "b", 3 to "c", 5 to "e"), insertIntoFolderCellMap(map, 3, 1, "d"))
        // From outside: the run shifts forward up to the first gap (4).
        assertEquals(mapOf(0 to "a", 1 to "b", 2 to "n", 3 to "c", 4 to "d", 5 to "e"), insertIntoFolderCellMap(map, null, 2, "n"))
        // Onto an empty cell, or with no target, nothing else moves.
        assertEquals(map - 0 + (4 to "a"), insertIntoFolderCellMap(map, 0, 4, "a"))
        assertEquals(map, insertIntoFolderCellMap(map, 1, null, "b"))
    }

    @Test fun folderCustomIconCountsOnlyWhenTheFileExists() {
        // While the temp file exists its path is returned; after deletion the same path gives
        // null.
        val file = java.io.File.createTempFile("folder_", ".png")
        assertEquals(file.path, folderCustomIconPath(AppCustomization(customIconPath = file.path)))
        file.delete()
        assertNull(folderCustomIconPath(AppCustomization(customIconPath = file.path)))
        assertNull(folderCustomIconPath(null))
    }
}
