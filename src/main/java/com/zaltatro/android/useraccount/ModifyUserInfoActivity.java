/*
 * Lets the signed-in user view and edit a profile: avatar, nickname, sex, birthday, location, job,
 * signature, interest tags, account and ID, plus a coin balance line. Intent extras set a source
 * type (listen, watch or sing), which picks the avatar presenter, the guestInfo fields used for
 * the header picture and nickname, and whether singer views are shown. Edits come back by several
 * routes: onActivityResult (image pick or camera, then crop, then upload; nickname and field
 * editors), EventBus events, local broadcasts, and UiHandler messages that write server data and
 * edits into mUserInfo and the views. init() runs the setup steps in a fixed order, and onDestroy
 * releases the handler messages, subscriptions, receiver, presenter and EventBus registration that
 * init created.
 */
package com.zaltatro.android.useraccount;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.zaltatro.android.R;
import com.zaltatro.android.app.TeenagerLaunchActivity;
import com.zaltatro.android.app.YoungModeTipDialog;
import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.flexowebview.KugouWebUtils;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.android.common.imagecrop.CropImage;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.android.common.widget.KGTagListView;
import com.zaltatro.android.download.OfflineManager;
import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.android.recommend.userconfig.UserConfigLabel;
import com.zaltatro.android.recommend.userconfig.UserConfigManager;
import com.zaltatro.android.useraccount.event.ModifyUserEvent;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.dialog8.OnPopDialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.service.util.MessageServiceUtil;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.userCenter.GuestUserInfoEntity;
import com.zaltatro.common.userCenter.protocol.GuestUserInfoApi;
import com.zaltatro.common.userCenter.utils.ToyNftUtil;
import com.zaltatro.common.useraccount.UpdateCompleteEvent;
import com.zaltatro.common.useraccount.entity.UserPrivateInfoResultInfo;
import com.zaltatro.common.useraccount.protocol.UpdateMusicianInfoProtocol;
import com.zaltatro.common.userinfo.helper.LoginHelper;
import com.zaltatro.common.utils.BitmapUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TakingUserImageUtil;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.widget.KGLoadFailureCommonView1;
import com.zaltatro.common.youngmode.YoungModeManager;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.valrenix.FeeListUtils;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.framework.unifydialog.DialogInfoBean;

import account.IdLabel;

import activityevent.UserInfoEvent;

import app.broadcast.BroadcastUtils;

import app.realtime.ConfigManager2;

import app.context2.AppState;

import app.dialog3.MessageDialog;

import app.network5.ForbiddenTipsHelper;

import loadinfo.LoadStateBuilder;
import loadinfo.LoadStateHelper;

import app.logout.StatisticsHelper;

import picker.ListPickerDialog;

import app.vipinfo.ModifyAvatarAndNameEventPresenter;
import app.vipinfo.ModifyAvatarPresenter;
import app.vipinfo.ModifyAvatarPresenterRx;
import presenter.MusicianModifyAvatarPresenter;

import resids.PermissionStrings;

import app.singer2.SingerTypes;

import skin.custom.SkinManager;

import skincolor.SkinColorKey;

import nightmode.NightModeUtils;

import app.stats.EasyTraceReporter;

import app.studentauth.StudentAuthEntranceUtils;

import trace.PageTraceKeys;

import app.user.CommonEnvManager;

import userinfo.ModifyAvatarAndNameEvent;
import userinfo.UserInfoRefreshEvent;
import app.userinfo.UserPicEvent;

import kotlin.Pair;
import kotlin.Unit;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function4;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * mUserInfo, mUIHandler and mContext are used here but declared in the superclass chain; mUserInfo
 * can be null until the handler receives server info, which is why many paths check it first.
 */
@PageInfoAnnotation(id = 451438895)
public class ModifyUserInfoActivity extends ModifyAvatarBaseActivity implements View.OnClickListener {

    /**
     * Request code that onActivityResult matches for the nickname editor; the result intent must
     * carry the new name in the "nickName" extra.
     */
    public static final int NICKNAME_REQUESTCODE = 100;
    private ImageView avatarImage;
    private TextView nickNameText;
    private View personalInfoContainer;
    private View colleagueContainer;
    private TextView locationText;
    TextView signatureText;
    TextView jobText;
    LinearLayout defaultInterestContainer;
    private TextView musicAgeText;
    private TextView sexText;
    private TextView accountText;
    /**
     * Per-source profile, read from the EXTRA_USER_INFO_ENTITY extra or created empty in onCreate;
     * it keeps separate picture and nickname fields for listen (t), watch (Fx) and sing (Chang),
     * and refreshKanGuestInfo may replace it.
     */
    private GuestUserInfoEntity guestInfo;
    TextView birthdayText;
    private TextView kgCoinText;
    /**
     * Built in initLoadingViews; init's network checks and the handler's success and failure cases
     * call it, so it must exist before those run.
     */
    private LoadStateHelper pageStateManager;
    private LinearLayout interestContainer;
    private TextView accountIdText;
    private View accountIdContainer;
    private View accountContainer;
    private TextView nickNameLabel;
    private TextView introText;
    private TextView musicianTypeText;
    private TextView studentAuthText;
    /**
     * Set through setAvatarPresenter, which also attaches this view; initParams chooses the
     * concrete presenter from sourceType.
     */
    ModifyAvatarAndNameContract.ModifyAvatarAndNamePresenter avatarPresenter;
    private LinearLayout interestGroupContainer;

    /**
     * Subscription for refreshKanGuestInfo; a running one is unsubscribed before a new fetch
     * starts, and again in onDestroy.
     */
    Subscription refreshSubscription;
    /**
     * Subscription for refreshKgCoin; a new coin refresh cancels the previous one so two loads
     * don't overlap.
     */
    private Subscription fetchSubscription;
    private boolean fromKanSupportFxBasicInfo = false;

    /**
     * 兴趣标签内容
     */
    KGTagListView interestTagList;

    /**
     * Tags rendered by refreshInterestTags; when the list is empty the default placeholder
     * container is shown instead of the tag view.
     */
    private ArrayList<String> interestTags = new ArrayList<>();

    public static final String EXTRA_SHOW_CHANGE_AVATAR_DIALOG = "show_change_avatar_dialog";
    private LinearLayout userInfoLayout;

    /**
     * Int extra read by initParams into sourceType, with FROM_TING_OTHERS as the default when it
     * is missing.
     */
    public static final String EXTRA_SOURCE = "extra_source";

    /**
     * 来源于听
     */
    public static final int FROM_TING_NAVIGATION = 1;
    /**
     * 默认值
     */
    public static final int FROM_TING_OTHERS = 0;

    /**
     * 来源于看
     */
    public static final int FROM_KAN = 2;

    /**
     * 来源于唱
     */
    public static final int FROM_CHANG = 3;
    /**
     * Local broadcast action registered in registerUserInfoReceiver; receiving it reloads the coin
     * balance.
     */
    public static final String ACTION_REFRESH_REQUEST = "com.zaltatro.android.action.refresh_request";
    KGOnListenerScrollView scrollView;
    View loadingBar;
    private KGLoadFailureCommonView1 failureView;

    /**
     * Holds one of FROM_TING_OTHERS, FROM_TING_NAVIGATION, FROM_KAN or FROM_CHANG. The two
     * watch/sing values turn off singer mode and make the UserInfoEvent and UserPicEvent handlers
     * return early.
     */
    private int sourceType = 0;

    /**
     * When set, onResume may finish the page if the network is gone or the user is logged out.
     */
    private boolean fromH5 = false;

    @Nullable
    private View musicianDataView;
    /**
     * Only when set does onPause report how long the page was shown.
     */
    private boolean fromGame = false;
    /**
     * 是否为看传递的用户信息
     */
    public static final String EXTRA_FROM_KAN_FX_USERINFO = "from_kan_fx_user_info";

    /** 看能力中 展示基本身份信息 */
    public static final String EXTRA_FROM_KAN_SUPPORT_FX_BASIC_INFO = "from_kan_support_fx_basic_info";

    /**
     * 来自游戏
     */
    public static final String EXTRA_FROM_GAME = "from_game";

    /**
     * 来自h5标识
     */
    public static final String EXTRA_FROM_H5 = "from_h5";

    /**
     * Parcelable extra holding the GuestUserInfoEntity that seeds guestInfo.
     */
    public static final String EXTRA_USER_INFO_ENTITY = "user_info";
    /**
     * Flipped on each onResume while fromH5 is set, and finish is allowed only when it flips back
     * to false. Example: the first resume sets it to true and the page stays; the second sets it
     * to false and the page finishes if offline or logged out.
     */
    private boolean resumeToggle = false;

    /**
     * Sets musicianVerified only when the update event reports a password-status update; nothing
     * in this class sets it back to false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateCompleteEvent event) {
        if (event != null && event.isUpdatePwdStatus()) {
            musicianVerified = true;
        }
    }

    /**
     * Type 1 events carry an activity result delivered somewhere else; replaying it through
     * onActivityResult lets it run the same crop, upload and edit chain as a direct result. Watch
     * and sing sources ignore these events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfoEvent event) {
        if (isKanOrChangSource()) {
            return;
        }
        if (event.type == 1) {
            UserInfoEvent.ActivityResult activityResult = event.result;
            if (activityResult != null) {
                onActivityResult(activityResult.requestCode, activityResult.resultCode, activityResult.data);
            }
        }
    }

    /**
     * Any avatar-and-name change reloads singer info from the server, whatever the current mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ModifyAvatarAndNameEvent event) {
        if (event != null) {
            fetchMusicianInfo();
        }
    }

    /**
     * Types 0, 1 and 2 store the new URL into the listen, watch or sing picture field. Any other
     * type changes nothing but still re-renders the header. Watch and sing sources skip the whole
     * handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserPicEvent event) {
        if (!isKanOrChangSource() && event != null) {
            if (event.getType() == 0) {
                guestInfo.settPic(event.getUrl());
            } else if (event.getType() == 1) {
                guestInfo.setFxPic(event.getUrl());
            } else if (event.getType() == 2) {
                guestInfo.setChangPic(event.getUrl());
            }
            refreshProfileByMode();
        }
    }

    /**
     * Code 1 is what the upload-success message (2005) posts, so a finished upload also re-renders
     * the header through this handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IdLabel event) {
        if (event != null) {
            if (event.code == 1) {
                refreshDisplayInfoInner();
            }
        }
    }

    /**
     * Main-thread handler for server, upload and edit results; it keeps only a weak reference, so
     * queued messages don't hold a finished activity, and a message that arrives after the
     * activity is collected is dropped.
     */
    static class UiHandler extends SafeHandler {

