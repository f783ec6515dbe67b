package com.calvovio.launcher314.ui.drawer

// Maps a list index to the key of the item at that index.
internal class DrawerItemKeyLambda(
            private val key: (Any) -> Any,
            private val items: List<Any>
        ) : (Int) -> Any {
            /**
             * An index outside the list throws IndexOutOfBoundsException.
             */
            override fun invoke(i: Int): Any = key(items[i])
        }
