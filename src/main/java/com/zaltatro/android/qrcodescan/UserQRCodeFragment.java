/*
 * Shows the signed-in user's QR card page, with avatar, nickname and a QR code, plus buttons that
 * save or share a rendered image of that card. When the view is created it reads the arguments and
 * binds the views. It then starts building a signed, shortened share link on a background
 * executor, and renders the on-screen QR bitmap on the io scheduler before posting it to the main
 * thread. Every save and share goes through shareQrImage, which checks the storage permission,
 * draws an offscreen copy of the card into a JPEG and hands the file path to handleShareResult for
 * the chosen target. The linkReady flag, set by the background link task, gates all click paths,
 * and the Rx subscriptions are gathered in one tracker that onDestroy cancels.
 */
package com.zaltatro.android.qrcodescan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.permission.Action;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.share.ui.ShareItem;
import com.zaltatro.common.utils.AccessibilityUtils;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.BitmapCropUtils;
import com.zaltatro.common.utils.ByteConvertUtils;
import com.zaltatro.common.widget.CircleImageView;
import com.zaltatro.common.widget.KGShareTransImageButton;
import com.zaltatro.common.widget.KGTransTextView;
import com.zaltatro.dto.sing.opus.ShortLinkData;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.share.common.ShareUtils;
import com.zaltatro.framework.share.protocol.PlayerSignFetcher;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.ktv.android.common.util.ImageUrlUtil;
import com.zaltatro.ktv.android.protocol.opus.GetUrlShortLinkProtocol;

import app.realtime.ConfigManager2;

import app.context2.AppState;

import app.user.CommonEnvManager;

import skin.ImageCacheType;

import skincolor.SkinColorKey;

import java.io.File;
import java.util.List;

import skin.custom.SkinManager;

import nightmode.NightModeUtils;

import resids.PermissionStrings;

import share.ShareDelegate;

import crypto2.AesCrypto;

import subscription.SubscriptionTracker;

import mediarequest.ImageSaveRequest;

import mediasave.MediaSaver;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 二维码名片页
 */
@PageInfoAnnotation(id = 522665246)
public class UserQRCodeFragment extends DelegateFragment implements View.OnClickListener {
    /**
     * Sentinel type id that shareQrImage and handleShareResult use for saving to the gallery
     * instead of sharing; being negative, it cannot collide with the share ids 0 to 6.
     */
    private final int saveType = -10;//保存到本地
    /**
     * Set only by the background task in loadShareUrl once a short link comes back; while it is
     * false, click handlers restart loadShareUrl and show a toast instead of sharing.
     */
    private boolean linkReady = false;//短链生成完成
    /**
     * Read from the "shareType" argument; after the QR bitmap first loads, a value of 1 or 3
     * starts shareQrImage with that id, and any other value does nothing.
     */
    private int shareType = 0;//1 微信 3 qq：二维码加载后直接分享
    private ImageView qrCodeView;
    private LinearLayout mineContainer;
    private CircleImageView avatarView;
    private TextView nicknameView;
    /**
     * Pixel edge of the square QR bitmaps, set from 240dp in onViewCreated and used as both width
     * and height by loadQrCode and shareQrImage.
     */
    private int qrSize;
    private View mainLayout, downloadButton;
    private KGShareTransImageButton wechatButton, timelineButton, qqButton, weiboButton, otherButton;
    private KGTransTextView wechatText, timelineText, qqText, weiboText, otherText;
    private ImageView downloadIcon;
    private TextView downloadText;
    /**
     * shareUrl starts as the signed long profile link and is replaced by the short link plus an
     * lgk query once shortening succeeds; savedPath remembers the last written image so later
     * shares can reuse it.
     */
    private String shareUrl, savedPath;
    /**
     * Created in onViewCreated and drained in onDestroy, so both Rx pipelines may only be started
     * after the view exists.
     */
    private SubscriptionTracker subscriptions;
    /**
     * Source tag from the "fromFo" argument, defaulting to an empty string; it is attached to
     * every trace and passed on to ShareDelegate.
     */
    private String sourceFo;


    @Override
    public boolean hasFakeNavigationBar() {
        return false;
    }

    @Override
    public boolean hasPlayingBar() {
        return false;
    }

