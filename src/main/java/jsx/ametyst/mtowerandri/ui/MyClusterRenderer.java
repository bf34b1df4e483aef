/*
 * Draws tower markers on a Google Map through the clustering library. Single items get a tower
 * icon rendered from a vector drawable, red or blue depending on the tower's owner. Groups get a
 * round badge showing their exact item count. The constructor builds one icon generator whose
 * background is a coloured circle inside a white ring. Each cluster render recolours that shared
 * circle for the cluster's bucket and then draws the count, so those two steps must stay in that
 * order.
 */
package jsx.ametyst.mtowerandri.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;
import com.google.maps.android.ui.SquareTextView;

import jsx.ametyst.R;
import jsx.ametyst.mtowerandri.adapter.ClusterTower;

public class MyClusterRenderer extends DefaultClusterRenderer<ClusterTower>{

    private final IconGenerator mIconGenerator;
    private final ShapeDrawable mColoredCircleBackground;
    private final float mDensity;
    private SparseArray<BitmapDescriptor> mIcons = new SparseArray<>();
    Context mContext;
    private IconGenerator mClusterIconGenerator;

    public MyClusterRenderer(Context context, GoogleMap map, ClusterManager<ClusterTower> clusterManager) {
        super(context, map, clusterManager);

        mContext = context;

        mClusterIconGenerator = new IconGenerator(mContext);

        mIconGenerator = new IconGenerator(context);
        mColoredCircleBackground = new ShapeDrawable(new OvalShape());
        mDensity = context.getResources().getDisplayMetrics().density;

        SquareTextView squareTextView = new SquareTextView(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        squareTextView.setLayoutParams(layoutParams);
        // Padding scales with screen density so the badge keeps its physical size; at density 2.0
        // this gives 24 px on each side.
        int padding = (int) (12 * mDensity);
        squareTextView.setPadding(padding, padding, padding, padding);
        // The generator writes the count into the content view's view with this id.
        squareTextView.setId(com.google.maps.android.R.id.amu_text);

        mIconGenerator.setContentView(squareTextView);

        // White ring around the coloured cluster circle
        ShapeDrawable outline = new ShapeDrawable(new OvalShape());
        outline.getPaint().setColor(Color.WHITE);
        // Layer 0 is the white oval and layer 1 the coloured oval drawn on top; insetting layer 1
        // lets the white show around it as a ring.
        LayerDrawable background = new LayerDrawable(new Drawable[]{
                outline,
                mColoredCircleBackground
        });

        // At density 3.0 the ring is 9 px wide; the int cast truncates, so density 1.5 gives 4 px
        // rather than 4.5.
        int strokeWidth = (int) (3 * mDensity);
        background.setLayerInset(1, strokeWidth, strokeWidth, strokeWidth, strokeWidth);
        mIconGenerator.setBackground(background);
    }

    @Override
    protected void onBeforeClusterItemRendered(ClusterTower item, MarkerOptions markerOptions) {
        BitmapDescriptor markerDescriptor =
                BitmapDescriptorFactory.fromBitmap(getBitmapFromVectorDrawable(R.drawable.ic_tower_blue));

        // MITRATEL towers are shown in red, all others in blue
        if("MITRATEL".equals(item.getTower().getOwner())) {
            markerDescriptor =
                    BitmapDescriptorFactory.fromBitmap(getBitmapFromVectorDrawable(R.drawable.ic_tower_red));

        }
        // The icon is set before calling the base class, so it is already on the options the base
        // class receives.
        markerOptions.icon(markerDescriptor);

        super.onBeforeClusterItemRendered(item, markerOptions);
    }

    @Override
    protected void onClusterItemRendered(ClusterTower clusterItem, Marker marker) {
        // Only delegates; the marker already carries the icon chosen in
        // onBeforeClusterItemRendered.
        super.onClusterItemRendered(clusterItem, marker);
    }

    @Override
    protected void onBeforeClusterRendered(Cluster<ClusterTower> cluster, MarkerOptions markerOptions) {

        // Bucket and colour come from inherited DefaultClusterRenderer methods, so clusters of
        // similar size share a colour while the label shows the precise count.
        int bucket = getBucket(cluster);
        BitmapDescriptor descriptorClustered = mIcons.get(bucket);

        // The looked-up value is always replaced: a new icon is generated for each cluster,
        // showing its exact size on the colour of its bucket.
        mColoredCircleBackground.getPaint().setColor(getColor(bucket));
        descriptorClustered =
                BitmapDescriptorFactory.fromBitmap(mIconGenerator.makeIcon(String.valueOf(cluster.getSize())));

        // Keeps the most recent icon for each bucket, replacing any earlier one.
        mIcons.put(bucket, descriptorClustered);

        markerOptions.icon(descriptorClustered);

    }

    public Bitmap getBitmapFromVectorDrawable(int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(mContext, drawableId);
        // On older platforms the drawable is wrapped and mutated so that drawing it does not
        // change state shared with other uses of the same resource.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            drawable = (DrawableCompat.wrap(drawable)).mutate();
        }

        // The bitmap takes the drawable's intrinsic size in pixels. createBitmap throws
        // IllegalArgumentException when either size is zero or negative, as with drawables that
        // have no intrinsic size.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds cover the whole canvas so the drawable fills the bitmap exactly.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }
}
