/*
 * Declares the requests a screen can make of its host activity, which MainActivity implements, and
 * resolves theme colour attributes to resource ids.
 */
package com.dravitec.supplyapply

import android.content.Context
import android.util.TypedValue

/** What a screen asks of the activity that hosts it. */
interface DynamicToolbar {
    /** [color] is "#RRGGBB", or empty for the theme's default. */
    fun updateStatusBarColor(color: String, darkIcons: Boolean)

    fun hideBottomNavigationView(hide: Boolean)
}

/** The colour resource id that the theme attribute [attr] points at. */
fun getAppColorRes(context: Context, attr: Int): Int {
    val value = TypedValue()
    // resolveRefs true follows attribute references through to the final resource.
    context.theme.resolveAttribute(attr, value, true)
    return value.resourceId
}
