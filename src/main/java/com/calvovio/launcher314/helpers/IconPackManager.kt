/*
 * Finds installed icon packs, reads the XML they ship to map app components to drawables, and
 * writes the chosen drawables as PNG files. Every lookup starts from packResources, and
 * readPackXml walks the pack's XML (a compiled res/xml resource first, else a raw asset), handing
 * each start tag to a callback. readAppFilter builds on that walk a map keyed as
 * "package/fullClass". The match, cache and apply functions look up drawable names in that map and
 * save them through saveIconPackDrawableToFile. Nothing is held in memory between calls, so each
 * call re-reads the pack; the only lasting state is the PNG files written under cache/app_icons,
 * cache/icon_pack_cache and the custom icons folder.
 */
package com.calvovio.launcher314.helpers

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Log
import android.util.Xml
import com.calvovio.launcher314.data.drawableToBitmap
import com.calvovio.launcher314.data.getCustomIconsDir
import org.xmlpull.v1.XmlPullParser
import java.io.File

/**
 * Third-party icon packs: apps that answer the launcher icon-pack intents and ship an appfilter
 * mapping app components ("ComponentInfo{pkg/cls}") to drawable names in their own resources.
 */
object IconPackManager {
    private const val TAG = "IconPackManager"

    /** Intent actions icon packs declare on an activity so launchers find them. */
    private val ICON_PACK_ACTIONS = listOf(
        "org.adw.launcher.THEMES",
        "com.novalauncher.THEME",
        "com.teslacoilsw.launcher.THEME",
        "com.anddoes.launcher.THEME",
        "com.gau.go.launcherex.theme",
        "com.fede.launcher.THEME_ICONPACK",
        "com.dlto.atom.launcher.THEME"
    )

    /**
     * iconPath is null when the pack's own icon could not be written to the cache.
     */
    data class IconPackInfo(
        val packageName: String,
        val displayName: String,
        val iconPath: String?
    )

    data class IconPackDrawable(val drawableName: String)

    /** Installed icon packs, by name; each pack's app icon is written to cache/app_icons for display. */
    fun getInstalledIconPacks(context: Context): List<IconPackInfo> {
        val pm = context.packageManager
        // Each action is queried separately, so a pack declaring several actions comes back more
        // than once; distinctBy keeps the first entry per package.
        val packages = ICON_PACK_ACTIONS
            .flatMap { pm.queryIntentActivities(Intent(it), PackageManager.GET_META_DATA) }
            .mapNotNull { it.activityInfo?.applicationInfo }
            .distinctBy { it.packageName }
        return packages.map { app ->
            val iconPath = try {
                // Named by package name; an existing file is reused as it is and never
                // re-rendered.
                val file = File(File(context.cacheDir, "app_icons").apply { mkdirs() }, "${app.packageName}.png")
                if (!file.exists()) {
                    file.outputStream().use { drawableToBitmap(app.loadIcon(pm)).compress(Bitmap.CompressFormat.PNG, 100, it) }
                }
                file.absolutePath
            } catch (e: Exception) {
                null
            }
            IconPackInfo(app.packageName, app.loadLabel(pm).toString(), iconPath)
        }.sortedBy { it.displayName.lowercase() }
    }

    /** The pack's drawable list (drawable.xml), or the drawables its appfilter names when it has none. */
    fun getIconPackDrawables(context: Context, packPackage: String): List<IconPackDrawable> {
        val res = packResources(context, packPackage) ?: return emptyList()
        val names = mutableListOf<String>()
        // Only item tags that carry a drawable attribute count; any other tags in drawable.xml are
        // skipped.
        readPackXml(res, packPackage, "drawable") { parser ->
            if (parser.name == "item") parser.getAttributeValue(null, "drawable")?.let { names += it }
        }
        // The fallback keeps appfilter order, since readAppFilter returns a LinkedHashMap.
        if (names.isEmpty()) names += readAppFilter(res, packPackage).values
        // Several components or items may name the same drawable, so duplicates are removed while
        // the first order is kept.
        return names.distinct().map { IconPackDrawable(it) }
    }

    /** The pack's drawable for [appPackage]'s launcher activity, else for any of its activities. */
    fun findMatchingDrawableName(context: Context, packPackage: String, appPackage: String): String? {
        val res = packResources(context, packPackage) ?: return null
        val filter = readAppFilter(res, packPackage)
        // Null when the app has no launcher activity or is not installed, which leaves only the
        // package-wide fallback below.
        val launchComponent = context.packageManager.getLaunchIntentForPackage(appPackage)?.component
        if (launchComponent != null) {
            // The key has the same "package/fullClass" form readAppFilter produces, so a short
            // ".Main" class in the appfilter still matches.
            filter["${launchComponent.packageName}/${launchComponent.className}"]?.let { return it }
        }
        // The fallback takes the first appfilter entry, in file order, whose package matches,
        // whichever activity it was meant for.
        return filter.entries.firstOrNull { it.key.substringBefore('/') == appPackage }?.value
    }

    fun loadIconPackDrawable(context: Context, packPackage: String, drawableName: String): Drawable? {
        val res = packResources(context, packPackage) ?: return null
        // getIdentifier returns 0 when a name is not found, so the drawable type is tried first
        // and mipmap only after that.
        val id = res.getIdentifier(drawableName, "drawable", packPackage)
            .takeIf { it != 0 } ?: res.getIdentifier(drawableName, "mipmap", packPackage)
        if (id == 0) return null
        return try {
            res.getDrawable(id, null)
        } catch (e: Resources.NotFoundException) {
            null
        }
    }

