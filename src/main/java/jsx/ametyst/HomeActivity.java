/*
 * Home screen with a fading image flipper, a greeting built from the USR intent extra, and six
 * feature tiles plus a logout tile, all handled in one onClick by view id. Sign-out is offered
 * both by the LOGOUT tile and by the SOUT menu item, and both call the same signout with
 * LoginActivity as the target.
 */
package jsx.ametyst;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import jsx.ametyst.assurance.AssuranceHomeActivity;
import jsx.ametyst.combat.CombatHomeActivity;
import jsx.ametyst.document.DocumentHomeActivity;
import jsx.ametyst.mtowerandri.MTowerActivity;
import jsx.ametyst.op.SIMOPHomeActivity;
import jsx.ametyst.settlement.SettlementHomeActivity;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView TXT;
    private String UID;
    private String USR;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // The flipper cycles its children every 5000 ms with fade animations, and startFlipping
        // begins the cycle at once.
        ViewFlipper flipper = findViewById(R.id.VWFP);
        flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_out));
        flipper.setAutoStart(true);
        flipper.setFlipInterval(5000);
        flipper.startFlipping();

        // These come from the launching intent; if an extra is absent, getStringExtra returns null
        // and the greeting ends with "null".
        UID = getIntent().getStringExtra("UID");
        USR = getIntent().getStringExtra("USR");

        TXT = findViewById(R.id.WELCOME);
        TXT.setText("Selamat Datang " + USR);

        // Seven ids: six open feature activities and LOGOUT signs out; each must be an ImageView
        // in activity_home.
        addListener(R.id.SIMA, R.id.SIMC, R.id.MTower, R.id.SMOP, R.id.SIMD, R.id.SIMS, R.id.LOGOUT);
    }

    private void addListener(int... ids){
        for(int id : ids){
            ImageView imgView = findViewById(id);
            imgView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view){
        // Here MTower opens directly without checking for stored tower data, and SIMA and SIMS
        // open AssuranceHomeActivity and SettlementHomeActivity rather than the classes ending in
        // 2 that FragmentHome uses.
        switch (view.getId()){
            case R.id.SIMA : startActivity(new Intent(this, AssuranceHomeActivity.class)); break;
            case R.id.SIMC : startActivity(new Intent(this, CombatHomeActivity.class)); break;
            case R.id.MTower : startActivity(new Intent(this, MTowerActivity.class)); break;
            case R.id.SMOP : startActivity(new Intent(this, SIMOPHomeActivity.class)); break;
            case R.id.SIMD : startActivity(new Intent(this, DocumentHomeActivity.class)); break;
            case R.id.SIMS : startActivity(new Intent(this, SettlementHomeActivity.class)); break;
            case R.id.LOGOUT : IO.getInstance().signout(this, LoginActivity.class); break;
            default : Toast.makeText(getApplicationContext(), "goto: "+ view.getId(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates menu_signout, which must contain the SOUT item handled below; returning true
        // lets the menu be shown.
        getMenuInflater().inflate(R.menu.menu_signout, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Same sign-out as the LOGOUT tile. The superclass call below still runs for every item,
        // including SOUT.
        if (id == R.id.SOUT) {
            IO.getInstance().signout(this, LoginActivity.class);
        }
        return super.onOptionsItemSelected(item);
    }
}
