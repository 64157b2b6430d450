/*
 * Test helpers, plus two runs that print the screen. checkoutServer starts CheckoutServer once in
 * its own process and reads its URL. launchCheckout resets Config and the stored id, then builds
 * MainActivity and waits for the address load. launchPunch sends a card through the Intent.
 */
package com.dravitec.supplyapply

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import co.callalin.PeleeIsland.new_punch.NewPunchActivity
import co.callalin.PeleeIsland.new_punch.PunchDetailModel
import com.dravitec.supplyapply.networking.Config
import com.dravitec.supplyapply.stuff.SupplyApplyPref
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The checkout server stand-in, started once with the README's command on a free port. */
val checkoutServer: String by lazy {
    // Port 0 lets the system pick a free port; the relative path needs the project root as the
    // working directory.
    val server = ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/CheckoutServer.java", "0").start()
    Runtime.getRuntime().addShutdownHook(Thread { server.destroy() })
    server.inputReader().readLine().substringAfter(" on ")
}

/** Starts the checkout app afresh with [customerId] signed in and waits until its address load is over. */
fun launchCheckout(customerId: String?, endPoints: String = checkoutServer): MainActivity {
    Config.END_POINTS = endPoints
    Config.delicode = null
    Config.custid = null
    // commit writes before it returns, so MainActivity sees the id at create; a null id removes
    // the key.
    RuntimeEnvironment.getApplication().getSharedPreferences(SupplyApplyPref.FILE, Context.MODE_PRIVATE)
            .edit().putString(SupplyApplyPref.USER_ID, customerId).commit()
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    // Each pass advances the main looper by 50 ms and sleeps 10 ms so other threads can answer,
    // until deliveryloading is hidden or 15 s pass; the activity is returned either way.
    val deadline = System.currentTimeMillis() + 15_000
    while (activity.findViewById<View>(R.id.deliveryloading).isShown && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(10)
    }
    return activity
}

fun launchPunch(card: PunchDetailModel?): NewPunchActivity {
    val intent = Intent(RuntimeEnvironment.getApplication(), NewPunchActivity::class.java)
    // A null card still sets the key, so getSerializableExtra gives null.
    return Robolectric.buildActivity(NewPunchActivity::class.java, intent.putExtra(NewPunchActivity.EXTRA_PUNCH, card)).setup().get()
}

/** The host's part of the README's start commands: launches an app and prints its screen. Asserts nothing. */
@RunWith(RobolectricTestRunner::class)
class StartApps {
    @Test
    fun checkout() {
        print(launchCheckout(System.getProperty("customer")).findViewById(R.id.nav_host_fragment), "")
        ShadowToast.getTextOfLatestToast()?.let { println("toast: $it") }
    }

    @Test
    fun punch() {
        val activity = launchPunch(System.getProperty("instruction")?.let {
            // Without an instruction property no card is sent; the colours default to black and
            // white.
            PunchDetailModel(it, System.getProperty("textColor", "black"), System.getProperty("background", "white"))
        })
        val text = activity.findViewById<TextView>(R.id.infomation)
        // and 0xFFFFFF drops the alpha, so opaque white prints as #FFFFFF.
        println("Information: ${text.text}\ntext colour: #%06X\nbackground: #%06X".format(text.currentTextColor and 0xFFFFFF,
                (activity.findViewById<View>(R.id.in_info).background as ColorDrawable).color and 0xFFFFFF))
    }

    /**
     * Indents two spaces per level and names each view by its id's entry name, or by its class
     * name when it has no id.
     */
    private fun print(view: View, indent: String) {
        val name = if (view.id == View.NO_ID) view.javaClass.simpleName else view.resources.getResourceEntryName(view.id)
        println("$indent$name: ${if (view.isShown) "shown" else "hidden"}${(view as? TextView)?.let { " \"${it.text}\"" } ?: ""}")
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), "$indent  ")
    }
}
