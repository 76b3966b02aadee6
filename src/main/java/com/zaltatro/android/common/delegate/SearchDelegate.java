/*
 * Runs the search bar of a local song list, where keyword input comes from two sources: a shared
 * on-screen nine-key keypad (mode 1) or the system input method (mode 2). Both sources write into
 * one keyword buffer, and changes go out to OnSearchDelegateListener and SearchOperationCallback
 * for the host to act on. Call initViews or bindViews first: they look up every view, create the
 * result adapter, attach the footer and register all listeners. Keypad keys pass through
 * mKeyboardListener into onKeyInput, which edits mSearchBuffer and rebuilds an image-span string
 * in the keypad field; in input-method mode a TextWatcher copies the field text into the same
 * buffer. updateListVisibility picks between the outer full list and the result layout from the
 * buffer length and adapter count, mDataObserver keeps the empty-result text and footer count in
 * step, and resetSearch returns everything to mode 0.
 */
package com.zaltatro.android.common.delegate;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;

import app.plugin2.RouterManager;
import app.router.CommonModuleFactory;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.common.utils.QuickMenuHelper;
import com.zaltatro.android.common.widget.keyboard;
import com.zaltatro.android.mymusic.localmusic.MyLocalAudioListAdapterInterface;
import com.zaltatro.android.mymusic.widget.FavFilterPopupWindow;
import com.zaltatro.android.mymusic.widget.FavSongFilterView;
import com.zaltatro.android.mymusic.widget.FavSongSortView;
import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.SkinNtTransIconImgView;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SoftKeyBoardListener;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.uilib.widget.textview.KGUITextView;
import skincolor.SkinColorKey;
import skin.custom.SkinManager;

/**
 * 搜索 delegate
 */
public class SearchDelegate extends BaseDelegate {
    /**
     * Result list adapter, also observed by mDataObserver; initViews keeps an instance that is
     * already set, while bindViews always creates a new one through CommonModuleFactory.
     */
    protected MyLocalAudioListAdapterInterface mAdapter;  //歌曲列表 adapter
    /**
     * Outer list delegate, null when the two-argument-plus-type constructor is used; every use is
     * null-checked, its list view becomes mExtraView and it is told whenever the result adapter
     * may have changed.
     */
    private final ListDelegate mListDelegate;
    private RelativeLayout mSearchLayout;  //搜索列表 layout 根布局
    private ListView mSearchList;  //搜索列表
    private TextView mNoAudioText;  //无结果文案
    /**
     * One character per typed keypad key, each covered by an ImageSpan showing that key's image;
     * created lazily in updateKeyboardInput, which is why every clear is null-checked.
     */
    private SpannableStringBuilder mSpanBuilder;  //键盘文字 styleString
    private EditText mEditText;  //输入法输入框
    private EditText mKeyboardEditText;  //九宫格键盘输入框
    private ImageButton mSearchIcon;  //搜索入口按钮
    private ImageButton mKeyboardSwitchButton;  //键盘切换按钮
    private ImageButton mClearButton;  //清除按钮
    private boolean mHasHintBar;  //是否有提示条
    private boolean mEnabled = true;
    private final String mTitle = "搜索";  //搜素按钮标题 目前未使用
    private final OnSearchDelegateListener mListener;  //搜索事件监听
    /**
     * Current keyword for both modes: keypad keys append to it and 'd' drops its last char, while
     * in input-method mode the TextWatcher replaces it with the field's whole text; its length
     * drives updateListVisibility.
     */
    private final StringBuffer mSearchBuffer = new StringBuffer();  //键盘搜索关键词 缓存
    private boolean mShowFilter;

    /**
     * switchKeyboardMode only ever moves between 1 and 2, and resetSearch is what brings it back
     * to 0; isSearching is true for any non-zero value.
     */
    private int mSearchMode = 0; //搜索的表键盘模式 0:表示未开启  1：表示键盘  2：表示输入法
    /**
     * Passed to every SearchOperationCallback method; when greater than zero showKeyboard also
     * removes other keypad listeners so only this delegate receives keys.
     */
    private int mPageType = 0;
    private InputMethodManager mInputMethodManager;
    /**
     * Handed to the adapter as its selected position during view setup; -1 is the initial value.
     */
    private int mSelectedIndex = -1;
    /**
     * When true, resetSearch leaves the search bar visible, keeps the mode and skips
     * onSearchClose, but still clears all input and the list state.
     */
    private boolean mIsClosing = false;

    /**
     * Read only by initViews, which skips adding the footer when false; bindViews adds it
     * regardless.
     */
    private boolean mShowFooterView = true;

    /**
     * Optional host listener; both scroll events are forwarded to it after the result list has
     * hidden the current input.
     */
    private AbsListView.OnScrollListener mScrollListener;
    private SearchRecyclerClickListener mRecyclerClickListener;

    private TextView mCancelText;

    private View mHintSpace;
    private DelegateFragment mFragment;

