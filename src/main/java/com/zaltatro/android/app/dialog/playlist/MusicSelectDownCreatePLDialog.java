/*
 * Bottom-anchored dialog for naming and creating a new playlist. It sizes itself to full screen
 * width, picks one of two layouts depending on whether AI titles are shown, and in AI mode
 * computes a free default name on a background thread. The single-line input is capped at 12
 * characters, mirrored in a counter, and saved as draftText so OnNewCreateListener.onDismiss gets
 * it back. Send validates the name, falling back to the generated default in AI mode, and reports
 * the name and the private toggle through onCreate. In AI mode an AITitleDelegate, built only when
 * the feature flag is on, writes picked suggestions into the input, receives the songs through
 * setSongs and is released on dismiss.
 */
package com.zaltatro.android.app.dialog.playlist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.context2.AppState;
import app.sword.flags.SwordFeatureFlag;
import app.toast.CustomToast;
import app.dialog3.MessageDialog;

import com.zaltatro.android.app.msgchat.widget.EmoticonsEditText;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.R;
import com.zaltatro.common.dialog.control.ControlDialog;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.database.KGPlayListDao;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.zaltatro.ilike.api.sub.ICreatePlaylistDialog;

import skincolor.SkinColorKey;
import theme.ThemeColorProvider;
import skin.custom.SkinManager;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MusicSelectDownCreatePLDialog extends ControlDialog implements View.OnClickListener, ICreatePlaylistDialog {

    //完成创建回调
    private OnNewCreateListener createListener;
    /**
     * Hint shown by show(); when it is empty the string resource hint is used instead.
     */
    private String hintText;
    /**
     * Name used for an empty send in AI mode; it stays empty until the background lookup delivers,
     * and also stays empty if that lookup fails.
     */
    private String defaultName = "";
    /**
     * When non-empty and equal to the current text, send is disabled.
     */
    private String originalText;
    private Activity activity;
    /**
     * Fixed at construction; it selects the layout, the default-name lookup, the AI delegate and
     * the button styling.
     */
    private boolean showAiTitle;



    /**
     * 是否私密歌单
     */
    private boolean isPrivate;

    /**
     * 创建新歌单的view *
     */
    private View editContainer;
    private TextView createTitleText;

    /**
     * 输入框 *
     */
    protected EmoticonsEditText inputEdit;

    private TextView cancelButton;

    private TextView sendButton;

    private ImageView checkImage;

    private ImageView checkMarkImage;

    private ColorFilter checkedColorFilter;

    private ColorFilter uncheckedColorFilter;

    private TextView countText;


    /**
     * Mirrors the input on every edit and is passed to onDismiss. Send and cancel set it to null,
     * so onDismiss then gets null unless the text changes again.
     */
    private String draftText;
    private TextWatcher textWatcher;
    private MessageDialog privateHintDialog;
    /**
     * Set when afterTextChanged removed overflow and reset by beforeTextChanged at the next edit,
     * so the over-limit toast fires only for the edit that overflowed.
     */
    private boolean inputTruncated;
    /**
     * Custom toast text for an empty name; when it is empty, a string resource is shown instead.
     */
    private String emptyHint;
    private Subscription nameSubscription;

    private AITitleDelegate aiTitleDelegate;

    /**
     * setContentView must run before initViews, and initViews before requestDefaultName, because
     * the lookup's callback writes the hint into inputEdit.
     */
    public MusicSelectDownCreatePLDialog(Activity context, String draftText, OnNewCreateListener createListener, boolean showAi) {
        super(context, R.style.PopMenu);
        activity = context;
        showAiTitle = showAi;
        setContentView(showAiTitle ? R.layout.kg_song_down_select_keyboard_layout_new : R.layout.kg_song_down_select_keyboard_layout);
        // Blocks closing by back or outside touch; outside-touch closing is re-enabled after a
        // delay in initViews.
        setCancelable(false);
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Window window = getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        Display d = windowManager.getDefaultDisplay();
        // Stretches the window to the display width with wrapped height and pins it to the bottom
        // edge.
        p.width = d.getWidth();
        p.height = (int) ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);
        window.setGravity(Gravity.BOTTOM);


        this.draftText = draftText;
        this.createListener = createListener;

        // Both filters are built once from the current skin colors and reused by every
        // updateCheckIcon call.
        checkedColorFilter = SkinManager.getColorFilter(SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET));
        uncheckedColorFilter = SkinManager.getColorFilter(SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET));
        initViews();
        if (showAiTitle) {
            requestDefaultName();
        }

    }


    /**
     * Finds the first unused numbered default name on the io scheduler and delivers it on the main
     * thread, cancelling any earlier lookup still running.
     */
    private void requestDefaultName() {
        if (nameSubscription != null && !nameSubscription.isUnsubscribed()) {
            nameSubscription.unsubscribe();
        }
        nameSubscription = Observable.just(0).map(new Func1<Integer, String>() {
            @Override
            public String call(Integer i) {
                // Counts up from 1 until no playlist uses the prefix plus count. If the names
                // ending in 1 and 2 exist, it checks 1, 2 and 3 and returns the prefix plus 3.
                int count = 1;
                while (KGPlayListDao.existsNonDefaultByName("我的歌单" + count, 2)) {
                    count += 1;
                }
                return "我的歌单" + count;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                // Hint and defaultName get the same value, so the hint shows what an empty send
                // would create.
                inputEdit.setHint(s);
                defaultName = s;

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On failure defaultName stays empty, so an empty send falls back to the
                // empty-name toast.
                DebugLog.logThrowable(throwable);

            }
        });

    }

    /**
     * mutate() gives each drawable its own state, so the color filter does not tint other uses of
     * the same resource.
     */
    private void updateCheckIcon() {
        if (isPrivate) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.v20_ic_songlist_multiplechecked).mutate();
            drawable.setColorFilter(checkedColorFilter);
            checkImage.setImageDrawable(drawable);
        } else {
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.v20_ic_songlist_checkbox).mutate();
            drawable.setColorFilter(uncheckedColorFilter);
            checkImage.setImageDrawable(drawable);
        }
    }

    /**
     * Turns focus back on, since initViews disabled touch focus, then requests the soft keyboard
     * 200 ms after the focus request.
     */
    private void showKeyboard() {
        if (!inputEdit.isFocused()) {
            inputEdit.setFocusable(true);
            inputEdit.setFocusableInTouchMode(true);
            inputEdit.requestFocus();
        }
        //延迟显示键盘
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SystemUtils.showSoftInput(MusicSelectDownCreatePLDialog.this.getContext(), inputEdit);
            }
        }, 200);
    }

    /**
     * Builds the hint dialog lazily on first use and reuses it on later taps.
     */
    private void showPrivateDialog() {
        if (mContext == null) {
            return;
        }
        if (privateHintDialog == null) {
            privateHintDialog = new MessageDialog(mContext);
            privateHintDialog.setTitleVisible(false);
            privateHintDialog.setMessage(getContext().getString(R.string.kg_playlist_private_dialog_message));
            privateHintDialog.getMessageView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            privateHintDialog.getMessageView().setTextColor(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT));
            privateHintDialog.getMessageView().setGravity(Gravity.CENTER_HORIZONTAL);
            privateHintDialog.setButtonMode(1);
            privateHintDialog.setPositiveHint("我知道了");
        }
        privateHintDialog.show();
    }

    /**
     * The private toggle and the intro link are wired only in AI mode. The delegate is built only
     * when the flag is on, so aiTitleDelegate can be null and each use checks it.
     */
    private void initAiTitle() {
        updateCheckIcon();

        findViewById(R.id.ll_private).setOnClickListener(this);
        findViewById(R.id.intro_layout).setOnClickListener(this);

        if (SwordFeatureFlag.isEnabled()) {
            aiTitleDelegate = new AITitleDelegate(activity, findViewById(R.id.ll_comment_edit_container_bg), new AITitleDelegate.AITitleListener() {
                @Override
                public void onTitleSelected(String title) {
                    // setText runs the text watcher, so the 12-character cap, counter and
                    // draftText apply to suggestions as well; the cursor then moves to the end.
                    inputEdit.setText(title);
                    if (!TextUtils.isEmpty(title)) {
                        inputEdit.setSelection(title.length());
                    }
                }
            });
        }
    }

    /**
     * The faded send background matches the empty-text look applied in onTextChanged.
     */
    private void initNonAiStyle() {
        sendButton.setText("新建");
        int color = SkinManager.getInstance().getColorWithAlpha(SkinColorKey.BASIC_WIDGET, 0.2f);
        sendButton.setBackgroundColor(color);
        cancelButton.setBackgroundColor(SkinManager.getInstance().getColor(SkinColorKey.GRADIENT_COLOR));

    }

    /**
     * inputEdit is looked up only after the AI or non-AI setup, so that setup must not touch
     * inputEdit directly, only inside later callbacks.
     */
    protected void initViews() {
        editContainer = findViewById(R.id.ll_comment_edit_container_bg);
        checkImage = findViewById(R.id.iv_check);
        checkMarkImage = findViewById(R.id.iv_check_mark);
        createTitleText = findViewById(R.id.create_new_title);

        // Outside-touch closing is enabled only 600 ms after setup, so a touch right after opening
        // cannot close the dialog.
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


        if (showAiTitle) {
            initAiTitle();
        } else {
            initNonAiStyle();
        }


        inputEdit = findViewById(R.id.comment_input_edittext);
        // The length filter caps inserted text at 12 characters; the watcher below also trims
        // anything past 12 that reaches the text.
        inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});

        inputEdit.setMinLines(1);
        inputEdit.setMaxLines(1);
        inputEdit.setSingleLine(true);
        inputEdit.setGravity(Gravity.CENTER_VERTICAL);
        inputEdit.setSelectAllOnFocus(false);

        //初始状态不获取焦点
        inputEdit.setFocusableInTouchMode(false);
        textWatcher = new TextWatcher() {
            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable s) {
                // Detached while s is edited so the deletion and setSelection below do not
                // re-enter this callback; it is re-attached after trimming.
                inputEdit.removeTextChangedListener(MusicSelectDownCreatePLDialog.this.textWatcher);
                inputEdit.removeTextChangedListener(MusicSelectDownCreatePLDialog.this.textWatcher);
                int len = s.toString().length();
                // For example, 5 characters show "5/12" in the secondary color, and exactly 12
                // switch the counter to the highlight color.
                countText.setText(len + "/12");
                countText.setTextColor(getContext().getResources()
                        .getColor(len == 12 ? R.color.input_hight_light_color : R.color.skin_secondary_text));

                // Removes the overflow just before the cursor. With 14 characters and the cursor
                // at 14, the overflow is 2, so delStart is 12 and characters 12 to 14 are removed.
                // With the cursor at 1, delStart is -1, nothing is removed, but the flag is still
                // set.
                if (len > 12) {
                    int selection = inputEdit.getSelectionStart();
                    //求出截取之后的字符串总长度
                    int maxChar = 12;
                    int varLimitLen = len - maxChar;
                    //删除掉多余的字符串
                    int delStart = selection - varLimitLen;

                    if (delStart >= 0 && selection > delStart) {
                        s.delete(delStart, selection);
                    }
                    //删除多余的字符串之后，重新设置光标的位置
                    inputEdit.setSelection(s.length());
                    inputTruncated = true;
                }
                inputEdit.addTextChangedListener(MusicSelectDownCreatePLDialog.this.textWatcher);

                if (isOverLimit()) {
                    ToastUtil.show(AppState.getContext(), "输入字数超过限制");
                }

                // Stores the final, possibly trimmed text as the draft.
                setCurrentName(inputEdit.getEditableText().toString());



            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Cleared before every edit so the over-limit state describes only the current
                // change.
                inputTruncated = false;
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("MusicSelectDownCreatePLDialog", "beforeTextChanged(): s: " + s.toString());
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        };

        inputEdit.addTextChangedListener(textWatcher);

        inputEdit.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // Passing null skips hint and draft setup and only focuses the input and opens the
        // keyboard.
        inputEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditWithHint(null);
            }
        });

        inputEdit.setOnTextChangedInterface(new EmoticonsEditText.OnTextChangedInterface() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("MusicSelectDownCreatePLDialog", "onTextChanged:" + text);
                }
                // Matching originalText disables send and skips the styling below.
                if (!TextUtils.isEmpty(originalText) && TextUtils.equals(originalText, text)) {
                    sendButton.setEnabled(false);
                    return;
                }
                // Only the non-AI layout ties send to non-empty text; in AI mode send stays
                // enabled because an empty name can fall back to defaultName.
                if (!showAiTitle) {
                    if (TextUtils.isEmpty(text)) {
                        sendButton.setBackgroundColor(SkinManager.getInstance().getColorWithAlpha(SkinColorKey.BASIC_WIDGET, 0.2f));
                    } else {
                        sendButton.setBackgroundColor(SkinManager.getInstance().getColor(SkinColorKey.GRADIENT_COLOR));
                    }
                    sendButton.setEnabled(!TextUtils.isEmpty(text));

                }


            }
        });
        // Applies the skin text and hint colors once after the input is bound.
        onSkinAllChanged();
    }

    /**
     * With non-empty text: a stored draft is shortened to at most 60 bytes in the platform default
     * charset, otherwise text becomes the hint. The draft is then loaded into the input. A null or
     * empty text only opens the keyboard.
     */
    public void showEditWithHint(String text) {

        if (!TextUtils.isEmpty(text)) {
            if (!TextUtils.isEmpty(draftText)) {
                inputEdit.removeTextChangedListener(textWatcher);
                if (draftText.getBytes().length > 60) {
                    // Drops one character at a time from the end and keeps the first prefix within
                    // 60 bytes. In UTF-8, 25 three-byte characters are 75 bytes, so the draft is
                    // cut to 20 characters, which is 60 bytes.
                    for (int i = draftText.length(); i > 0; i--) {
                        String temp = draftText.substring(0, i);
                        if (temp.getBytes().length <= 60) {
                            draftText = temp;
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logErrorPair("MusicSelectDownCreatePLDialog", "showKeyBoardEditWithHint(): temp: " + draftText);
                            }
                            break;
                        }
                    }
                }
                inputEdit.addTextChangedListener(textWatcher);
            } else {
                inputEdit.setHint(text);
            }
            // The watcher is attached again here, so loading the draft updates the counter,
            // applies the 12-character trimming and rewrites draftText.
            inputEdit.setText(draftText);
            if (!TextUtils.isEmpty(draftText)) {
                inputEdit.setSelection(draftText.length());
            }
        }
        showKeyboard();
    }

    @Override
    public void setSongs(List<?> mSongs) {
        if (mSongs == null) {
            return;
        }

        if (aiTitleDelegate != null) {
            aiTitleDelegate.collectMixIds((List<? extends KGMusic>) mSongs);
        }
    }

    @Override
    public void dismiss() {
        if (createListener != null) {
            // A null or empty draft is passed unchanged; otherwise it is trimmed.
            createListener.onDismiss(TextUtils.isEmpty(draftText) ? draftText : draftText.trim());
        }
        // Detaches the watcher, hides the editor and keyboard, and releases the delegate before
        // the base dismissal.
        inputEdit.removeTextChangedListener(textWatcher);
        editContainer.setVisibility(View.GONE);
        SystemUtils.hideSoftInput(getContext(), inputEdit);
        if (aiTitleDelegate != null) {
            aiTitleDelegate.release();
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        String songName = null;
        if (id == R.id.btn_send) {
            // Drops rapid repeat taps so one burst of clicks produces at most one onCreate.
            if (BelriVikUtils.isFastDoubleClick()) {
                return;
            }

            // The name is trimmed before checks. When it is empty, AI mode uses defaultName if one
            // was found; otherwise a toast is shown and the dialog stays open.
            songName = inputEdit.getEditableText().toString().trim();
            if (TextUtils.isEmpty(songName)) {
                if (showAiTitle && !TextUtils.isEmpty(defaultName)) {
                    songName = defaultName;
                } else {
                    if (TextUtils.isEmpty(emptyHint)) {
                        CustomToast.makeIconToastByRes(getContext(), -1, R.string.kg_hint_new_playlist, 0).show();
                    } else {
                        CustomToast.makeIconToast(getContext(), -1, emptyHint, 0).show();
                    }
                    return;
                }
            }
            // Counts characters after trimming, against the same 12 used by the input filter.
            if (songName.length() > 12) {
                ToastUtil.show(AppState.getContext(), "输入字数超过限制");
                return;
            }
            if (createListener != null) {
                createListener.onCreate(songName, isPrivate);
            }
            // Send does not dismiss the dialog here; clearing the draft makes a later dismiss
            // report null.
            draftText = null;
        } else if (id == R.id.btn_cancel) {
            // The draft is cleared before dismiss, so onDismiss receives null.
            draftText = null;
            dismiss();
        } else if (id == R.id.createplaylist_main) {
            dismiss();
        } else if (id == R.id.ll_private) {
            // Toggles private mode and redraws the checkbox with the matching filter.
            isPrivate = !isPrivate;
            updateCheckIcon();
        } else if (id == R.id.intro_layout) {
            showPrivateDialog();
        }
    }

    /**
     * Re-applies skin colors to the input; it requires inputEdit to be bound already.
     */
    public void onSkinAllChanged() {
        inputEdit.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT));
        inputEdit.setHintTextColor(ThemeColorProvider.getHintColor());

    }

    /**
     * Description:新建歌单对话框的回调接口
     */
    public interface OnNewCreateListener {
        /**
         * 创建歌单时回调
         */
        void onCreate(String playlistName, boolean isPrivate);

        /**
         * 消失时回调
         */
        void onDismiss(String draftText);
    }


    @Override
    public void show() {
        super.show();
        // Runs after the base show so the keyboard request targets a visible window; the chosen
        // hint then drives the draft loading in showEditWithHint.
        showEditWithHint(TextUtils.isEmpty(hintText) ? getContext().getString(R.string.hint_new_playlist) : hintText);
    }

    /**
     * True only after an edit that had to remove overflow, until the next edit starts.
     */
    private boolean isOverLimit() {
        return inputTruncated;
    }


    private void setCurrentName(String name) {
        draftText = name;
    }


}
