package com.zaltatro.android.app.userfeedback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import rx.functions.Actions;
import app.context2.AppState;
import device.info.DeviceInfo2;
import ui.dialog.MessageConfirmDialog;
import feedback.FeedbackRequest;
import app.feedback.FeedbackResponse;
import app.feedback.FeedbackResponseParser;
import app.feedback.FeedbackResult;
import app.feedback.FeedbackUploadRequest;
import app.feedback.FeedbackUtil;
import app.media.ComplaintApi;
import app.media.ImageTypeDetector;
import patch.AppInfoProvider;
import app.picker.ChooserItem;
import app.picker.PickerFactory;
import app.plugin.PluginUtil;
import app.realtime.ConfigManager2;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.TraceEvents;
import app.cache5.RedDotCache;
import skin.custom.SkinManager;
import skincolor.SkinColorKey;
import app.solvavo.NativeLibNames;
import app.solvavo.SoVersions;
import app.stats.EasyTraceReporter;
import app.alarm.store.AdConfig;
import subscription.SubscriptionTracker;
import app.user.CommonEnvManager;

import com.google.gson.Gson;
import com.zaltatro.android.app.flexowebview.KugouWebUtils;
import com.zaltatro.android.app.msgchat.image.entity.ImageEntry;
import com.zaltatro.android.app.swipeback.KGSwipeBackActivity;
import com.zaltatro.android.app.userfeedback.history.FeedbackListFragment;
import com.zaltatro.android.app.widget.SkinRadioButton;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.android.common.entity.SongInfo2;
import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.android.sword.patch.SwordEnv;
import com.zaltatro.common.R;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.business.unicom.ProxyPrefs;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.dialog8.OnPopDialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.statistics.easytrace.task.BaseTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.NativeKeyLoader;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.database.MusicHunterDao;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import app.trace2.VipLevelMapper;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.jaltador.small.PluginPostParamsHelper;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 用户反馈界面
 */
@PageInfoAnnotation(id = 915711431)
public class FeedBackFragment extends KGSwipeBackActivity implements IFeedBackFg {
    /**
     * Bucket passed to ComplaintApi.fetchComplaintInfo to get the upload target before a photo
     * report is committed.
     */
    public static final String BUCKET_NAME = "mobileservice";
    /**
     * Handler on the work looper, created in onCreate. It is static so AudioUploadTask can send
     * message 5 to it. Each onCreate replaces it, and onDestroy clears its queue.
     */
    private static FeedbackHandler sHandler;
    private EditText mSongSingerInput;// 缺歌反馈歌手输入框
    /**
     * When true, message 5 appends every recorded fpid, including those containing 失败 that are
     * otherwise left out.
     */
    public static boolean DEBUG;
    /**
     * Up to five rank 0 records loaded from MusicHunterDao in onCreate. Message 6 queues one
     * AudioUploadTask per entry, using the list position as the task index.
     */
    private static ArrayList<SongInfo2> sUnidentifiedSongs;
    /**
     * fpids keyed by the song's position in sUnidentifiedSongs. AudioUploadTask fills it, and
     * message 5 reads it and clears it.
     */
    private static SparseArray<String> sFailedFpids;
    /**
     * Serialises fpid recording, so the size check that decides which task triggers message 5 sees
     * every put made before it.
     */
    private static final Object sFpidLock = new Object();
    private EditText mContactInput;
    private EditText mContentInput;
    private View mSubmitButton;
    /**
     * Last content typed while a non-song type was selected; refreshInputLayout puts it back when
     * leaving the missing-song type.
     */
    private CharSequence mNormalText;
    /**
     * Song name typed while type 3 was selected; restored when the user returns to that type.
     */
    private CharSequence mSongNameText;
    // The content box's own filters, put back when leaving the missing-song type's 60-character cap.
    private InputFilter[] mContentFilters;
    private ProgressDialog mProgressDialog;
    private ViewGroup mSongSingerLayout;
    private int mFeedbackType = 1;// 反馈类型 --默认为建议
    private TextView mTypeView;
    private String mFeedbackTitle = "";
    private String mFeedbackContent = "";
    private String mFeedbackCategory = "";
    private String mFeedbackAnswer = "";
    /**
     * Falls back to 未设置 when the intent has no enter_from. It is reported as fo in traces and can
     * be overwritten by getSourcePath.
     */
    private String mEnterFrom;//来源
    private String mFaqCategory = "";
    private String mFaqQuestion = "";
    private String mFromOrigin = "";//H5页面从哪里点进来的
    /**
     * mFeedbackId and mQuestionId come from feedback_params and fill trace svar1 and svar3. An
     * empty mFeedbackId makes svar1 fall back to getTypeId.
     */
    private String mFeedbackId = "";
    private String mQuestionId = "";
    private RecyclerView mPhotoRecycler;
    private FeedbackPhotoAdapter mPhotoAdapter;
    private boolean mFromCrashReport = false;
    /**
     * The value sent as ctype is this plus 1, so the default -1 gives ctype 0. It is set from the
     * intent's type extra (1 to 4 accepted) or from fixed values for special entry points. Index 3
     * is the one that turns on recording uploads in FeedbackHandler.
     */
    private int mTypeIndex = -1;

    /**
     * Pool of five threads that runs the AudioUploadTask instances started by message 6.
     */
    private ExecutorService mExecutor;
    /**
     * Count of recordings queued for upload; it is only tested for being above zero.
     */
    private int mPendingUploads;
    private TextView mAgreementView;
    /**
     * Passed to FeedbackUtil.uploadAttachment after a successful commit that returned a fid.
     */
    private boolean mAllowUpload = true;
    private boolean mFromIdentifyFail = false;// 是否来自听歌识曲失败入口
    private boolean mFromForbiddenHelp = false;// 是否来自进入禁止账号自助页，
    private boolean mFromSkinSearch = false;// 是否来自皮肤搜索反馈
    private MessageConfirmDialog mDialog;
    private SubscriptionTracker mSubscriptionManager;
    private CharSequence mHintText;
    /**
     * Five labels. Its length bounds which intent type values become mTypeIndex.
     */
    private String[] mTypeOptions = {"听歌问题", "看直播/MV问题", "K歌问题", "听歌识曲", "其他"};
    /**
     * Stays false here, so photo reports take uploadImagesAndCommit rather than handing the photos
     * straight to commitFeedback.
     */
    private boolean mUseNewUpload = false;

    /**
     * Ends a submission. Message 1 dismisses the progress dialog, thanks the user and closes the
     * screen. Message 2 dismisses it and shows the failure text, leaving the form filled in for
     * another try. commitFeedback posts these from the thread it runs on.
     */
    private Handler mUiHandler = new SafeHandler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    getProgressDialog().dismiss();
                    showToast("感谢您的反馈，我们会尽快核实处理。");
                    finish();
                    break;
                case 2:
                    getProgressDialog().dismiss();
                    showToast(R.string.feedback_failure);

