/*
 * Activity that only inflates the activity_info_sima layout when created; it reads no extras and
 * keeps no state.
 */
package jsx.ametyst.infoMenu;

import android.app.Activity;
import android.os.Bundle;

import jsx.ametyst.R;

public class InfoSimA extends Activity {

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_sima);

    }

}
