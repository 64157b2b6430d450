/*
 * Shows the customer's billing and shipping addresses during checkout and decides whether the user
 * may go on to shipping. onCreateView inflates the layout, wires the listeners, then posts the
 * stored customer id to the getpaymentaddress endpoint. The response fills deliveryList, the two
 * address cards and Config.delicode, and the continue button checks Config.delicode before
 * navigating. Failures are written into the view model's text LiveData, and the observer copies
 * that text into delerror. showProgress swaps the loading view and the content container before
 * and after the request.
 */
package com.dravitec.supplyapply.ui.checkout

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RetryPolicy
import com.android.volley.toolbox.StringRequest
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import com.dravitec.supplyapply.DynamicToolbar
import com.dravitec.supplyapply.R
import com.dravitec.supplyapply.SupplyApply
import com.dravitec.supplyapply.getAppColorRes
import com.dravitec.supplyapply.model.DeliveryModel
import com.dravitec.supplyapply.networking.Config
import com.dravitec.supplyapply.stuff.RootUtil
import com.dravitec.supplyapply.stuff.SupplyApplyPref
import org.json.JSONException
import org.json.JSONObject

class DeliveryMethod : Fragment() {

    private lateinit var deliveryViewModel: DeliveryViewModel
    /**
     * Parsed response of the last successful request; it stays null until then, so the card click
     * handlers fall back to an empty address id.
     */
    private var deliveryList: DeliveryModel? = null
    /**
     * Assigned by the billing card click and by the response loop, each time before it is read.
     */
    private lateinit var addr_bill_id: String
    private lateinit var addr_id: String
    /**
     * Mirrors the view model's text; the response handlers hide it on success and show it on
     * failure.
     */
    lateinit var delerror: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for onPrepareOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true)
    }

    /**
     * Hides the search and scan items while this screen is shown; findItem returns null when an
     * item is absent, hence the safe calls.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        var item: MenuItem? = menu.findItem(R.id.nav_search)
        item?.isVisible = false
        item = menu.findItem(R.id.nav_scan)
        item?.isVisible = false
        super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        val root = inflater.inflate( R.layout.fragment_delivery, container, false)
        // The view model is scoped to this fragment, and observing with viewLifecycleOwner stops
        // updates to delerror once the view is destroyed.
        deliveryViewModel = ViewModelProvider(this).get(DeliveryViewModel::class.java)
        delerror = root.findViewById(R.id.text_delivery_error)
        deliveryViewModel.text.observe(viewLifecycleOwner, {
            delerror.text = it
        })

        val deli = root.findViewById<View>(R.id.delivery_header)
        // Tints the header's address tab background and icon with colours resolved from theme
        // attributes.
        deli.findViewById<MaterialButton>(R.id.addressTab).backgroundTintList = ContextCompat.getColorStateList(requireContext(), getAppColorRes(requireContext(), R.attr.colorPrimaryDarkAbhi))
        deli.findViewById<MaterialButton>(R.id.addressTab).iconTint = ContextCompat.getColorStateList(requireContext(), getAppColorRes(requireContext(), R.attr.windowBackground))
        root.findViewById<MaterialButton>(R.id.delivery_continue).setOnClickListener { v ->
            if (Config.delicode.isNullOrEmpty()) {
                RootUtil.getInstance().ABHIToast("select delivery address! to continue")
            } else {
                v.findNavController().navigate(R.id.action_nav_delivery_to_nav_shipping)
            }
        }

        root.findViewById<MaterialCardView>(R.id.billing_add_card).setOnClickListener { v ->
            addr_bill_id = deliveryList?.paymentAddress?.firstOrNull()?.addressId ?: ""
            val argBundle = bundleOf("deli_type" to "Billing", "addr_id" to addr_bill_id)
            v.findNavController().navigate(R.id.action_nav_checkout_to_nav_order_address, argBundle)
        }
        root.findViewById<MaterialCardView>(R.id.shipping_add_card).setOnClickListener { v ->
            addr_id = deliveryList?.shippingAddress?.firstOrNull()?.addressId ?: ""
            val argBundle = bundleOf("deli_type" to "Shipping", "addr_id" to addr_id)
            v.findNavController().navigate(R.id.action_nav_checkout_to_nav_order_address, argBundle)
        }

        // Checking hides the shipping info and card; the response handler unchecks the box on
        // success and checks it on failure, and both of those also fire this listener.
        root.findViewById<CheckBox>(R.id.checkBoxbilling).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                root.findViewById<TextView>(R.id.text_infoship).visibility = View.GONE
                root.findViewById<MaterialCardView>(R.id.shipping_add_card).visibility = View.GONE
            } else {
                root.findViewById<TextView>(R.id.text_infoship).visibility = View.VISIBLE
                root.findViewById<MaterialCardView>(R.id.shipping_add_card).visibility = View.VISIBLE
            }
        }

        // This try covers only building and queuing the request; the callbacks run later and have
        // their own catches.
        try {
            showProgress(true, root)

            // getParams reads Config.custid with !!, so a non-null id must be present when the
            // request body is built.
            if (SupplyApplyPref.GETUSERID() != null) {
                Config.custid = SupplyApplyPref.GETUSERID()
            } else {
                RootUtil.getInstance().ABHIToast("Something wrong---- customer id not found")
            }

            val url = Config.END_POINTS + "checkout/getpaymentaddress"

            // POST with form parameters from getParams; the string response is read twice, once by
            // JSONObject for success and message, and once by Gson into DeliveryModel.
            val stringRequest: StringRequest = object : StringRequest(
                    Request.Method.POST,
                    url,
                    { response ->
                        try {
                            Log.d("delivery", "delivery method: ${Config.custid} $response")
                            val jObj = JSONObject(response)
                            val success: Boolean = jObj.getBoolean("success")
                            if (success) {

                                deliveryList = GsonBuilder().serializeNulls().create().fromJson(response, DeliveryModel::class.java)

                                // Unchecking brings the shipping card back through the checkbox
                                // listener before the lists are rendered.
                                root.findViewById<CheckBox>(R.id.checkBoxbilling).isChecked = false

                                deliveryList?.let { di ->
                                    if (di.paymentAddress.isNotEmpty()) {
                                        root.findViewById<TextView>(R.id.billing_add_error).visibility = View.GONE
                                        root.findViewById<TextView>(R.id.billing_add_detail).visibility = View.VISIBLE

                                        val paybuilder = StringBuilder()
                                        // Each address overwrites Config.delicode and
                                        // addr_bill_id, so for addresses A then B both end up
                                        // holding B's id, while the text shows both.
                                        for (pa in di.paymentAddress) {
                                            Config.delicode = pa.addressId
                                            addr_bill_id = pa.addressId
                                            // Every field is followed by "\n" and appendLine,
                                            // which leaves a blank line between fields, e.g.
                                            // "Ann\n\nann@x\n\n555\n\n" then the address;
                                            // consecutive addresses are joined with no separator.
                                            paybuilder.append(pa.firstname).append("\n")
                                            paybuilder.appendLine()
                                            paybuilder.append(pa.emailId).append("\n")
                                            paybuilder.appendLine()
                                            paybuilder.append(pa.phone).append("\n")
                                            paybuilder.appendLine()
                                            // The address field goes through RootUtil's fromHtml
                                            // before it is appended.
                                            paybuilder.append(RootUtil.getInstance().fromHtml(pa.address))
                                        }
                                        root.findViewById<TextView>(R.id.billing_add_detail).text = paybuilder.toString()

                                    } else {
                                        root.findViewById<TextView>(R.id.billing_add_detail).visibility = View.GONE
                                        root.findViewById<TextView>(R.id.billing_add_error).visibility = View.VISIBLE
                                    }

                                    if (di.shippingAddress.isNotEmpty()) {
                                        root.findViewById<AppCompatTextView>(R.id.shipping_add_error).visibility = View.GONE
                                        root.findViewById<TextView>(R.id.shipping_add_detail).visibility = View.VISIBLE

                                        val shipbuilder = StringBuilder()
                                        for (sa in di.shippingAddress) {
                                            // As with billing, addr_id ends up holding the last
                                            // shipping address's id.
                                            addr_id = sa.addressId
                                            shipbuilder.append(sa.firstname).append("\n")
                                            shipbuilder.appendLine()
                                            shipbuilder.append(sa.emailId).append("\n")
                                            shipbuilder.appendLine()
                                            shipbuilder.append(sa.phone).append("\n")
                                            shipbuilder.appendLine()
                                            shipbuilder.append(RootUtil.getInstance().fromHtml(sa.address))
                                        }
                                        root.findViewById<TextView>(R.id.shipping_add_detail).text = shipbuilder.toString()

                                    } else {
                                        // When the shipping list is empty only the detail text is
                                        // hidden; the shipping error view keeps its current
                                        // visibility.
                                        root.findViewById<TextView>(R.id.shipping_add_detail).visibility = View.GONE
                                    }
                                }
                                // The server message still reaches the view model on success, but
                                // delerror is hidden straight after.
                                deliveryViewModel._text.value = jObj.getString("message")
                                delerror.visibility = View.GONE
                            } else {
                                // On failure, checking the box hides the shipping card and info
                                // through the listener, and the server message is shown in
                                // delerror.
                                root.findViewById<CheckBox>(R.id.checkBoxbilling).isChecked = true
                                deliveryViewModel._text.value = jObj.getString("message")
                                delerror.visibility = View.VISIBLE
                            }
                            // Runs only when nothing above throws; each catch calls showProgress
                            // itself, so the loader is dismissed on every handled path.
                            showProgress(false, root)
                        } catch (e: JsonParseException) {

                            // Gson throws JsonParseException when the body does not fit
                            // DeliveryModel; JSONException comes from JSONObject, getBoolean or
                            // getString, e.g. when the "success" key is missing.
                            deliveryViewModel._text.value =  e.localizedMessage
                            delerror.visibility = View.VISIBLE
                            showProgress(false, root)
                            e.printStackTrace()
                        } catch (e: JSONException) {
                            deliveryViewModel._text.value = e.localizedMessage
                            delerror.visibility = View.VISIBLE
                            showProgress(false, root)

                        }
                    },
                    { error ->
                        deliveryViewModel._text.value = error.message
                        // Volley network and HTTP failures end up here and are shown the same way
                        // as parse errors.
                        delerror.visibility = View.VISIBLE
                        showProgress(false, root)
                    }) {
                override fun getParams(): Map<String, String> {
                    val params: MutableMap<String, String> = HashMap()
                    // Sent as the customer_id form field; !! throws if Config.custid is still null
                    // when Volley builds the body.
                    params["customer_id"] = Config.custid!!
                    return params
                }

            }
            // 6000 ms per attempt, with Volley's default retry count and backoff multiplier, so
            // each retry allows a longer timeout than the one before.
            val socketTimeout = 6000
            val policy: RetryPolicy = DefaultRetryPolicy(
                    socketTimeout,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
            stringRequest.retryPolicy = policy
            // Queued on the application singleton's queue under the tag "Delivery".
            SupplyApply.getInstance().addToRequestQueue(stringRequest, "Delivery")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        (activity as DynamicToolbar?)!!.updateStatusBarColor("", false)
        (activity as DynamicToolbar?)!!.hideBottomNavigationView(true)

        return root
    }

    /**
     * The container and the loading view always end in opposite states: show=true hides the
     * container and shows the loader. On API 21 and later it sets visibility at once and fades
     * alpha over 200 ms; on older versions it only toggles visibility.
     */
    private fun showProgress(show: Boolean, root: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            root.findViewById<ConstraintLayout>(R.id.deliverycontainer).visibility = if (show) View.GONE else View.VISIBLE
            root.findViewById<ConstraintLayout>(R.id.deliverycontainer).animate()
                    .setDuration(200)
                    .alpha(if (show) 0f else 1f)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            // Reapplies the target visibility once the 200 ms fade has finished.
                            root.findViewById<ConstraintLayout>(R.id.deliverycontainer).visibility = if (show) View.GONE else View.VISIBLE
                        }
                    })
            root.findViewById<View>(R.id.deliveryloading).visibility = if (show) View.VISIBLE else View.GONE
            root.findViewById<View>(R.id.deliveryloading).animate()
                    .setDuration(200)
                    .alpha(if (show) 1f else 0f)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            // Same end-of-fade step for the loading view.
                            root.findViewById<View>(R.id.deliveryloading).visibility = if (show) View.VISIBLE else View.GONE
                        }
                    })
        } else {
            root.findViewById<View>(R.id.deliveryloading).visibility = if (show) View.VISIBLE else View.GONE
            root.findViewById<ConstraintLayout>(R.id.deliverycontainer).visibility = if (show) View.GONE else View.VISIBLE
        }
    }

}
