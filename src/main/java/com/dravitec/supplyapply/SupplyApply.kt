/*
 * Stores itself in the companion at onCreate so code without a Context can reach the Application,
 * and tags requests before adding them to one lazily built Volley queue.
 */
package com.dravitec.supplyapply

import android.app.Application
import com.android.volley.Request
import com.android.volley.toolbox.Volley

/** The checkout app's Application; it holds the app's one Volley queue. */
class SupplyApply : Application() {
    private val requestQueue by lazy { Volley.newRequestQueue(this) }

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    fun <T> addToRequestQueue(request: Request<T>, tag: String) {
        request.tag = tag
        requestQueue.add(request)
    }

    companion object {
        /**
         * Because it is lateinit, calling getInstance before onCreate has run throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var instance: SupplyApply

        fun getInstance() = instance
    }
}