    private ViewGroup mDelTipsLayout;
    /**
     * Footer views updated by mDataObserver: the count text holds the result total and the layout
     * padding shrinks to zero when there are no results.
     */
    private View mFooterLayout;
    private TextView mFooterCountText;
    /**
     * List view of mListDelegate, shown while the keyword is empty and hidden while results are
     * shown; stays null without a list delegate.
     */
    private ListView mExtraView;
    private int mListType = -1;
    //callback
    public SearchOperationCallback mOperationCallback;
    /**
     * Read only by the title color methods: any non-null filter type, or a sort type other than
     * Custom, colors its title as active.
     */
    private FavSongFilterView.LevelType mFilterType;
    private FavSongSortView.SortType mSortType;

    private KGUITextView mFilterTitle;
    private KGUITextView mSortTitle;
    private SkinNtTransIconImgView mFilterArrow;
    private SkinNtTransIconImgView mSortArrow;
    private FavFilterPopupWindow mFilterPopup;

    /**
     * Both flags are reset to false by hideFilterPopup and dismissFilterPopup, whether or not the
     * popup was showing.
     */
    private boolean mSortShowing;
    private boolean mFilterShowing;


    /**
     * Full constructor; the list delegate lets search toggle and refresh an outer list.
     */
    public SearchDelegate(DelegateFragment fragment, ListDelegate listDelegate, OnSearchDelegateListener listener, int listType) {
        super(fragment);
        mListDelegate = listDelegate;
        mListener = listener;
        mFragment = fragment;
        mListType = listType;
    }

    /**
     * Variant without a list delegate, so there is no outer list to hide or show and
     * notifyAdapterChanged is never called.
     */
    public SearchDelegate(DelegateFragment fragment, OnSearchDelegateListener listener, int listType) {
        super(fragment);
        mListener = listener;
        mListDelegate = null;
        mFragment = fragment;
        mListType = listType;
    }

    /**
     * 事件监听 回调
     */
    public interface OnSearchDelegateListener {

        /**
         * Called when the keyword becomes empty, from updateListVisibility or the keypad
         * delete-all path, so the host can show the unfiltered list.
         */
        void onShowAllList();

        /**
         * Called only from resetSearch, and only when mIsClosing is false.
         */
        void onSearchClose();

        /**
         * Called in input-method mode for text changes made while the field has focus, with the
         * whole field text.
         */
        void onInputKeywordChanged(String prefix);

        /**
         * Receives the song at the clicked position, taken from the adapter's song array after a
         * bounds check.
         */
        void onSearchItemClick(AdapterView<?> parent, View view, int position, long id, LocalMusic song);

        /**
         * Called whenever the keyword is non-empty, whether or not the adapter has any rows.
         */
        void onShowSearchResult();

        /**
         * Called after each keypad key while in keypad mode, with the whole buffered keyword
         * rather than the single key.
         */
        void onKeyboardKeywordChanged(String keyword);

    }

    /**
     * Fired by the footer's recycler button; the click does nothing when no listener is set.
     */
    public interface SearchRecyclerClickListener {

        void onRecyclerClick();

    }

    public interface SearchOperationCallback {

        /**
         * Called after the buffer and field are updated for every keypad key, and also with 'e' at
         * the end of resetSearch.
         */
        void onKeyClick(char keyCode, int pageType);

        /**
         * Called after the clear button has emptied the input of the current mode.
         */
        void onClearClick(int pageType);

        /**
         * Input-method counterpart of onKeyClick, sent only for edits made while the field has
         * focus.
         */
        void onInputTextChanged(String keyword, int pageType);

        /**
         * Called after the new mode has been saved to SettingPrefs.
         */
        void onSearchModeSwitched(int pageType);

    }

    public interface SearchBtnClickListener {

    }


    /**
     * 展示键盘光标
     */
    private void focusEditText(EditText et) {
        // The view is made focusable and enabled before requestFocus, because requestFocus has no
        // effect on a view that cannot take focus.
        et.setFocusable(true);
        et.setClickable(true);
        et.setEnabled(true);
        et.requestFocus();       //请求获取焦点
        et.findFocus();          //获取焦点
        et.setCursorVisible(true);
    }

    /**
     * 打开搜索界面
     */
    private void openSearchFragment() {
        // In input-method mode the typed text goes along as search_key with source 1; in other
        // modes only the local-origin flag is passed.
        if (mSearchMode == 2 && mEditText.getText() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("search_key", mEditText.getText().toString());
            bundle.putInt("search_key_source", 1);
            bundle.putBoolean("is_from_local", true);
            RouterManager.getInstance().openFragment("kugou@common@SearchMainFragment", bundle, true);

        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_from_local", true);
            RouterManager.getInstance().openFragment("kugou@common@SearchMainFragment", bundle, true);
        }
        // Records a trace event whose source is the fragment's path plus a search suffix.
        BackgroundServiceUtil.trace(new WidgetTraceTask(getContext4(), EasyTraceEvent.DB).setSource(mFragment.getSourcePath() + "/搜索"));
    }

