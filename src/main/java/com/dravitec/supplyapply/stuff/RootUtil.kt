/*
 * One shared instance, from getInstance, shows short toasts using the Application as Context and
 * turns HTML into display text.
 */
package com.dravitec.supplyapply.stuff

import android.widget.Toast
import androidx.core.text.HtmlCompat
import com.dravitec.supplyapply.SupplyApply

class RootUtil private constructor() {
    /**
     * Needs SupplyApply.onCreate to have run, since it reads that instance.
     */
    fun ABHIToast(text: String) = Toast.makeText(SupplyApply.getInstance(), text, Toast.LENGTH_SHORT).show()

    /** The text of [html], its line breaks kept. */
    fun fromHtml(html: String): CharSequence = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)

    companion object {
        private val instance = RootUtil()

        fun getInstance() = instance
    }
}
