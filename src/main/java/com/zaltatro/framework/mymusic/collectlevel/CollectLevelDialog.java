/*
 * Bottom-sheet dialog that shows a `CollectLevelView` for choosing a favorite level, plus a
 * cancel-favorite button, and passes the user's actions to a `CollectLevelEventListener`.
 * `getInitialViews` inflates the layout, wires the level view and the cancel button, and applies
 * the one-shot static titles. A level picked by the user records the previous and current levels,
 * stores a tips flag, reports the change to the listener and to tracing, and closes the dialog
 * once the selection animation has ended. `onSelectionAnimationEnd` and `onLevelChanged` each
 * close the dialog only if the other has already happened. `dismiss` always forwards to the
 * listener, so a listener must be set before the dialog closes.
 */
package com.zaltatro.framework.mymusic.collectlevel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntRange;

import eventtrace.EasyTraceReporter;

import com.zaltatro.common.R;
import com.zaltatro.common.dialog8.BaseDialog2;
import com.zaltatro.common.dialog8.BottomDialog;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import share2.IncreaseSetting;

import skin.custom.SkinManager;

import nightmode.NightModeUtils;

import skincolor.SkinColorKey;

public class CollectLevelDialog extends BottomDialog implements View.OnClickListener, CollectLevelView.CollectLevelChangeListener {
    private int currentLevel;
    private CollectLevelEventListener listener;
    private TextView titleView;
    private ImageView cancelView;
    private CollectLevelView levelView;
    private TextView descView;
    /**
     * The level last sent to tracing, used as the baseline for the next reported difference.
     */
    private int lastLevel;
    private int previousLevel;
    private TextView subTitleView;
    private View contentView;
    /**
     * Static and shared by all dialogs: `getInitialViews` uses the text when it is non-empty and
     * always clears it, so it applies only to the next dialog whose views are built.
     */
    public static String pendingSubTitle = "";
    public static String pendingTitle = "";
    private final String tipsKey = "KEY_COLLECT_LEVEL_TIPS_I4";
    private boolean showCancel = true;
    private String source = "";
    /**
     * Becomes true on the first change made by the user.
     */
    private boolean tipsShown = false;
    /**
     * Becomes true once the selection animation ends, so a later user change closes the dialog.
     */
    private boolean dismissPending = false;
    private TextView cancelTipView;
    private View lineView;

    public interface CollectLevelEventListener {
        void dismiss();

        void onCancelFavorite();

        void onLevelChanged(int newLevel, String label);
    }

    public CollectLevelDialog(Context context) {
        super(context);
        setTitleVisible(false);
        hideNegativeBtn();
    }

    private void updateTipsState() {
        if (SwordSwitches.switches4 != null) {
            boolean isSupported = SwordProxy.proxy0Arg(this, 324957225849379L).isSupported;
        }
    }

