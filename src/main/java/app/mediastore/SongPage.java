/*
 * Write-side holder for one page of a song listing, exposing only setters for its items, cover,
 * page number, total, title and url. Each setter hands its argument, with its own key, to
 * SwordProxy. It skips the assignment when the proxy reports the call as supported.
 */
package app.mediastore;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class SongPage {
    private List<FeeGoods> items;
    private String cover;
    /**
     * page and total default to 0. setPage and setTotal box the int before handing it to the
     * proxy.
     */
    private int page, total;
    private String title, url;

    public void setPage(int page) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(Integer.valueOf(page), this, 533559492485172L).isSupported) {
            return;
        }
        this.page = page;
    }

    public void setItems(List<FeeGoods> items) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(items, this, 533568082419766L).isSupported) {
            return;
        }
        // The list reference is kept as given, so later changes the caller makes to that list are
        // seen through this field.
        this.items = items;
    }

    public void setTitle(String title) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(title, this, 533533722680886L).isSupported) {
            return;
        }
        this.title = title;
    }

    public void setTotal(int total) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(Integer.valueOf(total), this, 533525132746292L).isSupported) {
            return;
        }
        this.total = total;
    }

    public void setUrl(String url) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(url, this, 533550902550578L).isSupported) {
            return;
        }
        this.url = url;
    }

    public void setCover(String cover) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(cover, this, 533542312615984L).isSupported) {
            return;
        }
        this.cover = cover;
    }
}
