/*
 * Checks each hand-written id by what it loads in the packaged app: strings by their text,
 * drawables and the style by entry name, and the launcher mipmap only by loading at all.
 */
package com.calvovio.launcher314

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The hand-written R.java must name the ids that aapt packed: a drifted id would load another resource or none. */
@RunWith(RobolectricTestRunner::class)
class ResourcesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test fun rIdsResolveInThePackagedResources() {
        assertEquals("Delete", context.getString(R.string.action_delete))
        assertEquals("Cancel", context.getString(R.string.action_cancel))
        assertEquals("Remove", context.getString(R.string.remove))
        assertEquals("ic_folder_filled", context.resources.getResourceEntryName(R.drawable.ic_folder_filled))
        assertEquals("ic_label_off", context.resources.getResourceEntryName(R.drawable.ic_label_off))
        // aapt writes the style's dots as underscores in the R field, so the lookup must give back
        // the dotted name.
        assertEquals("Theme.Launcher314.Launcher", context.resources.getResourceEntryName(R.style.Theme_Launcher314_Launcher))
        assertNotNull(context.getDrawable(R.mipmap.ic_launcher))
    }
}