                    break;
            }
        }
    };
    /**
     * Time of the last accepted submit click, compared by isRapidClick.
     */
    private long mLastClickTime;
    /**
     * Set when the user cancels the progress dialog, so a message 5 handled afterwards skips the
     * commit. submitInput resets it before each attempt.
     */
    private boolean mSubmitting = false;
    private View.OnClickListener mOnSubmitBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks arriving within 1000 ms of the last accepted one are dropped.
            if (FeedBackFragment.this.isRapidClick(1000)) {
                return;
            }

            // Offline mode while a connection is available means the app setting blocks network
            // use, so the restriction dialog is shown instead of submitting.
            if (NetworkUtils.isOfflineMode(FeedBackFragment.this) && SystemUtils.isNetworkAvailable(FeedBackFragment.this)) {
                SystemUtils.showNetworkRestrictedDialog(getActivity());
            } else {
                submitInput();
                // The contact is saved even when submitInput rejects the form, and onCreate
                // pre-fills it on the next visit.
                DefaultPrefs.getInstance().setContactForFeedback(mContactInput.getText().toString());
            }

        }
    };
    /**
     * Opens a result's page with fromType set to mEnterFrom, then traces the click with the result
     * id and the user id in the path.
     */
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            FeedbackResult item = (FeedbackResult) view.getTag();
            if (item == null) {
                return;
            }
            String url = item.getUrl();

            if (!TextUtils.isEmpty(url)) {

                // Example: page?a=1 becomes page?a=1&fromType=X, while page becomes
                // page?fromType=X.
                if (url.contains("?")) {
                    url = url + "&fromType=" + mEnterFrom;
                } else {
                    url = url + "?fromType=" + mEnterFrom;
                }

            }
            KugouWebUtils.startWebActivity(getActivity(), "", url);

            String path = "/意见反馈/点击来源（客户端）/" + item.getId() + "/"
                    + CommonEnvManager.getUserId();
            BackgroundServiceUtil.trace(new WidgetTraceTask(AppState.getContext(), FunctionPart1.FEEDBACK_SOURCE_CLICK, path));

        }
    };

    /**
     * Shows the controls for mFeedbackType and swaps the content box's hint, text and filters to
     * match it. It is called by the type selector and once at the end of onCreate. It returns
     * early if the views are not bound yet.
     */
    private void refreshInputLayout() {

        if (mContentInput == null || mSongSingerLayout == null) {
            return;
        }
        ViewGroup.LayoutParams params = mContentInput.getLayoutParams();
        if (mFeedbackType == 3) {
            mContentInput.setHint(R.string.feedback_lack_song_name);
            if (mFeedbackContent != null && !TextUtils.isEmpty(mFeedbackContent)) {
                mContentInput.setHint(mFeedbackContent);
            }

            // Song names are limited to 60 characters. The other text types put the box's own
            // filters back.
            InputFilter.LengthFilter f = new InputFilter.LengthFilter(60);
            mContentInput.setFilters(new InputFilter[]{f});
            // Restores the song name typed earlier in this mode. The TextWatcher keeps the two
            // texts apart by writing into mSongNameText while the type is 3.
            setEditTextAndSelect(mContentInput, mSongNameText);
            // The missing-song content box is fixed at 105 dp. params is applied to the box at the
            // end of the method.
            params.height = SystemUtils.dpToPx(this, 105);
            mSongSingerLayout.setVisibility(View.VISIBLE);
            mPhotoRecycler.setVisibility(View.GONE);
            mAgreementView.setVisibility(View.GONE);
            mContentInput.setVisibility(View.VISIBLE);
            mContactInput.setVisibility(View.VISIBLE);
            mSubmitButton.setVisibility(View.VISIBLE);
        } else if (mFeedbackType == 4) {
            if (mAgreementView != null && mSubmitButton != null) {
                mAgreementView.setVisibility(View.VISIBLE);
                mContentInput.setVisibility(View.GONE);
                mContactInput.setVisibility(View.GONE);
                mSongSingerLayout.setVisibility(View.GONE);
                mPhotoRecycler.setVisibility(View.GONE);
                mSubmitButton.setVisibility(View.GONE);
                SystemUtils.hideSoftKeyboard(getActivity());
            }

        } else if (mHintText != null) {
            mContentInput.setHint(mHintText);
            mContentInput.setFilters(mContentFilters);
            setEditTextAndSelect(mContentInput, mNormalText);
            mSongSingerLayout.setVisibility(View.GONE);
            mPhotoRecycler.setVisibility(View.VISIBLE);
            mAgreementView.setVisibility(View.GONE);
            mContentInput.setVisibility(View.VISIBLE);
            mContactInput.setVisibility(View.VISIBLE);
            mSubmitButton.setVisibility(View.VISIBLE);
        }
        // A content hint supplied by feedback_params overrides whatever hint the branches above
        // set.
        if (mFeedbackContent != null && !TextUtils.isEmpty(mFeedbackContent)) {
            mContentInput.setHint(mFeedbackContent);
        }
        // The title from feedback_params is shown above the form; without one the label is cleared
        // and hidden.
        if (mFeedbackTitle != null && !TextUtils.isEmpty(mFeedbackTitle)) {
            mTypeView.setText(mFeedbackTitle);
            mTypeView.setVisibility(View.VISIBLE);

        } else {
            mTypeView.setText("");
            mTypeView.setVisibility(View.GONE);
        }
        mContentInput.setLayoutParams(params);

    }

    /**
     * Gives each type button a width weight of 0.22 and an 8 dp right gap. Position 3, the last
     * button, gets no gap, so the row ends flush. The padding is zeroed.
     */
    private void styleRadioButton(SkinRadioButton radioButton, int position) {
        if (radioButton == null) {
            return;
        }
        ViewGroup.LayoutParams params = radioButton.getLayoutParams();

        if (params != null) {
            RadioGroup.LayoutParams lp = (RadioGroup.LayoutParams) params;
            lp.weight = 0.22f;
            if (position != 3) {
                lp.setMargins(0, 0, DeviceInfoUtils.dpToPx(getActivity(), 8), 0);
            } else {
                lp.setMargins(0, 0, 0, 0);
            }

        }


        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the label is 12 dp.
        radioButton.setTextSize(1, 12);
        int padding = 0;
        radioButton.setPadding(padding, padding, padding, padding);
    }

    /**
     * The title bar's back goes through confirmExit, the same check as the hardware back key.
     */
    private TitleDelegate.OnBackClickCallback mBackClickCallback = new TitleDelegate.OnBackClickCallback() {

        @Override
        public void onBackClick(View v) {

            if (DebugLog.anyLogEnabled) {
                DebugLog.e("alex_fb", "feedback content:" + mContentInput.getText().toString());
            }

            confirmExit();
        }
    };

    @Override
    public void initBackBtn() {
        getTitleDelegate().setBackIconResource(R.drawable.comm_titlebar_close_selector);
        getTitleDelegate().setBackClickCallback(mBackClickCallback);
    }

    public static final int REQUEST_CODE_SELECT_PHOTO = 116;//选择图片


    /**
     * Adds the images returned by the picker that PhotoSelectListener.onAddClick started. A null
     * data intent returns before the result code is looked at.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data == null) {
            return;
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.debug("FeedBackFragment", "requestCode：" + requestCode);
        }


        //选择图片返回
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_SELECT_PHOTO) {
            // The picker returns the chosen images as a serializable list under
            // key_send_multi_images.
            List<ImageEntry> images = (List<ImageEntry>) data.getSerializableExtra("key_send_multi_images");
            if (!CollectionUtil.isEmpty(images)) {
                for (ImageEntry entry : images) {
                    mPhotoAdapter.addPhoto(entry);
                }
            }
        }
    }

    /**
     * Builds the form, reads the entry-point extras and prepares the state that submission shares.
     * The order of steps matters. mContentFilters is captured before any type switch. The handler
     * and the unidentified song list exist before the first submit. refreshInputLayout runs only
     * after every view it touches is bound.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHintText = getString(R.string.new_hint_feedback_content);
        // Swipe-to-close is off, so leaving goes through the back key or the title back, both of
        // which check for unsaved text.
        swipeBackLayout.setEnableGesture(false);
        setContentView(com.zaltatro.android.R.layout.feedback_activity);

        enableTitleDelegate();
        initDelegates();

        getTitleDelegate().setTitle(R.string.pop_menu_feedback);
        getTitleDelegate().setMenuVisible(false);
        getTitleDelegate().setFeedbackTextVisible(true);
        initTitleBar();//初始化历史反馈图标


        mSubscriptionManager = SubscriptionTracker.create();
        final RadioGroup feedbackType = (RadioGroup) super //type
                .findViewById(com.zaltatro.android.R.ViewIdResources.feedbackType);

        final SkinRadioButton suggest = (SkinRadioButton) super // suggest
                .findViewById(com.zaltatro.android.R.ViewIdResources.suggest);

        final SkinRadioButton wrong = (SkinRadioButton) super // wrong
                .findViewById(com.zaltatro.android.R.ViewIdResources.wrong);

        final SkinRadioButton lack = (SkinRadioButton) super // lack
                .findViewById(com.zaltatro.android.R.ViewIdResources.lack);
        //版权申诉
        final Object TAG = new Object();
        final SkinRadioButton copyRight = new SkinRadioButton(getActivity());
        copyRight.setLayoutParams(new RadioGroup.LayoutParams(0, DeviceInfoUtils.dpToPx(getActivity(), 26)));
        copyRight.setTextSize(13);
        copyRight.setText("版权申诉");
        copyRight.setButtonDrawable(android.R.color.transparent);
        copyRight.setGravity(Gravity.CENTER);
        copyRight.setTag(TAG);
        feedbackType.addView(copyRight);
        styleRadioButton(suggest, 0);
        styleRadioButton(wrong, 1);
        styleRadioButton(lack, 2);
        styleRadioButton(copyRight, 3);

        // Maps the checked button to mFeedbackType 1 to 4. It refreshes the skin of all four
        // buttons, then rebuilds the form for the new type.
        RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(final RadioGroup group,
                                         final int checkedId) {
                if (suggest.getId() == checkedId) {
                    mFeedbackType = 1;
                    suggest.updateSkin();
                    wrong.updateSkin();
                    lack.updateSkin();
                    copyRight.updateSkin();
                } else if (wrong.getId() == checkedId) {
                    mFeedbackType = 2;
                    suggest.updateSkin();
                    wrong.updateSkin();
                    lack.updateSkin();
                    copyRight.updateSkin();
                } else if (lack.getId() == checkedId) {
                    mFeedbackType = 3;
                    suggest.updateSkin();
                    wrong.updateSkin();
                    lack.updateSkin();
                    copyRight.updateSkin();
                } else if (copyRight.getTag() == TAG) {
                    mFeedbackType = 4;
                    suggest.updateSkin();
                    wrong.updateSkin();
                    lack.updateSkin();
                    copyRight.updateSkin();
                }
                refreshInputLayout();
            }
        };
        feedbackType.setOnCheckedChangeListener(listener);

        // Extras from the caller select the entry point. The type extra is checked against
        // mTypeOptions further down.
        mFromCrashReport = getIntent().getBooleanExtra("isFromCrashReported", false);
        int faq = getIntent().getIntExtra("type", 0);
        mFromIdentifyFail = getIntent().getBooleanExtra("identifyFaile", false);
        mFromForbiddenHelp = getIntent().getBooleanExtra("isFromForbiddenHelp", false);
        mFromSkinSearch = getIntent().getBooleanExtra("isFromSkinSearch", false);
        mEnterFrom = getIntent().getStringExtra("enter_from");

        if (TextUtils.isEmpty(mEnterFrom)) {
            mEnterFrom = "未设置";
            if (DebugLog.anyLogEnabled) {
                DebugLog.warn("casey", "please set ENTER_FROM  in bundle !!!!!!");
            }

        }
        DebugLog.e("drewlog", mEnterFrom);

        // feedback_params carries JSON from an H5 page. optInt gives 0 when tag is missing, and a
        // type of 0 makes submitInput ask the user to choose one. Malformed JSON fails in the
        // constructor, so every field keeps its default.
        String feedbackParams = getIntent().getStringExtra("feedback_params");
        if (feedbackParams != null) {
            try {
                if (!TextUtils.isEmpty(feedbackParams)) {
                    JSONObject jsonObject = new JSONObject(feedbackParams);
                    mFeedbackType = jsonObject.optInt("tag");
                    mFeedbackTitle = jsonObject.optString("title");
                    mFeedbackContent = jsonObject.optString("content");
                    mFeedbackCategory = jsonObject.optString("category");
                    mFeedbackAnswer = jsonObject.optString("answer");
                    mFaqCategory = jsonObject.optString("faq_category");
                    mFaqQuestion = jsonObject.optString("faq_question");
                    mFeedbackId = jsonObject.optString("feedbackId");
                    mQuestionId = jsonObject.optString("questionId");
                    mFromOrigin = jsonObject.optString("fo");

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.debug("alex_fb",
                    "fromIdentifyFaile: " + mFromIdentifyFail);
        }

        // Only 1 to 4 are accepted. For example, type=3 sets mTypeIndex 3, which gives ctype 4 and
        // allows recording uploads, while 0 or 5 leave it at -1.
        if (faq > 0 && faq < mTypeOptions.length) {
            mTypeIndex = faq;
        }

        mContentInput = (EditText) findViewById(com.zaltatro.android.R.ViewIdResources.feed_content);
        mContentInput.setLineSpacing(0, 1.2f);
        // Saved before any type switch so refreshInputLayout can undo the 60-character cap.
        mContentFilters = mContentInput.getFilters();
        // Writes the text into the buffer for the current mode, so each mode keeps its own text
        // across type switches.
        mContentInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                if (mFeedbackType == 3) {
                    mSongNameText = s;
                } else {
                    mNormalText = s;
                }

            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void afterTextChanged(final Editable s) {

            }
        });
        // Clears the hint while the box has focus. When focus is lost, it restores the
        // page-supplied content hint if fo is present, otherwise mHintText.
        mContentInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mContentInput.setHint("");
                } else {
                    if (mFromOrigin != null && !TextUtils.isEmpty(mFromOrigin)) {
                        if (mFeedbackContent != null && !TextUtils.isEmpty(mFeedbackContent)) {
                            mContentInput.setHint(mFeedbackContent);
                        }
                    } else if (mHintText != null && !TextUtils.isEmpty(mHintText)) {
                        mContentInput.setHint(mHintText);
                    }

                }
            }
        });
        // The crash and beta hints replace the default. When both apply, the beta hint is set last
        // and wins.
        if (mFromCrashReport) {
            mHintText = "抱歉，出现兼容问题，请填写详细信息以便我们联系你解决问题。";
            mContentInput.setHint(mHintText);
        }
        if (SystemUtils.isBetaVersion()) {
            mHintText = getString(R.string.feedback_beta_title, SystemUtils.getVersionName(this));
            mContentInput.setHint(mHintText);
        }

        // Horizontal strip of the chosen photos. Removing and adding photos go through
        // PhotoSelectListener.
        mPhotoRecycler = (RecyclerView) findViewById(com.zaltatro.android.R.ViewIdResources.feed_photo_rv);
        mPhotoRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mPhotoAdapter = new FeedbackPhotoAdapter(getActivity());
        mPhotoAdapter.setOnSelectListener(new PhotoSelectListener());
        mPhotoRecycler.setAdapter(mPhotoAdapter);

        mSongSingerLayout = (ViewGroup) findViewById(com.zaltatro.android.R.ViewIdResources.feed_lack_song_singer_layout);
        mSongSingerInput = (EditText) findViewById(com.zaltatro.android.R.ViewIdResources.feed_lack_song_singer);
        mSongSingerInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mSongSingerInput.setHint("");
                } else {
                    mSongSingerInput.setHint(getResources().getString(R.string.feedback_lack_song_singer));
                }
            }
        });
        mContactInput = (EditText) findViewById(com.zaltatro.android.R.ViewIdResources.feed_contact);
        // Any editor action on the contact box submits directly. This path bypasses the one-second
        // click guard and the contact saving done by the submit button.
        mContactInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                submitInput();
                return true;
            }
        });
        mContactInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mContactInput.setHint("");
                } else {
                    mContactInput.setHint(getResources().getString(R.string.new_hint_feedback_contact));
                }
            }
        });

        mTypeView = (TextView) findViewById(com.zaltatro.android.R.ViewIdResources.type);
        mSubmitButton = findViewById(com.zaltatro.android.R.ViewIdResources.feed_submit);
        mSubmitButton.setOnClickListener(mOnSubmitBtnClick);

        /** 意见反馈--最后一行协议  Start */
        ViewGroup viewGroup = (ViewGroup) mContentInput.getParent();
        int index = viewGroup.indexOfChild(mContentInput);
        mAgreementView = new TextView(getActivity());

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mAgreementView.setLayoutParams(params);
        SpannableStringBuilder builder = new SpannableStringBuilder("　　Melodia一贯高度重视信息网络传播中的知识产权保护，严格遵守知识产权法律法规和具有法律约束力的规范性文件，致力于提供优质正版的音乐服务。由于Melodia来自用户通过网络共享，对非法转载、盗版等侵权行为的发生不具备充分的监控能力。知识产权权利人发现在Melodia上的内容侵犯其知识产权权利时，可向Melodia提交书面通知，要求删除侵权内容或者断开侵权内容的链接。Melodia将根据有关法律规定采取措施移除相关内容或屏蔽相关链接。\n\n　　知识产权权利人请参考《要求删除或断开链接侵权网络内容的通知填写说明》，填写《要求删除或断开链接侵权网络内容的通知》，并签字或加盖公章。请将签字或加盖公章的《通知》及相关证明材料扫描或拍照，通过电子邮件发送至legal@music.example。\n\n　　知识产权权利人应保证提交文件的真实性和合法性，并自行承担由此造成的全部法律责任。\n\n　　您可使用电脑访问以下链接下载上述文件：\n");
        SpannableString spannableString = new SpannableString("http://www.music.example/about/copyRightGuide.html");
        // Tapping the address copies it to the clipboard and shows a toast instead of opening a
        // page. updateDrawState paints it blue without an underline.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("music", "http://www.music.example/about/copyRightGuide.html"));
                showToast("网址复制成功");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(0xFF2299ED);
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(clickableSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(spannableString);
        mAgreementView.setText(builder);
        mAgreementView.setLineSpacing(0, 1.3f);
        // LinkMovementMethod is what lets the ClickableSpan receive taps.
        mAgreementView.setMovementMethod(LinkMovementMethod.getInstance());
        mAgreementView.setTextSize(14);
        mAgreementView.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT));
        int hpadding = DeviceInfoUtils.dpToPx(getActivity(), 18);
        int vpadding = DeviceInfoUtils.dpToPx(getActivity(), 9);
        mAgreementView.setPadding(hpadding, vpadding, hpadding, vpadding);
        mAgreementView.setVisibility(View.GONE);
        viewGroup.addView(mAgreementView, index);
        /** 意见反馈--最后一行协议  End */

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.waiting));
        // FeedbackHandler holds the activity weakly and runs on the looper from getWorkLooper.
        // Messages 5 and 6 and the blocking request in commitFeedback run on that looper.
        sHandler = new FeedbackHandler(getWorkLooper(), this);

        String select = DefaultPrefs.getInstance().getContactForFeedback();

        if (!TextUtils.isEmpty(select)) {
            mContactInput.setText(select);
        }
        // The extras below can preset the content, the hints and mTypeIndex. When several flags
        // are set, the later block's mTypeIndex wins: cool group 6, then 8, 11, and skin search 10
        // last, which also sets mEnterFrom to 皮肤.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("feed_back_default_content")) {
            mContentInput.setText(getIntent().getExtras().getString("feed_back_default_content"));
        }
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("isFromCoolGroupFeedback")
                && getIntent().getBooleanExtra("isFromCoolGroupFeedback", false)) {
            mHintText = PriribexUtilsCommon.replacePriribexName("你可以在此提交酷群相关的意见和建议，谢谢！");
            mContentInput.setHint(mHintText);
            mContactInput.setHint("您的手机／QQ／邮箱");
            mTypeIndex = 6;
        }

        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("from_viper_car")
                && getIntent().getBooleanExtra("from_viper_car", false)) {
            mHintText = getString(R.string.viper_car_feedback_hint);
            mContentInput.setHint(mHintText);
            mTypeIndex = 8;
        }

        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("from_viper_search")
                && getIntent().getBooleanExtra("from_viper_search", false)) {
            mHintText = getString(R.string.viper_search_feedback_hint);
            mContentInput.setHint(mHintText);
            mTypeIndex = 11;
        }

        if (mFromSkinSearch) {
            mHintText = getString(R.string.skin_search_feedback_hint);
            mContentInput.setHint(mHintText);
            mTypeIndex = 10;
            mEnterFrom = "皮肤";
        }
        // The static lists are recreated here, so state left by an earlier instance is dropped.
        mExecutor = Executors.newFixedThreadPool(5);
        sUnidentifiedSongs = new ArrayList<SongInfo2>();
        sFailedFpids = new SparseArray<String>(5);
        ArrayList<SongInfo2> tempList = MusicHunterDao.queryAll();
        // Collects the rank 0 entries. The size check after each add stops the loop once five are
        // held.
        for (int i = 0; i < tempList.size(); i++) {
            SongInfo2 songInfo = tempList.get(i);
            if (songInfo.getRank() == 0) {
                sUnidentifiedSongs.add(songInfo);
            }
            if (sUnidentifiedSongs.size() > 4) {
                break;
            }
        }

        // Cancelling the progress dialog marks the submission as aborted; message 5 checks this
        // before committing.
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mSubmitting = true;
            }
        });
        refreshInputLayout();
        EasyTraceEvent easyTrace = TraceEvents.FEEDBACK_PAGE_ENTER;
        EasyTraceReporter.reportDefault(new FeedbackTrackTask(AppState.getContext(), mEnterFrom, easyTrace));
        // svar1 is the page-supplied feedbackId when present, otherwise getTypeId. fo comes from
        // getSourcePath.
        EasyTraceReporter.report(new WidgetTraceTask(Function2Part1.FEEDBACK_PAGE_SHOW).setFo(getSourcePath()).setSvar1(TextUtils.isEmpty(mFeedbackId) ? (getTypeId() + "") : mFeedbackId).setAbsSvar3(mQuestionId));

    }


    /**
     * The title bar's feedback text opens the feedback history list.
     */
    private TitleDelegate.OnFeedbackTextClickCallback createHistoryCallback() {
        return new TitleDelegate.OnFeedbackTextClickCallback() {
            @Override
            public void onFeedbackTextClick(View v) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.e("blake_trace", "点击用户反馈历史");
                }
                startActivity(new Intent(FeedBackFragment.this, FeedbackListFragment.class));
            }
        };
    }

    /**
     * Trace task carrying the event's action id, behaviour and route, plus the entry point as fo.
     * ft is added only when the event defines one.
     */
    private static class FeedbackTrackTask extends BaseTraceTask {

        /**
         * 来源
         */
        private String mFromOrigin;

        /**
         * 统计信息实体
         */
        private EasyTraceEvent mEventInfo;

        public FeedbackTrackTask(Context context, String fromOrigin, EasyTraceEvent appInfo) {
            super(context);
            mFromOrigin = fromOrigin;
            mEventInfo = appInfo;
        }

        @Override
        protected void assembleKeyValueList() {
            mKeyValueList.putInt("a", mEventInfo.getActionId());
            mKeyValueList.addString("b", mEventInfo.getBehavior());
            mKeyValueList.addString("r", mEventInfo.getRoute());
            mKeyValueList.addString("fo", mFromOrigin);
            if (mEventInfo.getFt() != null)
                mKeyValueList.addString("ft", mEventInfo.getFt());

        }
    }

    /**
     * For H5 entries, replaces mEnterFrom with the page's fo when fo is present. The replacement
     * is stored, so later calls, and FeedbackTrackTask instances created after it, see fo as well.
     */
    public String getSourcePath() {
        if (mEnterFrom.equals("H5页面")) {
            if (mFromOrigin != null && !TextUtils.isEmpty(mFromOrigin)) {
                mEnterFrom = mFromOrigin;
            }
        }
        return mEnterFrom;
    }


    /**
     * 来自听歌识曲id为5，禁止账号申诉为9，皮肤搜索为10，再才是手动选择的数字id
     */
    public int getTypeId() {
        int index = -1;
        if (mFromIdentifyFail) {
            index = 5;
        } else if (mFromForbiddenHelp) {
            index = 9;
        } else if (mFromSkinSearch) {
            index = 10;
        } else {
            index = mTypeIndex;
        }
        // Example: with no special entry and mTypeIndex 2 this returns 3, and from the
        // identify-fail entry it returns 6. Message 5 repeats the same choice to build ctype.
        return index + 1;
    }

    /**
     * Builds the device, client and account fields shared by every feedback request. A TreeMap
     * keeps the keys sorted. Any exception returns null. getFeedbackResponse then throws on its
     * first put and returns null, which commitFeedback reports as a failure.
     */
    public static Map<String, String> getFeedbackParams() {
        try {
            Map<String, String> params = new TreeMap<String, String>();
            long appId = ConfigManager2.getInstance().getLong(CommonConfigKeys.FEEDBACK_APP_ID);
            int clientVersion = SystemUtils.getVersionCode(AppState.getContext());
            // Appends one marker per missing permission, so with both missing the value is the two
            // markers back to back, and with none it is empty.
            StringBuilder permssion = new StringBuilder();
            //无设备信息权限#无存储权限#
            if (!KGPermission.hasPermissions(AppState.getContext(), "android.permission.READ_PHONE_STATE")) {
                permssion.append("#无设备信息权限#");
            }
            if (!KGPermission.hasPermissions(AppState.getContext(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
                permssion.append("#无存储权限#");
            }


            params.put("appid", String.valueOf(appId));
            params.put("clientver", String.valueOf(clientVersion));
            // Client time in whole seconds.
            params.put("clienttime", System.currentTimeMillis() / 1000 + "");
            params.put("dfid", CommonSettingPrefs.getInstance().getDfid());
            params.put("mid", SystemUtils.getMid(AppState.getContext()));
            // The raw IMEI goes through StringUtils2.encrypt before being sent, both here and
            // under imeicrypt.
            params.put("imei", StringUtils2.encrypt(SystemUtils.getImei(AppState.getContext())));
            params.put("iscrash", "2");
            params.put("device_auth", permssion.toString());
            params.put("plat", SystemUtils.getPlatform(AppState.getContext()));//平台
            params.put("mode", SystemUtils.getModel());//手机型号
            params.put("version", SystemUtils.getOsVersion() + "");// 手机系统版本
            String imei = SystemUtils
                    .getImei(AppState.getContext());
            params.put("imsikey", DeviceInfo2.getImsiKey(AppState.getContext()));
            params.put("imeicrypt", StringUtils2.encrypt(imei).toString());//deviceID

            params.put("nettype", NetworkUtils.getNetworkType(AppState.getContext()));//网络类型
            params.put("sys", SystemUtils.getSystemInfo());
            params.put("preversion", SettingPrefs.getInstance().getVersionCode() + "");
            params.put("user_id", CommonEnvManager.getUserId() + "");
            params.put("deviceid", SystemUtils.getDeviceIdString());
            String token = CommonEnvManager.getToken();
            params.put("token", token);
            params.put("viptype", FeedBackFragment.getVipType());
            params.put("flowtype", FeedBackFragment.getFlowType());
            params.put("patchid", AppInfoProvider.getPatchVersion());
            params.put("isjailbreak", String.valueOf(0));
            // Maps the packaged ABI to 32bit or 64bit. Any other ABI sends an empty tag.
            final String abiApkVersion = SystemUtils.getApkAbi();
            String pkgTag = "";
            if ("armeabi-v7a".equals(abiApkVersion)) {
                pkgTag = "32bit";
            } else if ("arm64-v8a".equals(abiApkVersion)) {
                pkgTag = "64bit";
            }
            params.put("package_tag", pkgTag);
            PluginPostParamsHelper.putPluginBuildVersionsToMap(params);
            // An empty third-party OS version sends harmony with unknown when isHarmonyOs holds,
            // and empty values otherwise. A non-empty version is sent with the type harmony.
            String thirdOsType = "";
            String thirdOsVersion = SystemUtils.getThirdOsVersion();
            if (TextUtils.isEmpty(thirdOsVersion)) {
                //检测是否为鸿蒙
                if (SystemUtils.isHarmonyOs()) {
                    thirdOsType = "harmony";
                    //上报鸿蒙，但获取不到鸿蒙系统版本
                    thirdOsVersion = "unknown";
                } else {
                    thirdOsVersion = "";
                }
            } else {
                thirdOsType = "harmony";
            }
            params.put("third_os", thirdOsType);
            params.put("third_osver", thirdOsVersion);
            String pluginsVer = PluginUtil.buildUploadHex(false);
            params.put("pluginsver", pluginsVer);
            params.put("gitversion", DeviceInfo2.getGitVersion());
            // sword_patchid is added only when an install command is set.
            if (!TextUtils.isEmpty(SwordEnv.getInstance().getInstallCmd())) {
                params.put("sword_patchid", SwordEnv.getInstance().getInstallCmd());
            }

            // Lists every native library with a positive version as shortName_version followed by
            // a comma. For example, two libraries at versions 3 and 5 give a_3,b_5, with the
            // trailing comma kept.
            StringBuffer soVersion = new StringBuffer();
            for (NativeLibNames nativeLibNames : NativeLibNames.values()) {
                int version = SoVersions.getSoVersion(nativeLibNames.getLibName());
                if (version > 0) {
                    soVersion.append(nativeLibNames.getShortName());
                    soVersion.append("_");
                    soVersion.append(version);
                    soVersion.append(",");
                }
            }

            params.put("soversion", soVersion.toString());

            if (DebugLog.anyLogEnabled) {
                // 日志中不输出登录凭证
                Map<String, String> logParams = new TreeMap<String, String>(params);
                logParams.remove("token");
                DebugLog.e("log.test.sug.add", new Gson().toJson(logParams));
            }
            return params;
        } catch (Exception e) {
            DebugLog.logException(e);
            return null;
        }
    }

    /**
     * Reports 1 when the proxy status is 1, and 0 for any other status.
     */
    private static String getFlowType() {
        int proxyStatus = ProxyPrefs.getInstance().getProxyStatus();
        return proxyStatus == 1 ? "1" : "0";
    }

    /**
     * Maps the account VIP type to a report code: 65530 gives 1, 0 gives 2, levels that
     * VipLevelMapper counts as paid give 3, and anything else gives 0.
     */
    private static String getVipType() {
        final int type = CommonEnvManager.getVipType();
        if (type == 65530) {
            return "1";
        } else if (type == 0) {
            return "2";
        } else if (VipLevelMapper.isPaidLevel(type)) {
            return "3";
        } else {
            return "0";
        }
    }

    /**
     * Runs the submission steps on the work looper. Message 6 decides whether unidentified
     * recordings are uploaded first, and message 5 builds the final content and commits it.
     * Because the activity is held weakly, a destroyed screen can be collected, and messages
     * arriving after that are ignored.
     */
    private static class FeedbackHandler extends SafeHandler {
        final WeakReference<FeedBackFragment> mOuterRef;

        public FeedbackHandler(Looper workLooper, FeedBackFragment fragment) {
            super(workLooper);
            mOuterRef = new WeakReference<FeedBackFragment>(fragment);

        }

        @Override
        public void handleMessage(Message msg) {
            final FeedBackFragment fragment = mOuterRef.get();
            if (fragment == null) {
                return;
            }
            super.handleMessage(msg);
            switch (msg.what) {
                // Recording uploads happen only for type index 3 with the config switch on and a
                // wifi connection. Otherwise, or when no rank 0 songs were found, message 5 is
                // sent at once.
                case 6:
                    if (fragment.getTypeIndex() == 3)//听歌识曲问题
                    {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.print("FeedBackFragment 当前开关:" + ConfigManager2.getInstance().getValue(CommonConfigKeys.musicHunterFeedbackSwitch));
                        }

                        if (ConfigManager2.getInstance().getBoolean(CommonConfigKeys.musicHunterFeedbackSwitch) && "wifi".equals(SystemUtils.getNetworkTypeName(fragment))) {
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.print("FeedBackFragment 上传未识别录音");
                            }

                            // Each task records its fpid, and the task that completes the set
                            // sends message 5. The commit therefore waits for the fpids but not
                            // for the uploads themselves.
                            fragment.setPendingUploads(sUnidentifiedSongs.size());
                            if (fragment.getPendingUploads() > 0) {
                                for (int i = 0; i < sUnidentifiedSongs.size(); i++) {
                                    fragment.getExecutor().execute(new AudioUploadTask(sUnidentifiedSongs.get(i), i));
                                }
                            } else {
                                if (DebugLog.anyLogEnabled) {
                                    DebugLog.print("FeedBackFragment 没有未识别录音");
                                }

                                sHandler.sendEmptyMessage(5);
                            }
                        } else {
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.print("FeedBackFragment 不上传传未识别录音");
                            }

                            sHandler.sendEmptyMessage(5);
                        }
                    } else {
                        sHandler.sendEmptyMessage(5);
                    }
                    break;
                case 5:
                    // Skips the commit if the user cancelled the progress dialog after submitting.
                    if (fragment.isSubmitting()) {
                        return;
                    }
                    String content = fragment.getContentInput().getText().toString();
                    if (fragment.getFeedbackType() == 3 && fragment.getSongSingerInput() != null) {
                        // Example: song Abc with singer Def gives the content Abc+Def.
                        content = content + "+" + fragment.getSongSingerInput().getText();
                    }
                    if (fragment.isFromCrashReport()) {
                        // Crash-report submissions are prefixed and carry the native key loader's
                        // error text on a new line.
                        content = "So crash : " + content + "\n" + NativeKeyLoader.getLoadError();
                    }
                    if (fragment.getTypeIndex() == 3)//听歌识曲问题
                    {
                        StringBuilder temp = new StringBuilder();
                        // fpids are appended only on wifi with the switch on. Keys are the song
                        // positions 0 to n-1, so get(i) walks them in order. Outside DEBUG, fpids
                        // containing 失败 are left out. The map is cleared either way so the next
                        // submission starts empty.
                        if ("wifi".equals(SystemUtils.getNetworkTypeName(fragment))
                                && sFailedFpids.size() > 0
                                && ConfigManager2.getInstance().getBoolean(CommonConfigKeys.musicHunterFeedbackSwitch)) {
                            temp.append(" ");
                            temp.append("失败录音fpid:");
                            for (int i = 0; i < sFailedFpids.size(); i++) {
                                String currentFpid = sFailedFpids.get(i);
                                if (DEBUG) {
                                    temp.append(sFailedFpids.get(i));
                                    temp.append("\n\r");
                                } else if (!currentFpid.contains("失败")) {
                                    temp.append(currentFpid);
                                    temp.append("\n\r");
                                }
                            }
                        }
                        sFailedFpids.clear();
                        content = content + " " + temp;
                    }
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.print("FeedBackFragment " + content);
                    }
                    String contact = fragment.getContactInput().getText().toString();
                    // Same entry-point precedence as getTypeId; the commit sends index plus 1 as
                    // ctype.
                    int index = -1;
                    if (fragment.isFromIdentifyFail()) {
                        index = 5;
                    } else if (fragment.isFromForbiddenHelp()) {
                        index = 9;
                    } else if (fragment.isFromSkinSearch()) {
                        index = 10;
                    } else {
                        index = fragment.getTypeIndex();
                    }
                    // Types other than 1 and 2 are sent without photos. Types 1 and 2 with photos
                    // go through uploadImagesAndCommit while mUseNewUpload is false; without
                    // photos they commit directly.
                    if (fragment.getFeedbackType() != 1
                            && fragment.getFeedbackType() != 2) {
                        fragment.commitFeedback(content, contact, index + 1, fragment.getFeedbackType(), null, fragment.getFaqCategory(), fragment.getFaqQuestion());
                    } else {
                        List<ImageEntry> photos = fragment.getPhotoAdapter().getPhotos();
                        if (photos != null && !CollectionUtil.isEmpty(photos)) {
                            if (!fragment.isUseNewUpload()) {
                                fragment.uploadImagesAndCommit(content, contact, index + 1, fragment.getFeedbackType(), photos);
                            } else {
                                fragment.commitFeedback(content, contact, index + 1, fragment.getFeedbackType(), photos, fragment.getFaqCategory(), fragment.getFaqQuestion());
                            }

                        } else {
                            fragment.commitFeedback(content, contact, index + 1, fragment.getFeedbackType(), null, fragment.getFaqCategory(), fragment.getFaqQuestion());
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Creates the upload request for one unidentified recording, records its fpid at the song's
     * index, then sends the upload.
     */
    private static class AudioUploadTask implements Runnable {

        SongInfo2 mSong;
        int mIndex;

        public AudioUploadTask(SongInfo2 song, int index) {
            mSong = song;
            mIndex = index;
        }

        /*
         * 加锁逐个生成上传请求并记录fpid，全部记录后通知提交反馈
         */
        @Override
        public void run() {
            FeedbackUploadRequest uploadRequest = null;
            synchronized (sFpidLock) {
                try {
                    // The 100 ms pause happens while holding sFpidLock, so tasks enter one after
                    // another. With five songs, the last fpid is recorded after at least 500 ms.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    DebugLog.logException(e);
                }
                uploadRequest = new FeedbackUploadRequest(mSong);
                sFailedFpids.put(mIndex, uploadRequest.getFpid());
                // Once the map holds one fpid per song, the commit is triggered, before this
                // task's own upload has been sent.
                if (sFailedFpids.size() == sUnidentifiedSongs.size()) {
                    sHandler.sendEmptyMessage(5);
                }
            }

            // Upload failures are only logged; the feedback is committed regardless.
            try {
                NetworkManager.getHttpClient().sendRequest(uploadRequest, null);
            } catch (Exception e) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.debug("FeedBackFragment", "用户上传录音失败，失败原因：" + e.getMessage());
                }
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.print("FeedBackFragment 上传未记录歌曲 fpid:" + uploadRequest.getFpid());
            }
        }

    }

    /**
     * Sets the history entry's unread state and its click action.
     */
    private void initTitleBar() {
        updateHistoryIcon();
        getTitleDelegate().setFeedbackTextClickCallback(createHistoryCallback());
    }

    /**
     * Example: with the last accepted click at 5000 ms, a click at 5600 is rejected and the stored
     * time stays 5000, while a click at 6100 is accepted and stored.
     */
    private boolean isRapidClick(long interval) {
        long time = System.currentTimeMillis();
        if (time - mLastClickTime < interval) {
            return true;
        } else {
            mLastClickTime = time;
        }

        return false;
    }

    /**
     * Checks the connection, the chosen type, the content, the singer for type 3 and the contact,
     * in that order. The first failure focuses its field, opens the keyboard and shows a toast. On
     * success it resets mSubmitting, shows the progress dialog and sends message 6, first removing
     * any queued 6 so a repeat does not start two runs.
     */
    private void submitInput() {
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            showToast("请检查网络连接");
            return;
        }
        if (mFeedbackType == 0) {
            showToast("请选择反馈类型");
        } else if (TextUtils.isEmpty(mContentInput.getText().toString()
                .trim())) {
            mContentInput.requestFocus();
            SystemUtils.showSoftKeyboard(mContext, mContentInput);
            if (mFeedbackType != 3) {
                showToast(R.string.feedback_empty);
            } else {
                showToast(R.string.feedback_lack_song_name_empty);
            }
        } else if (mFeedbackType == 3
                && TextUtils.isEmpty(mSongSingerInput.getText().toString()
                .trim())) {
            mSongSingerInput.requestFocus();
            SystemUtils.showSoftKeyboard(mContext, mSongSingerInput);
            showToast(R.string.feedback_lack_song_singer_empty);
        } else if (TextUtils.isEmpty(mContactInput.getText().toString().trim())) {
            mContactInput.requestFocus();
            SystemUtils.showSoftKeyboard(mContext, mContactInput);
            showToast(R.string.feedback_contact_empty);
        } else {
            hideSoftInput();
            mSubmitting = false;
            mProgressDialog.show();
            sHandler.removeMessages(6);
            sHandler.sendEmptyMessage(6);
            EasyTraceReporter.reportDefault(new FeedbackTrackTask(AppState.getContext(), mEnterFrom, FunctionPart1.FEEDBACK_SUBMIT));
        }
    }

    /**
     * Clears both handlers' queues so no queued step reaches a closed screen, and cancels the
     * photo upload chain. A screen opened from a crash report exits the app when it closes.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mUiHandler.removeCallbacksAndMessages(null);
        sHandler.removeCallbacksAndMessages(null);
        mSubscriptionManager.unsubscribeAll();
        if (mFromCrashReport) {
            AppState.exitApp();
        }
    }

    /**
     * The menu key is swallowed, and back goes through confirmExit instead of closing directly.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                return true;
            case KeyEvent.KEYCODE_BACK:
                confirmExit();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Refreshes the unread mark on return, for example after visiting the history list.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateHistoryIcon();
    }

    /**
     * RedDotCache may return null, which hides the history entry altogether.
     */
    public void updateHistoryIcon() {

        Boolean checkResult = RedDotCache.getInstance(getActivity()).hasRedDot();
        updateHistoryIconState(checkResult);
    }

    /**
     * Closes at once when the content box is empty; otherwise it asks before discarding. Only the
     * content box counts, so a filled contact or singer box alone does not prompt.
     */
    protected void confirmExit() {
        if ("".equals(mContentInput.getText().toString())) {
            finish();
            SystemUtils.hideSoftKeyboard(this);
        } else {
            showDiscardDialog();
        }
    }

    /**
     * Tapping a photo removes it. Adding one opens the image picker with a cap. For example, with
     * one photo already chosen the picker allows one more, and with none it allows two.
     */
    private class PhotoSelectListener implements FeedbackPhotoAdapter.OnSelectListener {
        @Override
        public void onPhotoClick(ImageEntry item) {
            getPhotoAdapter().removePhoto(item);
        }

        @Override
        public void onAddClick() {
            int maxCount = 2;
            if (getPhotoAdapter().getPhotos() != null && getPhotoAdapter().getPhotos().size() == 1) {
                maxCount = 1;
            }
            PickerFactory.forActivity(FeedBackFragment.this).createFromItems(ChooserItem.ofImage()).withMaxCount(maxCount).withConfirmText("确定").start(REQUEST_CODE_SELECT_PHOTO);
        }
    }

    /**
     * Puts the cursor at the end so typing continues after restored text.
     */
    private void setEditTextAndSelect(EditText et, CharSequence cs) {
        et.setText(cs);
        Editable etext = et.getText();
        if (etext != null) {
            et.setSelection(etext.length());
        }
    }

    @Override
    public void onSkinAllChanged() {
        super.onSkinAllChanged();
    }

    /**
     * Sends the request synchronously through getFeedbackResponse, so it runs on the handler's
     * looper or the io scheduler, never the caller of submitInput. A null response or status 0
     * posts failure message 2. Otherwise, a returned fid starts the attachment upload on
     * TaskExecutor, message 1 closes the screen, and the success is traced.
     */
    private void commitFeedback(final String content, final String contact, final int type, final int flag,
                                final List<ImageEntry> photos, String faqCategory, String faqQuestion) {
        if (!SystemUtils.isNetworkAvailable(this.getApplicationContext())) {

            mProgressDialog.dismiss();
            showToast(getString(R.string.no_network));
            return;
        }
        FeedbackResponse response = getFeedbackResponse(content, contact, type, flag, photos, faqCategory, faqQuestion);
        if (DebugLog.anyLogEnabled) {
            DebugLog.e("alex_fb", "fb type:" + mTypeIndex);
        }
        if (response == null || response.getStatus() == 0) {
            mUiHandler.removeMessages(2);
            mUiHandler.sendEmptyMessage(2);
        } else {

            if (response.getFid() != null) {
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        FeedbackUtil.uploadAttachment(response.getFid(), mAllowUpload, 6);
                    }
                });
            }
            mUiHandler.removeMessages(1);
            mUiHandler.sendEmptyMessage(1);
            if (DebugLog.anyLogEnabled) {
                DebugLog.debug("alex_fb", "反馈提交成功");
            }

            EasyTraceReporter.report(new WidgetTraceTask(Function2Part1.FEEDBACK_SUBMIT_SUCCESS).setFo(getSourcePath()).setSvar1(TextUtils.isEmpty(mFeedbackId) ? (getTypeId() + "") : mFeedbackId).setAbsSvar3(mQuestionId));
        }


    }

    /**
     * Adds the user's fields to getFeedbackParams and sends a blocking FeedbackRequest, parsed by
     * FeedbackResponseParser into a new response. pics is sent only for flags 1 and 2. Any
     * exception, including a null parameter map, returns null.
     */
    public static FeedbackResponse getFeedbackResponse(String content, String contact, final int type, final int flag,
                                                       final List<ImageEntry> photos, String faqCategory, String faqQuestion) {
        FeedbackResponse response = new FeedbackResponse();

        try {
            Map<String, String> params = getFeedbackParams();
            params.put("content", content);
            params.put("contact", contact);
            params.put("ctype", String.valueOf(type));
            if (flag == 1 || flag == 2) {
                // Joins the photo urls with |. An empty url still keeps its separator, so a
                // followed by an empty url gives a|.
                StringBuffer log = new StringBuffer();

                if (photos != null && !CollectionUtil.isEmpty(photos)) {
                    for (int i = 0; i < photos.size(); i++) {
                        String url = photos.get(i).url;
                        if (!TextUtils.isEmpty(url)) {
                            log.append(url);
                        }
                        if (i < photos.size() - 1) {
                            log.append("|");
                        }
                    }

                }
                params.put("pics", log.toString());
            }
            params.put("faq_category", faqCategory);
            params.put("faq_question", faqQuestion);
            params.put("feedbacktype", String.valueOf(flag));
            if (DebugLog.anyLogEnabled) {
                // 日志中不输出登录凭证
                Map<String, String> logParams = new TreeMap<String, String>(params);
                logParams.remove("token");
                DebugLog.e("blake_fb", "commit feedback params: " + logParams.toString());
            }
            FeedbackRequest request = new FeedbackRequest(params);
            ResponsePackage responsePackage = new FeedbackResponseParser();
            NetworkManager.getHttpClient().sendRequest(request, responsePackage);
            responsePackage.getResponseData(response);
            return response;
        } catch (Exception e) {
            DebugLog.logException(e);
        }
        return null;
    }

    /**
     * Checks network state, then fetches the upload target for BUCKET_NAME and commits with the
     * photos, both on the io scheduler. A failed or unsuccessful fetch throws, and the error
     * action turns that into a dismissed dialog and a network error toast. The subscription is
     * tracked so onDestroy can cancel it.
     */
    private void uploadImagesAndCommit(final String content, final String contactInfo, final int cime, final int type,
                                       final List<ImageEntry> photos) {

        if (!SystemUtils.isNetworkAvailable(this.getApplicationContext())) {

            mProgressDialog.dismiss();
            showToast(getString(R.string.no_network));
            return;
        }
        if (!SystemUtils.isNetworkAllowed()) {
            mProgressDialog.dismiss();
            SystemUtils.showNetworkRestrictedDialog(getActivity());
            return;
        }

        // With no photos there is nothing to upload, so the dialog is dismissed without a commit.
        if (CollectionUtil.isEmpty(photos)) {
            mProgressDialog.dismiss();
            return;
        }


        // The first observeOn moves every map step, including the blocking commit, to the io
        // scheduler. The second hands only completion and errors to the main thread.
        Subscription subscription = Observable
                .just(photos)
                .observeOn(Schedulers.io())
                .map(
                        new Func1<List<ImageEntry>, ComplaintApi.ComplaintResponse>() {
                            @Override
                            public ComplaintApi.ComplaintResponse call(List<ImageEntry> imageEntries) {
                                ComplaintApi.ComplaintResponse complaintResponse = ComplaintApi.fetchComplaintInfo(BUCKET_NAME);
                                if (complaintResponse == null || !complaintResponse.isSuccess()) {
                                    throw new RuntimeException();
                                }
                                return complaintResponse;
                            }
                        })
                .map(new Func1<ComplaintApi.ComplaintResponse, List<ImageEntry>>() {
                    @Override
                    public List<ImageEntry> call(ComplaintApi.ComplaintResponse response) {
                        new ImageTypeDetector(response.getUrl(), "UPLOAD_PHOTO");
                        return photos;
                    }

                }).map(new Func1<List<ImageEntry>, Void>() {
                    @Override
                    public Void call(List<ImageEntry> imageEntries) {
                        commitFeedback(content, contactInfo, cime, type, imageEntries, mFaqCategory, mFaqQuestion);
                        return null;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(Actions.empty(), new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        getProgressDialog().dismiss();
                        ToastUtil.show(FeedBackFragment.this.getApplicationContext(), R.string.net_error);
                    }
                });
        mSubscriptionManager.add(subscription);
    }

    /**
     * 未读气泡核心处理
     *
     * @param checkResult
     */
    private void updateHistoryIconState(Boolean checkResult) {
        TextView more = getTitleDelegate().getFeedbackTextView();
        if (more == null) {
            return;
        }
        // null hides the entry. true or false show the my-feedback label with or without the
        // unread mark.
        if (checkResult == null) {
            more.setVisibility(View.GONE);
        } else {
            more.setText(R.string.my_feedback);
            if (checkResult == true) {
                getTitleDelegate().setFeedbackNotIconVisible(true);

            } else {
                getTitleDelegate().setFeedbackNotIconVisible(false);
            }
        }
    }

    /**
     * The positive button 继续编写 only closes the dialog. The negative button 放弃 hides the keyboard
     * and closes the screen. mDialog is cleared, so the next back press builds a new dialog.
     */
    private void showDiscardDialog() {
        mDialog = new MessageConfirmDialog(this);
        mDialog.setTitleVisible(false);
        mDialog.setContentText("放弃本次意见反馈？");
        mDialog.setButtonMode(2);

        mDialog.setPositiveHint("继续编写");
        mDialog.setNegativeHint("放弃");
        mDialog.setOnDialogClickListener(new OnPopDialogClickListener() {
            @Override
            public void onPositiveClick() {
                if (mDialog != null) {
                    mDialog.dismiss();
                    mDialog = null;
                }
            }

            @Override
            public void onOptionClick(final OptionRow row) {

            }

            @Override
            public void onNegativeClick() {
                if (mDialog != null) {
                    mDialog.dismiss();
                    mDialog = null;
                }
                hideSoftInput();
                finish();
            }
        });
        mDialog.show();
    }

    /**
     * These accessors let the static FeedbackHandler read the activity's state through its weak
     * reference.
     */
    private ProgressDialog getProgressDialog() {
        return mProgressDialog;
    }

    private int getFeedbackType() {
        return mFeedbackType;
    }

    private int getTypeIndex() {
        return mTypeIndex;
    }

    private EditText getContactInput() {
        return mContactInput;
    }

    private EditText getContentInput() {
        return mContentInput;
    }

    private EditText getSongSingerInput() {
        return mSongSingerInput;
    }

    private boolean isSubmitting() {
        return mSubmitting;
    }

    private FeedbackPhotoAdapter getPhotoAdapter() {
        return mPhotoAdapter;
    }

    private ExecutorService getExecutor() {
        return mExecutor;
    }

    private void setPendingUploads(int pendingUploads) {
        this.mPendingUploads = pendingUploads;
    }

    private int getPendingUploads() {
        return mPendingUploads;
    }


    private boolean isFromCrashReport() {
        return mFromCrashReport;
    }

    private boolean isFromIdentifyFail() {
        return mFromIdentifyFail;
    }

    private boolean isFromForbiddenHelp() {
        return mFromForbiddenHelp;
    }

    private boolean isFromSkinSearch() {
        return mFromSkinSearch;
    }

    private String getFaqCategory() {
        return mFaqCategory;
    }

    private String getFaqQuestion() {
        return mFaqQuestion;
    }

    private boolean isUseNewUpload() {
        return mUseNewUpload;
    }
}
