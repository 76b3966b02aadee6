/*
 * Has only a constructor, which takes a Context and stores nothing.
 */
package face.preview;

import android.content.Context;

public class PreviewConfig {

    public PreviewConfig(Context context) {
    }

}
