/*
 * Runs an album share for one target chosen at construction. onCreate shows a full-screen
 * container that cancels on tap and finds the ShareItem for shareType. It runs onShareItemClick on
 * the activity's work looper, then hides progress on the UI thread and closes if the click was not
 * handled. Target methods send a local image path or a video path; video paths are turned into a
 * content Uri by getVideoContentUri before an explicit launch. Target callbacks, network failures
 * and the offline dialog's buttons all call finishShareDelay. startShare checks network and target
 * install, registers this delegate and dispatches the share activity launch.
 */
package com.zaltatro.framework.share.delegateImpl;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.IntRange;
import androidx.core.content.FileProvider;

import com.zaltatro.common.R;
import com.zaltatro.common.base.DialogOfflineSetting;
import com.zaltatro.common.dialog8.playlist.ShareAdDialog;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.share.ui.ShareItem;
import com.zaltatro.common.sharev2.tools.KGShareMainActivity;
import com.zaltatro.common.utils.AppInfoHelper;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.android.app.miniapp.proxy.ProxyActivityLauncher;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.share.entity.ShareAlbumEntity;
import com.zaltatro.framework.share.entry.QQResponseCallback;
import com.norratra.venus.wxapi.WXEntryActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.context2.AppState;
import app.alarm.store.AdConfig;
import app.dialog3.MessageDialog;
import app.util3.MessageDispatcher;
import app.share.ui2.ShareToQQ;
import app.share.proxy.ShareLauncher;

/**
 * @Description :专辑分享代理
 */
public class AlbumShareDelegate extends BaseShareDelegate<ShareAlbumEntity> {
    /**
     * Matches the type id of the third entry built by getShareItemList.
     */
    public static final int DEFAULT_SHARE_TYPE = 0;

    /**
     * Filled lazily by getShareItemByType from getShareItemList.
     */
    private List<ShareItem> items = new ArrayList<>();

    /**
     * Item type id picked at construction; onCreate and startShare both choose the target by it.
     */
    private int shareType;

    /**
     * 是否为图片分享
     */
    private boolean isImageShare;

    public AlbumShareDelegate(ShareAlbumEntity shareData, int type, boolean isImageShare) {
        super(shareData, null);
        this.isImageShare = isImageShare;
        this.shareType = type;
    }

    /**
     * Failure, cancel and success are treated alike: each one closes the share screen.
     */
    private final QQResponseCallback qqResponseCallback = new QQResponseCallback() {

        @Override
        public void onFail() {
            finishShareDelay();
        }

        @Override
        public void onCancel() {
            finishShareDelay();
        }

        @Override
        public void onSuccess() {
            finishShareDelay();
        }
    };

