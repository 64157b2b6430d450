/*
 * Builds the navigation directions for the two actions leading out of the delivery screen; each
 * returns an ActionOnlyNavDirections that carries only the action id and no arguments, and the
 * private constructor leaves the companion factories as the only entry point.
 */
package com.dravitec.supplyapply.ui.checkout

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dravitec.supplyapply.R

class DeliveryMethodDirections private constructor() {
    companion object {
        fun actionNavCheckoutToNavOrderAddress(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_nav_checkout_to_nav_order_address)
        }

        fun actionNavDeliveryToNavShipping(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_nav_delivery_to_nav_shipping)
        }
    }
}
