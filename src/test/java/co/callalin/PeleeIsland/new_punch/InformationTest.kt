/*
 * Checks, under Robolectric, that the punch screen's Information tab shows a given card's
 * instruction and colours, and the resource defaults when no card is sent.
 */
package co.callalin.PeleeIsland.new_punch

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import co.callalin.PeleeIsland.R
import com.dravitec.supplyapply.launchPunch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InformationTest {
    private fun NewPunchActivity.shown() = findViewById<TextView>(R.id.infomation).let {
        // Puts the text, the text colour and in_info's background colour in one list, so each case
        // is one assertEquals; the cast needs a plain ColorDrawable background.
        listOf(it.text.toString(), it.currentTextColor, (findViewById<View>(R.id.in_info).background as ColorDrawable).color)
    }

    @Test
    fun showsTheCardsInstructionInItsColoursOrTheDefaults() {
        val card = launchPunch(PunchDetailModel("Ten stamps earn a coffee", "#FFFFFF", "navy"))
        assertEquals(listOf("Ten stamps earn a coffee", Color.WHITE, Color.parseColor("#000080")), card.shown())
        val none = launchPunch(null)
        assertEquals(listOf(none.getString(R.string.information_default), none.getColor(R.color.punch_text),
                none.getColor(R.color.punch_background)), none.shown())
    }
}
