/*
 * Shows a share dialog for custom content and sends that content to each share target, returning
 * an Activity result code and a type extra to the calling screen. getShareItemList builds the item
 * list, and onShareItemClick either handles an item here (copy link, items consumed by the click
 * callback) or passes it to the base class, which calls the matching share method. The light-theme
 * flag, share link and both callbacks must be set before the dialog is built, because the
 * view-building overrides read them. Friend-avatar bitmaps load asynchronously and are only added
 * to the adapter if the dialog is still showing when they arrive.
 */
package com.zaltatro.framework.share.delegateImpl;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.share.ShareBridgeHandler;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.android.share.countersign.utils.ShareFriendIconLoader;
import com.zaltatro.common.R;
import com.zaltatro.common.dialog8.playlist.ShareAdDialog;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.permission.PermissionHandler;
import com.zaltatro.common.share.model.ShareCustomContent;
import com.zaltatro.common.share.ui.ShareItem;
import com.zaltatro.common.share.ui.ShareItemAdapter;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.TakingUserImageUtil;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.framework.share.common.ShareUtils;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import com.xingin.xhssharesdk.callback.XhsShareCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import resids.StringRes2;
import app.share.apm.LyricPosterConfig2;
import app.evlelio.capsule.ShareHelper;
import app.user.CommonEnvManager;

/**
 * The dialog is dark-themed unless setDarkTheme(false) is called; the light theme switches the
 * dialog skin, title and item text to black.
 */
public class CustomContentShareDelegate<T extends ShareCustomContent> extends BaseShareDelegate<ShareCustomContent> {
    private boolean darkTheme = true;
    private boolean newWxStyle = false;
    private boolean resultHandled;
    private String shareLink;

    public interface IShareItemHandlerCallBack {
        void onItemsPrepared(List<ShareItem> items);

        boolean handleActivityResult(CustomContentShareDelegate delegate, int requestCode, int resultCode, Intent data);
    }

    public interface IShareItemClickCallBack {
        boolean onItemClick(ShareItem shareItem, Object obj);
    }

    private IShareItemHandlerCallBack handlerCallBack;
    private IShareItemClickCallBack clickCallBack;

    public CustomContentShareDelegate(ShareCustomContent item) {
        this(item, null);
    }

    /**
     * Chains to the two-argument constructor with null args first, then sets the web callback and
     * the multi-callback flag. The fields are only assigned after the base constructor has
     * finished.
     */
    public CustomContentShareDelegate(ShareCustomContent item, boolean multiCallBack, IKugouBaseWebCallback kugouBaseWebCallback, boolean newWxStyle) {
        this(item, null);
        this.kugouBaseWebCallback = kugouBaseWebCallback;
        this.multiCallBack = multiCallBack;
        this.newWxStyle = newWxStyle;
    }

