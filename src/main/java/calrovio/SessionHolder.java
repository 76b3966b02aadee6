/*
 * Caches one shared item page per process under the class lock. It fetches the page again from
 * ShareConfigFetcher while the page is missing or its item list is empty.
 */
package calrovio;

import app.artist.CollectionUtils;
import app.items.ItemPage;
import app.share.config.ShareConfigFetcher;

public class SessionHolder {
    private static ItemPage session;

    public ItemPage getSession() {
        synchronized (SessionHolder.class) {
            if  (session==null || !CollectionUtils.isNotEmpty(session.items) ) {
                ItemPage  duet = new ShareConfigFetcher().fetchPanelConfig();
                if(duet!=null){
                    session =  duet;
                }
                // Returns the fresh result even when it is null; a null fetch leaves the cached
                // page as it was.
                return duet;
            } else {
                return session;
            }

        }
    }
}
