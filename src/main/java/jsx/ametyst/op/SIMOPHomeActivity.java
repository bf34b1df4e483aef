/*
 * Shows the SMOP home page through the inherited page screen and adds a floating plus button at
 * the bottom centre that fans out a one-entry menu. onCreate lets the parent set up first, then
 * builds the button and menu. The button keeps its icon as its first child, and the menu's state
 * listener swaps that icon between a light and a black plus as the menu opens and closes.
 */
package jsx.ametyst.op;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.oguzdev.circularfloatingactionmenu.library.FloatingActionButton;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;
import com.oguzdev.circularfloatingactionmenu.library.SubActionButton;

import jsx.ametyst.IO;
import jsx.ametyst.PageActivity;
import jsx.ametyst.R;
import jsx.ametyst.SlideInAnimationHandler;

/**
 * SMOP home: a page screen whose page gets the "EXT" extra passed on, with a circular floating
 * menu whose one button opens the site list.
 */
public class SIMOPHomeActivity extends PageActivity {

    FloatingActionButton fab;
    FloatingActionMenu fam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only after the parent's setup, so the button is added to an activity that is
        // already created.
        initMenu();
    }

    /**
     * Without the extra (a caller that does not pass it) the page gets the text "null".
     */
    @Override
    protected String getPageUrl() {
        return IO.SIMOP_HOME + getIntent().getStringExtra("EXT");
    }

    void initMenu() {
        ImageView icon1 = new ImageView(this);
        icon1.setImageResource(R.drawable.ic_plus);
        // Kept in a field so the state listener can reach its icon through getChildAt(0), the
        // ImageView given as its content view.
        fab = new FloatingActionButton.Builder(this)
                .setTheme(FloatingActionButton.THEME_LIGHT)
                .setContentView(icon1)
                .setPosition(FloatingActionButton.POSITION_BOTTOM_CENTER)
                .build();

        // The sub-buttons spread along an arc of radius 270, from angle 0 to -180, and slide in
        // through SlideInAnimationHandler.
        fam = new FloatingActionMenu.Builder(this)
                .addSubActionView(SAB(R.drawable.sim_op_sitelist, SiteListActivity.class))
                .attachTo(fab)
                .setStartAngle(0)
                .setRadius(270)
                .setEndAngle(-180)
                .setAnimationHandler(new SlideInAnimationHandler())
                .build();

        // Both callbacks only change the icon; which screen a sub-button opens is set in SAB.
        fam.setStateChangeListener(new FloatingActionMenu.MenuStateChangeListener() {
            @Override public void onMenuOpened(FloatingActionMenu menu) {
                ((ImageView) fab.getChildAt(0)).setImageResource(R.drawable.ic_plus_black);
            }
            @Override public void onMenuClosed(FloatingActionMenu menu) {
                ((ImageView) fab.getChildAt(0)).setImageResource(R.drawable.ic_plus);
            }
        });
    }

    /**
     * Builds a 160 by 160 sub-button that starts the given activity on click.
     */
    SubActionButton SAB(int drawable, final Class<?> class_) {
        ImageView fabIcon1 = new ImageView(this);
        fabIcon1.setImageResource(drawable);
        SubActionButton button = new SubActionButton.Builder(this)
                .setContentView(fabIcon1)
                .setLayoutParams(new FloatingActionButton.LayoutParams(160, 160))
                .build();
        // The blue background is applied to the built button, after the builder has finished.
        button.setBackgroundResource(R.drawable.button_action_blue);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SIMOPHomeActivity.this supplies the context, because inside the listener this is
                // the listener; class_ is final so the anonymous class can capture it.
                startActivity(new Intent(SIMOPHomeActivity.this, class_));
            }
        });
        return button;
    }

}
