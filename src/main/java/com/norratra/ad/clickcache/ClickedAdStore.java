/*
 * Key-value storage bound to the store name tme_ad_clicked_ad, with all behavior inherited from
 * KvStorageBase.
 */
package com.norratra.ad.clickcache;

import com.norratra.ad.storage3.KvStorageBase;

public final class ClickedAdStore extends KvStorageBase {
    public ClickedAdStore() {
        super("tme_ad_clicked_ad");
    }
}
