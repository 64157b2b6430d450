/*
 * Writers set the mutable _text, and observers read the same value through text, typed as
 * read-only LiveData.
 */
package com.dravitec.supplyapply.ui.checkout

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The server's message, or why the load failed. */
class DeliveryViewModel : ViewModel() {
    val _text = MutableLiveData<String?>()
    val text: LiveData<String?> = _text
}
