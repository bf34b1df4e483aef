/*
 * Builds one page of the image slider from a text layout: the slide's description sits on a
 * transparent strip, and the view plus its image target go to the base slider class to be shown.
 */
package jsx.ametyst;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;

public class CustomSliderView extends BaseSliderView {

    public CustomSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        // Inflated with no parent, so a fresh view is built on each call.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.render_type_text,null);
        ImageView target = v.findViewById(R.id.daimajia_slider_image);
        TextView description = v.findViewById(R.id.description);
        LinearLayout descriptionLayout = v.findViewById(R.id.description_layout);
        // transparent background
        descriptionLayout.setBackgroundColor(Color.TRANSPARENT);
        description.setText(getDescription());
        // Runs last, once the description is set, so the finished view is handed on with its image
        // target.
        bindEventAndShow(v, target);
        return v;
    }

}
