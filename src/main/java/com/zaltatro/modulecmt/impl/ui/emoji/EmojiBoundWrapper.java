/*
 * Bottom panel under a comment input that shows either blank space of a given height or the emoji
 * pager. After inflation it adds an inner row whose panel_body is an EmojiContentLayout, with both
 * hidden. showEmojiPanel registers with EventBus, loads the groups and click listener into the
 * pager on the first call only, sizes the row and reveals it. Callers must pair it with
 * unregisterEventBus. hideContent collapses the row again and calls an overridable hook.
 */
package com.zaltatro.modulecmt.impl.ui.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.model8.LabeledIndex;
import app.res2.LayoutRes2;
import app.res2.ViewRes;
import events.EmojiPanelEvent;
import theme.ThemeColorProvider;

import com.zaltatro.common.utils.SystemUtils;

import emoji.EmojiManager;

import de.greenrobot.event.EventBus;

import emojiutil.EmojiPanelUtil;

public class EmojiBoundWrapper extends LinearLayout {

    private View contentView = null;
    public EmojiContentLayout emojiLayout = null;
    /**
     * Read only when groups are loaded, so a change applies on the first showEmojiPanel or a later
     * refreshEmojis.
     */
    private boolean justShowLocalEmoji = true;
    private OnEmojiClickListener emojiClickListener;
    /**
     * Set by the first showEmojiPanel. Afterwards the listener and groups are not pushed again, so
     * a listener set after that call never reaches the pager.
     */
    private boolean clickListenerSet = false;

    /**
     * 表情点击回调
     */
    public interface OnEmojiClickListener {
        void onStickerClicked(LabeledIndex sticker);

        void onFaceClicked(EmojiFaceEntity faceEntity);
    }

    public EmojiBoundWrapper(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiBoundWrapper(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The row starts GONE with the pager INVISIBLE, so nothing shows until showContent or
     * showEmojiPanel runs.
     */
    private void initView() {
        setBackgroundColor(ThemeColorProvider.getBackgroundColor());
        setOrientation(LinearLayout.VERTICAL);
        contentView = LayoutInflater.from(getContext()).inflate(LayoutRes2.layout_cmt_row, null);
        emojiLayout = contentView.findViewById(ViewRes.panel_body);
        addView(contentView);
        emojiLayout.setVisibility(View.INVISIBLE);
        contentView.setVisibility(View.GONE);
    }

    /**
     * If emojiLayout is missing, this returns before onContentHidden, so the hook fires only when
     * both views exist.
     */
    public void hideContent() {
        if (contentView == null) return;
        contentView.setVisibility(View.GONE);
        if (emojiLayout == null) return;
        emojiLayout.setVisibility(View.INVISIBLE);
        onContentHidden();
    }

    /**
     * Empty hooks that subclasses can override to react to hiding or showing.
     */
    public void onContentHidden() {
    }

    public void onContentShown() {
    }

    // EventBus 主线程事件回调
    public void onEventMainThread(EmojiPanelEvent event) {
    }

    /**
     * Undoes the registration made by showEmojiPanel. The check makes repeated calls harmless.
     */
    public void unregisterEventBus(){
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Reveals the row at the given pixel height but hides the pager. Used alone, it leaves blank
     * space, which getBottomSpaceView exposes; showEmojiPanel turns the pager back on afterwards.
     */
    public void showContent(int height) {
        if (contentView == null) return;
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        if (lp != null) {
            lp.height = height;
            contentView.setLayoutParams(lp);
        }
        contentView.setVisibility(View.VISIBLE);

        if (emojiLayout != null) {
            emojiLayout.setVisibility(GONE);
        }
    }

    public void showDefault(int height) {
        showEmojiPanel(height, false);
    }

    public View getBottomSpaceView() {
        return contentView;
    }

    /**
     * onlyStorePage true suppresses the tab-show reports but still shows the panel.
     */
    public void showEmojiPanel(int height, boolean onlyStorePage) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (emojiLayout != null) {
            if (!clickListenerSet) {
                emojiLayout.setOnEmojiClickListener(emojiClickListener);
                emojiLayout.setEmojiGroups(EmojiManager.getInstance().getGroups(justShowLocalEmoji));
                //停留在第一页时上报第一页
                if (emojiLayout.getCurrentItem() == 0 && !onlyStorePage) {
                    emojiLayout.reportPageTab(0);
                }
                clickListenerSet = true;
            } else {
                if (!onlyStorePage) {
                    emojiLayout.reportPageTab(EmojiManager.getInstance().getSavedTab());
                }
            }
            // When the fixed-height rule applies, the caller's height is ignored in favour of
            // 266dp converted to pixels.
            if (EmojiPanelUtil.shouldUseFixedHeight(getContext())) {
                showContent(SystemUtils.dipToPx(266.0F));
            } else {
                showContent(height);
            }

            emojiLayout.setVisibility(View.VISIBLE);
            // The hook fires only when the pager opens on a page other than the first.
            if (emojiLayout.getCurrentItem() != 0) {
                onContentShown();
            }
        }
    }


    /**
     * Reloads the groups with the current local-only flag. Through setEmojiGroups, this rebuilds
     * the pages and returns to the saved tab.
     */
    public void refreshEmojis() {
        if (emojiLayout != null) {
            emojiLayout.setEmojiGroups(EmojiManager.getInstance().getGroups(justShowLocalEmoji));
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    public void setJustShowLocalEmoji(boolean localEmoji) {
        justShowLocalEmoji = localEmoji;
    }

    public void setOnEmojiClickListener(OnEmojiClickListener emojiClickListener) {
        // This must be set before the first showEmojiPanel to take effect.
        this.emojiClickListener = emojiClickListener;
    }
}