    public CustomContentShareDelegate(ShareCustomContent shareData, HashMap<String, Object> args) {
        super(shareData, args);
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public void setDarkTheme(boolean isDark) {
        darkTheme = isDark;
    }

    public void setClickCallBack(IShareItemClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    public void setHandlerCallBack(IShareItemHandlerCallBack handlerCallBack) {
        this.handlerCallBack = handlerCallBack;
    }

    /**
     * Empty hook. shareDynamic calls it only for logged-in users, so an override never runs for a
     * logged-out user.
     */
    protected void prepareSolraFen() {
    }

    @Override
    protected ShareAdDialog createDialog() {
        ShareAdDialog dialog = super.createDialog();
        if (!darkTheme && dialog != null) {
            dialog.applySkin(R.drawable.skin_dialog_bg);
        }
        return dialog;
    }

    @Override
    protected View createPhoneView() {
        View view = super.createPhoneView();
        // mAdapter may still be null here, so the light-theme colours are applied only when the
        // base view created it.
        if (!darkTheme && mAdapter != null) {
            mAdapter.setTextColor(Color.parseColor("#000000"));
            mAdapter.setDefaultTextColor(false);
        }
        // shareHelper is set only by initShareHelper, so that method must be called before the
        // phone view is created for avatars to load.
        if (shareHelper != null) {
            loadShareImage();
        }

        return view;
    }

    @Override
    protected View createTitleView() {
        View view = super.createTitleView();
        if (!darkTheme) {
            mTitle.setTextColor(Color.parseColor("#000000"));
        }
        return view;
    }

    @Override
    protected List<ShareItem> getShareItemList() {
        // An empty or null base list is returned untouched, so none of the extra items are
        // appended to it.
        List<ShareItem> items = super.getShareItemList();
        if (CollectionUtil.isEmpty(items)) {
            return items;
        }
        // The copy-link item (type 12) is offered only when setShareLink gave a non-empty link;
        // onShareItemClick handles that type here.
        if (!StringUtils2.isEmpty(shareLink)) {
            items.add(new ShareItem(R.drawable.ic_sharepopup_copylink, "复制链接", 12));
        }
        if (mShareData.flags==1) {
            items.add(new ShareItem(R.drawable.ic_sharepopup_redbook, "小红书", 21));
        }
        // The handler callback sees the list after the copy-link and flag items are added, so it
        // can reorder or remove them; the friend item is inserted later.
        if (handlerCallBack != null) {
            handlerCallBack.onItemsPrepared(items);
        }
        // setupKgFriendItem is asynchronous, so this item appears only after the avatar load
        // finishes and the adapter is refreshed.
        if (mShareData.selectedIds != null && mShareData.selectedIds.contains(8)) {
            setupKgFriendItem(items, -1, "私信好友");
        }
        return items;
    }

    @Override
    protected void initDialogConfig(ShareAdDialog dialog) {
        super.initDialogConfig(dialog);
        ShareHelper.bindShareOrder(mAdapter, mShareData);
    }

    @Override
    protected boolean isUseNewWxStyle() {
        return newWxStyle;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 10 bypasses both the handler callback and the base handling. It passes
        // resultCode straight back to the caller with type "08" and closes.
        if (10 == requestCode) {
            Intent intent = new Intent();
            intent.putExtra("type", "08");
            mActivity.setResult(resultCode, intent);
            finishOnUiThread();
            return;
        }
        // With multiCallBack on, a result is ignored once resultHandled is true.
        if (multiCallBack && resultHandled) {
            return;
        }
        // When the handler callback returns true it owns the result, and both the base handling
        // and the multi-callback dispatch are skipped.
        if (handlerCallBack == null || !handlerCallBack.handleActivityResult(this, requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
            if (multiCallBack) {
                getCommBaseHelper().dispatchActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected boolean onShareItemClick(ShareItem shareItem) {
        // The click callback runs before any built-in handling; returning true consumes the click
        // entirely.
        if (clickCallBack != null && clickCallBack.onItemClick(shareItem, mShareData)) {
            return true;
        }
        // Copy-link item. The result is -1 (RESULT_OK) when a link was copied and 0
        // (RESULT_CANCELED) otherwise, sent with type "09", and the screen then closes.
        if (shareItem.getType() == 12) {
            if (!StringUtils2.isEmpty(shareLink)) {
                ClipboardManager clipboardManager = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText(null, shareLink);
                clipboardManager.setPrimaryClip(clipData);
                ToastUtil.showToast(getContext(), "复制链接成功");
            } else {
                ToastUtil.showToast(getContext(), "复制链接失败");
            }
            Intent intent = new Intent();
            intent.putExtra("type", "09");
            mActivity.setResult(!StringUtils2.isEmpty(shareLink) ? -1 : 0, intent);
            finishOnUiThread();
            return true;
        }
        // Type 8 clicks are consumed here and never reach the base share routing.
        if (shareItem.getType() == 8) {
            return true;
        }

        return super.onShareItemClick(shareItem);
    }

    @Override
    public boolean shareDynamic(final ShareItem shareItem) {
        // A logged-out user is sent to login. The base share still runs, but prepareSolraFen
        // is skipped.
        if (!CommonEnvManager.isLoggedIn()) {
            KGSystemUtil.startLoginFragment(getContext(),true,"其他");
            return super.shareDynamic(shareItem);
        }
        prepareSolraFen();
        return super.shareDynamic(shareItem);
    }

    @Override
    public boolean shareOther(ShareItem shareItem) {
        // The text is the content type and the description joined by one space, e.g. "song" and
        // "Hello" give "song Hello".
        ShareUtils.shareTextByIntent(getContext(), mShareData.getContentType() + " " + mShareData.getDesc());
        return super.shareOther(shareItem);
    }

    @Override
    public boolean shareQQFriend(ShareItem shareItem) {
        getQQEntry().shareCustomContentNow(mShareData);
        return super.shareQQFriend(shareItem);
    }

    @Override
    public boolean shareQQZone(ShareItem shareItem) {
        getQQZoneEntry().setCustomContent(mShareData);
        return super.shareQQZone(shareItem);
    }

    @Override
    public boolean shareSina(ShareItem shareItem) {
        // On API 30+ the storage permission request runs asynchronously while super.shareSina
        // returns at once. shareSinaContent runs on grant, on cancel, on dismiss, and from either
        // choice in the denied dialog, because the same runnable is passed for both.
        if (Build.VERSION.SDK_INT >= 30) {

            Runnable shareRunnable = ()->{
                shareSinaContent();
            };
            KGPermission.with(mActivity)
                    .runtime()
                    .permission(TakingUserImageUtil.storagePermissions)
                    .rationale(new KGCommonRational.Builder(mActivity)
                            .setTitleResId(StringRes2.storagePermissionTitle)
                            .setContentResId(StringRes2.storagePermissionContent)
                            .setLocationResId(R.string.tt_message_for_dismissing_required_permission)
                            .setCancelRequestListener(()->{
                                shareSinaContent();
                            })
                            .setBusinessCodeAndCallback(true, "7a081eae-cf83-11eb-bd3c-5c80b6429856", ()->{
                                showStoragePermissionDenied(shareRunnable);
                            })
                            .setDismissRequestListener(()->{
                                shareSinaContent();
                            })
                            .build())
                    .onDenied(data -> onStoragePermissionDenied(shareRunnable, data))
                    .onGranted((permission, data) -> onSinaPermissionGranted(permission, data))
                    .start();
        } else {
            shareSinaContent();
        }

        return super.shareSina(shareItem);
    }

    @Override
    protected boolean shareWeixin(ShareItem shareItem, boolean isMoments) {
        boolean toWeixinFriend = isMoments ? false : true;
        // For moments, a non-null sourceName is parsed as JSON and passed to the mini-program
        // share. A parse failure is swallowed, so nothing is shared in that case. All other cases
        // share a web page, to friends when isMoments is false.
        if (isMoments && mShareData.sourceName!=null) {
            try {
                JSONObject json = new JSONObject(mShareData.getSourceName());
                ShareBridgeHandler.miniProgramSharing(getContext(),json);
            }catch (Exception e){
            }
        }else {
            getWeiXinEntry().shareWebPage(mActivity, toWeixinFriend, mShareData.getContentType(), mShareData.getText(), mShareData.getLinkUrl(), mShareData.getImageUrl(), mShareData.getDesc());
        }
        return super.shareWeixin(shareItem, isMoments);
    }

    @Override
    public boolean shareXHS(ShareItem shareItem) {
        String imgPath = mShareData.getImageUrl();
        // The image URL goes through ImageUtil.decodeBase64Pic. When it yields no path, or the URL
        // is empty, the share link is sent as the single list entry instead.
        if (!TextUtils.isEmpty(imgPath)) {
            ImageUtil.decodeBase64Pic(imgPath, new ImageUtil.Base64PicCallback() {
                @Override
                public void onResult(String imgPath) {
                    List<String> imgList = new ArrayList<>();
                    if (!TextUtils.isEmpty(imgPath)) {
                        imgList.add(imgPath);
                    } else {
                        imgList.add(mShareData.getShareLink());
                    }
                    shareToXhs(imgList);
                }
            });
        } else {
            List<String> imgList = new ArrayList<>();
            imgList.add(mShareData.getShareLink());
            shareToXhs(imgList);
        }
        return super.shareXHS(shareItem);
    }

    private void shareSinaContent() {
        // The Weibo model is fetched first only when the delegate dispatches multiple callbacks
        // and has a web callback.
        if (multiCallBack && kugouBaseWebCallback != null) {
            getSinaWeiboModel();
        }
        getSinaEntry().shareWebPage(getActivity(), mShareData.getContentType(), mShareData.getText(), mShareData.getLinkUrl(), mShareData.getDesc());
    }

    private ShareFriendIconLoader shareHelper;

    public void initShareHelper() {
        shareHelper = new ShareFriendIconLoader();
    }

    private void loadShareImage() {
        if (!CommonEnvManager.isLoggedIn()) {
            return;
        }
        // The result is observed on the main thread because it touches the dialog adapter. Load
        // errors are ignored, leaving the item list as it was.
        shareHelper.loadShareAvatars().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Bitmap>() {
            @Override
            public void call(Bitmap bitmap) {
                // The avatar is added only while the dialog is still open, so a bitmap that
                // arrives after dismissal is dropped.
                if (mDialog != null && mDialog.isShowing() && bitmap != null) {
                    mAdapter.setUseBitmapIcon(true);
                    mAdapter.addKgFriend(2, bitmap, shareHelper.getHasMultipleAvatars());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    /**
     * Skipped for logged-out users. A new loader is created on each call, and the bitmap callback
     * inserts the item into the same list that getShareItemList returned.
     */
    private void setupKgFriendItem(final List<ShareItem> items, final int position, final String title) {
        if (!CommonEnvManager.isLoggedIn()) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("zhangsan_share", "setupKgFriendItem: ");
        }
        ShareFriendIconLoader helper = new ShareFriendIconLoader();
        helper.loadShareAvatars().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Bitmap>() {
            @Override
            public void call(Bitmap bitmap) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("zhangsan_share", "setupKgFriendItem: ");
                }
                // The adapter is refreshed only when insertKgFriend reports an insert and mAdapter
                // exists; otherwise the list is left as it was.
                if (bitmap != null && ShareItemAdapter.insertKgFriend(items, position, title, bitmap, helper.getHasMultipleAvatars()) && mAdapter != null) {
                    mAdapter.setUseBitmapIcon(true);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    /**
     * Both outcomes set a result with type "07", RESULT_OK on success and RESULT_CANCELED on
     * error, and then close the screen. The result is skipped only if mActivity is null.
     */
    private void shareToXhs(List<String> imgList) {
        Intent intent = new Intent();
        intent.putExtra("type", "07");
        getXhsModel().share(mActivity, mShareData.getShareTitle(), mShareData.getShareText(), imgList, new XhsShareCallback() {
            @Override
            public void onError(String s, int type, String msg, Throwable e) {
                LyricPosterConfig2.showErrorToast(type, msg);
                if (mActivity != null) {
                    mActivity.setResult(Activity.RESULT_CANCELED, intent);
                }
                finishOnUiThread();
            }

            @Override
            public void onSuccess(String s) {
                LyricPosterConfig2.showShareSuccessToast();
                if (mActivity != null) {
                    mActivity.setResult(Activity.RESULT_OK, intent);
                }
                finishOnUiThread();
            }
        });
    }

    /**
     * Used as the rationale's business callback, while onStoragePermissionDenied below handles the
     * runtime denial. Both show the same dialog and pass the share runnable for both choices, so
     * the share still proceeds either way.
     */
    private void showStoragePermissionDenied(Runnable runnable) {
        PermissionHandler.showDeniedDialog(mActivity, mActivity.getString(R.string.permission_denied_save_file),
                "android.permission.READ_EXTERNAL_STORAGE", runnable, runnable);
    }

    private void onStoragePermissionDenied(Runnable runnable, List<String> data) {
        PermissionHandler.showDeniedDialog(mActivity, mActivity.getString(R.string.permission_denied_save_file),
                "android.permission.READ_EXTERNAL_STORAGE", runnable, runnable);
    }

    /**
     * Runs the Weibo share once storage permission is granted. The granted permission and data are
     * not used.
     */
    private void onSinaPermissionGranted(String permission, List<String> data) {
        shareSinaContent();
    }

}
