/*
 * A selection dialog delegate that shows albums through RoundedAlbumImageAdapter. The adapter
 * starts with an empty list and reports choices to the listener passed to the constructor.
 */
package app.materialpicker;

import android.app.Activity;

import com.zaltatro.welvanix.materialselection.data.AlbumItem;
import com.zaltatro.welvanix.materialselection.materialuibase.VeldaRioSelectDialogDelegate;
import com.zaltatro.welvanix.materialselection.materialuibase.OnAlbumSelectedListener;

import java.util.ArrayList;

import app.materialpicker.base.AlbumListAdapter;

public class AlbumSelectDelegate extends VeldaRioSelectDialogDelegate {

    public AlbumSelectDelegate(Activity activity, OnAlbumSelectedListener listener) {
        super(activity, listener);
    }

    @Override
    protected AlbumListAdapter createAdapter() {
        // The adapter gets the application context rather than the activity.
        return new RoundedAlbumImageAdapter(activity.getApplicationContext(), new ArrayList<AlbumItem>(),
                albumSelectedListener);
    }
}
