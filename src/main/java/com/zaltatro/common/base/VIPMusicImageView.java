/*
 * Image view that shows a badge derived from two integer codes, a VIP type and a music type. VIP
 * counts as valid for types 1–4 or 6, with 6 the case isSvip checks; music is valid for types 1–4,
 * and types 3 and 4 are the special variant. updateTypes stores both codes and picks one combined
 * icon, or hides the view when neither code is valid. setMusicType and setVipType instead show a
 * single-category icon and set dimmed when the code is not valid; draw then renders the view at
 * reduced opacity. Every method except the constructors and onLayout first offers the call to
 * SwordProxy when SwordSwitches.switches5 is set.
 */
package com.zaltatro.common.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class VIPMusicImageView extends ImageView {
    private int vipType = 0;// VIP类型
    private int musicType = 0;// 音乐类型
    /**
     * Rectangle covering the whole view, used as the bounds of the dimming layer; it is refreshed
     * in onLayout.
     */
    private final RectF drawBounds = new RectF();
    private boolean dimmed = false;// 是否图标变淡

    public VIPMusicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Codes 0 and 0 are neither VIP nor valid music, so a new view starts out GONE.
        updateTypes(0, 0);
    }

    public VIPMusicImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        updateTypes(0, 0);
    }

    public void updateTypes(int vipType, int musicType) {
        // When SwordProxy reports the call supported, the fields and the icon stay as they were.
        if (SwordSwitches.switches5 != null
                        && SwordProxy.proxy2Arg(vipType, musicType, this, 422452983385135L).isSupported) {
            return;
        }
        // Leaves dimmed unchanged; only setMusicType and setVipType change it.
        this.vipType = vipType;
        this.musicType = musicType;
        this.updateIcon();
    }

    private boolean isMusicTypeValid() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 422483048156718L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Valid music types are 1 through 4.
        return musicType > 0 && musicType < 5;
    }

    private boolean isSvip() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 422474458222124L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return vipType == 6;
    }

    private boolean isVip() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 422478753189421L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Types 1–4 and 6 count as VIP; 5 and values outside that range do not.
        return (vipType > 0 && vipType < 5) || vipType == 6;
    }

    private boolean isSpecialMusic() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 422487343124015L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // True for any value above 2, valid or not. setMusicType checks validity before calling
        // it.
        return musicType > 2;
    }

    private boolean isVipMusic() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 422513112928301L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The four combined cases split valid music types by VIP status and by 1–2 versus 3–4.
        return isVip() && isMusicTypeValid() && musicType < 3;
    }

    private boolean isMusicOnly() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 422504522993707L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return !isVip() && isMusicTypeValid() && musicType < 3;
    }

    private boolean isVipSpecialMusic() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 422517407895598L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isVip() && isMusicTypeValid() && musicType > 2;
    }

    private boolean isSpecialMusicOnly() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 422508817961004L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return !isVip() && isMusicTypeValid() && musicType > 2;
    }

    private boolean isVipWithoutMusic() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 422500228026410L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // VIP together with a music type outside 1–4, such as 0 or 5.
        return isVip() && !isMusicTypeValid();
    }

    private void updateIcon() {
        if (SwordSwitches.switches5 != null
                        && SwordProxy.proxy0Arg(this, 422491638091816L).isSupported) {
            return;
        }
        // Hidden only when both codes are invalid. In that case no icon branch below matches, so
        // the previous image stays set.
        if (isVip() || isMusicTypeValid()) {
            this.setVisibility(View.VISIBLE);
        } else {
            this.setVisibility(View.GONE);
        }
        // Exactly one branch matches whenever the view is visible. For example, vipType 2 with
        // musicType 3 gives kg_vip_smusic, and vipType 0 with musicType 1 gives
        // kg_user_info_music.
        if (isVipWithoutMusic()) {
            setImageResource(R.drawable.kg_vip);
        } else if (isMusicOnly()) {
            setImageResource(R.drawable.kg_user_info_music);
        } else if (isSpecialMusicOnly()) {
            setImageResource(R.drawable.kg_user_info_smusic);
        } else if (isVipMusic()) {
            setImageResource(R.drawable.kg_vip_music);
        } else if (isVipSpecialMusic()) {
            setImageResource(R.drawable.kg_vip_smusic);
        }
    }

    /**
     * Shows only the music icon and always makes the view visible; vipType is left as it was.
     */
    public void setMusicType(int musicType) {
        if (SwordSwitches.switches5 != null
                        && SwordProxy.proxy1Arg(musicType, this, 422465868287530L).isSupported) {
            return;
        }
        this.musicType = musicType;
        this.setVisibility(View.VISIBLE);
        if (!isMusicTypeValid()) {
            // An invalid type still shows, using the not-music icon drawn dimmed.
            dimmed = true;
            setImageResource(R.drawable.kg_user_info_not_music);
        } else if (isSpecialMusic()) {
            dimmed = false;
            setImageResource(R.drawable.kg_user_info_smusic);
        } else {
            dimmed = false;
            setImageResource(R.drawable.kg_user_info_music);
        }
    }

    /**
     * Shows only the VIP icon. vipType 6 gets the SVIP icon, 1–4 get the VIP icon, and any other
     * value gets the not-VIP icon, drawn dimmed.
     */
    public void setVipType(int vipType) {
        if (SwordSwitches.switches5 != null
                        && SwordProxy.proxy1Arg(vipType, this, 422457278352936L).isSupported) {
            return;
        }
        this.vipType = vipType;
        this.setVisibility(View.VISIBLE);
        if (isSvip()) {
            dimmed = false;
            setImageResource(R.drawable.kg_svip);
        } else if (isVip()) {
            dimmed = false;
            setImageResource(R.drawable.kg_vip);
        } else {
            dimmed = true;
            setImageResource(R.drawable.kg_not_vip);
        }
    }

    /**
     * Keeps drawBounds equal to the view's own size so the dimming layer covers all of it.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        final int w = getWidth();
        final int h = getHeight();
        drawBounds.set(0, 0, w, h);
    }

    @Override
    public void draw(Canvas canvas) {
        if (SwordSwitches.switches5 != null
                        && SwordProxy.proxy1Arg(canvas, this, 422495933059113L).isSupported) {
            return;
        }
        canvas.save();
        // When dimmed, drawing goes into an offscreen layer composited at alpha 153 out of 255,
        // about 60% opacity.
        if (dimmed) canvas.saveLayerAlpha(drawBounds, 153, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
    }
}
