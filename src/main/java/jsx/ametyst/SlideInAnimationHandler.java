package jsx.ametyst;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Point;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;
import com.oguzdev.circularfloatingactionmenu.library.animation.MenuAnimationHandler;

import java.util.List;

/**
 * Circular menu animation that slides each sub-action button out of the main button's centre to
 * its place on opening, and back into the centre on closing.
 */
public class SlideInAnimationHandler extends MenuAnimationHandler {

    /**
     * In milliseconds, the same for opening and closing.
     */
    private static final int DURATION = 300;

    private boolean animating;

    public SlideInAnimationHandler() {
        setAnimating(false);
    }

    /**
     * The menu has already put every sub-action view on the centre; it slides by its offset to its
     * own place.
     */
    @Override
    public void animateMenuOpening(Point center) {
        super.animateMenuOpening(center);
        slide(center, 1f, ActionType.OPENING);
    }

    /**
     * Every sub-action view stands at its place; it slides back by the same offset to the centre.
     */
    @Override
    public void animateMenuClosing(Point center) {
        super.animateMenuClosing(center);
        slide(center, -1f, ActionType.CLOSING);
    }

    private void slide(Point center, float direction, final ActionType actionType) {
        // Set before any animator starts, so isAnimating is true from the first frame.
        setAnimating(true);
        List<FloatingActionMenu.Item> items = menu.getSubActionItems();
        for (int i = 0; i < items.size(); i++) {
            final FloatingActionMenu.Item item = items.get(i);
            // Offset from the menu centre to the item's centre: item.x 100, width 40, center.x 150
            // gives 100 - 150 + 20 = -30. With one value, each animator runs from the view's
            // current translation to this target.
            PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat(View.TRANSLATION_X,
                    direction * (item.x - center.x + item.width / 2));
            PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y,
                    direction * (item.y - center.y + item.height / 2));
            ObjectAnimator animation = ObjectAnimator.ofPropertyValuesHolder(item.view, pvhX, pvhY);
            animation.setDuration(DURATION);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    // Each view is restored when its own animation ends, independent of the
                    // others.
                    restoreSubActionViewAfterAnimation(item, actionType);
                }
            });
            // The last view to finish clears the animating flag.
            if (i == items.size() - 1) {
                animation.addListener(new LastAnimationListener());
            }
            animation.start();
        }
    }

    @Override
    public boolean isAnimating() {
        return animating;
    }

    @Override
    protected void setAnimating(boolean animating) {
        this.animating = animating;
    }
}