        WeakReference<ModifyUserInfoActivity> activityRef;

        public UiHandler(Looper looper, ModifyUserInfoActivity activity) {
            super(looper);
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ModifyUserInfoActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                // Server info arrived. With arg1 == 1 only the extra info is merged into the
                // existing mUserInfo, which must already be set; otherwise mUserInfo is replaced
                // and initViewData rebuilds every field.
                case 2001: {
                    UserPrivateInfoResultInfo serverInfo = (UserPrivateInfoResultInfo) msg.obj;

                    if (msg.arg1 == 1) {
                        activity.mUserInfo.setExtraInfo(serverInfo.getExtraInfo());
                    } else {
                        activity.mUserInfo = serverInfo;
                        activity.initViewData();
                    }

                    activity.scrollView.setVisibility(View.VISIBLE);
                    if (null != activity.loadingBar) {
                        activity.loadingBar.setVisibility(View.GONE);
                    }
                    activity.pageStateManager.hideFailure();
                    activity.pageStateManager.showContent();
                    // 是否有资料信息
                    if (activity.mUserInfo != null) {
                        // The navigation flag is true only for FROM_TING_NAVIGATION;
                        // FROM_TING_OTHERS and the other sources store false.
                        activity.mUserInfo.setFromNavigation(activity.sourceType == FROM_TING_NAVIGATION);

                        if (serverInfo != null)
                            activity.mUserInfo.setCertInfo(serverInfo.getCertInfo());
                    }

                    // 是否已经初始化过数据
                    if (null != activity.mUserInfo && null != activity.guestInfo
                            && TextUtils.isEmpty(activity.guestInfo.gettNickname())) {
                        // guestInfo's listen nickname and picture are filled from server data only
                        // when the nickname is empty, so values passed in through the intent are
                        // kept.
                        activity.guestInfo.settNickname(activity.mUserInfo.getNickName());
                        activity.guestInfo.settPic(activity.mUserInfo.getPicUrl());
                        activity.refreshDisplayInfoInner();
                    }
                    break;
                }

                // Loading failed. One specific server error code opens the login-tips dialog
                // instead and leaves the page as it is; any other failure hides the content and
                // shows the failure view.
                case 2002: {
                    final UserPrivateInfoResultInfo errorInfo = (UserPrivateInfoResultInfo) msg.obj;
                    if (errorInfo != null && "20018".equals(errorInfo.getErrorCode())) {
                        KGSystemUtil.showLoginTipsDialog(activity);
                    } else {
                        activity.scrollView.setVisibility(View.GONE);
                        if (null != activity.loadingBar) {
                            activity.loadingBar.setVisibility(View.GONE);
                        }
                        activity.pageStateManager.showFailure();
                        // With the content hidden, the title bar and its right button are shown
                        // again so the page can still be used.
                        activity.getTitleDelegate().setTitleVisible(true);
                        activity.getTitleDelegate().setRightButtonVisible(true);
                    }
                    break;
                }

                // The bitmap is written as JPEG to the shared upload path after the old file is
                // deleted, and is then recycled, so the sender must not use the bitmap after
                // posting this message.
                case 2004: {
                    Bitmap bitmap = (Bitmap) msg.obj;
                    String avatarPath = TakingUserImageUtil.uploadImagePath;
                    FileUtil.deleteFile(avatarPath);
                    ImageUtil.saveBitmap(bitmap, avatarPath, Bitmap.CompressFormat.JPEG);
                    activity.showProgressDialog();
                    bitmap.recycle();
                    break;
                }

                // Upload succeeded: the stored picture path is copied into mUserInfo, the header
                // is re-rendered, and IdLabel(1) is posted, which runs refreshDisplayInfoInner
                // once more through the IdLabel handler.
                case 2005:
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorPair("valrenix", "MSG_UPLOAD_IMAGE_SUCCESS");
                    }
                    if (activity.mUserInfo != null) {
                        String imagePath = CommonSettingPrefs.getInstance().getUserPicPath();
                        activity.mUserInfo.setPicPath(imagePath);
                    }
                    activity.refreshProfileByMode();
                    activity.dismissProgressDialog();
                    activity.showSuccessToast(com.zaltatro.common.R.string.upload_image_success);
                    EventBus.getDefault().post(new IdLabel(1));
                    break;

                case 2006:
                    activity.dismissProgressDialog();
                    break;

                // msg.obj is the gender as a numeric string ("0" female, "1" male, "2" private);
                // Integer.valueOf throws on anything else. After the UI update,
                // showPersonalConfigDialog(2) may offer to adjust the recommendation preferences.
                case 2007:
                    if (activity.mUserInfo != null)
                        activity.mUserInfo.setGender(Integer.valueOf((String) msg.obj));
                    EventBus.getDefault().post(new ModifyUserEvent(1).setGender(Integer.valueOf((String) msg.obj)));
                    activity.showSex(Integer.valueOf((String) msg.obj));
                    activity.sendModifyMessage();
                    activity.showPersonalConfigDialog(2);
                    break;

                // msg.obj is a String[] with the city code at index 0 and the display name at
                // index 1, so it needs at least two elements.
                case 2009: {
                    String[] location = (String[]) msg.obj;
                    if (activity.mUserInfo != null) {
                        activity.mUserInfo.setLocation(location[1]);
                        //城市码更新
                        activity.mUserInfo.setCityCode(location[0]);
                    }
                    EventBus.getDefault().post(new ModifyUserEvent(2).setCity(location[1]));
                    activity.locationText.setText(location[1]);
                    activity.sendModifyMessage();
                    if (activity.isTingSource()) {
                        activity.sendModifyMessageDelayed(3000);
                    }
                    break;
                }

