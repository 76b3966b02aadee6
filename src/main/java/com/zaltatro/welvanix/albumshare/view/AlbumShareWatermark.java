/*
 * Fills a vertical watermark block with a title, a subtitle and an invitation line taken from an
 * AlbumShareInfo and the saved user nickname. bindInfo supplies fallbacks for blank invitation
 * parts and a blank nickname, HTML-escapes the nickname, formats all of them into
 * R.string.kg_album_share_str and renders the result with Html.fromHtml.
 */
package com.zaltatro.welvanix.albumshare.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zaltatro.common.R;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.welvanix.albumshare.entity.AlbumShareInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import moduleres.ModuleLayoutRes;
import moduleres.ResIds;

public class AlbumShareWatermark extends LinearLayout {
    private TextView titleView;
    private TextView subtitleView;
    private TextView inviteView;

    public AlbumShareWatermark(Context context) {
        this(context, null);
    }

    public AlbumShareWatermark(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlbumShareWatermark(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Vertical orientation makes the inflated children, which are attached directly to this
        // layout, stack top to bottom.
        setOrientation(VERTICAL);
        initViews();
    }

    private void initViews() {
        View root = LayoutInflater.from(getContext()).inflate(ModuleLayoutRes.albumShareWatermarkLayout, this);
        titleView = root.findViewById(ResIds.titleId);
        subtitleView = root.findViewById(ResIds.subtitleId);
        inviteView = root.findViewById(ResIds.inviteId);
    }

    /**
     * A null argument returns before any text changes.
     */
    public void bindInfo(AlbumShareInfo shareInfo) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(shareInfo, this, 114508123248660L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (shareInfo == null) {
            return;
        }
        if (titleView != null) {
            titleView.setText(shareInfo.getWatermarkName());
        }
        if (subtitleView != null) {
            subtitleView.setText(shareInfo.getWatermarkTitle());
        }
        String invitationStr1 = shareInfo.getInvitationStr1();
        String invitationStr2 = shareInfo.getInvitationStr2();
        // The nickname comes from the shared settings prefs, not from shareInfo.
        String nickName = CommonSettingPrefs.getInstance().getNickName();
        // Null or empty values get defaults: 邀请 (invite), 一起收听 (listen together) and 您 (you).
        if (TextUtils.isEmpty(invitationStr1)) {
            invitationStr1 = "邀请";
        }
        if (TextUtils.isEmpty(invitationStr2)) {
            invitationStr2 = "一起收听";
        }
        if (TextUtils.isEmpty(nickName)) {
            nickName = "您";
        }
        // the nickname is user-entered text inserted into HTML
        nickName = TextUtils.htmlEncode(nickName);

        // After escaping, characters such as <, > and & become entities and show as text in
        // Html.fromHtml; e.g. "a<b" becomes "a&lt;b". The arguments are, in order: singer name,
        // first invitation part, nickname, second part.
        String text = getContext().getResources().getString(R.string.kg_album_share_str,
                shareInfo.getSingerName(), invitationStr1, nickName, invitationStr2);
        if (inviteView != null) {
            // Worked example: with both invitation parts empty and no saved nickname, the format
            // arguments are the singer name, 邀请, 您 and 一起收听; Html.fromHtml then turns any markup
            // in the formatted string into styled text.
            inviteView.setText(Html.fromHtml(text));
        }
    }


}
