package app.evlelio.capsule;

import android.app.Activity;
import android.content.Context;

import com.zaltatro.common.share.ui.ShareItem;
import com.zaltatro.common.share.ui.ShareItemAdapter;
import com.zaltatro.framework.share.entity.ShareSong;

import java.util.List;

/**
 * Small steps the share screens share: closing the share activity, remembering the channel the
 * user picked last, and putting that channel first the next time a share panel is bound.
 */
public final class ShareHelper {

    /** Channel of the last share item clicked in this process; null before the first click. */
    private static volatile String lastChannel;

    private ShareHelper() {
    }

    /** Ends the share screen; an activity that is already finishing is left alone. */
    public static void finishShareActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /** Remembers the channel ("wechat", "qq", ...) of a clicked share item. */
    public static void handleShareItemClick(String channel, Object shareData) {
        if (channel != null && channel.length() > 0) {
            lastChannel = channel;
        }
    }

    /**
     * Moves the item of the last used channel to the front of the panel; the other items keep
     * their order. Channels are named as the share delegates name them (type 0 "wechat_group",
     * 1 "wechat", 3 "qq", 4 "qzone", 5 "sina").
     */
    public static void bindShareOrder(ShareItemAdapter adapter, Object shareData) {
        int type = typeOf(lastChannel);
        if (adapter == null || type < 0) {
            return;
        }
        List<ShareItem> items = adapter.getItems();
        if (items == null) {
            return;
        }
        for (int i = 1; i < items.size(); i++) {
            ShareItem item = items.get(i);
            if (item != null && item.getType() == type) {
                items.remove(i);
                items.add(0, item);
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Whether the song was shared as a plain song link in place of the poster. No direct song
     * link share path is available, so the poster share goes on (false).
     */
    public static boolean shareSongLink(Context context, ShareSong shareSong) {
        return false;
    }

    private static int typeOf(String channel) {
        if (channel == null) {
            return -1;
        }
        switch (channel) {
            case "wechat_group":
                return 0;
            case "wechat":
                return 1;
            case "qq":
                return 3;
            case "qzone":
                return 4;
            case "sina":
                return 5;
            default:
                return -1;
        }
    }
}
