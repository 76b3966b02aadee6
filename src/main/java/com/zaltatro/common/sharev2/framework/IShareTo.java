package com.zaltatro.common.sharev2.framework;

import com.zaltatro.common.share.ui.ShareItem;

/**
 * The share channels a share page serves, one hook per share item type. Each returns true when the
 * share page should close after sharing.
 */
public interface IShareTo {
    boolean shareWeChat(ShareItem shareItem);

    boolean shareWechatMoments(ShareItem shareItem);

    boolean shareQQFriend(ShareItem shareItem);

    boolean shareQQZone(ShareItem shareItem);

    boolean shareImage(ShareItem shareItem);

    boolean shareLink(ShareItem shareItem);

    boolean shareSina(ShareItem shareItem);

    boolean shareOther(ShareItem shareItem);
}
