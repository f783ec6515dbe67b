package com.calvovio.launcher314.ui.widgets

/**
 * Global flag telling gesture handlers that a freely placed (detached) item is being edited.
 */
object DetachedEditState {
    @Volatile
    private var editing: Boolean = false

    fun isEditing(): Boolean = editing

    fun setEditing(value: Boolean) {
        editing = value
    }
}
