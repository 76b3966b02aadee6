/*
 * Shows a full-width dialog anchored to the bottom of the screen, with a single-line text box for
 * naming a playlist. The box is prefilled with the current name when the playlist has a position
 * above zero. The constructor builds the views through initViews, where a TextWatcher holds the
 * text to 12 characters, updates the count label and keeps the latest text in cachedText. show
 * then restores that cached text, or a hint, and raises the keyboard. Send trims the text and
 * hands it to PlayListModifyDelegate, whose onModified callback closes the dialog. dismiss
 * detaches the watcher, hides the keyboard and cancels any pending request.
 */
package com.zaltatro.android.mymusic.playlist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zaltatro.android.app.dialog.playlist.AITitleDelegate;
import com.zaltatro.android.app.msgchat.widget.EmoticonsEditText;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.common.R;
import com.zaltatro.common.dialog.control.ControlDialog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.KGPlayListDao;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.sword.flags.SwordFeatureFlag;
import app.context2.AppState;
import skincolor.SkinColorKey;
import theme.ThemeColorProvider;

import skin.custom.SkinManager;

public class ModifyPlaylistDialog extends ControlDialog implements View.OnClickListener {

    protected EmoticonsEditText inputEditText;
    private TextView titleText, countText, sendButton, cancelButton;
    private TextWatcher textWatcher;
    private String hint;
    private boolean isPrivate;
    /**
     * Set by the watcher when an edit pushes the text past 12 characters, and reset before each
     * change, so the warning toast fires only for the edit that overflowed.
     */
    private boolean overLimit;
    private PlayListModifyDelegate modifyDelegate;

    /**
     * Latest text seen by the watcher; showEditWithHint uses it to refill the box, and send or
     * cancel clears it to null.
     */
    private String cachedText;
    private Activity activity;
    private Playlist playlist;
    private String originalTitle;
    private View containerView;
    /**
     * Already true when the constructor calls initViews, because field initializers run before the
     * constructor body; true wires the extra rows and the AI title helper, false restyles the
     * buttons instead.
     */
    private boolean useAiTitle = true;
    /**
     * Created only when SwordFeatureFlag is enabled, otherwise it stays null, which is why dismiss
     * checks it before calling release.
     */
    private AITitleDelegate aiTitleDelegate;

