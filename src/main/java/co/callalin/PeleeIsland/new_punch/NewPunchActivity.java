/*
 * Stores the starting Intent's card in a static field, then inflates activity_new_punch.
 */
package co.callalin.PeleeIsland.new_punch;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import co.callalin.PeleeIsland.R;

/** Shows a punch card's Information tab; the card comes in the starting Intent. */
public class NewPunchActivity extends AppCompatActivity {
    public static final String EXTRA_PUNCH = "punchDetailModel";

    /** The punch card that the starting Intent carries, or null. */
    public static PunchDetailModel punchDetailModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and the layout, so it already holds this launch's card; with
        // no card extra it becomes null, replacing any earlier one.
        punchDetailModel = (PunchDetailModel) getIntent().getSerializableExtra(EXTRA_PUNCH);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_punch);
    }
}
