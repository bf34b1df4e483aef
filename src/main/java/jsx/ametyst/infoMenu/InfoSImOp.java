package jsx.ametyst.infoMenu;

import android.app.Activity;
import android.os.Bundle;

import jsx.ametyst.R;

/**
 * Static info screen; all content comes from the activity_info_sim_op layout, so nothing here
 * reads intent extras or saved state.
 */
public class InfoSImOp extends Activity {

    /** Called when the activity is first created. */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_sim_op);
    }
}
