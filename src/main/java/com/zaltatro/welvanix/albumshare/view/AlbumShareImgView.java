/*
 * Builds a static album-share card from an AlbumShareInfo. It inflates a layout and fills in the
 * cover, QR code, EP name, singer, avatar, user name, number label and one lyric line, then passes
 * share-item clicks to an AlbumShareImgPresenter. bindShare drives the flow by calling bindInfo
 * and then creating the presenter, so clicks do nothing until it has run. Lyrics rotate through a
 * lyricIndex field that keeps its value across showNextLyric calls. Every method except the
 * constructors and initViews first offers the call to SwordProxy when SwordSwitches.switches2 is
 * set, and returns early, with the proxy's result where one is returned, if the proxy reports it
 * as supported.
 */
package com.zaltatro.welvanix.albumshare.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.zaltatro.common.R;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.welvanix.albumshare.delegate.AlbumShareInterface;
import com.zaltatro.welvanix.albumshare.entity.AlbumShareInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import album.share.AlbumShareImgPresenter;
import app.context2.AppState;
import moduleres.ModuleLayoutRes;
import moduleres.ResIds;
import app.share4.AlbumSharePaths;
import resids.ColorRes2;

import java.util.List;

public class AlbumShareImgView extends FrameLayout implements AlbumShareInterface {
    private ImageView coverView;
    private ImageView qrCodeView;
    private TextView lyricView;
    private TextView epNameView;
    private TextView singerView;
    private ImageView avatarView;
    private TextView userNameView;
    private TextView noView;
    /**
     * Position of the next lyric to show; after the first showNextLyric call it stays between 1
     * and the list size, and the modulo on read wraps it back to 0.
     */
    private int lyricIndex = 0;

    /**
     * Null until bindShare runs, so onShareItemClick ignores clicks before then; each bindShare
     * call replaces it with a new presenter.
     */
    private AlbumShareImgPresenter presenter;

    public AlbumShareImgView(@NonNull Context context) {
        this(context, null);
    }

    public AlbumShareImgView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlbumShareImgView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Views are looked up during construction so the fields are assigned before any bind call;
        // bindInfo still null-checks each one before use.
        initViews();
    }

    /**
     * Returns the proxy's bitmap when the proxy handles the call; otherwise it builds a square QR
     * bitmap encoding str.
     */
    private Bitmap createQrCodeBitmap(String str) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(str, this, 114512418215957L);
            if (proxyResult.isSupported) {
                return (Bitmap) proxyResult.result;
            }
        }
        // The size comes from applyDimension in dip units applied to the dimension resource's
        // value, truncated to int; for example, a value of 100 on a display with density 2.0 gives
        // 200, and the code is drawn black on the qrCodeBackground color.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                AppState.getAppContext().getResources().getDimension(R.dimen.share_lyric_qrcoder_height),
                getContext().getResources().getDisplayMetrics());
        return ImageUtil.createQrCode(str, size, size, Color.BLACK, getResources().getColor(ColorRes2.qrCodeBackground));
    }

    private void initViews() {
        View root = LayoutInflater.from(getContext()).inflate(ModuleLayoutRes.albumShareImgLayout, this);
        coverView = root.findViewById(ResIds.coverId);
        qrCodeView = root.findViewById(ResIds.qrCodeId);
        lyricView = root.findViewById(ResIds.lyricId);
        epNameView = root.findViewById(ResIds.epNameId);
        singerView = root.findViewById(ResIds.singerId);
        avatarView = root.findViewById(ResIds.avatarId);
        userNameView = root.findViewById(ResIds.userNameId);
        noView = root.findViewById(ResIds.noId);
    }

    @Override
    public void onShareItemClick(@IntRange(from = 0, to = Long.MAX_VALUE) int position) {
        // The position goes unchanged to presenter.shareImage; without a prior bindShare the click
        // has no effect.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(position, this, 114525303118352L).isSupported) {
            return;
        }
        if (presenter != null) {
            presenter.shareImage(position);
        }
    }

    public void prepare() {
        if(SwordSwitches.switches2!=null){
            if(SwordProxy.proxy0Arg(this,114529598085649L).isSupported){
                return;
            }
        }
    }

    public void bindShare(AlbumShareInfo shareInfo, AlbumSharePaths savePath, Initiator initiator) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(shareInfo, savePath, initiator, this, 114533893052946L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // bindInfo runs first so the card's views are filled before the presenter is created with
        // the same info, save path and initiator.
        bindInfo(shareInfo);
        presenter = new AlbumShareImgPresenter(this, shareInfo, savePath, initiator);
    }

    public void showNextLyric(AlbumShareInfo shareInfo) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(shareInfo, this, 114521008150551L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (shareInfo == null) {
            return;
        }
        List<String> lyrics = shareInfo.getLyrics();
        if (lyrics != null && lyrics.size() > 0) {
            // Worked example with three lyrics: index 0 shows lyric 0 and becomes 1, then lyrics 1
            // and 2 follow, and index 3 reads 3 % 3 = 0 and becomes 1 again, so the cycle repeats
            // and the index never grows past the size. A null or empty list leaves both the text
            // and the index unchanged.
            String lyric = lyrics.get(lyricIndex % lyrics.size());
            lyricIndex = (lyricIndex % lyrics.size()) + 1;
            lyricView.setText(lyric);
        }
    }

    public void bindInfo(AlbumShareInfo shareInfo) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(shareInfo, this, 114516713183254L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (shareInfo == null) {
            return;
        }
        // Each view is null-checked, so a missing view only skips its own field and the rest are
        // still filled.
        if (coverView != null) {
            Glide.with(getContext()).load(shareInfo.getImgUrl()).into(coverView);
        }
        if (qrCodeView != null) {
            // The QR bitmap is generated on the calling thread on every bind, from the info's QR
            // code URL.
            qrCodeView.setImageBitmap(createQrCodeBitmap(shareInfo.getQrCodeUrl()));
        }
        if (epNameView != null) {
            epNameView.setText(shareInfo.getEpName());
        }
        if (singerView != null) {
            singerView.setText(shareInfo.getSingerName());
        }
        if (avatarView != null) {
            // If the avatar fails to load, Glide shows the failed-avatar drawable instead.
            Glide.with(getContext())
                    .load(shareInfo.getAvatarUrl())
                    .error(R.drawable.kg_login_user_avatar_failed)
                    .into(avatarView);
        }
        if (userNameView != null) {
            userNameView.setText(shareInfo.getUserName());
        }
        if (noView != null) {
            // For example, a number of 7 shows as NO.7.
            noView.setText("NO." + shareInfo.getNo());
        }
        // Ending with showNextLyric means each bind advances the lyric shown, so a fresh view
        // starts on the first lyric.
        showNextLyric(shareInfo);
    }
}