    public static void setPendingSubTitle(String subTitle) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(subTitle, null, 324931456045093L).isSupported) {
            return;
        }
        pendingSubTitle = subTitle;
    }

    public static void setPendingTitle(String title) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(title, null, 324935751012390L).isSupported) {
            return;
        }
        pendingTitle = title;
    }

    /**
     * Levels 1, 2 and 3 each map to their own label; any other level gets the default label.
     */
    private String getLevelLabel(int level) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(Integer.valueOf(level), this, 324974405718567L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        if (level == 1) {
            return "";
        }
        if (level == 2) {
            return "";
        }
        if (level == 3) {
            return "";
        }
        return "";
    }

    /**
     * Converts the stored level to the view's index by subtracting 1. For example, 3 gives index 2
     * with `lastLevel` 3, while 0 gives index -1 with `lastLevel` forced to 1. It reads
     * `levelView`, which is assigned only in `getInitialViews`.
     */
    public void setSelectedLevel(@IntRange(from = -1) int selectedLevel) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(Integer.valueOf(selectedLevel), this, 324987290620962L).isSupported) {
            return;
        }
        this.lastLevel = selectedLevel;
        int realLevel = selectedLevel - 1;
        if (realLevel < 0) {
            this.lastLevel = 1;
        }
        // Passing `false` marks the change as programmatic, so `onLevelChanged` only records it
        // and does not report it.
        this.levelView.updateLevel(realLevel, false);
    }

    public void setEventListener(CollectLevelEventListener listener) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(listener, this, 324965815783973L).isSupported) {
            return;
        }
        this.listener = listener;
    }

    /**
     * Only hides the cancel button, its divider line and its tip. Passing true later does not show
     * them again, and views not yet inflated are skipped by the null checks.
     */
    public void setShowCancel(boolean showCancel) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(showCancel, this, 324944340947488L).isSupported) {
            return;
        }
        this.showCancel = showCancel;
        if (!showCancel) {
            ImageView imageView = this.cancelView;
            if (imageView != null) {
                // 8 is `View.GONE`, so the hidden views also take up no layout space.
                imageView.setVisibility(8);
            }
            View view = this.lineView;
            if (view != null) {
                view.setVisibility(8);
            }
            TextView textView = this.cancelTipView;
            if (textView != null) {
                textView.setVisibility(8);
            }
        }
    }

    public CollectLevelDialog setSource(String source) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(source, this, 324940045979687L);
            if (swordProxyResult.isSupported) {
                return (CollectLevelDialog) swordProxyResult.result;
            }
        }
        this.source = source;
        return this;
    }

    @Override
    public void onSelectionAnimationEnd() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 324970110751270L).isSupported) {
            return;
        }
        this.dismissPending = true;
        if (this.tipsShown) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 324991585588259L).isSupported) {
            return;
        }
        super.dismiss();
        // Called without a null check, so `setEventListener` must have run before any dismissal.
        this.listener.dismiss();
    }

    @Override
    public Bitmap getBitmapInNeeded(Bitmap bitmap) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(bitmap, this, 324948635914785L);
            if (swordProxyResult.isSupported) {
                return (Bitmap) swordProxyResult.result;
            }
        }
        // Rounds the bitmap's corners with a 15dp radius, converted to pixels for the current
        // screen density.
        return BaseDialog2.getRoundedCornerBitmap(bitmap, SystemUtils.dipToPx(15.0f));
    }

    @Override
    public String getSource() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 324982995653665L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return this.source;
    }

    @Override
    public View[] getInitialViews() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 324952930882082L);
            if (swordProxyResult.isSupported) {
                return (View[]) swordProxyResult.result;
            }
        }
        View inflate = getLayoutInflater().inflate(R.layout.dialog_collect_level_layout, null);
        this.contentView = inflate;
        this.titleView = (TextView) inflate.findViewById(R.id.title_tv);
        this.levelView = (CollectLevelView) this.contentView.findViewById(R.id.collect_level_view);
        this.descView = (TextView) this.contentView.findViewById(R.id.collect_level_desc);
        this.subTitleView = (TextView) this.contentView.findViewById(R.id.sub_title_tv);
        this.cancelView = (ImageView) this.contentView.findViewById(R.id.cancel_favorite);
        this.cancelView.setOnClickListener(this);
        this.levelView.setLevelChangeListener(this);
        this.lineView = this.contentView.findViewById(R.id.line);
        this.cancelTipView = (TextView) this.contentView.findViewById(R.id.cancel_favorite_tip);
        // Pending text overrides the layout's text only when it is non-empty, and is then cleared
        // in either case.
        if (!TextUtils.isEmpty(pendingSubTitle)) {
            this.subTitleView.setText(pendingSubTitle);
        }
        pendingSubTitle = "";
        if (!TextUtils.isEmpty(pendingTitle)) {
            this.titleView.setText(pendingTitle);
        }
        pendingTitle = "";
        // Night mode tints the cancel icon with a fixed parsed color. Day mode tints it with the
        // skin's widget color and sets the alpha to 33 on the 0–255 scale.
        if (NightModeUtils.isNightMode()) {
            this.cancelView.setColorFilter(SkinManager.getColorFilter(Color.parseColor("")));
        } else {
            this.cancelView.setColorFilter(SkinManager.createColorFilter(SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET)));
            this.cancelView.setAlpha(33);
        }
        return new View[]{this.contentView};
    }

    @Override
    public void onLevelChanged(@IntRange(from = -1) int level, boolean fromUser) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(level, fromUser, this, 324978700686368L).isSupported) {
            return;
        }
        this.previousLevel = this.currentLevel;
        this.currentLevel = level;
        if (fromUser) {
            this.tipsShown = true;
            IncreaseSetting.getInstance().putBoolean("KEY_COLLECT_LEVEL_TIPS_I4", true);
            // Picking the same level again is not reported, but it can still close the dialog when
            // `dismissPending` is set. For example, moving from 1 to 2 reports once, and a second
            // tap on 2 reports nothing.
            if (this.previousLevel != this.currentLevel) {
                reportLevelChange();
            }
            if (this.dismissPending) {
                dismiss();
            }
        }
        updateTipsState();
    }

    private void reportLevelChange() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 324961520816676L).isSupported) {
            return;
        }
        sendStatistic(1);
        // The listener receives the view's level value, together with its label from
        // `getLevelLabel`.
        this.listener.onLevelChanged(this.currentLevel, getLevelLabel(this.currentLevel));
        EasyTraceReporter.reportDifference(this.currentLevel, this.lastLevel, this.source, this.previousLevel);
        // Updated after the trace call, so the next difference is measured from the level just
        // reported.
        this.lastLevel = this.currentLevel;
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button is handled. The listener receives `onCancelFavorite` first and
        // then `dismiss`, which is called through this class's `dismiss`.
        if (v.getId() == R.id.cancel_favorite) {
            sendStatistic(1);
            EasyTraceReporter.reportCount(this.source, this.currentLevel);
            CollectLevelEventListener collectLevelEventListener = this.listener;
            if (collectLevelEventListener != null) {
                collectLevelEventListener.onCancelFavorite();
            }
            dismiss();
        }
    }
}