    /** Writes the pack drawable as a PNG to [file]; false when the drawable is missing or the write fails. */
    fun saveIconPackDrawableToFile(context: Context, packPackage: String, drawableName: String, file: File): Boolean {
        val drawable = loadIconPackDrawable(context, packPackage, drawableName) ?: return false
        return try {
            // The parent folder is created first so the stream can open; the Boolean from compress
            // becomes the result.
            file.parentFile?.mkdirs()
            file.outputStream().use { drawableToBitmap(drawable).compress(Bitmap.CompressFormat.PNG, 100, it) }
        } catch (e: Exception) {
            Log.w(TAG, "Could not save $drawableName from $packPackage", e)
            false
        }
    }

    /** Makes the pack drawable [appPackage]'s custom icon (custom_icons/<package>.png). */
    fun applyIconPackDrawableToApp(context: Context, appPackage: String, packPackage: String, drawableName: String): Boolean =
        saveIconPackDrawableToFile(context, packPackage, drawableName, File(getCustomIconsDir(context), "$appPackage.png"))

    /**
     * Replaces the icon-pack cache (cache/icon_pack_cache/<package>.png) with [packPackage]'s icons
     * for every launchable app the pack covers; returns how many were written.
     */
    fun cacheIconPackIcons(context: Context, packPackage: String): Int {
        // The cache is cleared before anything else, so a missing pack or an empty appfilter
        // leaves it empty and returns 0.
        clearIconPackCache(context)
        val res = packResources(context, packPackage) ?: return 0
        val filter = readAppFilter(res, packPackage)
        if (filter.isEmpty()) return 0
        val cacheDir = File(context.cacheDir, ICON_PACK_CACHE_DIR).apply { mkdirs() }
        val launcherIntent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        // These are the launcher activities of every installed app; grouping them by package gives
        // each app at most one cached file.
        val activities = context.packageManager.queryIntentActivities(launcherIntent, 0).mapNotNull { it.activityInfo }
        var cached = 0
        for ((appPackage, appActivities) in activities.groupBy { it.packageName }) {
            // An exact component match on any of the app's activities wins; otherwise the first
            // package-level entry is used; an app the pack does not cover is skipped.
            val drawableName = appActivities.firstNotNullOfOrNull { filter["${it.packageName}/${it.name}"] }
                ?: filter.entries.firstOrNull { it.key.substringBefore('/') == appPackage }?.value
                ?: continue
            // Only files that were written successfully are counted.
            if (saveIconPackDrawableToFile(context, packPackage, drawableName, File(cacheDir, "$appPackage.png"))) cached++
        }
        return cached
    }

    fun clearIconPackCache(context: Context) {
        File(context.cacheDir, ICON_PACK_CACHE_DIR).deleteRecursively()
    }

    /**
     * ShapedIcons reads icon files from a folder with this same name under cacheDir, so the two
     * strings must stay equal.
     */
    private const val ICON_PACK_CACHE_DIR = "icon_pack_cache"

    private fun packResources(context: Context, packPackage: String): Resources? = try {
        // A pack that is no longer installed gives null, and every caller treats that as "no
        // icons".
        context.packageManager.getResourcesForApplication(packPackage)
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }

    /** appfilter entries as "package/class" to drawable name. */
    private fun readAppFilter(res: Resources, packPackage: String): Map<String, String> {
        val filter = LinkedHashMap<String, String>()
        readPackXml(res, packPackage, "appfilter") { parser ->
            if (parser.name != "item") return@readPackXml
            val component = parser.getAttributeValue(null, "component") ?: return@readPackXml
            val drawable = parser.getAttributeValue(null, "drawable") ?: return@readPackXml
            // For example, "ComponentInfo{com.example/.Main}" is flattened to "com.example/.Main",
            // giving pkg "com.example" and cls ".Main", which becomes the key
            // "com.example/com.example.Main".
            val flat = component.removePrefix("ComponentInfo{").removeSuffix("}")
            // With "" as the default for a missing '/', a component without a slash gives empty
            // parts and is dropped below.
            val pkg = flat.substringBefore('/', "")
            val cls = flat.substringAfter('/', "")
            if (pkg.isEmpty() || cls.isEmpty()) return@readPackXml
            val key = "$pkg/${if (cls.startsWith(".")) pkg + cls else cls}"
            // When a component is listed more than once, its first drawable wins.
            filter.putIfAbsent(key, drawable)
        }
        return filter
    }

    /** Walks the start tags of the pack's res/xml/<name>.xml, or assets/<name>.xml when it has no such resource. */
    private fun readPackXml(res: Resources, packPackage: String, name: String, onStartTag: (XmlPullParser) -> Unit) {
        try {
            // A compiled XML resource is preferred; the return after the walk keeps the asset copy
            // from being read as well.
            val xmlId = res.getIdentifier(name, "xml", packPackage)
            if (xmlId != 0) {
                res.getXml(xmlId).use { walk(it, onStartTag) }
                return
            }
            // When the asset is missing, open throws, and the catch below handles it like an
            // unreadable file.
            res.assets.open("$name.xml").use { input ->
                val parser = Xml.newPullParser()
                parser.setInput(input, null)
                walk(parser, onStartTag)
            }
        } catch (e: Exception) {
            // Any open or parse error ends the walk quietly; whatever the callback collected
            // before the error stays with the caller.
            Log.d(TAG, "No readable $name in $packPackage", e)
        }
    }

    private fun walk(parser: XmlPullParser, onStartTag: (XmlPullParser) -> Unit) {
        // Every start tag goes to the callback, which only reads the current tag; this loop is the
        // only place the parser advances.
        var event = parser.eventType
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) onStartTag(parser)
            event = parser.next()
        }
    }
}
