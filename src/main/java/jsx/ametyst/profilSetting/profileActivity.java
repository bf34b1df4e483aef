/*
 * Acts as a profile settings menu. onCreate inflates the layout and wires three buttons, and each
 * one starts one of the change screens for the picture, the username or the full name. Nothing is
 * passed to those screens, and no result is read back.
 */
package jsx.ametyst.profilSetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import jsx.ametyst.R;

public class profileActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);


        // The layout must contain all three button ids. If one is missing, findViewById returns
        // null and setOnClickListener throws.
        Button pict= findViewById(R.id.changepict);
        pict.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(profileActivity.this,changeProfilePict.class));
            }
        });
        Button username= findViewById(R.id.changeusername);
        username.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(profileActivity.this,changeUsername.class));
            }
        });
        Button fullname= findViewById(R.id.changefullname);
        fullname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(profileActivity.this,changeFullName.class));
            }
        });

    }
}
