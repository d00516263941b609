// Stand-in for Glide's DownsampleStrategy (shrunk name): how the image is scaled into its view.
package q5;

import android.widget.ImageView;

public final class n_2 {
    /** FIT_CENTER */
    public static final n_2 b = new n_2(ImageView.ScaleType.FIT_CENTER);

    public final ImageView.ScaleType scaleType;

    private n_2(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }
}
