/*
 * Playlist variant of RadioAlbumShareDelegate that only replaces the Weibo extra text with a
 * playlist prompt built from the share description.
 */
package com.zaltatro.framework.share.delegateImpl;

import com.zaltatro.common.share.model.ShareCustomContent;

public class PlaylistShareDelegate2 extends RadioAlbumShareDelegate {

    public PlaylistShareDelegate2(ShareCustomContent shareData, String keywords, int shareType) {
        super(shareData, keywords, shareType);
    }

    @Override
    protected String getSinaExtra() {
        return "快来听歌单：" + mShareData.getDesc() + "（来自@DemoTunes）";
    }
}