    public ModifyPlaylistDialog(Activity context, Playlist playlist, long listId) {
        super(context, R.style.PopMenu);
        activity = context;
        // The content view must be set before initViews, because every findViewById call there
        // depends on it.
        setContentView(R.layout.kg_song_down_select_keyboard_layout_new);
        setCancelable(false);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full display width with WRAP_CONTENT height and bottom gravity makes the dialog sit as a
        // strip along the bottom of the screen.
        lp.width = wm.getDefaultDisplay().getWidth();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // set dialog'height according to content
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        initViews();
        this.playlist = playlist;
        // A null playlist is looked up by listId only for positive ids; otherwise playlist stays
        // null and send never calls the rename.
        if (playlist == null && listId > 0) {
            this.playlist = KGPlayListDao.getPlaylistById(listId);
        }


        // Because initViews has already attached the watcher, setText here runs afterTextChanged
        // and fills cachedText, which show later puts back into the box.
        if (this.playlist != null && this.playlist.getPosition() > 0) {
            if (titleText != null) {
                titleText.setText("编辑歌单");
            }

            originalTitle = this.playlist.getPlaylistName();
            if (inputEditText != null) {
                inputEditText.setText(this.playlist.getPlaylistName());
            }
        }

        // The rename callback is what closes the dialog, so the send branch of onClick does not
        // call dismiss itself.
        modifyDelegate = new PlayListModifyDelegate(context);
        modifyDelegate.setListener(new PlayListModifyDelegate.OnModifyPlayListPostListener() {
            @Override
            public void onModified() {
                // When the proxy check reports this call as supported, the callback returns
                // without running its body; many methods in this class open with the same
                // early-return guard.
                if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 128243428866066L).isSupported) {
                    return;
                }
                dismiss();
            }
        });
    }

    private void setupExtraViews() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 128209069127186L).isSupported) {
            return;
        }
        // Both rows route to onClick, where only ll_private has a branch, and it toggles
        // isPrivate.
        findViewById(R.id.ll_private).setOnClickListener(this);
        findViewById(R.id.intro_layout).setOnClickListener(this);

        if (SwordFeatureFlag.isEnabled()) {
            // The helper is bound to the input container; a title it returns replaces the text,
            // passes through the 12-character length filter and the watcher, and the caret is
            // moved to its end.
            aiTitleDelegate = new AITitleDelegate(activity, findViewById(R.id.ll_comment_edit_container_bg), new AITitleDelegate.AITitleListener() {
                @Override
                public void onTitleSelected(String title) {
                    if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(title, this, 128269198670352L).isSupported) {
                        return;
                    }
                    inputEditText.setText(title);
                    if (!TextUtils.isEmpty(title)) {
                        inputEditText.setSelection(title.length());
                    }
                }
            });
        }
    }

    private void applyNewTitleStyle() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 128204774159889L).isSupported) {
            return;
        }
        // Runs in place of setupExtraViews when useAiTitle is false: send is relabelled and both
        // buttons take colors from the current skin, send at 0.2 alpha.
        sendButton.setText("新建");
        sendButton.setBackgroundColor(SkinManager.getInstance().getColorWithAlpha(SkinColorKey.BASIC_WIDGET, 0.2F));
        cancelButton.setBackgroundColor(SkinManager.getInstance().getColor(SkinColorKey.GRADIENT_COLOR));
    }

    private void showKeyboard() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 128217659061780L).isSupported) {
            return;
        }
        // initViews turns touch-mode focus off, so focus is enabled and requested here before the
        // keyboard is asked for.
        if (!inputEditText.isFocused()) {
            inputEditText.setFocusable(true);
            inputEditText.setFocusableInTouchMode(true);
            inputEditText.requestFocus();
        }

        // The keyboard request waits 200 ms after focus is requested; the no-argument Handler
        // binds to the calling thread's Looper, so this has to run on a thread that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SystemUtils.showSoftInput(getContext(), inputEditText);
            }
        }, 200);
    }

    @Override
    public void dismiss() {

        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 128239133898769L).isSupported) {
            return;
        }

        inputEditText.removeTextChangedListener(textWatcher);
        containerView.setVisibility(View.GONE);
        SystemUtils.hideSoftInput(getContext(), inputEditText);

        if (aiTitleDelegate != null) {
            aiTitleDelegate.release();
        }

        if (modifyDelegate != null) {
            modifyDelegate.cancelRequest();
            // Nulling the delegate makes any later send click skip the rename, because onClick
            // checks it for null first.
            modifyDelegate = null;
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_send) {
            if (BelriVikUtils.isFastDoubleClick()) {
                return;
            }
            // Trimming happens before the 12-character check, so "  Road Trip  " is sent as "Road
            // Trip" (9 characters); an empty result is still passed to the rename.
            String text = inputEditText.getEditableText().toString().trim();
            if (text.length() > 12) {
                ToastUtil.showToast(AppState.getContext(), "输入字数超过限制");
                return;
            }

            if (modifyDelegate != null && playlist != null) {
                modifyDelegate.renamePlaylist(playlist, text);
            }
            // cachedText is cleared as soon as the rename starts, so reopening the dialog shows
            // the hint instead of the old text.
            cachedText = null;


        } else if (viewId == R.id.btn_cancel) {
            cachedText = null;
            dismiss();
        } else if (viewId == R.id.createplaylist_main) {
            // Unlike cancel, this branch keeps cachedText, so reopening the dialog restores what
            // was typed.
            dismiss();
        } else if (viewId == R.id.ll_private) {
            isPrivate = !isPrivate;
        }
    }

    /**
     * 换肤调整字体颜色
     */
    public void onSkinAllChanged() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 128221954029077L).isSupported) {
            return;
        }

        // Also called at the end of initViews, so the first display already uses the current
        // skin's text and hint colors.
        inputEditText.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT));
        inputEditText.setHintTextColor(ThemeColorProvider.getHintColor());
    }

    @Override
    public void show() {
        super.show();
        // An empty hint field falls back to the R.string.hint_new_playlist resource.
        showEditWithHint(TextUtils.isEmpty(hint) ? getContext().getString(R.string.hint_new_playlist) : hint);

    }

    public void initViews() {
        containerView = findViewById(R.id.ll_comment_edit_container_bg);
        titleText = findViewById(R.id.create_new_title);
        // For the first 600 ms, touches outside the dialog do not close it; after that, such a
        // touch cancels it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setCanceledOnTouchOutside(true);
            }
        }, 600);
        countText = findViewById(R.id.comment_input_edittext_count);
        sendButton = findViewById(R.id.btn_send);
        cancelButton = findViewById(R.id.btn_cancel);
        sendButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // This runs before inputEditText is assigned; the AI callback only uses inputEditText
        // later, when a title is chosen.
        if (useAiTitle) {
            setupExtraViews();
        } else {
            applyNewTitleStyle();
        }

        inputEditText = findViewById(R.id.comment_input_edittext);
        InputFilter[] filterArr = new InputFilter[1];
        // The LengthFilter stops typing and setText at 12 characters, and the watcher below
        // applies the same limit to the counter and the toast.
        filterArr[0] = new InputFilter.LengthFilter(12);
        inputEditText.setFilters(filterArr);
        inputEditText.setMinLines(1);
        inputEditText.setMaxLines(1);
        inputEditText.setSingleLine(true);
        inputEditText.setGravity(Gravity.CENTER_VERTICAL);
        inputEditText.setSelectAllOnFocus(false);
        // Touch-mode focus stays off until showKeyboard turns it back on.
        inputEditText.setFocusableInTouchMode(false);

        textWatcher = new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy4Arg(s, start, count, after, this, 128256313767957L).isSupported) {
                    return;
                }

                overLimit = false;
                if (DebugLog.isDebug) DebugLog.logErrorPair("ModifyPlayistDialog", "beforeTextChanged(): s: " + s.toString());
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {



                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy4Arg(s, start, before, count, this, 128260608735254L).isSupported) {
                    return;
                }
            }

            @SuppressLint("SetTextI18n")
            public void afterTextChanged(Editable s) {

                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy1Arg(s, this, 128264903702551L).isSupported) {
                    return;
                }

                // The watcher detaches itself while it edits s, so the delete below cannot
                // re-enter afterTextChanged; it is attached again before the toast.
                inputEditText.removeTextChangedListener(textWatcher);
                inputEditText.removeTextChangedListener(textWatcher);
                int wordnum = s.toString().length();
                // The label reads, for example, "7/12", and it switches to the highlight color
                // only at exactly 12.
                countText.setText(wordnum + "/" + "12");
                countText.setTextColor(getContext().getResources().getColor(
                        wordnum == 12 ? R.color.input_hight_light_color
                                : R.color.skin_secondary_text));
                // Extra characters are cut just before the caret: with 14 characters and the caret
                // at 10, del is 2 and characters 8 to 10 are removed. If the caret is too near the
                // start, nothing is deleted, but the caret still moves to the end and the toast
                // still shows.
                if (wordnum > 12) {
                    int selEndIndex = inputEditText.getSelectionStart();
                    int del = wordnum - 12;
                    int selStartIndex = selEndIndex - del;

                    if (selStartIndex >= 0 && selEndIndex > selStartIndex) {
                        s.delete(selStartIndex, selEndIndex);
                    }

                    inputEditText.setSelection(s.length());
                    overLimit = true;
                }
                inputEditText.addTextChangedListener(textWatcher);

                if (overLimit) {
                    ToastUtil.showToast(AppState.getContext(), "输入字数超过限制");
                }
                // Runs after every change, including setText calls, so cachedText tracks what the
                // box currently holds.
                cachedText = inputEditText.getEditableText().toString();
            }
        };

        inputEditText.addTextChangedListener(textWatcher);
        // Returning false passes the touch on to normal handling, so the click listener below
        // still fires.
        inputEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }

        });
        inputEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null argument skips the refill and only focuses the box and shows the
                // keyboard.
                showEditWithHint(null);
            }
        });

        inputEditText.setOnTextChangedInterface(new EmoticonsEditText.OnTextChangedInterface() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy4Arg(s, start, before, count, this, 128247723833363L).isSupported) {
                    return;
                }
                String string = s.toString();
                // This hook only logs the new text in debug builds.
                if (DebugLog.isDebug) DebugLog.logDebugPair("ModifyPlayistDialog", "onTextChanged:" + string);
            }
        });
        onSkinAllChanged();
    }

    public void showEditWithHint(String str) {

        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(str, this, 128213364094483L).isSupported) {
            return;
        }

        // An empty str only shows the keyboard; otherwise the cached text is put back, or, when
        // there is none, str becomes the hint and the text is cleared.
        if (!TextUtils.isEmpty(str)) {

            if (!TextUtils.isEmpty(cachedText)) {

                // The watcher is attached again before setText below, so that setText still
                // updates the counter and cachedText.
                inputEditText.removeTextChangedListener(textWatcher);

                // Trailing characters are dropped one at a time until the default-charset byte
                // length is at most 60; under UTF-8, 30 three-byte characters (90 bytes) stop at
                // index 20, which is 60 bytes.
                if (cachedText.getBytes().length > 60) {
                    int len = cachedText.length();

                    for (int index = len; index > 0; index--) {
                        String temp = cachedText.substring(0, index);
                        if (temp.getBytes().length <= 60) {
                            cachedText = temp;
                            if (DebugLog.isDebug) DebugLog.logErrorPair("ModifyPlayistDialog", "showKeyBoardEditWithHint(): temp: " + temp);
                            break;
                        }
                    }
                }
                inputEditText.addTextChangedListener(textWatcher);

            } else {
                inputEditText.setHint(str);
            }
            inputEditText.setText(cachedText);
            if (!TextUtils.isEmpty(cachedText)) {
                // Puts the caret after the restored text.
                inputEditText.setSelection(cachedText.length());
            }
        }
        showKeyboard();
    }

}