    /**
     * Leaves search entirely: hides popups and both keyboards, empties both fields, the span
     * string and the buffer, then restores the full list.
     */
    public void resetSearch() {
        // mSearchMode is set to 0 before the input-method field is cleared below, so the
        // TextWatcher ignores that clear instead of copying empty text and notifying again.
        if (!mIsClosing) {
            findViewById2(R.id.common_search_id).setVisibility(View.GONE);
            mSearchMode = 0;
            if (mListener != null) {
                mListener.onSearchClose();
            }
        }
        // The popup is dismissed without animation and its chosen filter and sort are reset.
        dismissFilterPopup();
        if (mFilterPopup != null) {
            mFilterPopup.resetFilterAndSort();
        }
        hideKeyboard();

        // All input is emptied before updateListVisibility so that it sees a zero-length buffer
        // and switches back to the full list.
        mKeyboardEditText.getEditableText().clear();
        if (mSpanBuilder != null) {
            mSpanBuilder.clear();
            mSpanBuilder.clearSpans();
        }
        mEditText.getEditableText().clear();
        mSearchBuffer.delete(0, mSearchBuffer.length());
        updateListVisibility();
        mInputMethodManager.hideSoftInputFromWindow(mEditText.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // Leaves the input-method field as the visible one and hides the keypad field and the
        // clear button.
        mEditText.setVisibility(View.VISIBLE);
        mKeyboardEditText.setVisibility(View.GONE);
        mClearButton.setVisibility(View.GONE);
        // Drops any footer listener waiting for the quick menu animation, so a deferred
        // openSearchFragment does not fire after the reset.
        mAdapter.setAnimationListener(null);

        if (mOperationCallback != null) {
            // The reset is reported to the callback as an 'e' key.
            mOperationCallback.onKeyClick('e', mPageType);
        }
    }

    //键盘事件
    private final keyboard.KeyboardListener mKeyboardListener = new keyboard.KeyboardListener() {
        // Uses update=false because in keypad mode notifyKeywordSubmitted sets the clear button
        // and the filter container itself; in other modes the key is applied but nothing is
        // announced.
        @Override
        public void onKeyInput(char keyCode) {
            SearchDelegate.this.onKeyInput(keyCode, false);
            if (mSearchMode == 1) {
                notifyKeywordSubmitted(mSearchBuffer.toString());
            }
        }

        @Override
        public void onClearInput(char keyCode) {
            switch (keyCode) {
                case 'd': {
                    // Delete the keyword
                    mKeyboardEditText.getEditableText().clear();
                    mSearchBuffer.delete(0, mSearchBuffer.length());
                    if (mSpanBuilder != null) {
                        mSpanBuilder.clear();
                        mSpanBuilder.clearSpans();
                    }
                    mAdapter.clearSelection();
                    setFooterVisibility(true);
                    if (mListener != null) {
                        mListener.onShowAllList();
                    }

                    // With an empty keyword the result layout is hidden so the outer list shows
                    // through.
                    mSearchLayout.setVisibility(View.GONE);

                    if (mListDelegate != null) {
                        mListDelegate.notifyAdapterChanged((BaseAdapter) mAdapter);
                    }
                }
                break;
            }

        }

        @Override
        public void onHide() {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebug("removeKeyboardListener : " + this);
            }
            keyboard.removeListener(this);
        }

    };

    /**
     * 'd' is backspace, 'e' resets the search and any other char is appended. Example: buffer
     * "53", then 'd' gives "5" and the span string loses its last image. On an empty buffer, 'd'
     * only clears the field and returns early, so neither the clear button nor the callback is
     * touched.
     */
    public void onKeyInput(char keyCode, boolean update) {
        switch (keyCode) {
            case 'd':
                if (mSearchBuffer.length() == 0) {
                    mKeyboardEditText.getEditableText().clear();
                    return;
                }
                mSearchBuffer.deleteCharAt(mSearchBuffer.length() - 1);
                long start = System.currentTimeMillis();
                updateKeyboardInput(keyCode);
                Log.d("JohnD", "Search-d----" + (System.currentTimeMillis() - start));
                // Keeps the caret after the last key image, because setText in updateKeyboardInput
                // resets the selection.
                mKeyboardEditText.setSelection(mKeyboardEditText.getText().length());
                break;
            case 'e':
                resetSearch();
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("johndlocal", "onKeyboardClick e");
                }
                break;

            default:
                // Any other char is accepted, including ones without a dedicated image, which
                // updateKeyboardInput shows with a generic icon.
                mSearchBuffer.append(keyCode);
                start = System.currentTimeMillis();
                updateKeyboardInput(keyCode);
                Log.d("JohnD", "Searc-btn----" + (System.currentTimeMillis() - start));
                mKeyboardEditText.setSelection(mKeyboardEditText.getText().length());
                break;
        }

