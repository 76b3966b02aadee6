/*
 * Shares a custom payload mostly as the single image given by imageUrl. Depending on the payload
 * and the constructor arguments, it adds copy-link, save, a type-21 item and a
 * private-message-friend item to the panel, and handles those items itself. Saving takes three
 * hops: a storage permission request, an async Glide download into a cached file, then a
 * background write into the system album. Copy-link and the type-21 share report their outcome to
 * the host activity through setResult with a type extra, then finish the activity.
 */
package com.zaltatro.framework.share.delegateImpl;

import app.share.apm.LyricPosterConfig2;
import app.context2.AppState;
import app.evlelio.capsule.ShareHelper;
import app.share.ui2.ShareToQQ;
import app.user.CommonEnvManager;
import resids.PermissionStrings;
import toast.ToastHelper;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.android.share.countersign.utils.ShareFriendIconLoader;
import com.zaltatro.common.dialog8.playlist.ShareAdDialog;
import com.zaltatro.common.permission.PermissionHandler;
import com.zaltatro.common.share.model.ShareCustomContent;
import com.zaltatro.common.share.ui.ShareItem;
import com.zaltatro.common.share.ui.ShareItemAdapter;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.framework.share.common.ShareUtils;
import com.xingin.xhssharesdk.callback.XhsShareCallback;