                // msg.obj is the birthday string, which is also saved to preferences. Unless arg1
                // is 1, showPersonalConfigDialog(1) checks whether the new age group matches an
                // inactive preference label.
                case 2010: {
                    String birthday = (String) msg.obj;
                    if (activity.mUserInfo != null)
                        activity.mUserInfo.setBirthday(birthday);
                    EventBus.getDefault().post(new ModifyUserEvent(3).setBirthday(birthday));
                    activity.birthdayText.setText(birthday);
                    CommonSettingPrefs.getInstance().saveBirthday(birthday);
                    activity.sendModifyMessage();
                    if (activity.isTingSource()) {
                        activity.sendModifyMessageDelayed(3000);
                    }
                    if (msg.arg1 != 1) {
                        activity.showPersonalConfigDialog(1);
                    }
                    if (msg.arg1 == 1) { // 切换为青少年模式
                        // The playing flag is set before the dialog opens; the dismiss listener
                        // clears it and the young-mode flag, so closing the dialog in any way
                        // resets both.
                        YoungModeManager.setPlayingFlag(true);
                        YoungModeTipDialog dialog = new YoungModeTipDialog(activity, new YoungModeTipDialog.OnDialogClickListener() {
                            @Override
                            public void onConfirm() {
                                // The activity is fetched again through the weak reference because
                                // the click can arrive long after the message was handled.
                                ModifyUserInfoActivity activity = activityRef.get();

                                if (activity == null) {
                                    return;
                                }

                                TeenagerLaunchActivity.go(activity);
                                activity.finish();
                            }
                        });
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                YoungModeManager.isYoungModeFlagSet = false;
                                YoungModeManager.setPlayingFlag(false);
                            }
                        });
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                    break;
                }

                // arg1 is the new content height in pixels reported by the tag view callback. The
                // interest container gets that height, and both it and the outer layout are asked
                // to lay out and redraw.
                case 2020: {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) activity.interestContainer.getLayoutParams();
                    layoutParams.height = msg.arg1;
                    layoutParams.gravity = Gravity.CENTER_VERTICAL;
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("userinfo", msg.arg1 + "");
                    }
                    activity.interestContainer.setLayoutParams(layoutParams);
                    activity.interestContainer.requestLayout();
                    activity.userInfoLayout.requestLayout();
                    activity.interestContainer.invalidate();
                    activity.userInfoLayout.invalidate();
                    break;
                }

                // Job change confirmed: the progress dialog closes, a success tip shows, and the
                // new job goes into mUserInfo and the job row.
                case 2021: {
                    activity.dismissProgressDialog();
                    activity.showSuccessTip("修改职业成功");
                    String work = (String) msg.obj;
                    if (activity.mUserInfo != null)
                        activity.mUserInfo.setJob(work);
                    activity.jobText.setText(work);
                    activity.sendModifyMessage();
                    break;
                }

                case 2022:
                    activity.dismissProgressDialog();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * If the intent asks for it, the avatar picker opens right away; init calls this after the
     * views exist.
     */
    private void checkShowChangeAvatarDialog() {
        Intent intent = getIntent();
        if (intent != null && intent.getBooleanExtra(EXTRA_SHOW_CHANGE_AVATAR_DIALOG, false)) {

            changeAvatar(this);
        }
    }


    /**
     * 更换头像弹出框弹出方法
     */
    public static void changeAvatar(final Activity activity) {
        // Two options keyed "0" and "1": take a photo or pick from the album. Position 0 requests
        // the camera permission; position 1 starts the image pick through TakingUserImageUtil. The
        // dialog is dismissed after either choice.
        final String[] navTitles = {"拍照", "相册"};
        final CharSequence[] navKeys = {"0", "1"};

        final ListPickerDialog itemPickerDialog = new ListPickerDialog(activity, navTitles, navKeys, -1, new DialogInfoBean("D-453"));
        itemPickerDialog.setPickerTitle("修改头像");

        itemPickerDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0: {

                        // The camera starts only after the runtime permission is granted and the
                        // device reports a camera. A denial, a missing camera or an
                        // ActivityNotFoundException each end in a failure toast instead. The photo
                        // comes back in onActivityResult, which reads TakingUserImageUtil's temp
                        // path.
                        KGPermission.with(activity)
                                .runtime()
                                .permission(Manifest.permission.CAMERA)
                                .rationale(
                                        (new KGCommonRational.Builder(activity))
                                                .setTitleResId(PermissionStrings.cameraPermissionTitle)
                                                .setContentResId(PermissionStrings.cameraPermissionContent)
                                                .setLocationResId(com.zaltatro.common.R.string.tt_message_for_dismissing_required_permission)
                                                .build()
                                )
                                .onDenied(data -> ToastUtil.showResult(activity, false,
                                        activity.getString(com.zaltatro.common.R.string.kg_edit_information_select_camera_fail)))
                                .onGranted((permission, chosenPermissions) -> {
                                    if (DeviceInfoUtils.hasCamera(activity)) {
                                        try {
                                            TakingUserImageUtil.startCamera(activity);
                                        } catch (ActivityNotFoundException e) {
                                            if (DebugLog.anyLogEnabled) {
                                                DebugLog.reportReleaseException(e);
                                            }
                                            ToastUtil.showResult(AppState.getContext(), false, "相机启动失败，稍后重试，或检测SD卡是否可用");
                                        }
                                    } else {
                                        ToastUtil.showResult(AppState.getContext(), false, activity.getString(com.zaltatro.common.R.string.kg_edit_information_select_camera_fail));
                                    }
                                })
                                .start();
                        break;
                    }
                    case 1: {
                        TakingUserImageUtil.requestImagePick(activity);
                        break;
                    }

                }
                itemPickerDialog.dismiss();
            }
        });

        itemPickerDialog.askShow();

    }

    /**
     * The page starts with the loading bar visible and the content hidden. Tapping the failure
     * view shows the no-network toast and the retry state when offline, the offline-mode dialog
     * when net mode is off, and otherwise hides the failure view and shows the loading bar again.
     */
    private void initLoadingViews() {
        scrollView = (KGOnListenerScrollView) findViewById(R.ViewIdResources.user_info_scrollView);
        loadingBar = findViewById(R.ViewIdResources.loading_bar);
        if (loadingBar != null)
            loadingBar.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);

        failureView = (KGLoadFailureCommonView1) findViewById(R.ViewIdResources.refresh_bar);
        pageStateManager = LoadStateBuilder.create().setFailureView(failureView)
                .build();

        failureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SystemUtils.isNetworkAvailable(mContext)) {
                    showFailToast(com.zaltatro.common.R.string.kg_no_network);
                    pageStateManager.reset();
                    pageStateManager.showRetry();
                } else {
                    if (!CommonEnvManager.checkNetMode()) {
                        SystemUtils.showOfflineModeDialog(ModifyUserInfoActivity.this);
                    } else {
                        pageStateManager.hideFailure();
                        if (null != loadingBar) {
                            loadingBar.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

    }

    // 仅构造消息，并不发送
    private void sendModifyMessageDelayed(final int delay) {
        Message msg = Message.obtain();
        msg.what = 3004;
        msg.obj = true;
    }

    /**
     * Runs UserConfigManager.applyBasicInfo on an IO thread and returns to the main thread to
     * dismiss the loading dialog, show a toast, and report the trace with the outcome. The error
     * path only shows the failure toast.
     */
    private void minganciResult(final WidgetTraceTask trace, final String content, final int gender) {
        showProgressDefaultDialog();
        rx.Observable.just("")
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        return UserConfigManager.INSTANCE.applyBasicInfo(content, gender);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        dismissLoadingDialog();
                        ToastUtil.show(getActivity(), aBoolean ? "已修改偏好设置" : "修改失败，请稍后再试");
                        trace.setIvar1("修改").setFs(aBoolean ? "成功" : "失败");
                        EasyTraceReporter.reportDefault(trace);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.show(getActivity(), "修改失败，请稍后再试");
                    }
                });
    }

    /**
     * Rebuilds the tag view from interestTags and switches between the tag container and the
     * default placeholder; a resulting height change reaches the handler as message 2020.
     */
    private void refreshInterestTags() {
        interestTagList.clearTags();
        for (int i = 0; i < interestTags.size(); i++) {
            interestTagList.addTag(interestTags.get(i));
        }
        interestTagList.requestRelayout();
        if (interestTags.size() > 0) {
            defaultInterestContainer.setVisibility(View.GONE);
            interestContainer.setVisibility(View.VISIBLE);
        } else {
            defaultInterestContainer.setVisibility(View.VISIBLE);
            interestContainer.setVisibility(View.GONE);
        }
    }


    /**
     * Maps 0 to female and 1 to male; 2, and any value not listed, shows the "private" text
     * because the string starts out with that value.
     */
    private void showSex(int sex) {
        String gender = "保密";
        switch (sex) {
            case 0:
                gender = "女";
                break;
            case 1:
                gender = "男";
                break;
            case 2:
                gender = "保密";
                break;
        }
        sexText.setText(gender);
    }


    /**
     * Builds the success toast from a string resource, using the shared success icon.
     */
    private void showSuccessToast(int tips) {
        showToastWithIcon(mContext.getResources().getDrawable(
                com.zaltatro.common.R.drawable.common_toast_succeed), mContext.getResources()
                .getString(tips), Toast.LENGTH_SHORT);
    }

    private void showSuccessTip(String tips) {
        showToastWithIcon(mContext.getResources().getDrawable(
                com.zaltatro.common.R.drawable.common_toast_succeed), tips,
                Toast.LENGTH_SHORT);
    }


    private void showFailToast(int tips) {
        showToastWithIcon(mContext.getResources().getDrawable(
                com.zaltatro.common.R.drawable.common_toast_fail), mContext.getResources()
                .getString(tips), Toast.LENGTH_SHORT);
    }


    /**
     * 是否为歌手身份模式
     */
    private boolean isMusicianMode() {
        // True only for listen sources when the singer flag is on; watch and sing sources never
        // use singer mode.
        return !(sourceType == FROM_KAN || sourceType == FROM_CHANG) && SingerTypes.INSTANCE.isSingerFlagEnabled();
    }

    /**
     * 是否来源于看或唱
     */
    private boolean isKanOrChangSource() {
        return sourceType == FROM_KAN || sourceType == FROM_CHANG;
    }

    /**
     * Treats the literal text "null" in any letter case as empty, as well as null and "", so
     * "NULL" returns true.
     */
    public boolean isEmpty(String str) {
        if (TextUtils.isEmpty(str)) {
            return true;

        }
        if ("null".equalsIgnoreCase(str)) {
            return true;
        }
        return false;
    }

    /**
     * Singer data from fetchMusicianInfo, set only when the response has every nested level. While
     * it is null, canEditField allows every field and the header uses the listen profile.
     */
    private UpdateMusicianInfoProtocol.MusicianInfoResponse.Data.DataX musicianData;
    private boolean musicianVerified = false;

    /**
     * 根据类型弹出相应的dialog
     */
    private boolean showPersonalConfigDialog(final int type) {
        // Type 1 checks the birthday's age group and type 2 the gender. The label callback marks a
        // match when an inactive label has the user's current value; the flag is read right after
        // withLabelLists returns, so only a callback that runs before that return can change the
        // result. A match opens a dialog offering to update the preferences.
        if (mUserInfo == null) {
            return false;
        }
        final FunctionTraceTask traceTask = new WidgetTraceTask(EasyTraceKeys.PERSONAL_CONFIG_DIALOG_SHOW);
        final WidgetTraceTask traceTask2 = new WidgetTraceTask(EasyTraceKeys.PERSONAL_CONFIG_DIALOG_CLICK);
        final Boolean[] hasShowMinganci = {false};
        final String[] minganciName = {""};
        UserConfigManager.INSTANCE.withLabelLists(new Function4<ArrayList<UserConfigLabel>, ArrayList<UserConfigLabel>, ArrayList<UserConfigLabel>, ArrayList<UserConfigLabel>, Unit>() {
            @Override
            public Unit invoke(ArrayList<UserConfigLabel> genderLabels, ArrayList<UserConfigLabel> ageLabels, ArrayList<UserConfigLabel> languageLabels, ArrayList<UserConfigLabel> styleLabels) {

                if (type == 1) {
                    for (int i = 0; i < ageLabels.size(); i++) {
                        UserConfigLabel l = ageLabels.get(i);
                        if (!l.isActive() && l.getId().equals(UserConfigManager.INSTANCE.birthdayToAgeCode(mUserInfo.getBirthday()))) {
                            hasShowMinganci[0] = new Boolean(true);
                            minganciName[0] = l.getName();

                        }
                    }
                }
                // Gender 2 (private) is never matched against labels.
                if (type == 2 && mUserInfo.getGender() != 2) {
                    for (int i = 0; i < genderLabels.size(); i++) {
                        UserConfigLabel l = genderLabels.get(i);
                        // Gender label ids are gender + 1 as text; for example gender 0 matches id
                        // "1" and gender 1 matches id "2".
                        if (!l.isActive() && l.getId().equals("" + (mUserInfo.getGender() + 1))) {
                            hasShowMinganci[0] = new Boolean(true);
                            minganciName[0] = l.getName();

                        }
                    }
                }
                // Even with a matching label, the dialog appears only in net mode with a connected
                // network.
                hasShowMinganci[0] = hasShowMinganci[0] && (CommonEnvManager.checkNetMode() && SystemUtils.isNetworkConnected());
                return null;

            }
        });
        if (hasShowMinganci[0]) {
            String title = type == 1 ? "修改生日成功" : "修改性别成功";
            String type2 = type == 1 ? "年龄段" : "性别";
            traceTask.setSvar1(type2);
            traceTask2.setSvar1(type2);
            String titleStr = getResources().getString(com.zaltatro.common.R.string.modify_personal_config_dialog_title);
            String contentStr = getResources().getString(com.zaltatro.common.R.string.modify_personal_config_dialog_content, minganciName[0]);
            if (type == 1) {
                traceTask.setSvar2(minganciName[0]);
                traceTask2.setSvar2(minganciName[0]);
            } else if (type == 2) {
                traceTask.setSvar2(minganciName[0]);
                traceTask2.setSvar2(minganciName[0]);
            } else {
                return false;
            }
            // Title and content are joined; only the content part is bold. Example: a 5-character
            // title with 10 characters of content gets a bold span from index 5 to 15.
            SpannableString msg = new SpannableString(titleStr + contentStr);
            msg.setSpan(new StyleSpan(Typeface.BOLD), titleStr.length(), (titleStr + contentStr).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            final MessageDialog dialog = new MessageDialog(getActivity(), new DialogInfoBean("D-454"));
            dialog.setTitleVisible(true);
            dialog.setTitle(title);
            dialog.setMessage(msg);
            dialog.setNegativeHint("取消");
            dialog.setPositiveHint("修改");
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnDialogClickListener(new OnPopDialogClickListener() {
                @Override
                public void onPositiveClick() {
                    // Confirming sends the current birthday and gender to minganciResult, which
                    // reports traceTask2 once the result is known.
                    minganciResult(traceTask2, mUserInfo.getBirthday(), mUserInfo.getGender());
                    dialog.dismiss();
                }

                @Override
                public void onNegativeClick() {
                    traceTask2.setIvar1("取消");
                    EasyTraceReporter.reportDefault(traceTask2);
                    dialog.dismiss();
                }

                @Override
                public void onOptionClick(OptionRow optionRow) {

                }
            });
            dialog.askShow();
            // The "shown" trace is reported after the dialog is asked to show; a cancel reports
            // the click trace with "取消".
            EasyTraceReporter.reportDefault(traceTask);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Resets the stored login uid to "0" and the login type and state to 0, clears statistics user
     * data, and writes a log line.
     */
    private void clearLoginSettings() {
        CommonSettingPrefs.getInstance().saveLoginUid("0");
        CommonSettingPrefs.getInstance().saveLoginType(0);
        CommonSettingPrefs.getInstance().saveLoginState(0);
        StatisticsHelper.clearUserData();

        DebugLog.writeMvLog("修改密码登出");
    }

    /**
     * Puts the text on the clipboard as plain text labelled "text", then shows a toast that begins
     * with the given field title.
     */
    private void copyToClipboard(String content, String title) {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("text", content);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
        showToast(title.concat("已复制到粘贴板"));
    }

    /**
     * 初始化
     */

    private void init() {

        // Order matters here. The title delegate must exist before its views are set up.
        // initParams sets sourceType, which initViews and isMusicianMode depend on.
        // initLoadingViews creates pageStateManager before the network checks below use it.
        // EventBus registration comes after the views exist, because event handlers write to them.
        enableTitleDelegate(null);
        enableRxLifeDelegate();
        initDelegates();
        getTitleDelegate().setTitle("编辑资料");
        getTitleDelegate().initViews();
        getTitleDelegate().setRightButtonVisible(false);
        getTitleDelegate().setSearchVisible(false);
        getTitleDelegate().setMenuVisible(false);
        getTitleDelegate().setBackIconResource(com.zaltatro.common.R.drawable.comm_titlebar_back_selector);
        getTitleDelegate().centerTitle();
        initParams();
        initHandler();
        initLoadingViews();
        checkSource();
        initViews();
        registerUserInfoReceiver();

        // With no network the failure view replaces the loading bar; when only net mode is off,
        // the offline dialog and the retry state are shown instead.
        if (!SystemUtils.isNetworkAvailable(getActivity())) {
            pageStateManager.showFailure();
            if (loadingBar != null)
                loadingBar.setVisibility(View.GONE);
        } else if (!CommonEnvManager.checkNetMode()) {
            SystemUtils.showOfflineModeDialog(this);
            pageStateManager.showRetry();
            if (loadingBar != null)
                loadingBar.setVisibility(View.GONE);
        }
        EventBus.getDefault().register(this);

        checkShowChangeAvatarDialog();
        // Singer info is fetched at startup only in singer mode; later fetches come from
        // ModifyAvatarAndNameEvent.
        if (isMusicianMode()) {
            fetchMusicianInfo();
        }
    }

    /**
     * Loads the coin balance on an IO thread, then sets the text from CommonEnvManager on the main
     * thread in onNext, onCompleted and onError alike, so the line is refreshed even when loading
     * fails; a successful load sets it twice.
     */
    private void refreshKgCoin() {
        if (fetchSubscription != null && !fetchSubscription.isUnsubscribed()) {
            fetchSubscription.unsubscribe();
        }
        fetchSubscription = Observable.just("")
                .observeOn(Schedulers.io())
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        FeeListUtils feeListUtils = new FeeListUtils();
                        feeListUtils.loadKgCoin(ModifyUserInfoActivity.this);
                        return s;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onNext(String s) {
                        refreshCoinText();
                    }

                    @Override
                    public void onCompleted() {
                        refreshCoinText();
                    }

                    @Override
                    public void onError(Throwable e) {
                        refreshCoinText();
                    }

                    private void refreshCoinText() {
                        if (kgCoinText != null) {
                            kgCoinText.setText(CommonEnvManager.getSomeMemo());
                        }
                    }
                });
    }

    /**
     * Clears the stored login, token, cookies and VIP type, stops offline tasks, and broadcasts a
     * logout. The CookieSyncManager instance is created before CookieManager is used, as older
     * Android versions require.
     */
    private void logout() {
        clearLoginSettings();
        CookieSyncManager.createInstance(this);
        CommonSettingPrefs.getInstance().saveLoginToken("");
        CookieManager.getInstance().removeAllCookie();

        CommonSettingPrefs.getInstance().saveUserVipType(0);
        OfflineManager.getInstance().stopAllOfflineTasks();
        BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.user_logout"));
        MessageServiceUtil.disableFollowAnchor();
    }

    /**
     * 初始化页面相关变量
     */
    private void initParams() {
        // Reads every launch extra into fields before the presenter is chosen, since the choice
        // depends on sourceType.
        sourceType = getIntent().getIntExtra(EXTRA_SOURCE, FROM_TING_OTHERS);
        fromH5 = getIntent().getBooleanExtra(EXTRA_FROM_H5, false);
        fromGame = getIntent().getBooleanExtra(EXTRA_FROM_GAME, false);
        fromKanSupportFxBasicInfo = getIntent().getBooleanExtra(EXTRA_FROM_KAN_SUPPORT_FX_BASIC_INFO, false);

        if (sourceType == FROM_CHANG) {
            // The sing presenter takes guestInfo's gender, so guestInfo must already be set, which
            // onCreate does before init.
            setPresenter(new ModifyAvatarPresenter(2, guestInfo.getGender()));
        } else if (sourceType == FROM_KAN) {
            setPresenter(new ModifyAvatarAndNameEventPresenter(1));
            // For watch sources that show basic info, the presenter is read back from
            // avatarPresenter, and the cast applies only when that field holds the event
            // presenter.
            if (fromKanSupportFxBasicInfo) {
                ModifyAvatarAndNameContract.ModifyAvatarAndNamePresenter presenter = avatarPresenter;
                if (presenter instanceof ModifyAvatarAndNameEventPresenter) {
                    ((ModifyAvatarAndNameEventPresenter) presenter).setIntercepted(true);
                }
            }
        } else {
            if (isMusicianMode()) {
                setPresenter(new MusicianModifyAvatarPresenter(sourceType));
            } else {
                setPresenter(new ModifyAvatarPresenterRx(sourceType));
            }
        }
    }

    /**
     * Registers the local receiver for user-info, refresh, logout, login, payment and wallet
     * actions; onDestroy unregisters it and clears the field.
     */
    private void registerUserInfoReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zaltatro.android.action.ACTION_USER_INFO_GET_SUCCESS");
        intentFilter.addAction("com.zaltatro.android.action.ACTION_USER_INFO_GET_FAILED");
        intentFilter.addAction("com.zaltatro.android.action.ACTION_USERINFO_MODIFY_SUCCESS");
        intentFilter.addAction(ACTION_REFRESH_REQUEST);
        intentFilter.addAction("com.zaltatro.android.user_logout");
        intentFilter.addAction("com.zaltatro.android.user_login_success");
        intentFilter.addAction("com.zaltatro.android.pay_finish");
        intentFilter.addAction("com.zaltatro.android.action.wallet_balance_change");
        BroadcastUtils.registerLocalReceiver(userInfoReceiver, intentFilter);
    }

    /**
     * 初始化Handler
     */
    private void initHandler() {
        // Bound to the main looper so every message case can touch views directly.
        mUIHandler = new UiHandler(getMainLooper(), this);

    }


    /**
     * The height change is posted as message 2020 instead of being applied inside the callback;
     * onDestroy clears the callback.
     */
    private void initTagListCallback() {
        interestTagList.setCallBack(new KGTagListView.CallBack() {
            @Override
            public void onContentHeightChanged(int height) {
                Message message = mUIHandler.obtainMessage();
                message.what = 2020;
                message.arg1 = height;
                mUIHandler.sendMessage(message);
            }
        });


    }

    /**
     * Fetches singer info on IO and handles it on the main thread. musicianData changes only for a
     * complete response, but updateMusicianInfo runs either way and checks each level itself.
     * Errors are only logged.
     */
    private void fetchMusicianInfo() {
        UpdateMusicianInfoProtocol.INSTANCE
                .fetchMusicianInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UpdateMusicianInfoProtocol.MusicianInfoResponse>() {
                    @Override
                    public void call(UpdateMusicianInfoProtocol.MusicianInfoResponse musicianInfoResponse) {
                        if (musicianInfoResponse != null && musicianInfoResponse.getData() != null && musicianInfoResponse.getData().getData() != null) {
                            musicianData = musicianInfoResponse.getData().getData();
                        }
                        updateMusicianInfo(musicianInfoResponse);
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logError(throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * 初始化歌手身份信息
     */
    private void initMusicianViews() {
        // The ViewStub is inflated once, guarded by musicianIntroContainer being null. Singer mode
        // then hides the sex, music-age and personal-info rows and renames the nickname label to
        // "singer name".
        if (musicianIntroContainer == null) {
            ((ViewStub) findViewById(R.ViewIdResources.modify_user_musician_type_view_stub)).inflate();
            musicianIntroContainer = findViewById(R.ViewIdResources.modify_user_intro_container);
            musicianTypeText = (TextView) findViewById(R.ViewIdResources.modify_user_musician_type_text);
            introText = (TextView) findViewById(R.ViewIdResources.modify_musician_intro_content);
            musicianIntroContainer.setOnClickListener(this);
        }
        findViewById(R.ViewIdResources.modify_user_tv_sex_container).setVisibility(View.GONE);
        findViewById(R.ViewIdResources.modify_user_tv_musicage_container).setVisibility(View.GONE);
        personalInfoContainer.setVisibility(View.GONE);
        nickNameLabel.setText("歌手名");

    }

    /**
     * 剪切图
     *
     * @param activity
     * @param action
     */
    public static void startCropImage(Activity activity, Uri action) {
        // Opens the crop screen for an 800x800 output with moduleId 1 and request code 13, which
        // onActivityResult turns into an avatar upload.
        Intent intent = TakingUserImageUtil.createCropIntent(activity, CropImage.class);
        intent.putExtra("moduleId", 1);
        intent.putExtra("outputX", 800);
        intent.putExtra("outputY", 800);
        intent.setData(action);
        activity.startActivityForResult(intent, 13);
    }

    private View musicianIntroContainer;


    private void checkSource() {
        isKanOrChangSource();
    }

    /**
     * 初始化UI
     */
    private void initViews() {
        // Binds every row and text view and sets the click listeners. This must run after
        // initParams, because visibility and the singer views depend on sourceType.
        findViewById(R.ViewIdResources.modify_user_birthday_container)
                .setOnClickListener(this);
        findViewById(R.ViewIdResources.modify_user_tv_sex_container).setOnClickListener(this);
        findViewById(R.ViewIdResources.modify_user_tv_location_container).setOnClickListener(this);
        findViewById(R.ViewIdResources.modify_user_signature_container).setOnClickListener(this);
        findViewById(R.ViewIdResources.modify_user_interest_container).setOnClickListener(this);
        findViewById(R.ViewIdResources.modify_user_job_container).setOnClickListener(this);
        findViewById(R.ViewIdResources.modify_user_interest_container_default).setOnClickListener(this);
        signatureText = (TextView) findViewById(R.ViewIdResources.modify_user_signature_content);
        musicAgeText = (TextView) findViewById(R.ViewIdResources.modify_user_tv_musicage);
        sexText = (TextView) findViewById(R.ViewIdResources.modify_user_tv_sex);
        locationText = (TextView) findViewById(R.ViewIdResources.modify_user_tv_location);
        jobText = (TextView) findViewById(R.ViewIdResources.modify_user_tv_job);
        birthdayText = (TextView) findViewById(R.ViewIdResources.modify_user_tv_birthday);
        interestTagList = (KGTagListView) findViewById(R.ViewIdResources.modify_user_interest_tagList);
        interestGroupContainer = (LinearLayout) findViewById(R.ViewIdResources.modify_user_interest_group_container);
        interestContainer = (LinearLayout) findViewById(R.ViewIdResources.modify_user_interest_container);
        defaultInterestContainer = (LinearLayout) findViewById(R.ViewIdResources.modify_user_interest_container_default);
        userInfoLayout = (LinearLayout) findViewById(R.ViewIdResources.user_info_layout);
        personalInfoContainer = findViewById(R.ViewIdResources.user_personal_info_container);
        avatarImage = (ImageView) findViewById(R.ViewIdResources.modify_user_avatar_image_view);
        nickNameText = (TextView) findViewById(R.ViewIdResources.modify_user_nick_name_text_view);
        musicianDataView = findViewById(R.ViewIdResources.modify_user_musician_data);
        avatarContainer = findViewById(R.ViewIdResources.modify_user_avatar_container);
        avatarContainer.setOnClickListener(this);
        nickNameContainer = findViewById(R.ViewIdResources.modify_user_nick_name_container);
        nickNameContainer.setOnClickListener(this);
        nickNameLabel = (TextView) findViewById(R.ViewIdResources.modify_user_nick_name_text);
        accountText = (TextView) findViewById(R.ViewIdResources.modify_user_tv_account);
        accountIdText = (TextView) findViewById(R.ViewIdResources.modify_user_tv_account_id);
        accountIdContainer = findViewById(R.ViewIdResources.modify_user_tv_account_id_container);
        accountIdContainer.setOnClickListener(this);
        colleagueContainer = findViewById(R.ViewIdResources.modify_user_tv_colleager_container);
        studentAuthText = (TextView) findViewById(R.ViewIdResources.kg_modify_user_account_student_auth);
        // INVISIBLE rather than GONE keeps the student-auth text's space in the layout when the
        // config flag is off.
        studentAuthText.setVisibility(ConfigManager2.getInstance().getBoolean(KGConfigKeys.ucStudentVerifyTips) ? View.VISIBLE : View.INVISIBLE);
        colleagueContainer.setOnClickListener(this);
        if (isMusicianMode()) {
            initMusicianViews();
        }
        // The pair's second value is the jump URL, stored as the row's tag for onClick; the first
        // is the label. With no config the whole row is hidden.
        Pair<String, String> studentAuthConfig = StudentAuthEntranceUtils.getJumpConfig();
        if (studentAuthConfig != null) {
            colleagueContainer.setTag(studentAuthConfig.getSecond());
            studentAuthText.setText(studentAuthConfig.getFirst());
            PlayerUtils.showViews(colleagueContainer);
        } else {
            PlayerUtils.hideViews(colleagueContainer);
        }
        accountContainer = findViewById(R.ViewIdResources.modify_user_tv_account_container);
        accountContainer.setOnClickListener(this);
        // Watch sources without basic-info support hide the avatar and nickname rows; every other
        // case shows them.
        if (sourceType == FROM_KAN && !fromKanSupportFxBasicInfo) {
            avatarContainer.setVisibility(View.GONE);
            nickNameContainer.setVisibility(View.GONE);
        } else {
            avatarContainer.setVisibility(View.VISIBLE);
            nickNameContainer.setVisibility(View.VISIBLE);
        }
        findViewById(R.ViewIdResources.modify_user_info_root_view);
        // Pure-white and simple skins paint each row white; other skins use the skin's BOLD_LINE
        // color for the same set of rows.
        if (NightModeUtils.isPureWhiteSkin() || NightModeUtils.isSimpleSkin()) {
            avatarContainer.setBackgroundColor(Color.WHITE);
            nickNameContainer.setBackgroundColor(Color.WHITE);
            if (musicianDataView != null) {
                musicianDataView.setBackgroundColor(Color.WHITE);
            }
            if (interestGroupContainer != null) {
                interestGroupContainer.setBackgroundColor(Color.WHITE);
            }
            findViewById(R.ViewIdResources.modify_user_tv_sex_container).setBackgroundColor(Color.WHITE);
            findViewById(R.ViewIdResources.modify_user_tv_account_id_container).setBackgroundColor(Color.WHITE);
            findViewById(R.ViewIdResources.modify_user_tv_account_container).setBackgroundColor(Color.WHITE);
            findViewById(R.ViewIdResources.modify_user_tv_musicage_container).setBackgroundColor(Color.WHITE);
            findViewById(R.ViewIdResources.modify_user_birthday_container).setBackgroundColor(Color.WHITE);
            findViewById(R.ViewIdResources.modify_user_tv_location_container).setBackgroundColor(Color.WHITE);
            findViewById(R.ViewIdResources.modify_user_job_container).setBackgroundColor(Color.WHITE);
            findViewById(R.ViewIdResources.modify_user_interest_container).setBackgroundColor(Color.WHITE);
            findViewById(R.ViewIdResources.modify_user_signature_container).setBackgroundColor(Color.WHITE);
            findViewById(R.ViewIdResources.modify_user_tv_bind_account_container).setBackgroundColor(Color.WHITE);
            findViewById(R.ViewIdResources.modify_user_tv_colleager_container).setBackgroundColor(Color.WHITE);
            findViewById(R.ViewIdResources.modify_user_tv_kgcoin_container).setBackgroundColor(Color.WHITE);
        } else {
            avatarContainer.setBackgroundColor(SkinManager.getInstance().getColor(SkinColorKey.BOLD_LINE));
            nickNameContainer.setBackgroundColor(SkinManager.getInstance().getColor(SkinColorKey.BOLD_LINE));
            if (musicianDataView != null) {
                musicianDataView.setBackgroundColor(SkinManager.getInstance().getColor(SkinColorKey.BOLD_LINE));
            }
            if (interestGroupContainer != null) {
                interestGroupContainer.setBackgroundColor(SkinManager.getInstance().getColor(SkinColorKey.BOLD_LINE));
            }
            findViewById(R.ViewIdResources.modify_user_tv_sex_container).setBackgroundColor(SkinManager.getInstance().getColor(SkinColorKey.BOLD_LINE));
            findViewById(R.ViewIdResources.modify_user_tv_account_id_container).setBackgroundColor(SkinManager.getInstance().getColor(SkinColorKey.BOLD_LINE));
            findViewById(R.ViewIdResources.modify_user_tv_account_container).setBackgroundColor(SkinManager.getInstance().getColor(SkinColorKey.BOLD_LINE));
            findViewById(R.ViewIdResources.modify_user_tv_musicage_container).setBackgroundColor(SkinManager.getInstance().getColor(SkinColorKey.BOLD_LINE));
            findViewById(R.ViewIdResources.modify_user_birthday_container).setBackgroundColor(SkinManager.getInstance().getColor(SkinColorKey.BOLD_LINE));
            findViewById(R.ViewIdResources.modify_user_tv_location_container).setBackgroundColor(SkinManager.getInstance().getColor(SkinColorKey.BOLD_LINE));
            findViewById(R.ViewIdResources.modify_user_job_container).setBackgroundColor(SkinManager.getInstance().getColor(SkinColorKey.BOLD_LINE));
            findViewById(R.ViewIdResources.modify_user_interest_container).setBackgroundColor(SkinManager.getInstance().getColor(SkinColorKey.BOLD_LINE));
            findViewById(R.ViewIdResources.modify_user_signature_container).setBackgroundColor(SkinManager.getInstance().getColor(SkinColorKey.BOLD_LINE));
            findViewById(R.ViewIdResources.modify_user_tv_bind_account_container).setBackgroundColor(SkinManager.getInstance().getColor(SkinColorKey.BOLD_LINE));
            findViewById(R.ViewIdResources.modify_user_tv_colleager_container).setBackgroundColor(SkinManager.getInstance().getColor(SkinColorKey.BOLD_LINE));
            findViewById(R.ViewIdResources.modify_user_tv_kgcoin_container).setBackgroundColor(SkinManager.getInstance().getColor(SkinColorKey.BOLD_LINE));
        }
        kgCoinText = (TextView) findViewById(R.ViewIdResources.kg_modify_user_kgcoin);
        // Tapping the coin row sends forbidden-tips broadcast 1009 only when ForbiddenTipsHelper
        // says the device is not roaming.
        findViewById(R.ViewIdResources.modify_user_tv_kgcoin_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ForbiddenTipsHelper.isRoaming()) {
                    ForbiddenTipsHelper.sendForbiddenBroadcast(1009);
                }
            }
        });
        findViewById(R.ViewIdResources.modify_user_tv_bind_account_container).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!CommonEnvManager.checkNetMode()) {
                            SystemUtils.showOfflineModeDialog(ModifyUserInfoActivity.this);
                        }
                    }
                }
        );
    }

    View avatarContainer;
    View nickNameContainer;

    /**
     * 是否来源于听
     */
    private boolean isTingSource() {
        // Both listen values count; this decides whether location and birthday edits also call the
        // delayed modify message.
        return sourceType == FROM_TING_NAVIGATION || sourceType == FROM_TING_OTHERS;
    }

    /**
     * 是否为看且支持展示基本身份信息
     */
    private boolean isKanFxBasicInfo() {
        // True only for watch sources that may show basic info; the Fx sex and location refresh
        // methods and the lazy dialog creation depend on it.
        return sourceType == FROM_KAN && fromKanSupportFxBasicInfo;
    }

    private void onTingAvatarClick() {

    }

    private void onUserInfoChanged() {

    }

    /**
     * Any tap is rejected with the no-network toast before the row is checked; the avatar row
     * checks the network again before acting.
     */
    @Override
    public void onClick(View view) {
        if (!SystemUtils.isNetworkAvailable(this)) {
            showFailToast(com.zaltatro.common.R.string.kg_no_network);
            return;
        }

        int id = view.getId();
        if (id == R.ViewIdResources.modify_user_musician_data) {
            isMusicianMode();
        } else if (id == R.ViewIdResources.modify_user_intro_container) {
            // canEditField shows the server's reason and returns false when the intro is locked.
            // The row is disabled for 500 ms against double taps, and the shown text is copied
            // into mUserInfo.
            if (!canEditField("introduce"))
                return;
            SystemUtils.disableViewTemporarily(view, 500);
            String text = introText != null ? introText.getText().toString() : "";
            mUserInfo.setIntroduce(text);
        } else if (id == R.ViewIdResources.modify_user_birthday_container) {
            BackgroundServiceUtil.reportTask(new WidgetTraceTask(getApplicationContext(), EasyTraceEvent.BIRTHDAY_CLICK));
        } else if (id == R.ViewIdResources.modify_user_tv_sex_container) {
            BackgroundServiceUtil.reportTask(new WidgetTraceTask(getApplicationContext(), EasyTraceEvent.SEX_CLICK));
            // For watch sources with basic info, the edit dialog is created once with its dialog
            // id and reused on later taps until onDestroy dismisses it.
            if (isKanFxBasicInfo()) {
                if (kanDialog == null) {
                    kanDialog = new EditKanUserInfoDialog(this, "D-1193");
                }
            }
        } else if (id == R.ViewIdResources.modify_user_tv_location_container) {
            SystemUtils.disableViewTemporarily(view, 500);
            BackgroundServiceUtil.reportTask(new WidgetTraceTask(getApplicationContext(), EasyTraceEvent.LOCATION_CLICK));
            if (isKanFxBasicInfo()) {
                if (kanDialog == null) {
                    kanDialog = new EditKanUserInfoDialog(this, "D-1194");
                }
            }
        } else if (id == R.ViewIdResources.modify_user_signature_container) {
            SystemUtils.disableViewTemporarily(view, 500);
            BackgroundServiceUtil.reportTask(new WidgetTraceTask(getApplicationContext(),
                    EasyTraceEvent.SIGNATURE_CLICK));
        } else if (id == R.ViewIdResources.modify_user_job_container) {
            BackgroundServiceUtil.reportTask(new WidgetTraceTask(getApplicationContext(),
                    EasyTraceEvent.JOB_CLICK));
        } else if (id == R.ViewIdResources.modify_user_interest_container || id == R.ViewIdResources.modify_user_interest_container_default) {
            SystemUtils.disableViewTemporarily(view, 500);
            BackgroundServiceUtil.reportTask(new WidgetTraceTask(getApplicationContext(),
                    EasyTraceEvent.INTEREST_CLICK));
        } else if (id == R.ViewIdResources.modify_user_tv_account_container) {
            // Copies the shown account text, with "账号" as the toast title.
            copyToClipboard(accountText.getText().toString(), "账号");
        } else if (id == R.ViewIdResources.modify_user_tv_account_id_container) {
            copyToClipboard(accountIdText.getText().toString(), "未音ID");
        } else if (id == R.ViewIdResources.modify_user_tv_colleager_container) {
            // The tag is the URL stored by initViews; when there is no tag the tap does nothing.
            if (view.getTag() instanceof String) {
                String jumpUrl = (String) view.getTag();
                KugouWebUtils.startIdentifyWebActivity(getActivity(), "在校学生认证", jumpUrl);
            }
        } else if (id == R.ViewIdResources.guide_layout) {
        } else if (id == R.ViewIdResources.modify_user_avatar_container) {
            // The server can lock the picture; then a toast explains why and nothing else happens.
            // Each source reports its own click trace before the network and net-mode checks.
            if (!canEditField("pic")) {
                return;
            }
            if (sourceType == FROM_CHANG) {
                BackgroundServiceUtil.reportTask(new WidgetTraceTask(getApplicationContext(),
                        FunctionPart1.CHANG_AVATAR_CLICK));
            } else if (sourceType == FROM_KAN) {
                BackgroundServiceUtil.reportTask(new WidgetTraceTask(getApplicationContext(),
                        FunctionPart1.KAN_AVATAR_CLICK));
            } else {
                BackgroundServiceUtil.reportTask(new WidgetTraceTask(getApplicationContext(),
                        FunctionPart1.TING_AVATAR_CLICK));
            }
            if (!SystemUtils.isNetworkAvailable(getActivity())) {
                ToastUtil.showById(AppState.getContext(),
                        com.zaltatro.common.R.string.no_network);
            } else {
                if (!CommonEnvManager.checkNetMode()) {
                    SystemUtils.showOfflineModeDialog(getActivity());
                    return;
                }
                // Watch and sing sources open the photo/album picker here.
                if (isKanOrChangSource()) {
                    changeAvatar(this);

                } else {
                    onTingAvatarClick();
                }
            }
        } else if (id == R.ViewIdResources.modify_user_nick_name_container) {
            // The nickname row checks the server's "name" lock first, then reports a click trace
            // per source.
            if (!canEditField("name")) {
                return;
            }
            if (sourceType == FROM_CHANG) {
                BackgroundServiceUtil.reportTask(new WidgetTraceTask(getApplicationContext(),
                        FunctionPart1.CHANG_NICKNAME_CLICK));
            } else if (sourceType == FROM_KAN) {
                BackgroundServiceUtil.reportTask(new WidgetTraceTask(getApplicationContext(),
                        FunctionPart1.KAN_NICKNAME_CLICK));
            } else {
                BackgroundServiceUtil.reportTask(new WidgetTraceTask(getApplicationContext(),
                        FunctionPart1.TING_NICKNAME_CLICK));
            }
        }

    }

    /**
     * guestInfo is resolved before init because initParams reads its gender for the sing
     * presenter; lastAvatarUrl is reset so the first header render loads the avatar.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.modify_user_info_activity);
        lastAvatarUrl = "";
        guestInfo = getIntent().getParcelableExtra(EXTRA_USER_INFO_ENTITY);
        if (guestInfo == null) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("xyz-log", "拿缓存--");
            }
            guestInfo = new GuestUserInfoEntity();
        }
        init();
        // The coin refresh runs after init so kgCoinText is already bound.
        refreshKgCoin();
    }

    /**
     * Tears down what init and later calls set up: queued handler messages, the watch dialog, the
     * refresh subscription, the receiver, the presenter, the scroll check, the tag callback and
     * the EventBus registration.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mUIHandler != null) {
            mUIHandler.removeCallbacksAndMessages(null);
        }
        if (kanDialog != null) {
            kanDialog.dismissDialog();
            kanDialog = null;
        }
        if (refreshSubscription != null) {
            refreshSubscription.unsubscribe();
        }
        if (userInfoReceiver != null) {
            BroadcastUtils.unregisterReceiver(userInfoReceiver);
            userInfoReceiver = null;
        }

        if (avatarPresenter != null) {
            avatarPresenter.release();
        }
        if (scrollView != null) {
            scrollView.cancelScrollCheck();
        }
        if (interestTagList != null) {
            interestTagList.setCallBack(null);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Standard modify notification with a 100 ms delay.
     */
    private void sendModifyMessage() {
        sendModifyMessageDelayed(100);
    }

    @Override
    public void onPause() {
        super.onPause();
        reportPageDuration();

    }

    /**
     * Set in onResume and reset to 0 when reported; 0 means no visit is being timed.
     */
    private long pageStartTime;

    /**
     * Example: resumed at 10,000 ms elapsed and paused at 25,500 ms reports 15,500. Resetting to 0
     * stops a second pause without a resume from reporting again. Non-game launches only reset the
     * value.
     */
    private void reportPageDuration() {
        if (fromGame) {
            if (pageStartTime == 0) return;
            long duration = SystemClock.elapsedRealtime() - pageStartTime;
            pageStartTime = 0L;
            EasyTraceReporter.reportDefault(new FunctionTraceTask(AppState.getContext(), PageTraceKeys.PAGE_STAY_TIME).setSpt("" + duration).setSvar1("个人资料设置页"));
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("kg_miniapp", "页面时长统计: 个人资料设置页 ==> " + duration);
            }

        } else {
            pageStartTime = 0L;
        }
    }

    private void onViewDataReady() {
        isKanFxBasicInfo();
    }

    @Nullable
    private EditKanUserInfoDialog kanDialog;

    /**
     * Only RESULT_OK results are handled. 11 (picked image) and 12 (camera) lead to cropping, 13
     * (crop) leads to the upload, 100 is the nickname, and 4001 to 4004 are the field editors.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 11: {
                    if (data != null) {
                        startCropImage(this, data.getData());
                    }
                    break;
                }
                case 12: {
                    // The camera flag is cleared only once the temp file exists and cropping has
                    // started; a missing file leaves the flag set.
                    if (TakingUserImageUtil.cameraLaunched) {
                        String pathString = TakingUserImageUtil.tmpImagePath;
                        if (FileUtil.isFileExist(pathString)) {
                            startCropImage(this, Uri.fromFile(new PathFile(pathString)));
                            TakingUserImageUtil.cameraLaunched = false;
                        }
                    }
                    break;
                }
                case 13: {
                    Bitmap bmp = null;
                    String action = data.getAction();

                    // An "inline-data" action means the cropped image was saved to the file whose
                    // path is in the "data" extra (CropImage). Any other action string is parsed as
                    // an image Uri and loaded through MediaStore. A read failure leaves bmp null
                    // and skips the upload.
                    if (!TextUtils.isEmpty(action) && "inline-data".equals(action)) {
                        String inlineData = data.getStringExtra("data");
                        if (!TextUtils.isEmpty(inlineData)) {
                            bmp = BitmapUtil.decodeFile(inlineData);
                        }
                    } else {

                        Uri uri = Uri.parse(action);
                        try {
                            bmp = MediaStore.Images.Media.getBitmap(
                                    getContentResolver(), uri);

                        } catch (FileNotFoundException e) {
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebug(e.getMessage());
                            }
                        } catch (IOException e) {
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebug(e.getMessage());
                            }
                        }
                    }

                    // Network and net mode are checked after decoding, so an offline result drops
                    // the decoded bitmap without uploading it.
                    if (!SystemUtils.isNetworkAvailable(getActivity())) {
                        ToastUtil.showById(AppState.getContext(),
                                com.zaltatro.common.R.string.no_network);
                        return;
                    }
                    if (!CommonEnvManager.checkNetMode()) {
                        SystemUtils.showOfflineModeDialog(getActivity());
                        return;
                    }
                    if (null != bmp) {
                        // The presenter uploads the image; success returns through
                        // onAvatarUpdateSuccess.
                        avatarPresenter.uploadAvatar(bmp);
                    }
                    break;
                }
                case NICKNAME_REQUESTCODE: {
                    String nickname = data.getStringExtra("nickName");
                    nickNameText.setText(nickname);
                    // The new nickname goes into the field for the current source; only watch
                    // sources then refetch their guest info.
                    if (sourceType == FROM_CHANG) {
                        guestInfo.setChangNickname(nickname);
                    } else if (sourceType == FROM_KAN) {
                        guestInfo.setFxNickname(nickname);
                    } else {
                        guestInfo.settNickname(nickname);
                    }
                    sendModifyMessage();
                    refreshKanGuestInfo();

                    break;
                }

                case 4001: {
                    String musicAgeStr = (String) data.getCharSequenceExtra("data");
                    if (mUserInfo != null)
                        mUserInfo.setMusicAge(musicAgeStr);
                    break;
                }

                case 4002: {
                    String signature = (String) data.getCharSequenceExtra("data");
                    int type = data.getIntExtra("type", 0);
                    // Only type 0 applies the signature; an empty one shows the default signature
                    // text.
                    if (type == 0) {
                        if (mUserInfo != null)
                            mUserInfo.setSignature(signature);
                        if (!TextUtils.isEmpty(signature)) {
                            signatureText.setText(signature);
                        } else {
                            signatureText.setText(com.zaltatro.common.R.string.kg_signature_default);
                        }
                        sendModifyMessage();
                    }
                    break;
                }

                // A missing result intent gives an empty city. A progress dialog is shown and the
                // city is posted as ModifyUserEvent type 6.
                case 4003: {
                    String city = data != null ? data
                            .getStringExtra("data") : "";
                    showProgressDialog();
                    EventBus.getDefault().post(new ModifyUserEvent(6).setCity(city));
                    break;
                }

                case 4004: {
                    // mUserInfo is dereferenced for the posted event even though the setter above
                    // checks it for null.
                    String interestTagsStr = (String) data.getCharSequenceExtra("data");
                    if (mUserInfo != null)
                        mUserInfo.setInterestTags(interestTagsStr);
                    refreshInterestTags();
                    sendModifyMessage();
                    EventBus.getDefault().post(new ModifyUserEvent(4).setInterestTags(mUserInfo.getInterestTags()));
                    break;
                }

                default:
                    break;
            }

        }
    }

    /**
     * Watch sources only. Cancels a running fetch, loads the guest profile for the current user on
     * IO, and on the main thread replaces guestInfo with the fetched entity after setting its user
     * id. The header is not re-rendered here.
     */
    private void refreshKanGuestInfo() {
        if (FROM_KAN != sourceType) {
            return;
        }
        if (refreshSubscription != null && !refreshSubscription.isUnsubscribed()) {
            refreshSubscription.unsubscribe();
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("xyz-log", "更新看唱的资料");
        }
        refreshSubscription = Observable.just(CommonEnvManager.getUserId())
                .subscribeOn(Schedulers.io())
                .map(new Func1<Long, GuestUserInfoEntity>() {
                    @Override
                    public GuestUserInfoEntity call(Long aLong) {
                        return GuestUserInfoApi.getGuestUserInfo(aLong);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<GuestUserInfoEntity, Object>() {
                    @Override
                    public Object call(GuestUserInfoEntity entity) {
                        if (entity != null) {
                            entity.setUserid(CommonEnvManager.getUserId());
                            guestInfo = entity;
                            Gson gson = new Gson();
                            gson.toJson(entity);
                        }
                        return null;
                    }
                }).subscribe();
    }

    /**
     * The H5 checks run before pageStartTime is set; when the page finishes early the function
     * returns without setting it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (fromH5) {
            resumeToggle = !resumeToggle;
            SettingPrefs.getInstance().reload();
            if (!SystemUtils.isNetworkAvailable(getActivity())) {
                if (!resumeToggle) {
                    finish();
                    return;
                }

            } else {
                if (!CommonEnvManager.isLoggedIn()) {
                    if (!resumeToggle) {
                        finish();
                    }
                }

            }
        }
        pageStartTime = SystemClock.elapsedRealtime();
    }

    /**
     * Handles modify success, refresh requests, logout, login, payment finish and wallet changes;
     * the info get success and failure actions are registered but not handled here.
     */
    private BroadcastReceiver userInfoReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            if ("com.zaltatro.android.action.ACTION_USERINFO_MODIFY_SUCCESS".equals(intent.getAction())) {
                boolean isModifyPwd = intent
                        .getBooleanExtra("is_modify_password", false);
                // After a password change the nickname and user id are saved with an empty second
                // field, the user is logged out and sent to the login page, and this page
                // finishes.
                if (isModifyPwd) {
                    LoginHelper.getInstance().saveLoginUserInfo(CommonEnvManager.getUserNickname(), "", CommonEnvManager.getUserId(), null);
                    logout();
                    KGSystemUtil.startLoginFragment(ModifyUserInfoActivity.this, false, "其他");
                    BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.user_logout"));
                    MessageServiceUtil.disableFollowAnchor();
                    ModifyUserInfoActivity.this.finish();
                } else {
                    onUserInfoChanged();
                }
            } else if (ACTION_REFRESH_REQUEST.equals(intent.getAction())) {
                refreshKgCoin();
            } else if ("com.zaltatro.android.user_logout".equals(intent.getAction())) {
                ModifyUserInfoActivity.this.finish();
            } else if ("com.zaltatro.android.user_login_success".equals(intent.getAction())) {
                onUserInfoChanged();
            } else if ("com.zaltatro.android.pay_finish".equals(intent.getAction())
                    || "com.zaltatro.android.action.wallet_balance_change".equals(intent.getAction())) {
                refreshKgCoin();
            }
        }

    };

    /**
     * The uploaded picture URL is stored in the field for the current source; only watch sources
     * then refetch their guest info.
     */
    @Override
    public void onAvatarUpdateSuccess(String src) {
        if (sourceType == FROM_KAN) {
            guestInfo.setFxPic(src);
        } else if (sourceType == FROM_CHANG) {
            guestInfo.setChangPic(src);
        } else {
            guestInfo.settPic(src);
        }
        onUserInfoChanged();
        refreshKanGuestInfo();
    }

    /**
     * Needs a non-null mUserInfo, which handler case 2001 assigns just before calling this. Empty
     * signature, location and job values keep the layout's defaults; an empty birthday falls back
     * to the birthday text.
     */
    public void initViewData() {
        accountText.setText(mUserInfo.getAccount());
        accountIdText.setText(String.valueOf(CommonEnvManager.getUserId()));
        showSex(mUserInfo.getGender());
        if (!TextUtils.isEmpty(mUserInfo.getSignature()))
            signatureText.setText(mUserInfo.getSignature());
        if (!TextUtils.isEmpty(mUserInfo.getLocation()))
            locationText.setText(mUserInfo.getLocation());
        TextUtils.isEmpty(mUserInfo.getMusicAge());
        if (!TextUtils.isEmpty(mUserInfo.getBirthday())) {
            birthdayText.setText(mUserInfo.getBirthday());
            CommonSettingPrefs.getInstance().saveBirthday(mUserInfo.getBirthday());
        } else {
            if (mUserInfo != null) {
                String birthday = mUserInfo.getBirthdayText();
                if (birthdayText != null && !TextUtils.isEmpty(birthday)) {
                    birthdayText.setText(birthday);
                }
            }
        }

        // The height callback is installed before the tags are rebuilt so the first height change
        // is caught.
        initTagListCallback();
        refreshInterestTags();
        if (!TextUtils.isEmpty(mUserInfo.getJob()))
            jobText.setText(mUserInfo.getJob());
        refreshProfileByMode();
        onViewDataReady();

    }

    /**
     * The first edit field whose name equals key decides. canEdit must be exactly TRUE, so null
     * counts as locked, and a lock shows the tip or, when the tip is empty, the reason. Example:
     * "pic" with canEdit null and an empty tip toasts the reason and returns false. No singer data
     * or no matching field allows the edit.
     */
    private boolean canEditField(String key) {
        if (musicianData != null) {
            List<UpdateMusicianInfoProtocol.MusicianInfoResponse.Data.EditField> editFields = musicianData.getEditField();
            if (editFields != null && !editFields.isEmpty()) {
                for (UpdateMusicianInfoProtocol.MusicianInfoResponse.Data.EditField field : editFields) {
                    if (field != null && key.equals(field.getFieldName())) {
                        boolean result = Boolean.TRUE.equals(field.getCanEdit());
                        if (!result) {
                            String message = field.getTip();
                            ToastUtil.showText(TextUtils.isEmpty(message) ? field.getReason() : message);

                        }
                        return result;

                    }

                }
            }

        }
        return true;

    }


    /**
     * Sing and watch sources draw the header from guestInfo; listen sources go through
     * refreshDisplayInfoInner.
     */
    private void refreshProfileByMode() {
        if (sourceType == FROM_CHANG) {
            showChangProfile();
        } else if (sourceType == FROM_KAN) {
            showKanProfile();

        } else {
            refreshDisplayInfoInner();
        }
    }

    /**
     * Loads the watch avatar without animation, showing the default image until it loads, or the
     * default image alone when the URL is empty.
     */
    private void showKanProfile() {
        if (!TextUtils.isEmpty(guestInfo.getFxPic())) {
            Glide.with(this).load(guestInfo.getFxPic())
                    .dontAnimate().placeholder(com.zaltatro.common.R.drawable.icon_user_image_default)
                    .into(avatarImage);
        } else {
            avatarImage.setImageResource(com.zaltatro.common.R.drawable.icon_user_image_default);

        }

        nickNameText.setText(guestInfo.getFxNickname());

    }

    /**
     * The singer header is used only in singer mode with singer data loaded; otherwise the listen
     * header is drawn.
     */
    private void refreshDisplayInfoInner() {
        if (isMusicianMode() && musicianData != null) {
            showMusicianProfile();
        } else {
            showTingProfile();
        }
    }

    /**
     * 上次加载的头像地址
     */
    private String lastAvatarUrl = "";

    /**
     * Returns without drawing if mUserInfo is null or ToyNftUtil reports a tag URL. Otherwise the
     * default image is set first. A network load happens only when the listen URL is non-empty,
     * differs from the stored local path, and differs from the last load. Example: url "a", local
     * path "b" and last "" loads "a"; a second call with "a" takes the local-file branch and sets
     * lastAvatarUrl to "b".
     */
    private void showTingProfile() {
        String picPath = CommonSettingPrefs.getInstance().getUserPicPath();

        if (mUserInfo == null) {
            return;
        }
        if (ToyNftUtil.hasTagUrl()) {
            return;
        }
        String url = guestInfo.gettPic();
        avatarImage.setImageResource(com.zaltatro.common.R.drawable.icon_user_image_default);
        if (!TextUtils.isEmpty(url) && !picPath.equals(url) && !url.equals(lastAvatarUrl)) {
            lastAvatarUrl = url;
            Glide.with(this).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap loadedImage, GlideAnimation<? super Bitmap> anim) {
                    // Recycled bitmaps are skipped so setImageBitmap never gets one.
                    if (loadedImage != null && !loadedImage.isRecycled()) {
                        try {
                            avatarImage.setImageBitmap(loadedImage);
                            Message message = Message.obtain();
                            message.obj = loadedImage;
                            message.what = 3015;
                        } catch (OutOfMemoryError e) {

                        }
                    }

                }
            });
        } else {
            lastAvatarUrl = picPath;
            loadLocalAvatar(picPath);
        }

        nickNameText.setText(mUserInfo.getNickName());

    }

    /**
     * Maps the stored picture path to a local file path and decodes it if the file exists; an
     * empty path or a missing file falls back to the decoded default avatar.
     */
    private void loadLocalAvatar(String picPath) {

        String newPath = CommonSettingPrefs.getInstance().getLocalPicPath(picPath);
        if (!TextUtils.isEmpty(newPath)) {
            if (FileUtil.isFileExist(newPath)) {

                Bitmap it = ImageUtil.decodeFile(newPath);
                avatarImage.setImageBitmap(it);
            } else {
                Bitmap it = BitmapFactory.decodeResource(getResources(), com.zaltatro.common.R.drawable.icon_user_image_default);
                avatarImage.setImageBitmap(it);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("ocean", "头像路径！=null&&文件不存在，通知更新。");
                }
            }
        } else {
            Bitmap it = BitmapFactory.decodeResource(getResources(), com.zaltatro.common.R.drawable.icon_user_image_default);
            avatarImage.setImageBitmap(it);
        }
    }

    private void showMusicianProfile() {
        String thumbUrl = musicianData.getPic();
        if (thumbUrl != null) {
            if (!thumbUrl.startsWith("http")) {
                thumbUrl = "http:" + thumbUrl;
            }
            Glide.with(this).load(thumbUrl)
                    .dontAnimate().placeholder(com.zaltatro.common.R.drawable.icon_user_image_default)
                    .into(avatarImage);
        }

        nickNameText.setText(musicianData.getName());
    }

    /**
     * Same as the watch header but uses the sing picture and nickname fields.
     */
    private void showChangProfile() {

        if (!TextUtils.isEmpty(guestInfo.getChangPic())) {
            Glide.with(this).load(guestInfo.getChangPic())
                    .dontAnimate().placeholder(com.zaltatro.common.R.drawable.icon_user_image_default)
                    .into(avatarImage);
        } else {
            avatarImage.setImageResource(com.zaltatro.common.R.drawable.icon_user_image_default);

        }
        nickNameText.setText(guestInfo.getChangNickname());
    }

    /**
     * Each view is updated only when it is bound and the response has every nested level. The type
     * and intro views exist only after the singer stub is inflated. The intro is also copied into
     * mUserInfo.
     */
    private void updateMusicianInfo(UpdateMusicianInfoProtocol.MusicianInfoResponse data) {
        if (nickNameText != null && data != null && data.getData() != null && data.getData().getData() != null) {
            nickNameText.setText(data.getData().getData().getName());
        }
        if (musicianTypeText != null && data != null && data.getData() != null && data.getData().getData() != null) {
            musicianTypeText.setText(SingerTypes.INSTANCE.typeLabel(data.getData().getData().getType()));
        }
        if (introText != null && data != null && data.getData() != null && data.getData().getData() != null) {
            introText.setText(data.getData().getData().getIntroduce());
            if (mUserInfo != null) {
                mUserInfo.setIntroduce(data.getData().getData().getIntroduce());
            }
        }
    }

    /**
     * After finishing, the current extra info is posted as a UserInfoRefreshEvent when mUserInfo
     * is loaded.
     */
    @Override
    public void finish() {
        super.finish();
        if (mUserInfo != null) {
            EventBus.getDefault().post(new UserInfoRefreshEvent(mUserInfo.getExtraInfo()));
        }
    }

    /**
     * Watch sex codes are mapped to showSex codes: 0 becomes 2 (private), 1 stays 1 (male), and 2
     * becomes 0 (female). guestInfo is updated only when asyncApplyChanged is true.
     */
    public void refreshKanFxSex(@EditKanUserInfoDialog.FxSexType final int sex, boolean asyncApplyChanged) {
        if (isKanFxBasicInfo()) {
            if (asyncApplyChanged && guestInfo != null) {
                guestInfo.setGender(sex);
            }
            if (sex == 0) {
                showSex(2);
            } else if (sex == 1) {
                showSex(1);
            } else if (sex == 2) {
                showSex(0);
            }
        }
    }

    /**
     * The raw location is saved into guestInfo when asyncApplyChanged is true, and the row shows
     * it after PriribexUtilsCommon.stripCityDuplicate.
     */
    public void refreshKanFxLocation(String newLocation, boolean asyncApplyChanged) {
        if (isKanFxBasicInfo()) {
            if (asyncApplyChanged && guestInfo != null && newLocation != null) {
                guestInfo.setCity(newLocation);
            }
            locationText.setText(PriribexUtilsCommon.stripCityDuplicate(newLocation));
        }
    }

    /**
     * Keeps the presenter for uploads and release, and attaches this activity as its view.
     */
    @Override
    public void setAvatarPresenter(ModifyAvatarAndNameContract.ModifyAvatarAndNamePresenter avatarPresenter) {
        this.avatarPresenter = avatarPresenter;
        avatarPresenter.attachView(this);
    }

}
