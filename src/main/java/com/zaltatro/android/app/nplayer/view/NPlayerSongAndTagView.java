/*
 * Song-title bar that inflates its layout into itself and drives a marquee text view for the
 * title. The constructor first reads an optional DIY-skin flag from the XML attributes, then
 * inflates the layout. Binding the title view waits until onFinishInflate, so every setter that
 * touches songView needs that step done first. Title changes skip unchanged text, then re-apply
 * the stored maximum width, which starts as the screen width minus 100dp.
 */
package com.zaltatro.android.app.nplayer.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.android.app.nplayer.skin.ISkinBottomView;
import com.zaltatro.android.app.player.view.KGMarqueeTextView3;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.SongTextUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import app.resources3.LayoutResources;
import app.resources3.ViewResources;

public class NPlayerSongAndTagView extends LinearLayout implements ISkinBottomView {
    /**
     * Null until bindView runs; all title and size setters dereference it.
     */
    protected KGMarqueeTextView3 songView;
    private KGTalleRel talleRel;
    /**
     * Maximum title width in px; bindView sets it and setSongMaxWidth replaces it.
     */
    protected int songMaxWidth;
    /**
     * Inflating with this view as the root attaches the layout here, so this holds this view
     * itself, and bindView searches its inflated children.
     */
    private View contentView;
    private boolean diySkinEnabled = false;

    public NPlayerSongAndTagView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NPlayerSongAndTagView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        contentView = inflateLayout(context);
    }

    //用来判断是否拓展 DIY 的配色
    private void readAttributes(AttributeSet attrs) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(attrs, this, 14229226863624L).isSupported) {
            return;
        }
        if (attrs != null) {
            boolean value = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "diy_skin_enable", false);
            if (value) {
                diySkinEnabled = true;
            }
        }
    }

    public View inflateLayout(Context context) {
        return LayoutInflater.from(context).inflate(LayoutResources.songAndTagLayout, this);
    }

    /**
     * Example width: a 1080px-wide screen at density 3 gives 1080 - 300 = 780px. The DIY flag is
     * copied onto the title view before its text size is applied.
     */
    public void bindView(View view) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(view, this, 14237816798218L).isSupported) {
            return;
        }
        songMaxWidth = AppState.getContext().getResources().getDisplayMetrics().widthPixels - DeviceInfoUtils.dpToPx(AppState.getContext(), 100);
        songView = view.findViewById(ViewResources.songNameView);
        // 启用diy
        songView.diySkinEnable = diySkinEnabled;
        applySongTextSize();
        songView.setOnMarqueeListener(new KGMarqueeTextView3.OnMarqueeListener() {
            @Override
            public void onMarqueeStateChanged(boolean enable) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(enable, this, 14418205427212L).isSupported) {
                    return;
                }
                // The marquee runs or stops following the state the title view reports.
                if (enable) {
                    songView.startMarquee();
                } else {
                    songView.stopMarquee();
                }
            }

            @Override
            public void onMarqueeClick(View view) {
                if (SwordSwitches.switches1 != null) {
                    SwordProxy.proxy1Arg(view, this, 14422500394509L);
                }
            }
        });
    }

    @Override
    public void onFinishInflate() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 14233521830921L).isSupported) {
            return;
        }
        super.onFinishInflate();
        bindView(contentView);
    }

    /**
     * Uses 17dp converted to px.
     */
    private void applySongTextSize() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 14242111765515L).isSupported) {
            return;
        }
        float size = SystemUtils.dipToPx(17);
        songView.setTextSize(size);
    }

    private void applySongMaxWidth() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 14285061438989L).isSupported) {
            return;
        }
        int width = songMaxWidth;
        songView.setMaxWidth(width);
    }

    /**
     * The raw title is compared with the displayed text before formatting. Text that matches skips
     * the formatting and the width update.
     */
    public void setSongTitle(String songTitle, String songTitleSpecial) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(songTitle, songTitleSpecial, this, 14276471504395L).isSupported) {
            return;
        }
        if (TextUtils.equals(songTitle, songView.getText())) {
            return;
        }
        songTitle = SongTextUtil.formatSongName(songTitle, songTitleSpecial, false);
        songView.setText(songTitle);
        applySongMaxWidth();
    }

    public void setTitleText(String text) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(text, this, 14272176537098L).isSupported) {
            return;
        }
        if (TextUtils.equals(text, songView.getText())) {
            return;
        }
        songView.setText(text);
        applySongMaxWidth();
    }

    public KGTalleRel getTalleRel() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 14263586602504L);
            if (result.isSupported) {
                return (KGTalleRel) result.result;
            }
        }
        return talleRel;
    }

    /**
     * The title uses the track name, or the display name when the track name is null, with the
     * suffix passed as the special part. A null relation shows fixed fallback text.
     */
    public void setTalleRel(KGTalleRel mw) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(mw, this, 14259291634703L).isSupported) {
            return;
        }
        this.talleRel = mw;
        if (mw != null) {
            setSongTitle(mw.getTrackName() == null ? mw.getSongDisplayName() : mw.getTrackName(), mw.getSongNameSuffix());
        } else {
            setTitleText("Vemus未音");
        }
    }

    /**
     * Stores the width and applies it to the title at once. The debug log uses the hash code so
     * separate instances can be told apart.
     */
    public void setSongMaxWidth(@IntRange(from = 0, to = Integer.MAX_VALUE) int songMaxWidth) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(songMaxWidth, this, 14280766471692L).isSupported) {
            return;
        }
        this.songMaxWidth = songMaxWidth;
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair("dev_width22", "id:" + this.hashCode() + "   set:" + songMaxWidth);
        }
        applySongMaxWidth();
    }

    public KGMarqueeTextView3 getSongView() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 14250701700109L);
            if (result.isSupported) {
                return (KGMarqueeTextView3) result.result;
            }
        }
        return songView;
    }

    /**
     * Converts the given dp value to px before passing it on.
     */
    public void setSongViewTextSize(@IntRange(from = Integer.MIN_VALUE) int songTextSize) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(songTextSize, this, 14246406732812L).isSupported) {
            return;
        }
        songView.setTextSize(SystemUtils.dipToPx(songTextSize));
    }
}