    /**
     * Maps the share rows to type ids for shareQrImage: 1, 0, 3, 4, 5 and 6. While no short link
     * is ready it restarts link building, then shows a no-network toast when offline or a generic
     * failure toast otherwise, and stops, so the user has to tap again once the link exists.
     */
    @Override
    public void onClick(View view) {
        if (!linkReady) {
            loadShareUrl();
            if (!DeviceInfoUtils.isNetworkConnected(getContext())) {
                ToastUtil.showToastRes(getContext(), com.zaltatro.common.R.string.comm_no_network);
            } else {
                ToastUtil.showToast(getContext(), "处理失败，请稍后重试");
            }
            return;
        }
        if (view.getId() == R.ViewIdResources.kg_qrcode_wechat) {//微信好友
            shareQrImage(1);
        } else if (view.getId() == R.ViewIdResources.kg_qrcode_pyq) {//朋友圈
            shareQrImage(0);
        } else if (view.getId() == R.ViewIdResources.kg_qrcode_qq) {//qq
            shareQrImage(3);
        } else if (view.getId() == R.ViewIdResources.kg_qrcode_qzone) {
            shareQrImage(4);
        } else if (view.getId() == R.ViewIdResources.kg_qrcode_weibo) {//微博
            shareQrImage(5);
        } else if (view.getId() == R.ViewIdResources.kg_qrcode_other) {//其他
            // Only the "other" row sends a click trace from here, with its status preset to the
            // success text.
            BackgroundServiceUtil.trace(new WidgetTraceTask(getContext(),
                    FunctionPart1.QRCODE_SHARE_OTHER_CLICK).setSvar1("其他").setFs("分享成功").setFo(sourceFo));
            shareQrImage(6);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kg_qrcode_mine_activity, container, false);
    }

