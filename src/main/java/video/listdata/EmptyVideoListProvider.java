/*
 * Supplies a video list source that never has items: every page load returns an empty page, and
 * there is no cached page.
 */
package video.listdata;

import android.content.Context;

import com.zaltatro.pulu.video.provider.IVideoListDataProvider;

import java.util.Collections;

import model2.FeedPage;

public class EmptyVideoListProvider implements IVideoListDataProvider {
    @Override
    public FeedPage loadPages(Context context, int i, int i2) {
        // Both request arguments are echoed back unchanged around an empty list, with the final
        // flag false.
        return new FeedPage(Collections.emptyList(), i, i2, false);
    }

    @Override
    public FeedPage loadCachedPage(Context context) {
        return null;
    }

    @Override
    public int getSourceType() {
        return 0;
    }

    @Override
    public int getTopInset() {
        return 0;
    }
}
