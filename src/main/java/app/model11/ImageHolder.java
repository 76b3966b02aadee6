package app.model11;

import android.widget.ImageView;

/**
 * Event: the favourite button that was tapped; its tag holds the current favourite state.
 */
public class ImageHolder {
    private final ImageView imageView;

    public ImageHolder(ImageView imageView) {
        this.imageView = imageView;
    }

    public ImageView getImageView() {
        return imageView;
    }
}
