package coverpreview;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Keeps the last video frame captured for the cover (set on seek complete / render start) so
 * that the cover page can save it when the user confirms.
 */
public class CoverFrameProvider {

    private final View rootView;
    private Bitmap frame;

    public CoverFrameProvider(View rootView) {
        this.rootView = rootView;
    }

    public void setFrame(Bitmap frame) {
        this.frame = frame;
    }

    /** The last captured frame, or null when none was captured or it was cleared. */
    public Bitmap getFrame() {
        return frame;
    }

    public void clearFrame() {
        this.frame = null;
    }
}
