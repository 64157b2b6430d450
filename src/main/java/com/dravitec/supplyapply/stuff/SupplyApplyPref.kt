/*
 * Reads the signed-in customer's id from the Application's private preferences.
 */
package com.dravitec.supplyapply.stuff

import android.content.Context
import com.dravitec.supplyapply.SupplyApply

/** The app's stored settings. Sign-in stores the customer's id under [USER_ID] in [FILE]. */
object SupplyApplyPref {
    const val FILE = "SupplyApplyPref"
    const val USER_ID = "user_id"

    /**
     * Null when no id is stored; launchCheckout(null) removes the key by putting null.
     */
    fun GETUSERID(): String? =
            SupplyApply.getInstance().getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(USER_ID, null)
}
