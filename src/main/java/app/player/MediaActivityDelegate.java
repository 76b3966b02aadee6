/*
 * Binds a MediaActivity to BasePlayerController and adds no behavior of its own.
 */
package app.player;

import androidx.annotation.NonNull;

import com.zaltatro.android.app.MediaActivity;

public class MediaActivityDelegate extends BasePlayerController {

    public MediaActivityDelegate(@NonNull MediaActivity mediaActivity) {
        super(mediaActivity);
    }
}
