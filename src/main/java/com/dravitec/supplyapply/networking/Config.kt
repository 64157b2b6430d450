/*
 * Shared mutable settings; launchCheckout clears delicode and custid, which a load then fills.
 */
package com.dravitec.supplyapply.networking

object Config {
    /** The checkout server's base URL: by default the stand-in in stubs/ on this machine. */
    var END_POINTS = "http://localhost:8080/"
    var delicode: String? = null
    var custid: String? = null
}
