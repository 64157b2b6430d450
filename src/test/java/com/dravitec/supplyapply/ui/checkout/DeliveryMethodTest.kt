/*
 * Drives the delivery step through launchCheckout, which waits for the address load, then reads
 * views, toasts and the NavController. The stored id picks CheckoutServer's reply: 7 has addresses
 * and 5 is unknown. 8 leaves the shipping detail hidden and 9 shows a billing error. A null id
 * means no sign-in, and port 1 makes the request fail.
 */
package com.dravitec.supplyapply.ui.checkout

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.NavHostFragment
import com.dravitec.supplyapply.MainActivity
import com.dravitec.supplyapply.R
import com.dravitec.supplyapply.launchCheckout
import com.dravitec.supplyapply.networking.Config
import com.google.android.material.button.MaterialButton
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast

@RunWith(RobolectricTestRunner::class)
class DeliveryMethodTest {
    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Checks only the view's own visibility, unlike isShown, which also needs every parent to be
     * visible.
     */
    private fun MainActivity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    private fun MainActivity.click(id: Int) = findViewById<View>(id).performClick()
    private fun MainActivity.box() = findViewById<CheckBox>(R.id.checkBoxbilling)
    private fun MainActivity.nav() =
            (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    @Test
    fun listsTheCustomersAddresses() {
        val activity = launchCheckout("7")
        // Config was cleared at launch, so both values come from this load.
        assertEquals("7" to "102", Config.custid to Config.delicode)
        val billing = activity.text(R.id.billing_add_detail)
        // Both of customer 7's billing addresses are listed, with their line breaks kept.
        assertTrue(billing.contains("12 Lake Rd\nSpringfield") && billing.contains("Unit 4, 80 Mill St\nShelbyville"))
        assertTrue(activity.text(R.id.shipping_add_detail).contains("Ben Lane"))
        assertFalse(activity.box().isChecked || activity.shown(R.id.deliveryloading) || activity.shown(R.id.text_delivery_error))
        // Not waited on: right after start the spinner is still visible.
        val loading = Robolectric.buildActivity(MainActivity::class.java).create().start().get()
        assertEquals(View.VISIBLE, loading.findViewById<View>(R.id.deliveryloading).visibility)
    }

    @Test
    fun showsWhyALoadFailed() {
        var activity = launchCheckout("5")
        assertEquals("No customer has this id", activity.text(R.id.text_delivery_error))
        // A failed load shows the error and ticks the same-as-billing box, which hides the
        // shipping card.
        assertTrue(activity.shown(R.id.text_delivery_error) && activity.box().isChecked)
        assertFalse(activity.shown(R.id.shipping_add_card) || activity.shown(R.id.deliveryloading))
        // Id 8 leaves the shipping details hidden; id 9 shows the billing error.
        assertFalse(launchCheckout("8").shown(R.id.shipping_add_detail))
        assertTrue(launchCheckout("9").shown(R.id.billing_add_error))
        // Nothing listens on port 1, so the error text carries the refused connection, and the
        // spinner still goes away.
        activity = launchCheckout("7", "http://localhost:1/")
        assertTrue(activity.text(R.id.text_delivery_error).contains("Connection refused"))
        assertFalse(activity.shown(R.id.deliveryloading))
    }

    @Test
    fun toastsWithNoSignedInCustomer() {
        launchCheckout(null)
        assertEquals("Something wrong---- customer id not found", getTextOfLatestToast())
    }

    @Test
    fun continuesOnlyOnceAnAddressHasLoaded() {
        var activity = launchCheckout("5")
        // Customer 5 has no address, so continue only toasts and stays on the step.
        activity.click(R.id.delivery_continue)
        assertEquals("select delivery address! to continue", getTextOfLatestToast())
        activity = launchCheckout("7")
        activity.click(R.id.delivery_continue)
        assertEquals(R.id.nav_shipping, activity.nav().currentDestination?.id)
    }

    @Test
    fun addressCardsOpenTheOrderAddressStep() {
        // Each card passes its type and address id as deli_type and addr_id: 101 for billing and
        // 201 for shipping, with customer 7.
        for ((card, type, id) in listOf(Triple(R.id.billing_add_card, "Billing", "101"), Triple(R.id.shipping_add_card, "Shipping", "201"))) {
            // A fresh launch per card, since the click leaves the delivery step.
            val nav = launchCheckout("7").apply { click(card) }.nav()
            assertEquals(R.id.nav_order_address, nav.currentDestination?.id)
            val args = nav.currentBackStackEntry?.arguments
            assertEquals(type to id, args?.getString("deli_type") to args?.getString("addr_id"))
        }
    }

    @Test
    fun sameAsBillingHidesTheShippingCard() {
        val activity = launchCheckout("7")
        // Setting isChecked calls the box's change listener, as a tap would.
        activity.box().isChecked = true
        assertFalse(activity.shown(R.id.text_infoship) || activity.shown(R.id.shipping_add_card))
        activity.box().isChecked = false
        assertTrue(activity.shown(R.id.text_infoship) && activity.shown(R.id.shipping_add_card))
    }

    @Test
    fun setsUpTheHostsToolbar() {
        val activity = launchCheckout("7")
        val menu = activity.findViewById<Toolbar>(R.id.toolbar).menu
        // On this step the toolbar's search and scan items and the bottom navigation stay hidden.
        assertFalse(menu.findItem(R.id.nav_search).isVisible || menu.findItem(R.id.nav_scan).isVisible || activity.shown(R.id.nav_view))
        val tab = activity.findViewById<MaterialButton>(R.id.addressTab)
        val dark = activity.getColor(R.color.primary_dark)
        // The status bar and the tab background use primary_dark, and the tab's icon uses
        // window_background.
        assertEquals(listOf(dark, dark, activity.getColor(R.color.window_background)),
                listOf(activity.window.statusBarColor, tab.backgroundTintList?.defaultColor, tab.iconTint?.defaultColor))
    }

    @Test
    fun directionsReachBothSteps() {
        val nav = launchCheckout("7").nav()
        // Safe Args builds these from the navigation graph; popBackStack returns to the delivery
        // step, so the second action starts there too.
        nav.navigate(DeliveryMethodDirections.actionNavCheckoutToNavOrderAddress())
        assertEquals(R.id.nav_order_address, nav.currentDestination?.id)
        nav.popBackStack()
        nav.navigate(DeliveryMethodDirections.actionNavDeliveryToNavShipping())
        assertEquals(R.id.nav_shipping, nav.currentDestination?.id)
    }
}
