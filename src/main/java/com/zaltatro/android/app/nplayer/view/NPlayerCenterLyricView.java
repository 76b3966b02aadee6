/*
 * Shows one line of lyrics in the player's center area, switching between a SingleLineLyricView
 * and a TextView prompt. Callers drive it through showLoading, showEmpty, showLoadFailed and
 * setLyric; each one records a state code that getLyricState reports and picks which of the two
 * children is visible. syncLyric moves the lyric to a playback position and toggles its scroll
 * animation through the shared scrollTask. setColorState and setIsPureMusic share the pureMusic
 * flag to choose the color of text not yet played. Each named method first asks SwordProxy whether
 * a replacement handles the call, and returns early when one does.
 */
package com.zaltatro.android.app.nplayer.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.android.app.nplayer.skin.ISkinBottomView;
import com.zaltatro.android.lyric.utils.LyricHelper2;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.ColorUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.framework.lyric.LyricHolder;
import com.zaltatro.framework.lyric3.SingleLineLyricView;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.climax.LyricDataBuilder;

import app.util.empty.LyricStateStore;

import app.lyric3.LyricInfo2;

import app.lyric.LyricLanguage;

import app.user.GlobalVariableAccess;

import app.resources3.LayoutResources;

import app.resources3.ViewResources;

import resids.ColorRes2;

public class NPlayerCenterLyricView extends FrameLayout implements ISkinBottomView {
	/**
	 * Position in ms of the previous syncLyric call. -1 means there has been none yet, which sends
	 * the next sync down the immediate branch.
	 */
	private long lastSyncTime = -1;

    /**
     * @see #showLoading()
     * @see #setLyric(LyricHolder)
     * @see #showLoadFailed()
     * @see #showEmpty()
     */
    private int lyricState = -1;