        // Callers that pass true let this method set the clear button; the keypad listener passes
        // false and handles it itself.
        if (update) {
            updateClearButton(mSearchBuffer.toString());
        }
        if (mOperationCallback != null) {
            mOperationCallback.onKeyClick(keyCode, mPageType);
        }
    }

    /**
     * Animated hide; dismissFilterPopup below is the immediate variant used by resetSearch.
     */
    public void hideFilterPopup() {
        if (mFilterPopup != null && mFilterPopup.isShowing()) {
            mFilterPopup.hideWithAnimation();
        }
        mSortShowing = false;
        mFilterShowing = false;
    }

    public void dismissFilterPopup() {
        if (mFilterPopup != null && mFilterPopup.isShowing()) {
            mFilterPopup.dismiss();
        }
        mSortShowing = false;
        mFilterShowing = false;
    }

    /**
     * The keypad is one shared instance obtained through keyboard.getInstance, so this dismisses
     * it for every page that uses it.
     */
    public void hideKeyboard() {
        if (keyboard.getInstance(getContext4()).isShowing()) {
            keyboard.getInstance(getContext4()).dismiss();
        }
    }

    /**
     * Hides whichever keyboard belongs to the current mode: the system input method in mode 2, the
     * keypad otherwise.
     */
    public void hideSoftInput() {
        if (mSearchMode == 2) {
            mInputMethodManager.hideSoftInputFromWindow(mEditText.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            hideKeyboard();
        }
    }

    /**
     * Looks up views from the fragment's root view, so it needs the fragment's view to exist;
     * bindViews is the variant that takes an explicit root.
     */
    public void initViews() {
        mInputMethodManager = (InputMethodManager) getContext4()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        mSearchLayout = (RelativeLayout) mFragment.getView().findViewById(R.id.searchlayout);
        mSearchList = (ListView) mFragment.getView().findViewById(R.id.searchlist);
        mNoAudioText = (TextView) mFragment.getView().findViewById(R.id.search_play_lists_no_audio);
        // The search bar stays hidden until a search mode is entered.
        View mLayoutIdLayout = findViewById2(R.id.common_search_id);
        if (mLayoutIdLayout != null) {
            mLayoutIdLayout.setVisibility(View.GONE);
        }

        mEditText = (EditText) mFragment.getView().findViewById(R.id.edit_text_id);
        mEditText.setSelectAllOnFocus(false);

        // Dropping focus when the system keyboard closes means later text changes take the
        // unfocused branch of the TextWatcher, which only updates the clear button.
        SoftKeyBoardListener.attach(fragment.getView(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {


            @Override
            public void onKeyboardHidden(@IntRange(from = 0L) int keyBoardHeight) {
                mEditText.clearFocus();
            }

            @Override
            public void onKeyboardShown(@IntRange(from = 0L) int keyBoardHeight) {

            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Ignored outside input-method mode. Focused edits notify the listener and
                // callback; unfocused ones, such as programmatic changes, only refresh the clear
                // button.
                if (mSearchMode == 2) {
                    mSearchBuffer.delete(0, mSearchBuffer.length());
                    mSearchBuffer.append(s);
                    if (mEditText.hasFocus()) {
                        notifyKeywordChanged(mSearchBuffer.toString());
                        if (mOperationCallback != null) {
                            mOperationCallback.onInputTextChanged(mSearchBuffer.toString(), mPageType);
                        }
                    } else {
                        updateClearButton(mSearchBuffer.toString());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Returns false so the normal touch handling still focuses the field and opens the system
        // keyboard.
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setCursorVisible(true);
                return false;
            }
        });
        mKeyboardEditText = (EditText) findViewById2(R.id.edit_text_id_4_9);
        mKeyboardEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Setting the input type to TYPE_NULL for the default touch handling lets the
                // touch move focus and caret without opening the system keyboard; the type is
                // restored right after and the custom keypad is shown instead. Returning true
                // consumes the event.
                int inputType = mKeyboardEditText.getInputType();   // backup the input type
                mKeyboardEditText.setInputType(InputType.TYPE_NULL); // disable soft input
                mKeyboardEditText.onTouchEvent(event);               // call default handler
                mKeyboardEditText.setInputType(inputType);           // restore input type
                mKeyboardEditText.setSelection(mKeyboardEditText.getText().length());
                setCursorVisible(true);
                showKeyboard();
                return true;
            }
        });
        mSearchIcon = (ImageButton) findViewById2(R.id.search_icon);
        mKeyboardSwitchButton = (ImageButton) findViewById2(R.id.keyboard_switch_id);
        mClearButton = (ImageButton) findViewById2(R.id.search_edit_clear);
        mClearButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // In mode 2 the field is focused before clearing, so
                                                // the TextWatcher takes the focused path and
                                                // notifyKeywordChanged hides the button and tells
                                                // the listener; in other modes the keypad delete-all
                                                // path runs.
                                                if (mSearchMode == 2) {
                                                    mEditText.requestFocus();
                                                    mEditText.getEditableText().clear();
                                                } else {
                                                    mKeyboardListener.onClearInput('d');
                                                    mClearButton.setVisibility(View.GONE);
                                                }
                                                if (mOperationCallback != null) {
                                                    mOperationCallback.onClearClick(mPageType);
                                                }
                                            }
                                        }

        );
        // Both directions of the switch empty the buffer, so the clear button has nothing to
        // clear.
        mKeyboardSwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchKeyboardMode(true);
                mClearButton.setVisibility(View.GONE);
            }
        });

        if (mListDelegate != null) {
            mExtraView = mListDelegate.getListView();
        }
        // The adapter field is protected, so an instance set before this call is kept rather than
        // replaced.
        if (mAdapter == null) {
            mAdapter = CommonModuleFactory.getInstance().newImpl(MyLocalAudioListAdapterInterface.class);
        }
        mAdapter.showQuickMenu(mFragment, mSearchList, null, QuickMenuHelper.createMenuFor(mFragment), mListType);
        mAdapter.setSelectedPosition(mSelectedIndex);
        mAdapter.setPlayingPosition(2);

        //本地歌曲列表的底部footerview，显示一个文本提示，和一个新搜索按钮
        View footerView = mFragment.getLayoutInflater().inflate(R.layout.kg_local_audio_list_item_footer, null);
        mFooterLayout = footerView.findViewById(R.id.footer_layout);
        mFooterCountText = (TextView) footerView.findViewById(R.id.kg_local_list_search_footer_count);
        mHintSpace = footerView.findViewById(R.id.kg_local_footer_hint_space);
        // mHasHintBar is read once here; changing it later does not update the hint space.
        if (mHintSpace != null) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("LocalMusicHint", "mHasHintBar: " + mHasHintBar);
            }
            mHintSpace.setVisibility(mHasHintBar ? View.VISIBLE : View.GONE);
        }

        footerView.findViewById(R.id.kg_local_list_search_footer_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode, opening search waits until the quick menu animation ends.
                if (!mAdapter.isEditMode()) {
                    openSearchFragment();
                } else {
                    mAdapter.setAnimationListener(new QuickMenuHelper.QuickMenuAnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            openSearchFragment();
                        }

                        @Override
                        public int getMenuId() {
                            return 0;
                        }
                    });
                }
            }
        });

        footerView.findViewById(R.id.common_search_recycler).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRecyclerClickListener == null) {
                    return;
                }
                mRecyclerClickListener.onRecyclerClick();
            }
        });

        // The footer is added before setAdapter, which older ListView versions require.
        if (mShowFooterView) {
            mSearchList.addFooterView(footerView);
        }
        // Registered so that every adapter data change refreshes the empty-result text and footer
        // count.
        mAdapter.registerDataSetObserver(mDataObserver);
        mSearchList.setAdapter((ListAdapter) mAdapter);
        mSearchList.setOnItemClickListener(mItemClickListener);
        mSearchList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any change in scroll state hides the keyboard of the current mode.
                hideSoftInput();
                if (mScrollListener != null) {
                    mScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mScrollListener != null) {
                    mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }

            }
        });

        mCancelText = (TextView) findViewById2(R.id.search_cancle_id);
        mCancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetSearch();
            }
        });
        if (mFragment.getView() != null) {
            mDelTipsLayout = (ViewGroup) mFragment.getView().findViewById(R.id.kg_playlist_del_other_tips_layout);
        }
    }

    /**
     * Same wiring as initViews but under the given root. It always creates a new adapter and
     * always adds the footer, and it skips the hint space and tips layout.
     */
    public void bindViews(View view) {
        mInputMethodManager = (InputMethodManager) getContext4()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        mSearchLayout = (RelativeLayout) view.findViewById(R.id.searchlayout);
        mSearchList = (ListView) view.findViewById(R.id.searchlist);
        mNoAudioText = (TextView) view.findViewById(R.id.search_play_lists_no_audio);
        view.findViewById(R.id.common_search_id).setVisibility(View.GONE);

        // Attached to the fragment's root view, not to the given view.
        SoftKeyBoardListener.attach(fragment.getView(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {

            @Override
            public void onKeyboardHidden(@IntRange(from = 0L) int keyBoardHeight) {
                mEditText.clearFocus();
            }

            @Override
            public void onKeyboardShown(@IntRange(from = 0L) int keyBoardHeight) {
            }

        });

        mEditText = (EditText) view.findViewById(R.id.edit_text_id);
        mEditText.setSelectAllOnFocus(false);

        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Unlike initViews, edits made while the field lacks focus update nothing here,
                // not even the clear button.
                if (mSearchMode == 2) {
                    mSearchBuffer.delete(0, mSearchBuffer.length());
                    mSearchBuffer.append(s);
                    if (mEditText.hasFocus()) {
                        notifyKeywordChanged(mSearchBuffer.toString());
                        if (mOperationCallback != null) {
                            mOperationCallback.onInputTextChanged(mSearchBuffer.toString(), mPageType);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setCursorVisible(true);
                return false;
            }
        });
        mKeyboardEditText = (EditText) view.findViewById(R.id.edit_text_id_4_9);
        mKeyboardEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int inputType = mKeyboardEditText.getInputType();   // backup the input type
                mKeyboardEditText.setInputType(InputType.TYPE_NULL); // disable soft input
                mKeyboardEditText.onTouchEvent(event);               // call default handler
                mKeyboardEditText.setInputType(inputType);           // restore input type
                mKeyboardEditText.setSelection(mKeyboardEditText.getText().length());
                setCursorVisible(true);
                showKeyboard();
                return true;
            }
        });
        mSearchIcon = (ImageButton) view.findViewById(R.id.search_icon);
        mKeyboardSwitchButton = (ImageButton) view.findViewById(R.id.keyboard_switch_id);
        mClearButton = (ImageButton) view.findViewById(R.id.search_edit_clear);
        mClearButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (mSearchMode == 2) {
                                                    mEditText.requestFocus();
                                                    mEditText.getEditableText().clear();
                                                } else {
                                                    mKeyboardListener.onClearInput('d');
                                                    mClearButton.setVisibility(View.GONE);
                                                }
                                                if (mOperationCallback != null) {
                                                    mOperationCallback.onClearClick(mPageType);
                                                }
                                            }
                                        }

        );
        mKeyboardSwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchKeyboardMode(true);
                mClearButton.setVisibility(View.GONE);
            }
        });

        if (mListDelegate != null) {
            mExtraView = mListDelegate.getListView();
        }
        mAdapter = CommonModuleFactory.getInstance().newImpl(MyLocalAudioListAdapterInterface.class);
        mAdapter.showQuickMenu(mFragment, mSearchList, null, QuickMenuHelper.createMenuFor(mFragment), mListType);
        mAdapter.setSelectedPosition(mSelectedIndex);
        mAdapter.setPlayingPosition(2);

        //本地歌曲列表的底部footerview，显示一个文本提示，和一个新搜索按钮
        View footerView = mFragment.getLayoutInflater().inflate(R.layout.kg_local_audio_list_item_footer, null);
        mFooterLayout = footerView.findViewById(R.id.footer_layout);
        mFooterCountText = (TextView) footerView.findViewById(R.id.kg_local_list_search_footer_count);
        footerView.findViewById(R.id.kg_local_list_search_footer_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mAdapter.isEditMode()) {
                    openSearchFragment();
                } else {
                    mAdapter.setAnimationListener(new QuickMenuHelper.QuickMenuAnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            openSearchFragment();
                        }

                        @Override
                        public int getMenuId() {
                            return 0;
                        }
                    });
                }
            }
        });

        footerView.findViewById(R.id.common_search_recycler).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRecyclerClickListener == null) {
                    return;
                }
                mRecyclerClickListener.onRecyclerClick();
            }
        });


        mSearchList.addFooterView(footerView);
        mAdapter.registerDataSetObserver(mDataObserver);
        mSearchList.setAdapter((ListAdapter) mAdapter);
        mSearchList.setOnItemClickListener(mItemClickListener);
        mSearchList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                hideSoftInput();
                if (mScrollListener != null) {
                    mScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mScrollListener != null) {
                    mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });

        mCancelText = (TextView) view.findViewById(R.id.search_cancle_id);
        mCancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetSearch();
            }
        });
    }

    public boolean isSearching() {
        return mSearchMode != 0;
    }

    /**
     * Empty keyword hides the clear button and, when mShowFilter is set, shows the filter
     * container; a non-empty keyword does the reverse. Then the keypad listener method is called.
     */
    public synchronized void notifyKeywordSubmitted(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            mClearButton.setVisibility(View.GONE);
            if (mShowFilter) {
                findViewById2(R.id.filter_container).setVisibility(View.VISIBLE);
            }
        } else {
            mClearButton.setVisibility(View.VISIBLE);
            if (mShowFilter) {
                findViewById2(R.id.filter_container).setVisibility(View.GONE);
            }
        }
        if (mListener != null) {
            mListener.onKeyboardKeywordChanged(keyword);
        }
    }

    /**
     * Same visibility rules as notifyKeywordSubmitted, but reports through onInputKeywordChanged
     * for the input-method path.
     */
    public void notifyKeywordChanged(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            mClearButton.setVisibility(View.GONE);
            if (mShowFilter) {
                findViewById2(R.id.filter_container).setVisibility(View.VISIBLE);
            }
        } else {
            mClearButton.setVisibility(View.VISIBLE);
            if (mShowFilter) {
                findViewById2(R.id.filter_container).setVisibility(View.GONE);
            }
        }
        if (mListener != null) {
            mListener.onInputKeywordChanged(keyword);
        }
    }

    /**
     * Button-only variant that notifies no one.
     */
    public void updateClearButton(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            mClearButton.setVisibility(View.GONE);
        } else {
            mClearButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * In input-method mode, touching the field also returns the sort and filter titles to their
     * closed look and hides the popup with animation; in keypad mode only the cursor changes.
     */
    public void setCursorVisible(boolean visible) {
        if (mSearchMode == 2) {
            mEditText.setCursorVisible(visible);
            updateSortTitleColor(false);
            updateFilterTitleColor(false);
            hideFilterPopup();
        } else {
            mKeyboardEditText.setCursorVisible(visible);
        }
    }

    /**
     * Shows the shared keypad at the bottom, raised by the navigation bar height. When it is
     * already showing and mPageType is 0, no listener is added, so this delegate relies on the one
     * registered when the keypad opened.
     */
    public void showKeyboard() {
        if (!keyboard.getInstance(getContext4()).isShowing()) {
            keyboard.getInstance(getContext4()).showAtLocation(getActivity().getWindow().getDecorView(),
                    Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, SystemUtils.getNavigationBarHeight(getActivity()));

            if (mPageType > 0) {
                keyboard.clearListeners();
            }
            // Added after showing; the listener's onHide removes it again.
            keyboard.addListener(mKeyboardListener);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebug("addKeyboardListener : " + this);
            }
        } else {
            if (mPageType > 0) {
                keyboard.clearListeners();
                keyboard.addListener(mKeyboardListener);
            }
        }
    }

    // 切换外部列表的显示
    private void setFooterVisibility(boolean visible) {
        // Toggles the outer list view rather than the footer; does nothing without a list
        // delegate.
        if (mExtraView != null) {
            mExtraView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    protected void updateListVisibility() {
        // Three cases: an empty buffer shows the outer list and hides results; a non-empty buffer
        // with zero rows hides the outer list and shows the result layout with the no-result text;
        // otherwise the result layout shows and mDataObserver owns the no-result text. The adapter
        // count is read as it stands now.
        if (mSearchBuffer.length() == 0) {//空的搜索字符串，显示所有的列表
            setFooterVisibility(true);
            if (mListener != null) {
                mListener.onShowAllList();
            }

            mSearchLayout.setVisibility(View.GONE);

        } else {
            if (mAdapter.getCount() == 0) {
                setFooterVisibility(false);
                if (mListener != null) {
                    mListener.onShowSearchResult();
                }

                mSearchLayout.setVisibility(View.VISIBLE);
                mNoAudioText.setVisibility(View.VISIBLE);
            } else {
                setFooterVisibility(false);
                if (mListener != null) {
                    mListener.onShowSearchResult();
                }

                mSearchLayout.setVisibility(View.VISIBLE);

            }
        }
        // The list delegate is told about the result adapter in every case, so the outer list can
        // refresh.
        if (mListDelegate != null) {
            mListDelegate.notifyAdapterChanged((BaseAdapter) mAdapter);
        }

    }

    /**
     * 切换键盘模式
     * 0:表示未开启  1：9宫格表示键盘  2：输入法
     */
    public void switchKeyboardMode(boolean showInput) {
        // Mode 0 is first moved to 2 so the toggle below lands it in 1. Traced: 0 → 2 → 1, so the
        // first switch from a closed search opens the keypad; after that 1 → 2 and 2 → 1.
        if (mSearchMode != 1 && mSearchMode != 2)
            mSearchMode = 2;

        // Keypad to input method: the keypad is hidden and the system keyboard requested; flag 1
        // equals InputMethodManager.SHOW_IMPLICIT.
        if (mSearchMode == 1) {
            mSearchMode = 2;
            mKeyboardSwitchButton.setImageDrawable(getContext4().getResources().getDrawable(R.drawable.keyboard_switch));
            hideKeyboard();
            mEditText.setVisibility(View.VISIBLE);
            if (showInput) {
                focusEditText(mEditText);
            }
            mInputMethodManager.showSoftInput(mEditText, 1);

            // Keypad text and buffer are emptied before updateListVisibility, so the new mode
            // starts from the full list.
            mKeyboardEditText.getEditableText().clear();
            if (mSpanBuilder != null) {
                mSpanBuilder.clear();
                mSpanBuilder.clearSpans();
            }
            mSearchBuffer.delete(0, mSearchBuffer.length());

            updateListVisibility();
            mKeyboardEditText.setVisibility(View.GONE);

        } else if (mSearchMode == 2) {
            // The mode is set to 1 before mEditText is cleared below, so the TextWatcher ignores
            // that clear.
            mSearchMode = 1;
            mKeyboardSwitchButton.setImageDrawable(getContext4().getResources()
                    .getDrawable(R.drawable.keyboard_switch_9));

            mInputMethodManager.hideSoftInputFromWindow(mEditText.getApplicationWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            mKeyboardEditText.setVisibility(View.VISIBLE);
            if (showInput) {
                showKeyboard();
                focusEditText(mKeyboardEditText);
            }
            if (mSpanBuilder != null) {
                mSpanBuilder.clear();
                mSpanBuilder.clearSpans();
            }
            mEditText.getEditableText().clear();
            mSearchBuffer.delete(0, mSearchBuffer.length());

            updateListVisibility();
            mEditText.setVisibility(View.GONE);

        }
        //1为键盘模式 2为输入法模式
        SettingPrefs.getInstance().setLocalSearchMode(mSearchMode);

        if (mOperationCallback != null) {
            mOperationCallback.onSearchModeSwitched(mPageType);
        }
    }


    /**
     * Keys '2' to '9' get their own key image, 'd' trims the last character, and any other key
     * gets a generic icon. Then the char is appended under an ImageSpan and the whole string is
     * set on the keypad field. Example: '5' then '3' yields "53" with two images; 'd' leaves "5".
     */
    private void updateKeyboardInput(char keyCode) {
        if (mSpanBuilder == null) {
            mSpanBuilder = new SpannableStringBuilder();
        }
        Drawable mDrawable = null;
        long current1 = System.currentTimeMillis();
        switch (keyCode) {
            case '2':
                mDrawable = getContext4().getResources()
                        .getDrawable(R.drawable.keyboard_edit_2);
                break;
            case '3':
                mDrawable = getContext4().getResources()
                        .getDrawable(R.drawable.keyboard_edit_3);
                break;
            case '4':
                mDrawable = getContext4().getResources()
                        .getDrawable(R.drawable.keyboard_edit_4);
                break;
            case '5':
                mDrawable = getContext4().getResources()
                        .getDrawable(R.drawable.keyboard_edit_5);
                break;
            case '6':
                mDrawable = getContext4().getResources()
                        .getDrawable(R.drawable.keyboard_edit_6);
                break;
            case '7':
                mDrawable = getContext4().getResources()
                        .getDrawable(R.drawable.keyboard_edit_7);
                break;
            case '8':
                mDrawable = getContext4().getResources()
                        .getDrawable(R.drawable.keyboard_edit_8);
                break;
            case '9':
                mDrawable = getContext4().getResources()
                        .getDrawable(R.drawable.keyboard_edit_9);
                break;
            case 'd':
                // 截取后的内容放入新的 builder，清空旧的 builder
                SpannableStringBuilder oldBuilder = mSpanBuilder;
                // Trimming an empty string is skipped; then oldBuilder is the same object and
                // clearing it changes nothing.
                if (mSpanBuilder.length() >= 1) {
                    mSpanBuilder = (SpannableStringBuilder) mSpanBuilder.subSequence(0, mSpanBuilder.length() - 1);
                }
                // subSequence returned a copy with its spans, so clearing the old builder does not
                // touch the new one.
                oldBuilder.clear();
                oldBuilder.clearSpans();
                break;

            default:
                mDrawable = getContext4().getResources().
                        getDrawable(R.drawable.scan_progress_tip_icon);
        }
        Log.d("JohnD", "Search-switch----" + (System.currentTimeMillis() - current1));
        long current2 = System.currentTimeMillis();
        // mDrawable is null only for 'd', so a backspace appends nothing.
        if (mDrawable != null) {
            // ImageSpan draws with the drawable's bounds, so they are set from its intrinsic size
            // first.
            mDrawable.setBounds(1, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
            ImageSpan span = new ImageSpan(mDrawable, ImageSpan.ALIGN_BOTTOM);
            mSpanBuilder.append(keyCode);
            // The span covers exactly the char just appended, so the field shows the image in its
            // place.
            mSpanBuilder.setSpan(span, mSpanBuilder.length() - 1, mSpanBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        Log.d("JohnD", "Search-span----" + (System.currentTimeMillis() - current2));
        long current3 = System.currentTimeMillis();
        mKeyboardEditText.setText(mSpanBuilder);
        Log.d("JohnD", "Search-settext----" + (System.currentTimeMillis() - current3));

    }


    /**
     * The position is checked against the adapter's song array; a position outside it, such as the
     * footer row, is logged instead of forwarded.
     */
    private final AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            LocalMusic[] mInnerSongs = mAdapter.getLocalMusics();
            if (mListener != null && mInnerSongs != null && position >= 0 && position <
                    mInnerSongs.length) {
                mListener.onSearchItemClick(parent, view, position, id, mInnerSongs[position]);
            } else {
                DebugLog.logError("SearchDelegate onItemClick: position: " + position +
                        ", songs " + (mInnerSongs == null ? "null" : mInnerSongs.length));
            }

        }
    };

    /**
     * Zero rows show the no-result text, hide the count and remove the footer padding. Otherwise
     * the text hides and the count reads, for 12 rows, "搜索到12首歌曲", with 18dp top and 30dp bottom
     * padding. Nothing changes until mNoAudioText has been looked up.
     */
    private final DataSetObserver mDataObserver = new DataSetObserver() {

        @Override
        public void onChanged() {
            int count = mAdapter == null ? 0 : mAdapter.getCount();
            if (count == 0) {
                if (mNoAudioText != null) {
                    mNoAudioText.setVisibility(View.VISIBLE);
                    mFooterCountText.setVisibility(View.GONE);
                    mFooterLayout.setPadding(0, 0, 0, 0);
                }

            } else {
                if (mNoAudioText != null) {
                    mNoAudioText.setVisibility(View.GONE);
                    mFooterCountText.setText("搜索到" + count + "首歌曲");
                    mFooterCountText.setVisibility(View.VISIBLE);
                    mFooterLayout.setPadding(0, SystemUtils.dip2px(18.0F), 0, SystemUtils.dip2px(30.0F));
                }
            }

        }

        @Override
        public void onInvalidated() {
        }

    };

    /**
     * Open means rotated 180 degrees, widget color and full alpha; closed means 0 degrees, the
     * alpha widget color and 0.6 alpha.
     */
    private void updateSortArrow(boolean open) {
        mSortArrow.setRotation(open ? 180 : 0);
        mSortArrow.setmNormalColorType(open ? SkinColorKey.COMMON_WIDGET : SkinColorKey.BASIC_ALPHA_WIDGET);
        mSortArrow.setAlpha(open ? 1f : 0.6f);
        mSortArrow.invalidate();
    }

    /**
     * The headline color is used while open or when a sort other than Custom is chosen, and the
     * secondary color otherwise; skipped until the title view exists.
     */
    private void updateSortTitleColor(boolean open) {
        if (mSortTitle != null) {
            mSortTitle.setTextColor(SkinManager.getInstance().getColor((open ||
                    mSortType != null && mSortType != FavSongSortView.SortType.Custom) ? SkinColorKey.HEADLINE_TEXT : SkinColorKey.SECONDARY_TEXT));
            updateSortArrow(open);
        }
    }

    /**
     * Same open and closed styling as the sort arrow, applied to the filter arrow.
     */
    private void updateFilterArrow(boolean open) {
        mFilterArrow.setRotation(open ? 180 : 0);
        mFilterArrow.setmNormalColorType(open ? SkinColorKey.COMMON_WIDGET : SkinColorKey.BASIC_ALPHA_WIDGET);
        mFilterArrow.setAlpha(open ? 1f : 0.6f);
        mFilterArrow.invalidate();
    }

    /**
     * The headline color is used while open or whenever any filter type is set; skipped until the
     * title view exists.
     */
    private void updateFilterTitleColor(boolean open) {
        if (mFilterTitle != null) {
            mFilterTitle.setTextColor(SkinManager.getInstance().getColor((open ||
                    mFilterType != null) ? SkinColorKey.HEADLINE_TEXT : SkinColorKey.SECONDARY_TEXT));
            updateFilterArrow(open);
        }
    }

}
