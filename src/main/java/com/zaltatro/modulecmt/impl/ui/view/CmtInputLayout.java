/*
 * Comment input bar with three modes: 0 hides both the emoji panel and the keyboard, 1 shows the
 * soft keyboard, and 2 shows the local emoji panel in its place. setMode is the single switch, and
 * the keyboard listener, the toggle button and a tap on the emoji container all drive it.
 * onFinishInflate looks up the child views, sizes the function area from the keyboard height and
 * registers the keyboard listener, which onDetach removes. countView serves both as the send
 * button and as the text tinted by setCountTint.
 */
package com.zaltatro.modulecmt.impl.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.modulecmt.impl.ui.emoji.EmojiBoundWrapper;
import com.zaltatro.modulecmt.impl.ui.emoji.EmojiFaceEntity;
import com.zaltatro.uilib.widget.imageview.KGUIImageView;

import java.util.Iterator;
import java.util.List;

import emoji.EmojiItem;
import emoji.EmojiItems;
import emoji.EmojiInserter;
import app.card2.KeyboardHeightHelper;
import app.model8.LabeledIndex;
import app.res2.LayoutRes2;
import app.res2.ViewRes;

import rx.functions.Action1;

public class CmtInputLayout extends FrameLayout {
    /**
     * Minimum height in dp for the function area, used whenever the known keyboard height is
     * smaller.
     */
    private static int FUNC_HEIGHT_DP = 266;
    private LinearLayout bottomPanel;
    private EditText inputEdit;
    private TextView countView;
    private LinearLayout tabLayout;
    private FrameLayout funcContainer;
    private FrameLayout emojiContainer;
    private ImageView toggleButton;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;
    private EmojiBoundWrapper emojiWrapper;
    /**
     * Last mode passed to setMode (0 none, 1 keyboard, 2 emoji); the keyboard and toggle callbacks
     * read it to decide the next mode.
     */
    private int mode;

    public CmtInputLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CmtInputLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Takes the larger of the stored keyboard height and 266dp, so the emoji panel is never
     * shorter than that minimum. At a density of 3, 266dp is 798px: a 700px keyboard yields 798
     * and a 900px one yields 900.
     */
    private int getFuncContainerHeight() {
        int keyboardHeight = KeyboardHeightHelper.getKeyboardHeight(this.getContext());
        int h = DeviceInfoUtils.dipToPx(this.getContext(), FUNC_HEIGHT_DP);
        return keyboardHeight < h ? h : keyboardHeight;
    }

    private void insertEmoji(EmojiItem item) {
        // Wraps the emoji's icon and label in a LabeledIndex, the same form sticker clicks pass,
        // so both insert through one path.
        LabeledIndex index = new LabeledIndex(item.getIconResId(), item.getLabel());
        EmojiInserter.insert(this.inputEdit, index);
    }

    private void initLocalEmoji() {
        this.emojiWrapper = (EmojiBoundWrapper)this.findViewById(ViewRes.panel_footer_text);
        // Restricted to local emoji before the refresh, so the refresh loads only those.
        this.emojiWrapper.setJustShowLocalEmoji(true);
        this.emojiWrapper.refreshEmojis();
        this.emojiWrapper.setOnEmojiClickListener(new EmojiBoundWrapper.OnEmojiClickListener() {
            @Override
            public void onStickerClicked(LabeledIndex item) {
                EmojiInserter.insert(CmtInputLayout.this.inputEdit, item);
            }

            @Override
            public void onFaceClicked(EmojiFaceEntity entity) {
                // Face clicks only show the face name as a toast; nothing is inserted into the
                // input.
                ToastUtil.showToast(CmtInputLayout.this.getContext(), entity.getFaceName());
            }
        });
    }