    /**
     * Turns the lyric scroll animation back on; syncLyric and cancelScrollTask post it. The null
     * check covers a run before onFinishInflate has assigned lyricView.
     */
    private Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (lyricView != null) {
                lyricView.setNeedScrollAnimation(true);
            }
        }
    };

    public NPlayerCenterLyricView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NPlayerCenterLyricView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the layout into this frame; the child fields are assigned only later, in
        // onFinishInflate.
        inflate(context, LayoutResources.centerLyricLayout, this);
    }

    /**
     * Null until onFinishInflate runs. showLoadFailed, showEmpty, showLoading and setLyric use
     * both children without null checks, so they must run after it.
     */
    private TextView loadingText;
    private SingleLineLyricView lyricView;

    private LyricHolder lyricInfo;
    private int colorState;
    /**
     * When true, setColorState draws not-yet-played text fully opaque instead of at half alpha.
     */
    private boolean pureMusic;

    private boolean hasLyric() {
        if (SwordSwitches.switches1 != null) {
            // When the switches are set and a replacement supports this call, its boxed result is
            // returned instead of running the code below; the other methods use the same guard.
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 14358075884046L);
            if (proxyOneArg.isSupported) return ((Boolean) proxyOneArg.result).booleanValue();
        }
        if (lyricInfo != null && lyricInfo.lyricData != null) {
            // Type 3 counts as no lyric here, while hasWordLyric requires type 3, so for the same
            // data at most one of the two is true.
            return lyricInfo.lyricData.getLyricType() != 3;
        }
        return false;
    }

    private boolean isTypeTwoSource() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 14379550721035L);
            if (proxyOneArg.isSupported) return ((Boolean) proxyOneArg.result).booleanValue();
        }
        // Only LyricInfo2 holders carry a name; any other holder, null included, gives false.
        if (!(lyricInfo instanceof LyricInfo2)) {
            return false;
        }
        String name = ((LyricInfo2) lyricInfo).name;
        if (name != null && !name.isEmpty()) {
            return "2".equals(LyricStateStore.INSTANCE.getLyricState(name));
        }
        return false;
    }

    // 是否有逐字歌词;
    private boolean hasWordLyric() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 14375255753738L);
            if (proxyOneArg.isSupported) return ((Boolean) proxyOneArg.result).booleanValue();
        }
        // True only for type-3 data with at least one word that is non-blank after trimming. Null
        // rows and null words are skipped, so rows holding only nulls or spaces give false.
        if (lyricInfo != null && lyricInfo.lyricData != null && lyricInfo.lyricData.getLyricType() == 3) {
            if (lyricInfo.lyricData.getWords() == null) {
                return false;
            }
            String[][] lyricWords = lyricInfo.lyricData.getWords();
            for (String[] lyricWordArray : lyricWords) {
                if (lyricWordArray == null) {
                    continue;
                }
                for (String lyricWord : lyricWordArray) {
                    if (lyricWord != null && !lyricWord.trim().isEmpty()) {
                        return true;
                    }
                }
            }
            return false;
        }
        return false;
    }

    public void showLoadFailed() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 14349485949452L);
            if (proxyOneArg.isSupported) return;
        }
        // State 3 marks a failed load; getLyricState reports it until another show method or
        // setLyric runs.
        lyricState = 3;
        loadingText.setText("歌词加载失败");
        lyricView.setVisibility(View.INVISIBLE);
        loadingText.setVisibility(View.VISIBLE);
    }

    public void setLyric(LyricHolder holder) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(holder, this, 14345190982155L).isSupported) {
            return;
        }
        // State 2 is set even when the data turns out to have nothing to draw.
        lyricState = 2;
        this.lyricInfo = holder;
        if (!hasLyric()) {
            // The default prompt is blank spaces, so the text view is visible but shows nothing.
            // Only type-3 data with real words gets a readable prompt, chosen by isTypeTwoSource.
            String promptText = "      ";
            if (hasWordLyric()) {
                promptText = isTypeTwoSource() ? "滚动歌词即将生成" : "点击查看完整歌词";
            }
            loadingText.setText(promptText);
            lyricView.setVisibility(View.INVISIBLE);
            loadingText.setVisibility(View.VISIBLE);
        } else {
			lyricView.setLyricData(LyricDataBuilder.build(lyricInfo.lyricData));
            lyricView.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.GONE);
            // The pure-music flag is recomputed from a global string value (default "0") each time
            // lyrics are shown, and setIsPureMusic then reapplies the colors.
            setIsPureMusic(LyricHelper2.isSpecialSong(GlobalVariableAccess.getInstance().getStringOrDefault(67, "0")));
        }
    }

    public void showEmpty() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 14336601047561L);
            if (proxyOneArg.isSupported) return;
        }
        // State 1 marks empty. Unlike showLoading, the text view stays visible here, holding empty
        // text.
        lyricState = 1;
        loadingText.setText("");
        loadingText.setVisibility(View.VISIBLE);
        lyricView.setVisibility(View.INVISIBLE);
    }

    public int getLyricState() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 14353780916749L);
            if (proxyOneArg.isSupported) return ((Integer) proxyOneArg.result).intValue();
        }
        return lyricState;
    }

    public void setColorState(int state) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(state, this, 14328011112463L).isSupported) {
            return;
        }
        // The value is only stored, so that setIsPureMusic can pass it back in; the colors below
        // do not depend on it.
        colorState = state;
        // Example: with pureMusic false, not-yet-played text is white at alpha 0.5; with pureMusic
        // true, it is plain white, the same as the played part.
        float alpha = pureMusic ? 1f : 0.5f;
        if (loadingText != null) {
            loadingText.setTextColor(Color.WHITE);
        }
        if (lyricView != null) {
            lyricView.setNotPlayColor(ColorUtils2.withAlpha(Color.WHITE, alpha));
            lyricView.setPlayFrontColor(Color.WHITE);
            lyricView.invalidate();
        }
    }

    /**
     * 取消滚动歌词任务
     */
    public void cancelScrollTask() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 14370960786441L).isSupported)
            return;
        // Posts scrollTask to the main thread rather than removing it, so when it runs it turns
        // the scroll animation on, provided lyricView exists.
        ThreadUtils2.postOnMainThread(scrollTask);
    }

    public void showLoading() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 14332306080264L);
            if (proxyOneArg.isSupported) return;
        }
        // -1 is both the field's initial value and the loading code.
        lyricState = -1;
        loadingText.setText(getContext().getString(R.string.kg_playingbar_default_loading_lrc));
        lyricView.setVisibility(View.INVISIBLE);
        // With an empty play queue the loading text is hidden entirely, leaving the area blank.
        if (PlaybackServiceUtil.isQueueEmpty()) {
            loadingText.setVisibility(GONE);
        } else {
            loadingText.setVisibility(View.VISIBLE);
        }
    }

    public void syncLyric(@IntRange(from = 0) long position) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(position, this, 14362370851343L).isSupported) {
            return;
        }
        if (lyricView != null) {
            // A jump of under 1000 ms from the previous sync leaves the scroll animation on and
            // re-arms it after 1 s; the first sync or a larger jump turns it off and drops
            // a pending scrollTask that would turn it back on. For example, 5000 then 5400 takes
            // the delayed path, while 5000 then 9000 takes the immediate one.
            if (lastSyncTime != -1 && Math.abs(position - lastSyncTime) < 1000) {
                // 位置变化不足1秒时，延时1秒再开启滚动动画
                ThreadUtils2.postDelayed(scrollTask, 1000);
            } else {
                ThreadUtils2.postOnMainThread(scrollTask);
                lyricView.setNeedScrollAnimation(false);
            }
            // Stored on both branches, so the next call measures its jump from this position.
            lastSyncTime = position;
            lyricView.syncLyric2(position);
        }
    }

    @Override
    public void onFinishInflate() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 14323716145166L).isSupported) return;
        super.onFinishInflate();
        loadingText = findViewById(ViewResources.lyricTextId);
		// These colors are replaced whenever setColorState or setIsPureMusic runs.
		loadingText.setTextColor(getResources().getColor(ColorRes2.lyricTextColor) );
		loadingText.setTextSize(20);
        ViewUtils.setLayoutGravity(loadingText, Gravity.LEFT);

		lyricView = (SingleLineLyricView)findViewById(ViewResources.lyricViewId);
        // Sets up one left-aligned line that cannot be slid, with the scroll animation off until
        // syncLyric's scrollTask turns it on.
        lyricView.setMaxCellLine(1);
        lyricView.setGravity(Gravity.LEFT);
        lyricView.setCanSlide(false);
        lyricView.setFadeMode(false);
        lyricView.setIsShowDynamicLyricFirstRow(true);
        lyricView.setNeedScrollAnimation(false);
        // The lyric view's sizes are converted from dp to pixels, while the TextView's
        // setTextSize(20) above is read as sp.
        lyricView.setTextSize(SystemUtils.dipToPx(20.0F));
		lyricView.setCellMargin(SystemUtils.dipToPx(10.0F));
        lyricView.setNotPlayColor(getResources().getColor(R.color.white_50alpha));
		lyricView.setPlayFrontColor(getResources().getColor(ColorRes2.lyricTextColor));
    }

    public void setIsPureMusic(boolean isPureMusic) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(isPureMusic, this, 14340896014858L).isSupported) {
            return;
        }
        this.pureMusic = isPureMusic;
        // Reapplies the colors with the last stored state so the new alpha takes effect.
        setColorState(colorState);
    }
	
	public void setLyricLanguage(LyricLanguage language) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(language, this, 14366665819144L).isSupported) {
            return;
        }
		// Does nothing before onFinishInflate; after it, the view takes the language and redraws.
		if (lyricView != null) {
			lyricView.setLanguage(language);
			lyricView.invalidate();
		}
	}
}
