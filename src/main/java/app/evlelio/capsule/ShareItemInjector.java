package app.evlelio.capsule;

import com.zaltatro.common.R;
import com.zaltatro.common.share.ui.ShareItem;

import java.util.List;

/**
 * Adds the in-app friend item (type 8, "未音好友", as SongShareDelegate builds it) to a share panel's
 * item list, once: a list that already holds one is left as it is. atFront puts it first, otherwise
 * it goes last.
 */
public final class ShareItemInjector {

    private ShareItemInjector() {
    }

    public static void addFriendShareItem(List<ShareItem> list, boolean atFront) {
        if (list == null) {
            return;
        }
        for (ShareItem item : list) {
            if (item != null && item.getType() == 8) {
                return;
            }
        }
        ShareItem friend = new ShareItem(R.drawable.comm_share_logo_kugou_selector, "未音好友", 8);
        if (atFront) {
            list.add(0, friend);
        } else {
            list.add(friend);
        }
    }
}
