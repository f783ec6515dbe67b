/*
 * Declares a singleton object with no members, state or behavior.
 */
package com.calvovio.launcher314

object LegacyFeatures