    /**
     * Posted to the UI thread, and skipped once the activity is finishing, so it does not close
     * the screen a second time.
     */
    private void finishShareDelay() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mActivity != null && !mActivity.isFinishing()) {
                    mActivity.close();
                }
            }
        });
    }

    /**
     * Only errCode 0 shows the success toast; other result codes are ignored here.
     */
    private WXEntryActivity.WXShareResultListener wxShareResultListener =
            new WXEntryActivity.WXShareResultListener() {

                @Override
                public void shareResult(int errCode) {
                    if (errCode == 0) {
                        ToastUtil.showToast(AppState.getContext(), "分享成功");
                    }
                }
            };

    /**
     * Returns the first cached item whose type equals itemType, or null if there is none. For
     * example, itemType 3 gives the third entry from getShareItemList.
     */
    public ShareItem getShareItemByType(@IntRange(from = 0) int itemType) {
        if (CollectionUtils.isEmpty(items)) {
            items = getShareItemList();
        }
        if (!CollectionUtils.isEmpty(getShareItemList())) {
            for (int i = 0; i < items.size(); i++) {
                ShareItem item = items.get(i);
                if (item != null && item.getType() == itemType) {
                    return item;
                }
            }
        }
        return null;
    }

    public static boolean isQQInstalled(Context context) {
        // Returns true if either of the two package names is installed.
        return AppInfoHelper.isPackageInstalled(context, "com.tencent.mobileqq")
                || AppInfoHelper.isPackageInstalled(context, "com.tencent.tim");
    }

    public static boolean isWXInstalled(Context context) {
        return AppInfoHelper.isPackageInstalled(context, "com.tencent.mm");
    }

    @Override
    protected ShareAdDialog createDialog() {
        return null;
    }

    @Override
    public ShareToQQ getQQEntry() {
        return getCommBaseHelper().getLyricEntry("com.zaltatro.android.file.path.share");
    }


    @Override
    protected List<ShareItem> getShareItemList() {
        // Type ids are 6, 1, 0, 3, 4 and 5 in list order; isThirdAppInstall and onCreate compare
        // against these same numbers.
        ArrayList<ShareItem> listShow = new ArrayList<ShareItem>();
        listShow.add(new ShareItem(R.drawable.common_share_logo_download, "保存本地", 6));
        listShow.add(new ShareItem(
                R.drawable.comm_share_logo_weixin_selector, "微信", 1));
        listShow.add(new ShareItem(
                R.drawable.comm_share_logo_friend_selector, "朋友圈", 0));
        listShow.add(new ShareItem(
                R.drawable.comm_share_logo_qq_selector, "QQ", 3));
        listShow.add(new ShareItem(
                R.drawable.comm_share_logo_qzone_selector, "QQ空间", 4));
        listShow.add(new ShareItem(
                R.drawable.comm_share_logo_weibo_selector, "微博", 5));
        return listShow;
    }

    @Override
    public boolean onFinish() {
        mActivity.close();
        return super.onFinish();
    }

    @Override
    protected boolean onShareItemClick(ShareItem items) {
        // When the device check fails, the share is treated as handled: a toast shows and the
        // screen closes. Otherwise users who are not ad-free get the offline-setting dialog, where
        // any button closes the screen. Only ad-free users reach the base click handling.
        if (!SystemUtils.isLegacySpecialDevice(getContext())) {
            ToastUtil.showResToast(getContext(), R.string.no_network);
            finishShareDelay();
            return true;
        } else {
            if (!AdConfig.isAdFreeUser()) {
                SystemUtils.showOfflineSettingDialog(getContext(), new DialogOfflineSetting.ButtonClickListener() {
                    @Override
                    public void onCancelClick() {
                        finishShareDelay();
                    }

                    @Override
                    public void onOKClick() {
                        finishShareDelay();
                    }

                    @Override
                    public void onOptionClick(int id) {
                        finishShareDelay();
                    }
                });
                return true;
            } else {
                return super.onShareItemClick(items);
            }
        }
    }

    @Override
    protected void onShareSinaCallBack(Intent intent, Object object) {
        super.onShareSinaCallBack(intent, object);
        finishShareDelay();
    }

    @Override
    public boolean preShareClick(ShareItem items) {
        // An empty path for the active mode stops the share early; returning true tells the base
        // class the click is already handled.
        if (TextUtils.isEmpty(isImageShare ? mShareData.imgPath : mShareData.videoPath)) {
            mActivity.dismissProgressDialog();
            ToastUtil.showShortToast(AppState.getContext(), "网络问题请稍后再试");
            finishOnUiThread();
            return true;
        }
        // With no network, progress is hidden but the screen stays open, unlike the empty-path
        // case.
        if (!NetworkUtils.isNetworkAvailable(AppState.getContext())) {
            ToastUtil.showResToast(AppState.getContext(), R.string.kg_no_available_network);
            mActivity.dismissProgressDialog();
            return true;
        }
        return super.preShareClick(items);
    }

    @Override
    protected boolean shareWeixin(ShareItem items, boolean isFriend) {
        boolean isFirend = !isFriend;
        // The listener is registered before the target opens, so the success toast can fire on
        // return.
        WXEntryActivity.setWxShareResultListener(wxShareResultListener);
        if (isImageShare) {
            getWeiXinEntry().shareLocalImage(mShareData.imgPath, mActivity, null, isFirend);
        } else {
            // For video, isFriend false only launches the target app; true sends the video file
            // directly.
            if (!isFriend) {
                shareWechatMoments();
            } else {
                shareWeChat(mShareData.videoPath);
            }
        }
        return super.shareWeixin(items, isFriend);
    }

    private boolean shareWechatMoments() {
        // Returns false in every case; the target app opens only when its package is installed.
        if (getActivity() == null || getActivity().isFinishing()) {
            return false;
        }
        if (AppInfoHelper.isPackageInstalled(getActivity(), "com.tencent.mm")) {
            SystemUtils.launchWeChat(getActivity());
        }
        return false;
    }


    private boolean shareWeChat(String vpath) {
        // Returns false in every case; an empty path does nothing, and any launch failure shows a
        // toast instead of throwing.
        if (TextUtils.isEmpty(vpath)) {
            return false;
        }
        try {
            Intent intent = new Intent();
            ComponentName comp = new ComponentName("com.tencent.mm",
                    "com.tencent.mm.ui.tools.ShareImgUI");
            intent.setComponent(comp);
            intent.setAction(Intent.ACTION_SEND);

            File albumShareFile = new File(vpath);
            Uri uri = getVideoContentUri(getActivity(), albumShareFile);
            // The read-grant flag lets the receiving app open the content Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("video/*");
            getActivity().startActivity(intent);
        } catch (Exception e) {
            ToastUtil.show(getActivity(), "分享失败");
        }
        return false;
    }

    public static Uri getVideoContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=?",
                new String[]{filePath}, null);
        Uri uri = null;
        if (cursor != null) {
            // Only the first matching row is used, and the cursor is closed whether or not a row
            // matched.
            if (cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                Uri baseUri = Uri.parse("content://media/external/video/media");
                uri = Uri.withAppendedPath(baseUri, "" + id);
            }
            cursor.close();
        }

        if (uri == null) {
            ContentValues values = initCommonContentValues(filePath);
            values.put(MediaStore.Images.Media.DATA, filePath);
            uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        }
        if (uri == null) {
            // FileProvider throws IllegalArgumentException for files outside its configured paths;
            // the share methods catch this as a general Exception.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", imageFile);
        }
        return uri;
    }

    private static ContentValues initCommonContentValues(String filePath) {
        ContentValues values = new ContentValues();
        File imageFile = new File(filePath);
        // Both the modified and added times get the same current millisecond value.
        long dateTaken = System.currentTimeMillis();
        values.put(MediaStore.Images.Media.TITLE, imageFile.getName());
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, imageFile.getName());
        values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, dateTaken);
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, dateTaken);
        values.put(MediaStore.Images.ImageColumns.DATA, imageFile.getAbsolutePath());
        // File.length returns 0 for a missing file, so the row then records size 0.
        values.put(MediaStore.Images.ImageColumns.SIZE, imageFile.length());
        return values;
    }

    @Override
    public boolean shareQQZone(ShareItem items) {
        if (isImageShare) {
            // Image shares go through the zone entry when ShareLauncher reports it installed;
            // otherwise message 4 goes to the UI handler. Video shares only open the app.
            if (ShareLauncher.isInstalled(mActivity)) {
                getQQZoneEntry().shareCylevel(null, mShareData.imgPath);
            } else {
                getUIHandler().sendEmptyMessage(4);
            }
        } else {
            openQQ();
        }
        return super.shareQQZone(items);
    }

    @Override
    public boolean shareSina(ShareItem items) {
        return super.shareSina(items);
    }

    boolean shareSina(String content, String imagePath) {
        getSinaEntry().shareText(content, "");
        return false;
    }

    @Override
    public boolean shareQQFriend(ShareItem items) {
        // The callback is set before either branch, so any result closes the screen.
        getQQEntry().setQqCallback(qqResponseCallback);
        if (isImageShare) {
            getQQEntry().shareImage(mShareData.imgPath);
        } else {
            doQQShareVideo(mShareData.videoPath);
        }
        return super.shareQQFriend(items);
    }

    /**
     * Same explicit send as shareWeChat but aimed at a different package and component; failures
     * show a toast.
     */
    public void doQQShareVideo(String vpath) {
        try {
            Intent intent = new Intent();
            ComponentName comp = new ComponentName("com.tencent.mobileqq",
                    "com.tencent.mobileqq.activity.JumpActivity");
            intent.setComponent(comp);
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("video/*");
            File albumShareFile = new File(vpath);
            Uri uri = getVideoContentUri(getActivity(), albumShareFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            getActivity().startActivity(intent);
        } catch (Exception e) {
            ToastUtil.show(getActivity(), "分享失败");
        }
    }

    private void openQQ() {
        if (AlbumShareDelegate.isQQInstalled(getActivity())) {
            try {
                PackageManager localPackageManager = getActivity().getPackageManager();
                // getLaunchIntentForPackage returns null when the package has no launcher entry;
                // the exception that follows is caught and only logged.
                Intent localIntent = localPackageManager.getLaunchIntentForPackage("com.tencent.mobileqq");
                localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(localIntent);
            } catch (Exception localException) {
                localException.printStackTrace();
            }
        } else {
            // A single-button dialog with outside taps disabled tells the user to install the app.
            MessageDialog localMessageDialog = new MessageDialog(getActivity());
            localMessageDialog.setTitle("提示");
            localMessageDialog.setNegativeHint("确定");
            localMessageDialog.setMessage("请安装QQ后使用");
            localMessageDialog.setButtonMode(0);
            localMessageDialog.setCanceledOnTouchOutside(false);
            localMessageDialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final FrameLayout container = new FrameLayout(getContext());
        // -1 by -1 is MATCH_PARENT, so the container covers the whole screen and catches any tap.
        container.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Turning off clickability makes a second tap do nothing, so the share finishes
                // only once.
                container.setClickable(false);
                ToastUtil.showShortToast(mActivity, "取消分享");
                AlbumShareDelegate.this.finish();
            }
        });
        setContentView(container);

        ShareItem shareItems = getShareItemByType(shareType);
        if (shareItems != null) {
            mActivity.showProgressDialog(381736261, 43);
            final ShareItem shareItems1 = shareItems;
            // The handler uses the activity's work looper, so onShareItemClick runs off the main
            // thread; its result is posted back to the UI thread.
            Handler handler = new SafeHandler(mActivity.getWorkLooper()) {

                @Override
                public void handleMessage(Message msg) {
                    final boolean ret = onShareItemClick(shareItems1);

                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (mActivity != null) {
                                mActivity.dismissProgressDialog();
                            }
                            // false means the click did not take over the flow, so the screen
                            // closes here.
                            if (!ret) {
                                finishShareDelay();
                            }
                        }
                    });
                }
            };
            // Type 3 is dispatched after 200 ms; every other type is dispatched at once.
            if (shareItems.getType() == 3) {
                handler.sendEmptyMessageDelayed(0, 200);
            } else {
                handler.sendEmptyMessage(0);
            }
        } else {
            // No item matches shareType, so the screen closes with nothing shared.
            finishShareDelay();
        }
    }

    public boolean isThirdAppInstall(@IntRange(from = 0) int type) {
        // Starts true, so types with no check, such as 6, always pass; a missing app shows a toast
        // and returns false.
        boolean flag = true;
        if (type == 5) {
            if (!AppInfoHelper.isPackageInstalled(AppState.getContext(), "com.sina.weibo")) {
                ToastUtil.showToast(AppState.getContext(), "请安装微博客户端");
                flag = false;
            }
        } else if (type == 1 || type == 0) {
            if (!isWXInstalled(AppState.getContext())) {
                ToastUtil.showToast(AppState.getContext(), "请安装微信客户端");
                flag = false;
            }
        } else if (type == 3 || type == 4) {
            if (!isQQInstalled(AppState.getContext())) {
                ToastUtil.showToast(AppState.getContext(), "请安装QQ客户端");
                flag = false;
            }
        }
        return flag;
    }


    public void startShare(final Context context, Initiator initiator) {
        // Checks run in order: network, then target install, then initiator. A failed check
        // returns before anything is registered.
        if (!NetworkUtils.isNetworkAvailable(AppState.getContext())) {
            ToastUtil.showResToast(AppState.getContext(), R.string.kg_no_available_network);
            if (mActivity != null) {
                mActivity.dismissProgressDialog();
            }
            return;
        }
        if (!isThirdAppInstall(shareType)) {
            return;
        }
        if (initiator == null) {
            throw new RuntimeException("initiator can not be null");
        }
        mInitiator = initiator;
        final Intent launchIntent = new Intent(context, KGShareMainActivity.class);
        Message message = new Message();
        // The message carries [context, intent, -1] in this order, and the callback casts each
        // slot back in the same order.
        message.obj = new Object[]{
                context, launchIntent, -1
        };
        // The value returned by registerExecutor is passed as launch_time, so the share activity
        // can find this delegate.
        launchIntent.putExtra("launch_time", KGShareMainActivity.registerExecutor(this));
        launchIntent.putExtra("executor_name", this.getClass().getName());
        MessageDispatcher.dispatch(message, new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Object[] objects = (Object[]) msg.obj;
                Context context1 = (Context) objects[0];
                Intent intent1 = (Intent) objects[1];
                int requestCode = (int) objects[2];
                Bundle bundle = intent1.getExtras();
                if (bundle != null) {
                    String kmaActivityName = bundle.getString("key_kma_activity", "");
                    // A non-empty key_kma_activity extra sends the launch through the proxy
                    // launcher and returns true.
                    if (!TextUtils.isEmpty(kmaActivityName)) {
                        ProxyActivityLauncher.launchKmaActivity(context1, intent1, kmaActivityName, requestCode);
                        return true;
                    }
                }

                // Starting from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK. From an
                // Activity, request code -1 makes startActivityForResult act like startActivity
                // and deliver no result.
                if (!(context1 instanceof Activity)) {
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context1.startActivity(intent1);
                } else {
                    ((Activity) context1).startActivityForResult(intent1, requestCode);
                }
                return false;
            }
        });
    }
}