    private void initEmojiTabs() {
        this.tabLayout = (LinearLayout)this.findViewById(ViewRes.panel_action);
        // Cleared first, so calling this again does not add duplicate tabs.
        this.tabLayout.removeAllViews();
        // A weight sum of 8 with weight 1 per tab gives each tab one eighth of the row's width.
        this.tabLayout.setWeightSum(8.0F);
        List<EmojiItem> emojis = EmojiItems.getAll();
        final Iterator iterator = emojis.iterator();

        while(iterator.hasNext()) {
            final EmojiItem item = (EmojiItem)iterator.next();
            // Inflated without a parent; its layout params are supplied when the view is added
            // below.
            View v = LayoutInflater.from(this.getContext()).inflate(LayoutRes2.layout_cmt_tab, (ViewGroup)null);
            KGUIImageView iv = (KGUIImageView)v.findViewById(ViewRes.cmt_more);
            iv.setImageResource(item.getIconResId());
            iv.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    CmtInputLayout.this.insertEmoji(item);
                }
            });
            // Width 0 with weight 1 lets the weight decide the width; -2 is WRAP_CONTENT for the
            // height.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -2);
            params.weight = 1.0F;
            this.tabLayout.addView(v, params);
        }

    }

    private void showEmojiPanel() {
        this.emojiContainer.setVisibility(VISIBLE);
        this.tabLayout.setVisibility(GONE);
        // The keyboard is hidden before the panel is shown at the function height, so the two are
        // not visible at once.
        this.hideKeyboard();
        this.emojiWrapper.showDefault(this.getFuncContainerHeight());
    }

    private void showKeyboard() {
        // The container stays visible with its content hidden. The caret moves to the end of any
        // existing text before the keyboard is forced open.
        this.emojiContainer.setVisibility(VISIBLE);
        this.tabLayout.setVisibility(GONE);
        this.emojiWrapper.hideContent();
        this.inputEdit.requestFocus();
        Editable edit = this.inputEdit.getText();
        if (edit != null && edit.length() > 0) {
            this.inputEdit.setSelection(edit.length());
        }

        DeviceInfoUtils.showSoftInputForced(this.getContext(), this.inputEdit);
    }

    /**
     * Hides everything, including the container that closes the panels when tapped.
     */
    private void hidePanels() {
        this.emojiContainer.setVisibility(GONE);
        this.tabLayout.setVisibility(GONE);
        this.emojiWrapper.hideContent();
        this.hideKeyboard();
    }

    private void updateFuncHeight() {
        int height = this.getFuncContainerHeight();
        int curHeight = this.funcContainer.getLayoutParams().height;
        // Layout params are reassigned only when the height actually changed, avoiding a needless
        // layout pass.
        if (curHeight != height) {
            ViewGroup.LayoutParams params = this.funcContainer.getLayoutParams();
            params.height = height;
            this.funcContainer.setLayoutParams(params);
        }

    }

    public void setSendClickListener(OnClickListener listener) {
        // countView acts as the send button.
        this.countView.setOnClickListener(listener);
    }

    public void addInputWatcher(TextWatcher textWatcher) {
        this.inputEdit.addTextChangedListener(textWatcher);
    }

    public void clearInput() {
        this.inputEdit.setText("");
    }

    public Editable getInput() {
        return this.inputEdit.getText();
    }

    public void hideKeyboard() {
        DeviceInfoUtils.hideSoftInputForView(this.getContext(), this.inputEdit);
    }

    /**
     * Undoes the registrations made in onFinishInflate: the emoji wrapper's event bus and the
     * activity's keyboard listener.
     */
    public void onDetach() {
        this.emojiWrapper.unregisterEventBus();
        Activity ctx = DeviceInfoUtils.getActivityFromContext(this.getContext());
        if (ctx != null) {
            KeyboardHeightHelper.removeKeyboardListener(ctx, this.keyboardListener);
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
        switch(mode) {
            case 0:
                this.hidePanels();
                break;
            case 1:
                this.showKeyboard();
                break;
            case 2:
                this.showEmojiPanel();
                break;
            // Unknown mode values behave like mode 0, although the field keeps the value passed
            // in.
            default:
                this.hidePanels();
        }

    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        this.inputEdit = (EditText)this.findViewById(ViewRes.cmt_time);
        this.emojiContainer = (FrameLayout)this.findViewById(ViewRes.cmt_divider);
        this.bottomPanel = (LinearLayout)this.findViewById(ViewRes.panel_hint);
        this.funcContainer = (FrameLayout)this.findViewById(ViewRes.cmt_like);
        this.updateFuncHeight();
        // An empty click listener makes the bottom panel clickable, so taps on it are consumed
        // there.
        this.bottomPanel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            }
        });
        this.emojiContainer.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Tapping the container switches to mode 0, closing both the keyboard and the
                // emoji panel.
                CmtInputLayout.this.setMode(0);
            }
        });
        final Activity ctx = DeviceInfoUtils.getActivityFromContext(this.getContext());
        if (ctx != null) {
            this.keyboardListener = KeyboardHeightHelper.addKeyboardListener(ctx, new Action1<Boolean>() {
                public void call(Boolean aBoolean) {
                    // When the keyboard appears, the function height is refreshed from the newly
                    // known keyboard height and mode 1 is entered. When it hides, only mode 1
                    // falls back to 0, so the hide triggered by switching to emoji (mode 2) leaves
                    // the panel open.
                    if (aBoolean) {
                        CmtInputLayout.this.updateFuncHeight();
                        CmtInputLayout.this.setMode(1);
                    } else if (CmtInputLayout.this.mode == 1) {
                        CmtInputLayout.this.setMode(0);
                    }

                }
            });
            this.countView = (TextView)this.findViewById(ViewRes.panel_progress);
            this.toggleButton = (ImageView)this.findViewById(ViewRes.cmt_more);
            this.toggleButton.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // The toggle swaps between keyboard and emoji only; in mode 0 it does nothing.
                    if (CmtInputLayout.this.mode == 2) {
                        CmtInputLayout.this.setMode(1);
                    } else if (CmtInputLayout.this.mode == 1) {
                        CmtInputLayout.this.setMode(2);
                    }

                }
            });
            this.initLocalEmoji();
            this.initEmojiTabs();
        }
    }

    public void setCountTint(int textCount) {
        if (textCount > 0) {
            // Opaque black (0xFF000000) when there is text, half-transparent black (0x7F000000)
            // when the count is zero or less.
            this.countView.setTextColor(-16777216);
        } else {
            this.countView.setTextColor(2130706432);
        }

    }

    public void setInputHint(String hint) {
        this.inputEdit.setHint(hint);
    }
}