import mediasave.MediaSaver;
import mediarequest.ImageSaveRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ShareCustomContentDelegate<T extends ShareCustomContent> extends BaseShareDelegate<ShareCustomContent> {

    /**
     * Image used by the QQ, WeiXin, generic and type-21 shares and saved by the download item.
     * When it is empty, the save item is not offered.
     */
    private String imageUrl;
    /**
     * Link copied by the type-12 item. When it is empty, that item is not added to the panel.
     */
    private String linkUrl;

    public ShareCustomContentDelegate(ShareCustomContent customContent, String imageUrl, boolean multiCallBack, IKugouBaseWebCallback kugouBaseWebCallback, String linkUrl) {
        super(customContent);
        this.imageUrl = imageUrl;
        // The callback and multiCallBack fields are inherited from BaseShareDelegate and only
        // assigned here.
        this.kugouBaseWebCallback = kugouBaseWebCallback;
        this.multiCallBack = multiCallBack;
        this.linkUrl = linkUrl;
    }

    /**
     * Package-visible entry point that downloadImage calls once Glide has produced the file.
     */
    static void saveImageFile(Activity activity, String url, File file) {
        saveImageToAlbum(activity, url, file);
    }

    private static void saveImageToAlbum(final Activity activity, final String url, final File file) {
        // Runs on TaskExecutor, so the file check and the media write stay off the thread that
        // delivered the download.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // A missing or empty file gives a length of 0, so the save-failed toast is shown
                // instead of writing an empty image.
                if (file.length() <= 0) {
                    ToastUtil.showGlobal("保存失败");
                    return;
                }
                // The URL's extension serves as both the MIME subtype and the file suffix. For
                // example, a URL ending in png gives image/png and a name like kg_<millis>.png.
                String suffix = FileUtil.getExtension(url);
                try {
                    // All timestamps are in seconds, and the date-taken value is cast to int.
                    ImageSaveRequest req =
                            new ImageSaveRequest.ImageSaveRequestBuilder()
                                    .setDateAdded(System.currentTimeMillis() / 1000)
                                    .setDateModified(System.currentTimeMillis() / 1000)
                                    .setDateTaken((int) (System.currentTimeMillis() / 1000))
                                    .setMimeType("image/" + suffix)
                                    .setRelativePath("/kugou")
                                    .setFile(file)
                                    .setDisplayName("kg_" + System.currentTimeMillis() + "." + suffix)
                                    .build();
                    // The success toast appears only when build and execute both finish without a
                    // FileNotFoundException. That exception shows the failure toast and is logged.
                    MediaSaver.create(activity, req).execute();
                    ToastUtil.showGlobal("已保存到系统相册");
                } catch (FileNotFoundException e) {
                    ToastUtil.showGlobal("保存失败");
                    DebugLog.logException("share_download_img", e);
                }
            }
        });
    }

    /**
     * downloadOnly fetches the original bytes into Glide's cache and hands back the cached file,
     * which is then copied into the album. The application context is used, so the load is not
     * tied to the activity.
     */
    public static void downloadImage(final Activity activity, final String url) {
        Glide.with(AppState.getContext())
                .load(url)
                .downloadOnly(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, GlideAnimation<? super File>
                            glideAnimation) {
                        //完成（成功）时调用
                        saveImageFile(activity, url, resource);
                    }
                });
    }

    @Override
    public ShareToQQ getQQEntry() {
        // Replaces the base QQ entry with one looked up by a key made from the app package name
        // plus a fixed suffix.
        return getCommBaseHelper().getLyricEntry(getContext().getPackageName() + ".file.path.share");
    }

    @Override
    protected List<ShareItem> getShareItemList() {
        // Extra items are appended after the base list, except the save item, which is inserted at
        // index 0 so it comes first.
        List<ShareItem> items = super.getShareItemList();
        if (!StringUtils2.isEmpty(linkUrl)) {
            items.add(new ShareItem(com.zaltatro.common.R.drawable.ic_sharepopup_copylink, "复制链接", 12));
        }
        // A flags value of 1 is what enables the type-21 item.
        if (mShareData.flags == 1) {
            items.add(new ShareItem(com.zaltatro.common.R.drawable.ic_sharepopup_redbook, "小红书", 21));
        }
        if (!StringUtils2.isEmpty(imageUrl)) {
            items.add(0, new ShareItem(com.zaltatro.common.R.drawable.ic_sharepopup_download, "保存", 23));
        }
        // When selectedIds contains 8, the in-app friend item of type -1 is requested. It is added
        // asynchronously, not in this call.
        if (mShareData.selectedIds != null && mShareData.selectedIds.contains(8)) { //内部分享
            addKgFriendItem(items, -1, "私信好友");
        }
        return items;
    }


    /**
     * 添加跳转私聊
     */
    private void addKgFriendItem(final List<ShareItem> items, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) final int type, final String itemTitle) {
        // Only logged-in users get the friend item.
        if (!CommonEnvManager.isLoggedIn()) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("sampleuser_share", "setupKgFriendItem: ");
        }
        final ShareFriendIconLoader loader = new ShareFriendIconLoader();
        // Avatars load asynchronously and are handled on the main thread, so the item can appear
        // after the list has been returned and shown.
        loader.loadShareAvatars().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Bitmap>() {
            @Override
            public void call(Bitmap bitmap) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("sampleuser_share", "setupKgFriendItem: ");
                }
                if (bitmap != null) {
                    // The adapter switches to bitmap icons and redraws only when insertKgFriend
                    // reports an insertion and mAdapter exists.
                    if (ShareItemAdapter.insertKgFriend(items, type, itemTitle, bitmap, loader.getHasMultipleAvatars()) && mAdapter != null) {
                        mAdapter.setUseBitmapIcon(true);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // errors are ignored, the item is simply not added
            }
        });
    }

    @Override
    protected void initDialogConfig(ShareAdDialog contentView) {
        super.initDialogConfig(contentView);
        // Runs after super, so the base configuration is in place before this payload's item order
        // is applied to mAdapter.
        ShareHelper.bindShareOrder(mAdapter, mShareData);
    }

    @Override
    protected boolean onShareItemClick(ShareItem item) {
        // Type 12 copies linkUrl to the clipboard and then reports with type extra 09. The result
        // is RESULT_OK when a link existed and RESULT_CANCELED otherwise, and the activity
        // finishes either way.
        if (item.getType() == 12) {
            if (!StringUtils2.isEmpty(linkUrl)) {
                ClipboardManager clipboardManager = (ClipboardManager) mActivity.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
                clipboardManager.setText(linkUrl);
                ToastUtil.show(getContext(), "复制链接成功");
            } else {
                ToastUtil.show(getContext(), "复制链接失败");
            }
            Intent intent = new Intent();
            intent.putExtra("type", "09");
            mActivity.setResult(StringUtils2.isEmpty(linkUrl) ? Activity.RESULT_CANCELED : Activity.RESULT_OK, intent);
            finishOnUiThread();
            return true;
        } else if (item.getType() == 8) {
            return true;
        }
        return super.onShareItemClick(item);
    }

    @Override
    protected void onShareSinaCallBack(Intent intent, Object arg1) {
        super.onShareSinaCallBack(intent, arg1);
    }

    @Override
    public boolean shareDownload(ShareItem shareItem) {
        // The download starts only once storage permission is granted, and a refusal shows a
        // no-permission toast. The base result is returned at once, without waiting for the
        // permission outcome.
        PermissionHandler.requestStoragePermission(getActivity(), PermissionStrings.storagePermissionTitle, PermissionStrings.storagePermissionDesc,
                new Runnable() {
                    @Override
                    public void run() {
                        // downloadImage is started asynchronously rather than on the permission
                        // callback's thread.
                        TaskExecutor.runAsync(new Runnable() {
                            @Override
                            public void run() {
                                downloadImage(getActivity(), imageUrl);
                            }
                        });
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.show(getContext(), "没有存储权限", 0);
                    }
                }, null);
        return super.shareDownload(shareItem);
    }

    @Override
    public boolean shareOther(ShareItem shareItem) {
        // Uses the overload with a trailing false and passes imageUrl where
        // BaseCustomContentDelegate passes the link URL.
        ShareUtils.shareCustom(mActivity, mShareData.getContentType(), mShareData.getText(), imageUrl, mShareData.getDesc(), false);
        return super.shareOther(shareItem);
    }

    @Override
    public boolean shareQQFriend(ShareItem shareItem) {
        getQQEntry().shareImage(imageUrl);
        return super.shareQQFriend(shareItem);
    }

    @Override
    public boolean shareQQZone(ShareItem shareItem) {
        // Only the image URL is supplied; the first argument is null.
        getQQZoneEntry().shareCylevel(null, imageUrl);
        return super.shareQQZone(shareItem);
    }

    @Override
    public boolean shareSina(ShareItem shareItem) {
        return super.shareSina(shareItem);
    }

    @Override
    protected boolean shareWeixin(ShareItem shareItem, boolean isFriend) {
        // Shares the image URL with two null arguments, using the negated isFriend as the last
        // flag.
        getWeiXinEntry().shareImageUrl(imageUrl, getActivity(), null, null, !isFriend);
        return super.shareWeixin(shareItem, isFriend);
    }

    @Override
    public boolean shareXHS(ShareItem shareItem) {
        List<String> images = new ArrayList<>();
        // Falls back to the payload's share link when no image URL is set, so the list always
        // holds exactly one entry.
        images.add(TextUtils.isEmpty(imageUrl) ? mShareData.getShareLink() : imageUrl);
        final Intent intent = new Intent();
        // Type extra 07 tags the result for the host activity. It gets RESULT_CANCELED on error
        // and RESULT_OK on success, and the activity finishes in both cases.
        intent.putExtra("type", "07");
        getXhsModel().share(mActivity, mShareData.getShareTitle(), mShareData.getShareText(), images, new XhsShareCallback() {
                    @Override
                    public void onError(String driverId, int errorCode, String errorMessage, Throwable throwable) {
                        // The error code and message are passed to a toast helper.
                        LyricPosterConfig2.showErrorToast(errorCode, errorMessage);
                        if (mActivity != null) {
                            mActivity.setResult(Activity.RESULT_CANCELED, intent);
                        }
                        finishOnUiThread();
                    }

                    @Override
                    public void onSuccess(String driverId) {
                        LyricPosterConfig2.showShareFailToast();
                        if (mActivity != null) {
                            mActivity.setResult(Activity.RESULT_OK, intent);
                        }
                        finishOnUiThread();
                    }
                }
        );
        return super.shareXHS(shareItem);
    }
}