    @Override
    public void onDestroy() {
        // Cancelling the tracked pipelines stops their main-thread callbacks from touching views
        // or the context after the fragment is gone; the link runnable on TaskExecutor is not part
        // of this tracker.
        super.onDestroy();
        subscriptions.unsubscribeAll();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSkinAllChanged() {
        super.onSkinAllChanged();
        applyTheme();
    }

    /**
     * Recolours the page for the current skin; it runs at the end of onViewCreated and on every
     * skin change. The early return covers a skin change that arrives before onViewCreated has
     * bound the views.
     */
    private void applyTheme() {
        if (mainLayout == null) {
            return;
        }
        Drawable bgDrawable;
        if (NightModeUtils.isNightMode()) {
            // In night mode the background is a white bitmap painted over with the translucent
            // colour from the ARGB string, instead of the skin's menu drawable.
            Bitmap bitmap = BitmapCropUtils.createColorBitmap(Color.WHITE);
            new Canvas(bitmap).drawColor(Color.parseColor("#0F6277C0"));
            bgDrawable = new BitmapDrawable(bitmap);
        } else {
            bgDrawable = SkinManager.getInstance().getDrawable(ImageCacheType.MENU);
        }
        mainLayout.setBackground(bgDrawable);
        NightModeUtils.refreshSkinState();
        NightModeUtils.refreshSkinState();
        // Night mode uses the skin's title colour for the title, back icon and download button,
        // with black share labels; day mode uses white for all of these and also tints the menu
        // icon.
        if (NightModeUtils.isNightMode()) {
            int color = SkinManager.getInstance().getColor(SkinColorKey.TITLE_PRIMARY_COLOR);
            getTitleDelegate().setTitleColor(color);
            getTitleDelegate().setBackIconTint(color);
            downloadText.setTextColor(color);
            downloadIcon.setColorFilter(color);
            // The download button outline is rebuilt on each call from a 1 unit stroke and a 12
            // unit corner radius, both passed through ByteConvertUtils.roundFloat.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setStroke(ByteConvertUtils.roundFloat(1.0F), color);
            gradientDrawable.setCornerRadius(ByteConvertUtils.roundFloat(12.0F));
            downloadButton.setBackground(gradientDrawable);
            wechatText.setTextColor(Color.BLACK);
            timelineText.setTextColor(Color.BLACK);
            qqText.setTextColor(Color.BLACK);
            weiboText.setTextColor(Color.BLACK);
            otherText.setTextColor(Color.BLACK);
        } else {
            getTitleDelegate().setTitleColor(Color.WHITE);
            getTitleDelegate().setBackIconTint(Color.WHITE);
            getTitleDelegate().setMenuIconColor(Color.WHITE);
            downloadText.setTextColor(Color.WHITE);
            downloadIcon.setColorFilter(Color.WHITE);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setStroke(ByteConvertUtils.roundFloat(1.0F), Color.WHITE);
            gradientDrawable.setCornerRadius(ByteConvertUtils.roundFloat(12.0F));
            downloadButton.setBackground(gradientDrawable);
            wechatText.setTextColor(Color.WHITE);
            timelineText.setTextColor(Color.WHITE);
            qqText.setTextColor(Color.WHITE);
            weiboText.setTextColor(Color.WHITE);
            otherText.setTextColor(Color.WHITE);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read first because the page trace uses sourceFo right away and the QR
        // callback later reads shareType.
        if (getArguments() != null) {
            shareType = getArguments().getInt("shareType", 0);
            sourceFo = getArguments().getString("fromFo", "");
        }
        BackgroundServiceUtil.trace(
                new WidgetTraceTask(getContext(), FunctionPart1.QRCODE_PAGE_SHOW).setFo(sourceFo));
        // Must come before loadQrCode, which adds its subscription to this tracker.
        subscriptions = SubscriptionTracker.create();
        enableTitleDelegate();
        getTitleDelegate().setImmersive(true);
        initDelegates();

        getTitleDelegate().setTitle("我的二维码");
        downloadText = (TextView) view.findViewById(R.ViewIdResources.kg_qrcode_mine_download_tv);
        downloadIcon = (ImageView) view.findViewById(R.ViewIdResources.kg_qrcode_mine_download_iv);
        downloadButton = view.findViewById(R.ViewIdResources.kg_qrcode_mine_download);
        // The download button uses the same not-ready guard as onClick, then traces the click and
        // calls shareQrImage with saveType, which always renders and writes a new timestamped
        // file.
        view.findViewById(R.ViewIdResources.kg_qrcode_mine_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!linkReady) {
                    loadShareUrl();
                    if (!DeviceInfoUtils.isNetworkConnected(getContext())) {
                        ToastUtil.showToastRes(getContext(), com.zaltatro.common.R.string.comm_no_network);
                    } else {
                        ToastUtil.showToast(getContext(), "处理失败，请稍后重试");
                    }
                    return;
                }
                BackgroundServiceUtil.trace(new WidgetTraceTask(getContext(),
                        FunctionPart1.QRCODE_DOWNLOAD_CLICK).setFo(sourceFo));
                shareQrImage(saveType);
            }
        });
        mainLayout = findViewById(R.ViewIdResources.qrcode_main);
        mineContainer = (LinearLayout) findViewById(R.ViewIdResources.qrcode_mine_container);
        avatarView = (CircleImageView) findViewById(R.ViewIdResources.qrcode_mine_user_avatar);
        qrCodeView = (ImageView) findViewById(R.ViewIdResources.qrcode_mine_code);
        AccessibilityUtils.setClassNameDelegate(qrCodeView, null);
        nicknameView = (TextView) findViewById(R.ViewIdResources.qrcode_mine_nickname);
        // Converts 240dp to pixels; for example, at a density factor of 3 each QR bitmap is 720 by
        // 720 pixels.
        qrSize = DeviceInfoUtils.dpToPx(getContext(), 240.0F);
        wechatButton = (KGShareTransImageButton) findViewById(R.ViewIdResources.kg_qrcode_wechat_img);
        timelineButton = (KGShareTransImageButton) findViewById(R.ViewIdResources.kg_qrcode_timeline_img);
        qqButton = (KGShareTransImageButton) findViewById(R.ViewIdResources.kg_qrcode_qq_img);
        weiboButton = (KGShareTransImageButton) findViewById(R.ViewIdResources.kg_qrcode_weibo_img);
        otherButton = (KGShareTransImageButton) findViewById(R.ViewIdResources.kg_qrcode_other_img);
        // These share item ids match the ids onClick passes for the same targets, so each icon is
        // styled for the target its row opens.
        wechatButton.setIconBgAndColorFilter(new ShareItem(1));
        timelineButton.setIconBgAndColorFilter(new ShareItem(0));
        qqButton.setIconBgAndColorFilter(new ShareItem(3));
        weiboButton.setIconBgAndColorFilter(new ShareItem(5));
        otherButton.setIconBgAndColorFilter(new ShareItem(6));

