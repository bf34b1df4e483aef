/*
 * Info tab with seven buttons, each opening one info activity: every button gets this fragment as
 * its click listener, and onClick maps the button id to an activity class.
 */
package jsx.ametyst;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import jsx.ametyst.infoMenu.InfoSImOp;
import jsx.ametyst.infoMenu.InfoSimA;
import jsx.ametyst.infoMenu.InfoSimC;
import jsx.ametyst.infoMenu.InfoSimD;
import jsx.ametyst.infoMenu.InfoSimP;
import jsx.ametyst.infoMenu.InfoSimS;
import jsx.ametyst.infoMenu.InfoSimTower;

public class FragmentInfo extends Fragment implements View.OnClickListener {

    /**
     * Adds nothing to the superclass; this fragment reads no arguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_main_fragment_info, container, false);

        // Each id must name a Button in activity_main_fragment_info, otherwise findViewById
        // returns null and setting the listener throws.
        addListener(view,
                R.id.btsima,
                R.id.btsimc,
                R.id.btsimd,
                R.id.btsimop,
                R.id.btsimp,
                R.id.btsims,
                R.id.btsimtower
        );

        return view;
    }

    /**
     * Sets this fragment as the listener on each id, so every button click reaches onClick.
     */
    private void addListener(View view, int... ids){
        for(int id : ids){
            Button button = view.findViewById(id);
            button.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view){
        // One case per registered button; the default branch shows the raw view id for any id that
        // has no case.
        switch (view.getId()){
            case R.id.btsima : startActivity(new Intent(getActivity(), InfoSimA.class)); break;
            case R.id.btsimc : startActivity(new Intent(getActivity(), InfoSimC.class)); break;
            case R.id.btsimd : startActivity(new Intent(getActivity(), InfoSimD.class)); break;
            case R.id.btsimop : startActivity(new Intent(getActivity(), InfoSImOp.class)); break;
            case R.id.btsimp : startActivity(new Intent(getActivity(), InfoSimP.class)); break;
            case R.id.btsims : startActivity(new Intent(getActivity(), InfoSimS.class)); break;
            case R.id.btsimtower : startActivity(new Intent(getActivity(), InfoSimTower.class)); break;
            default : Toast.makeText(getActivity().getApplicationContext(), "goto: "+ view.getId(), Toast.LENGTH_LONG).show();
        }
    }
}
