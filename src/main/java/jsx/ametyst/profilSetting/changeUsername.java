/*
 * Opens a screen that only inflates the username change layout, with no behaviour attached in
 * code.
 */
package jsx.ametyst.profilSetting;

import android.app.Activity;
import android.os.Bundle;

import jsx.ametyst.R;

public class changeUsername extends Activity
{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_username);

    }
}
