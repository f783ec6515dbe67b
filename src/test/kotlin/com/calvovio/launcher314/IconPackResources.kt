/*
 * Fakes an icon pack's Resources for tests: getIdentifier hands out ids by position in names,
 * getXml parses the appfilter string through StringXmlParser, and getDrawable paints a solid
 * square per icon. The other lookups take ids, so a test resolves names through getIdentifier
 * first.
 */
package com.calvovio.launcher314

import android.content.Context
import android.content.res.Resources
import android.content.res.XmlResourceParser
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Xml
import org.xmlpull.v1.XmlPullParser
import java.io.StringReader

/**
 * An icon pack's own resources, made in a test: [appFilter] as its "appfilter" xml, and each of [icons]
 * (name to colour and size in px) as a drawable of one solid colour.
 */
internal class IconPackResources(
    context: Context,
    private val pack: String,
    private val appFilter: String,
    private val icons: Map<String, Pair<Int, Int>>,
) : @Suppress("DEPRECATION") Resources(context.assets, context.resources.displayMetrics, context.resources.configuration) {
    /**
     * An id is the index plus one, so 0 stays free for "not found": with icons a and b, appfilter
     * is 1, a is 2 and b is 3.
     */
    private val names = listOf("appfilter") + icons.keys

    override fun getIdentifier(name: String, defType: String?, defPackage: String?): Int = when {
        // The appfilter resolves only as type xml, and icons only as a type other than xml.
        defPackage != pack || name !in names || (name == "appfilter") != (defType == "xml") -> 0
        else -> names.indexOf(name) + 1
    }

    override fun getXml(id: Int): XmlResourceParser =
        if (id == 1) StringXmlParser(appFilter) else throw NotFoundException("$id")

    override fun getDrawable(id: Int, theme: Theme?): Drawable {
        // Id 1 maps to appfilter, which has no icon entry, so like 0 or an out-of-range id it
        // throws.
        val (color, size) = icons[names.getOrNull(id - 1)] ?: throw NotFoundException("$id")
        return BitmapDrawable(this, Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).apply { eraseColor(color) })
    }
}

/**
 * Both delegates supply the attribute members, so Kotlin requires the overrides below to choose
 * the parser's.
 */
private class StringXmlParser(xml: String, private val p: XmlPullParser = Xml.newPullParser().apply { setInput(StringReader(xml)) }) :
    XmlResourceParser, XmlPullParser by p, AttributeSet by Xml.asAttributeSet(p) {
    override fun close() {}
    override fun getAttributeCount() = p.attributeCount
    override fun getAttributeName(index: Int): String = p.getAttributeName(index)
    override fun getAttributeValue(index: Int): String = p.getAttributeValue(index)
    override fun getAttributeValue(namespace: String?, name: String?): String? = p.getAttributeValue(namespace, name)
    override fun getPositionDescription(): String = p.positionDescription
    override fun getAttributeNamespace(index: Int): String = p.getAttributeNamespace(index)
}
