/*
 * Concrete share card that plays template GIFs in the pager. Each card tracks which page is
 * current and covers non-current pages with a mask whose tap posts that page's index. A page-wide
 * start/stop state switches between GIF playback and static first frames. Position events that
 * arrive before bindData are kept and replayed after binding. Tapping the mask or the full-screen
 * button pauses the GIF and posts the image's on-screen bounds.
 */
package app.share.fullscreen;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.android.share.dynamic.ui.view.SolraFenCardView;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;

import de.greenrobot.event.EventBus;

import app.model11.BoundsHolder;
import app.model11.FlaggedIndex;
import app.model11.IdHolder;
import app.model11.IndexHolder;
import app.model11.IndexedFlag;
import app.share.ui3.SolraFenViewImpl;
import solrafen.SolraFenManager;
import cyrolix.TemplateEffect;

import pl.droidsonroids.gif.GifDrawable;

public class SolraFenGifPage extends SolraFenCardBase implements View.OnClickListener {

    /**
     * Latest position event received before binding; bindData replays it and then clears it.
     */
    private FlaggedIndex pendingState;
    private View topMask, guideView;

    /**
     * Events with the selected flag are ignored here; the rest go to the base pause and resume
     * handling.
     */
    @Override
    public void onEventMainThread(IndexedFlag bitmapPathEvent) {
        if (bitmapPathEvent.isSelected()) {
            return;
        }
        super.onEventMainThread(bitmapPathEvent);
    }

    /**
     * Index 1 leaves the stopped state: the current card posts its template, any other card
     * reloads its static image. Index 0 marks the card stopped and paused, hides a visible guide
     * and records it as shown, then pauses the GIF.
     */
    public void onEventMainThread(IndexHolder gifPageStateEvent) {
        if (gifPageStateEvent.getIndex() == 1) {
            paused = false;
            stopped = false;
            if (currentPosition == position) {
                postShareEvent();
            } else {
                loadImage(false);
            }
            refreshPlayState();
        } else if (gifPageStateEvent.getIndex() == 0) {
            paused = true;
            stopped = true;
            if (PlayerUtils.isViewVisible(guideView)) {
                PlayerUtils.hideViews(guideView);
                CommonSettingPrefs.getInstance().markSolraFenGuideShown();
            }
            pauseGif();
        }
    }

    @Override
    public void onEventMainThread(FlaggedIndex bitmapPositionEvent) {
        // Recorded before any early return, so the card knows the current page even when it skips
        // the rest.
        currentPosition = bitmapPositionEvent.getIndex();
        if (bitmapPositionEvent.isSelected() || stopped) {
            return;
        }
        // Not bound yet: replay once bindData runs
        if (position == -1) {
            pendingState = bitmapPositionEvent;
            return;
        }
        super.onEventMainThread(bitmapPositionEvent);
        updateTopMask();
    }

    public SolraFenGifPage(Context context) {
        super(context);
    }

    /**
     * The current card hides its mask and drops the listener. Other cards show it, and a tap posts
     * that card's index, e.g. IdHolder(3) for page 3.
     */
    private void updateTopMask() {
        if (currentPosition == position) {
            topMask.setVisibility(View.GONE);
            topMask.setOnClickListener(null);
        } else {
            topMask.setVisibility(View.VISIBLE);
            topMask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new IdHolder(position));
                }
            });
        }
    }

    /**
     * Builds the image's screen bounds from its location and measured size, e.g. origin (40, 200)
     * and size 600x800 give Rect(40, 200, 640, 1000). The local array shadows the position field.
     */
    private void sendCardRect() {
        int position[] = new int[2];
        backgroundImage.getLocationOnScreen(position);
        Rect rect = new Rect();
        rect.set(position[0], position[1], position[0] + backgroundImage.getMeasuredWidth(), position[1] + backgroundImage.getMeasuredHeight());
        EventBus.getDefault().post(new BoundsHolder(rect));
    }

    @Override
    public void release() {
        super.release();
        topMask.setOnClickListener(null);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.kg_dynamic_share_template_page;
    }

    /**
     * Rounds the background, pads the card by the center margin on both sides, and turns off
     * tapping and dragging on the seek bar.
     */
    @Override
    public void bindCardView(SolraFenCardView cardView) {
        super.bindCardView(cardView);
        topMask = this.cardView.findViewById(R.ViewIdResources.kg_dynamic_share_item_top_mask_bg);
        guideView = this.cardView.findViewById(R.ViewIdResources.kg_dynamic_share_guide_view);
        backgroundImage.setShowRound(true);
        this.cardView.setPadding(SolraFenViewImpl.centerMargin, 0, SolraFenViewImpl.centerMargin, 0);
        seekBar.setDisableTapAndDrag(true);
    }

    /**
     * The base call sets position first, so the replayed event gets past the unbound check. The
     * guide shows only on page 0 while the settings still ask for it.
     */
    @Override
    public void bindData(TemplateEffect shareData, int position) {
        super.bindData(shareData, position);
        if (pendingState != null) {
            onEventMainThread(pendingState);
            pendingState = null;
        }
        updateTopMask();
        if (position == 0 &&  CommonSettingPrefs.getInstance().needShowSolraFenGuide()){
            guideView.setVisibility(View.VISIBLE);
        } else {
            guideView.setVisibility(View.GONE);
        }
    }

    /**
     * Alpha at or below 0.0001 hides the mask outright instead of leaving it transparent.
     */
    @Override
    public void onAlphaChanged(float alpha) {
        if (alpha <= 0.0001) {
            PlayerUtils.hideViews(topMask);
        } else {
            PlayerUtils.showViews(topMask);
            topMask.setAlpha(alpha);
        }
    }

    /**
     * Base handling runs first for the shared buttons.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.ViewIdResources.kg_dynamic_share_item_mask_bg || id == R.ViewIdResources.kg_dynamic_share_item_full_screen) {
            pauseGif();
            sendCardRect();
        }
    }

    /**
     * While stopped, the static first frame is loaded instead. Otherwise the old GIF is recycled,
     * the new one is decoded from loadPath with loop count 0 (endless in this GIF library) and
     * registered with the manager. Clearing loadingDefault makes late static bitmaps drop. The GIF
     * starts unless paused; decoding exceptions are ignored.
     */
    @Override
    void playGif(String loadPath) {
        if (stopped) {
            if (DebugLog.debugEnabled) {
                DebugLog.logInfoWithStack("SolraFenDataMgr", "全屏模式加载第一帧");
            }
            loadImage(false);
        } else {
            if (DebugLog.debugEnabled) {
                DebugLog.logInfoWithStack("SolraFenDataMgr", shareData.getName() + "：已经加载gif");
            }
            try {
                stopGif(true);
                GifDrawable gifDrawable = new GifDrawable(loadPath);
                gifDrawable.setLoopCount(0);
                SolraFenManager.getInstance().addGif(false, gifDrawable);
                backgroundImage.setImageDrawable(gifDrawable);
                loadingDefault = false;
                if (!paused) {
                    gifDrawable.start();
                } else {
                    gifDrawable.stop();
                    if (DebugLog.debugEnabled) {
                        DebugLog.logInfoWithStack("SolraFenDataMgr", "正在操作不播放gif");
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The mask is updated too, because currentPosition may have moved.
     */
    @Override
    void refreshPlayState() {
        super.refreshPlayState();
        updateTopMask();
    }
}
