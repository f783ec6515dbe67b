package com.calvovio.launcher314.helpers

/** The user profile an app is installed in: the device owner's, or a work profile. */
enum class ProfileType {
    PERSONAL,
    WORK
}
