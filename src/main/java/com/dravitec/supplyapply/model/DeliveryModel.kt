/*
 * Two address lists, payment and shipping, whose entries each carry five strings starting with
 * addressId.
 */
package com.dravitec.supplyapply.model

/** The customer's addresses as the checkout server sends them; read by Gson. */
class DeliveryModel(val paymentAddress: List<Address>, val shippingAddress: List<Address>) {
    class Address(val addressId: String, val firstname: String, val emailId: String, val phone: String, val address: String)
}
