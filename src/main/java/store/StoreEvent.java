package store;

import com.zaltatro.android.app.miniapp.action.Action;

/**
 * Action dispatched to the mini app's store on a silent package load: true when the package must
 * be fetched from the network, false when the cached package is used.
 */
public class StoreEvent implements Action {

    private final boolean fetching;

    public StoreEvent(boolean fetching) {
        this.fetching = fetching;
    }

    public boolean isFetching() {
        return fetching;
    }
}
