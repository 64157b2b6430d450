/*
 * Inflates an information layout and, when the static punch detail model held by NewPunchActivity
 * is set, fills it from that model's background color, text color and instruction text. The model
 * is read only when the view is created, so it must already be assigned by then.
 */
package co.callalin.PeleeIsland.new_punch;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import co.callalin.PeleeIsland.R;

public class Information extends Fragment{
    private LayoutInflater mInflater;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

       // Passing false leaves attaching the view to the fragment framework.
       View rootView =  inflater.inflate(R.layout.information_tap, container, false);

        if (NewPunchActivity.punchDetailModel!=null){

            String backGroundColor = NewPunchActivity.punchDetailModel.getBackgroundcolor();
            // Color.parseColor accepts strings like "#FF0000" and throws IllegalArgumentException
            // for an unknown format.
            int bgColor = Color.parseColor(backGroundColor);
            rootView.findViewById(R.id.in_info).setBackgroundColor(bgColor);

            String textColor = NewPunchActivity.punchDetailModel.getTextcolor();
            TextView infoText =  rootView.findViewById(R.id.infomation);
            infoText.setTextColor(Color.parseColor(textColor));
            infoText.setText(NewPunchActivity.punchDetailModel.getInstruction());
        }

        return rootView;
    }
}