        wechatText = (KGTransTextView) findViewById(R.ViewIdResources.kg_qrcode_wechat_tv);
        timelineText = (KGTransTextView) findViewById(R.ViewIdResources.kg_qrcode_timeline_tv);
        qqText = (KGTransTextView) findViewById(R.ViewIdResources.kg_qrcode_qq_tv);
        weiboText = (KGTransTextView) findViewById(R.ViewIdResources.kg_qrcode_weibo_tv);
        otherText = (KGTransTextView) findViewById(R.ViewIdResources.kg_qrcode_other_tv);

        // Link building starts before the listeners are attached; a tap that arrives before it
        // finishes hits the linkReady guard.
        loadShareUrl();//长转短
        findViewById(R.ViewIdResources.kg_qrcode_wechat).setOnClickListener(this);
        findViewById(R.ViewIdResources.kg_qrcode_pyq).setOnClickListener(this);
        findViewById(R.ViewIdResources.kg_qrcode_qq).setOnClickListener(this);
        findViewById(R.ViewIdResources.kg_qrcode_qzone).setOnClickListener(this);
        findViewById(R.ViewIdResources.kg_qrcode_weibo).setOnClickListener(this);
        findViewById(R.ViewIdResources.kg_qrcode_other).setOnClickListener(this);
        // When the environment returns an empty nickname or avatar URL the views keep their layout
        // defaults; shareQrImage later copies whatever the views hold at that moment into the
        // image.
        if (!TextUtils.isEmpty(CommonEnvManager.getUserRealName9())) {
            nicknameView.setText(CommonEnvManager.getUserRealName9());
        }
        if (!TextUtils.isEmpty(CommonEnvManager.getUserHeadUrl())) {
            Glide.with(this).load(CommonEnvManager.getUserHeadUrl()).into(avatarView);
        }
        // A user id of zero means no QR is generated, so the shareType auto-share never fires.
        if (CommonEnvManager.getUserId() != 0) {
            loadQrCode();
        }
        applyTheme();
    }

    /**
     * 生成短链接
     */
    private void loadShareUrl() {
        // Builds the long profile URL from the user id and the configured app id and signs it. A
        // TaskExecutor thread then appends a fetched timestamp and sign and asks for a short link.
        // shareUrl is rebuilt from scratch on each call, so retries do not stack query parameters.
        // linkReady turns true only when both the sign and the short link are non-empty; otherwise
        // the method leaves it unchanged and shows nothing.
        shareUrl = "http://acsing.example/sing7/static/staticPub/mobile/my-zone/pages/index.html?uid=" + CommonEnvManager.getUserId()
                + "&appid=" + ConfigManager2.getInstance().getValue(CommonConfigKeys.tunedAppId);
        shareUrl = ImageUrlUtil.signUrl(shareUrl, CommonEnvManager.getUserId());
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                PlayerSignFetcher signFetcher = new PlayerSignFetcher(String.valueOf(CommonEnvManager.getUserId()));
                PlayerSignFetcher.SignResult signResult = signFetcher.fetchSign();
                // An empty sign skips shortening entirely; the failure only becomes visible
                // through the caller's guard on the next tap.
                if (!TextUtils.isEmpty(signResult.sign)) {
                    shareUrl += "&t=" + signResult.timestamp + "&sign=" + signResult.sign;

                    ShortLinkData shortLinkData = new GetUrlShortLinkProtocol(AppState.getContext()).getShortLink(shareUrl);
                    if (shortLinkData != null && !TextUtils.isEmpty(shortLinkData.getData())) {
                        // For example, if the service returns S and the user id is 42, shareUrl
                        // becomes S?lgk=42.
                        shareUrl = shortLinkData.getData() + "?lgk=" + CommonEnvManager.getUserId();
                        linkReady = true;
                    }
                }
            }
        };

        TaskExecutor.getInstance().execute(runnable);
    }

    /**
     * 生成二维码图片
     */
    private void loadQrCode() {
        // Emits the user id, switches to the io scheduler for encryption and bitmap creation, then
        // back to the main thread to show the result. The QR content is a custom-scheme follow
        // action whose key is the Base64 form of the AES-encrypted id.
        Subscription subscription = Observable.just(CommonEnvManager.getUserId())
                .observeOn(Schedulers.io())
                .map(new Func1<Long, Bitmap>() {
                    @Override
                    public Bitmap call(Long aLong) {
                        try {
                            String scanUrl = "sampleappscan://op=follow&key=" +
                                    Base64.encodeToString(AesCrypto.encryptString(aLong.toString(),
                                            "UTF-8", "YOUR_AES_KEY_16B", "YOUR_AES_KEY_16B"), Base64.DEFAULT).replace("\n", "");
                            Bitmap qrBitmap = ImageUtil.createQrCode(scanUrl,
                                    qrSize, qrSize, Color.BLACK, Color.WHITE);
                            return qrBitmap;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return null;
                        }
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        if (bitmap != null) {
                            qrCodeView.setImageBitmap(bitmap);
                            // The auto-share runs only after the bitmap has been placed in the
                            // view, and only for ids 1 and 3.
                            if (shareType == 1) {
                                shareQrImage(1);
                            } else if (shareType == 3) {
                                shareQrImage(3);
                            }

                        } else {
                            ToastUtil.showToast(getContext(), "二维码加载失败");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.showToast(getContext(), "二维码加载失败");
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Runs on the main thread with the path of a written image. Ids 0, 1, 3, 4 and 5 open
     * ShareDelegate with that path and type. Id 6 passes the file and a caption to ShareUtils'
     * intent share. saveType asks the media scanner to index the file and then shows a success
     * toast. Any other id does nothing.
     */
    private void handleShareResult(int typeId, String path) {
        switch (typeId) {
            case 0://朋友圈，分享图片
                new ShareDelegate(getActivity(), path, typeId, sourceFo).show(getActivity(), Initiator.fromEvent(getPageKey()));
                break;
            case 1://分享图片到微信
                new ShareDelegate(getActivity(), path, typeId, sourceFo).show(getActivity(), Initiator.fromEvent(getPageKey()));
                break;
            case 3://分享图片到qq
                new ShareDelegate(getActivity(), path, typeId, sourceFo).show(getActivity(), Initiator.fromEvent(getPageKey()));
                break;
            case 4://分享图片到QQ空间
                new ShareDelegate(getActivity(), path, typeId, sourceFo).show(getActivity(), Initiator.fromEvent(getPageKey()));
                break;
            case 5://分享到微博
                new ShareDelegate(getActivity(), path, typeId, sourceFo).show(getActivity(), Initiator.fromEvent(getPageKey()));
                break;
            case 6://分享到其他
                ShareUtils.shareContentByIntent(getContext(), "未音扫一扫，加我为好友", new File(path));
                break;
            // saveType works as a case label because it is a final int initialised with a constant
            // expression.
            case saveType://保存到系统相册
                //通知系统媒体库扫描该文件
                getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
                String tip = "已保存到系统相册";
                showSuccessedToast(tip);
                break;
            default:
        }
    }

    private void shareQrImage(final int typeId) {
        // With the storage permission, this renders and writes the card image off the main thread
        // and then dispatches it through handleShareResult; without it, the else branch asks for
        // the permission first.
        if (KGPermission.hasPermissions(AppState.getContext(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
            Subscription subscription = Observable.just(CommonEnvManager.getUserId())
                    .observeOn(Schedulers.io())
                    .map(new Func1<Long, String>() {
                        @Override
                        public String call(Long aLong) {
                            try {
                                // A share reuses the last written file while it still exists,
                                // which skips rendering; a save always renders again so that each
                                // save leaves a separate gallery file.
                                if (typeId != saveType && !TextUtils.isEmpty(savedPath) && new File(savedPath).exists()) {
                                    return savedPath;
                                }
                                // The image written here encodes shareUrl, the short link, while
                                // the on-screen code from loadQrCode encodes the scan URL.
                                Bitmap bitmap = ImageUtil.createQrCode(shareUrl, qrSize, qrSize, Color.BLACK, Color.WHITE);
                                // The bitmap takes the on-screen container's size; if the
                                // container has not been laid out yet, a zero width or height
                                // makes createBitmap throw, and the catch turns that into null and
                                // a failure toast.
                                Bitmap contentBitmap = Bitmap.createBitmap(mineContainer.getWidth(), mineContainer.getHeight(), Bitmap.Config.ARGB_8888);
                                Canvas canvas = new Canvas(contentBitmap);
                                LayoutInflater layoutInflater = getLayoutInflater();
                                // An offscreen copy of the card layout is inflated and filled from
                                // the live views, so the image carries the current avatar and
                                // nickname.
                                View saveView = layoutInflater.inflate(R.layout.kg_qrcode_mine_content, null);
                                CircleImageView qrAvatarView = (CircleImageView) saveView.findViewById(R.ViewIdResources.qrcode_mine_user_avatar);
                                ImageView qrCodeView = (ImageView) saveView.findViewById(R.ViewIdResources.qrcode_mine_code);
                                TextView nicknameView = (TextView) saveView.findViewById(R.ViewIdResources.qrcode_mine_nickname);
                                TextView tipView = (TextView) saveView.findViewById(R.ViewIdResources.qrcode_mine_tip);
                                qrAvatarView.setImageDrawable(avatarView.getDrawable());
                                qrCodeView.setImageBitmap(bitmap);
                                nicknameView.setText(UserQRCodeFragment.this.nicknameView.getText());
                                tipView.setText("未音扫一扫，加我为好友");
                                // The copy is measured and laid out to the container box before
                                // drawing; without layout its children would have no bounds and
                                // nothing would be drawn.
                                saveView.measure(mineContainer.getWidth(), mineContainer.getHeight());
                                saveView.layout(0, 0, mineContainer.getWidth(), mineContainer.getHeight());
                                saveView.draw(canvas);
                                // The image is written as a JPEG at quality 80 into the sampleapp
                                // directory.
                                ImageSaveRequest.ImageSaveRequestBuilder builder = new ImageSaveRequest.ImageSaveRequestBuilder().setDirectory("/sampleapp/").setBitmap(contentBitmap, Bitmap.CompressFormat.JPEG, 80);
                                builder.setFileName(CommonEnvManager.getUserId() + "kgqrcode.jpg");
                                // This path mirrors the file name given to the builder and is what
                                // the pipeline returns. For user 42 a share writes 42kgqrcode.jpg,
                                // so each share overwrites the previous share image; a save at
                                // time T writes 42Tkgqrcode.jpg.
                                String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/sampleapp/" + CommonEnvManager.getUserId() + "kgqrcode.jpg";
                                if (typeId == saveType) {
                                    long time = System.currentTimeMillis();
                                    builder.setFileName(CommonEnvManager.getUserId() + "" + time + "kgqrcode.jpg");
                                    path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/sampleapp/" + CommonEnvManager.getUserId() + time + "kgqrcode.jpg";
                                }
                                // Only a non-null Uri from MediaSaver counts as success; otherwise
                                // the method falls through and returns null.
                                Uri uri = MediaSaver.create(getContext(), builder.build()).execute();
                                if (uri != null) {
                                    return path;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return null;
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            if (!TextUtils.isEmpty(s)) {
                                // Every successful path is cached, including a saved gallery file,
                                // so the next share can reuse it without rendering.
                                savedPath = s;
                                handleShareResult(typeId, s);
                            } else {
                                // A null result shows a save or share failure toast depending on
                                // typeId, while an error raised in the pipeline always shows the
                                // share failure text.
                                if (typeId == saveType) {
                                    showFailToast("保存失败");
                                } else {
                                    ToastUtil.showToast(getContext(), "分享失败");
                                }

                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            ToastUtil.showToast(getContext(), "分享失败");
                        }
                    });
            subscriptions.add(subscription);
        } else {
            // Requests the permission behind a rationale dialog built from the permission string
            // resources; the grant callback calls shareQrImage again with the same typeId, which
            // then takes the permitted branch.
            KGPermission.with(getActivity())
                    .runtime()
                    .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                    .rationale(new KGCommonRational.Builder(getActivity())
                            .setTitleResId(PermissionStrings.pub_rational_title)
                            .setContentResId(PermissionStrings.pub_rational_dis)
                            .setLocationResId(com.zaltatro.common.R.string.tt_message_for_dismissing_required_permission)
                            .build())
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {

                        }
                    }).onGranted(new Action<List<String>>() {
                @Override
                public void onAction(List<String> data) {
                    shareQrImage(typeId);
                }
            })
                    .start();
        }
    }
}
