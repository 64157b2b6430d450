/*
 * Carries one card as three final strings set in the constructor; being Serializable lets it
 * travel in an Intent as NewPunchActivity's extra.
 */
package co.callalin.PeleeIsland.new_punch;

import java.io.Serializable;

/** A punch card's instruction and the colours it is shown in ("#RRGGBB" or a colour name). */
public class PunchDetailModel implements Serializable {
    private final String instruction;
    /**
     * Colours are not checked here; the tests pass "#FFFFFF" and "navy" and expect white and
     * #000080 on screen.
     */
    private final String textcolor;
    private final String backgroundcolor;

    public PunchDetailModel(String instruction, String textcolor, String backgroundcolor) {
        this.instruction = instruction;
        this.textcolor = textcolor;
        this.backgroundcolor = backgroundcolor;
    }

    public String getInstruction() {
        return instruction;
    }

    public String getTextcolor() {
        return textcolor;
    }

    public String getBackgroundcolor() {
        return backgroundcolor;
    }
}
