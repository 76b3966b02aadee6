/*
 * Shows one picture full screen, taken from a resource id, a network URL or a local file path
 * given in the launching Intent, and can offer a button that starts a photo-or-gallery pick
 * followed by a crop. onCreate chooses loadMode and sends message 0 to workHandler, which calls
 * loadImage. loadImage decodes the picture or asks Glide for it, then sends mainHandler message 1
 * with the Bitmap, which leads to showBitmap, or message 2, which leads to showRetryView. A failed
 * network load can switch currentImageUrl or loadMode and send message 0 again, so that loop is
 * driven by these shared fields. onActivityResult finishes the screen once the crop step (request
 * 13) returns OK.
 */
package com.zaltatro.android.app.msgchat.picture;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.android.common.delegate.DelegateActivity;
import com.zaltatro.android.common.imagecrop.CropImage;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.permission.PermissionHandler;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.TakingUserImageUtil;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.BitmapCropUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import activityevent.UserInfoEvent;

import dialog.ChoiceDialog;

import java.lang.ref.WeakReference;

/**
 * 图片大图查看界面
 *
 */
@PageInfoAnnotation(id = 139627734)
public class FullScreenActivity extends DelegateActivity implements View.OnClickListener {

    private ImageView imageView;

    /**
     * Starts as largeImageUrl in URL mode and is switched to imageUrl after the larger image fails
     * to load; showBitmap compares it with imageUrl to choose a scale type.
     */
    private String currentImageUrl;// 当前加载的图片的URL
    /**
     * 2 means decode resId, 1 means decode localPath, 0 means load currentImageUrl through Glide;
     * any other value goes straight to the retry view.
     */
    private int loadMode;// 当前的加载模式
    // 图片原地址
    private String imageUrl;
    // 图片大图地址
    private String largeImageUrl;
    // 本地缓存路径
    private String localPath;
    /**
     * Read from the "res_id" extra with default -1; only values above 0 select mode 2.
     */
    private int resId;// res id
    /**
     * From the "type_change" extra; when true the change button is revealed after a bitmap is
     * shown and the image view is made square.
     */
    private boolean showChangeButton;

    private View loadingView;
    private TextView progressInfo;

    /**
     * workHandler runs loadImage on the looper from getWorkLooper; mainHandler runs on the main
     * looper and applies results to the views.
     */
    private WorkHandler workHandler;
    private MainHandler mainHandler;

    /**
     * Kept in a field so a dialog that is still open can be dismissed before a new one is built
     * and again in onDestroy.
     */
    private ChoiceDialog actionDialog;// 头像操作对话框

    private View changeImgLayout;
    private Button changeButton;

    private void showRetryView() {
        // When the SwordProxy check reports isSupported, the body is skipped; the same guard
        // appears at the top of most methods here.
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 235505942178840L).isSupported) {
            findViewById(com.zaltatro.common.R.id.loading_progress_view).setVisibility(View.GONE);
            progressInfo.setText("加载失败，点击进行重试");
            // The whole loading area becomes the retry target; a tap restores the spinner and the
            // loading text, then sends message 0 so loadImage runs again with the current mode and
            // URL.
            loadingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    findViewById(com.zaltatro.common.R.id.loading_progress_view).setVisibility(View.VISIBLE);
                    progressInfo.setText(com.zaltatro.common.R.string.kg_loading_tips);
                    // The listener is removed first so further taps during the new attempt do not
                    // queue extra loads.
                    loadingView.setOnClickListener(null);
                    workHandler.sendEmptyMessage(0);
                }
            });
        }
    }

    // 开始加载图片
    private void loadImage() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 235510237146137L).isSupported) {
            return;
        }
        if (loadMode == 2) {// res id 加载模式
            // The screen size is passed as the decode bound, for example 1080 by 1920 on such a
            // screen, so the decoded bitmap is sized from the display rather than kept at the
            // source's full size.
            int fullWidth = getResources().getDisplayMetrics().widthPixels;
            int fullHeight = getResources().getDisplayMetrics().heightPixels;
            //按照屏幕宽高等比例加载
            Bitmap bitmap = com.zaltatro.common.utils.BitmapUtil.decodeResource(getResources(), resId, fullWidth, fullHeight);
            if (bitmap != null && !bitmap.isRecycled()) {
                // The bitmap travels in msg.obj; MainHandler case 1 casts it back and passes it to
                // showBitmap.
                mainHandler.obtainMessage(1, bitmap).sendToTarget();
            } else {
                mainHandler.sendEmptyMessage(2);
            }
        } else if (loadMode == 1) {// local path 加载模式
            int fullWidth = getResources().getDisplayMetrics().widthPixels;
            int fullHeight = getResources().getDisplayMetrics().heightPixels;
            Bitmap bitmap = com.zaltatro.common.utils.BitmapUtil.decodeFile(localPath, fullWidth, fullHeight);
            //按照屏幕宽高等比例加载
            if (bitmap != null && !bitmap.isRecycled()) {
                mainHandler.obtainMessage(1, bitmap).sendToTarget();
            } else {
                mainHandler.sendEmptyMessage(2);
            }
        } else if (loadMode == 0) {// url 加载模式，这种模式会产生网络io
            // Glide's into must be called on the main thread, so the request is posted to
            // mainHandler instead of being run on the work looper.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // 加载imageURL的大图
                    Glide.with(getActivity())
                            .load(currentImageUrl)
                            .asBitmap()
                            .format(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                    if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(bitmap, glideAnimation, this, 235518827080731L).isSupported) {
                                        return;
                                    }
                                    if (bitmap != null && !bitmap.isRecycled()) {
                                        mainHandler.obtainMessage(1, bitmap).sendToTarget();
                                    }
                                }

                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(e, errorDrawable, this, 235523122048028L).isSupported) {
                                        return;
                                    }
                                    // 加载失败，如果是加载大图，切换成加载原图
                                    if (currentImageUrl.equals(largeImageUrl)) {
                                        currentImageUrl = imageUrl;
                                        ToastUtil.showToast(getActivity(), "获取失败");
                                        workHandler.sendEmptyMessage(0);
                                        return;
                                    }
                                    //网络加载失败显示原始图片
                                    if (!TextUtils.isEmpty(localPath) && FileUtil.fileExists(localPath)) {
                                        loadMode = 1;
                                        workHandler.sendEmptyMessage(0);
                                        return;
                                    }
                                    ToastUtil.showToast(getActivity(), "获取失败");
                                    mainHandler.sendEmptyMessage(2);
                                }
                            });
                }
            });
        } else {
            // Reached only if loadMode holds a value outside 0 to 2.
            mainHandler.sendEmptyMessage(2);
        }
    }

    private void showBitmap(Bitmap bitmap) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(bitmap, this, 235497352243742L).isSupported) {
            return;
        }
        // A null or already recycled bitmap leaves the views unchanged.
        if (bitmap != null && !bitmap.isRecycled()) {
            try {
                // The displayed bitmap is a mutable ARGB_8888 copy; if the copy runs out of
                // memory, the OutOfMemoryError is caught and the screen is closed.
                Bitmap temp = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                // When the fallback original URL is the one shown, CENTER displays it without
                // scaling.
                if (!TextUtils.isEmpty(currentImageUrl) && !TextUtils.isEmpty(imageUrl) && currentImageUrl.equals(imageUrl)) {
                    imageView.setScaleType(ImageView.ScaleType.CENTER);
                }
                imageView.setImageBitmap(temp);
                loadingView.setVisibility(View.GONE);
                if (showChangeButton) {
                    changeImgLayout.setVisibility(View.VISIBLE);
                }
            } catch (OutOfMemoryError o) {
                finish();
            }
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is broadcast on the default EventBus as a UserInfoEvent before any
        // filtering, including cancelled results and results with null data.
        UserInfoEvent event = new UserInfoEvent(1,
                new UserInfoEvent.ActivityResult(requestCode, resultCode, data));
        EventBus.getDefault().post(event);
        // A null data Intent still lets request 12 go ahead if the temporary camera file exists;
        // every other request code stops here.
        if (data == null) {
            if (requestCode == 12) {
                String path = TakingUserImageUtil.tmpImagePath;
                if (FileUtil.fileExists(path)) {
                    startCropImage(Uri.fromFile(new PathFile(path)));
                    TakingUserImageUtil.cameraLaunched = false;
                }
            }
            return;
        }
        // Only OK results continue: 11 crops the returned Uri, 12 crops the camera file, and 13 is
        // the crop started by startCropImage, which closes this screen.
        if (resultCode == android.app.Activity.RESULT_OK) {
            switch (requestCode) {
                case 11:
                    startCropImage(data.getData());
                    break;
                case 12:
                    // cameraLaunched is cleared after the crop starts, so a second delivery of
                    // request 12 does not start another crop.
                    if (TakingUserImageUtil.cameraLaunched) {
                        String path = TakingUserImageUtil.tmpImagePath;
                        if (FileUtil.fileExists(path)) {
                            startCropImage(Uri.fromFile(new PathFile(path)));
                            TakingUserImageUtil.cameraLaunched = false;
                        }
                    }

                    break;
                case 13:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    private void adjustImageHeight() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 235501647211039L).isSupported) {
            // The listener waits for the first layout, because before that getWidth still returns
            // 0.
            imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 235514532113434L).isSupported) {
                        return;
                    }
                    RelativeLayout.LayoutParams paramsImg = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                    // Height is set equal to the measured width, making the view square, and
                    // CENTER_IN_PARENT with -1 (RelativeLayout.TRUE) centres it in the parent.
                    paramsImg.height = imageView.getWidth();
                    paramsImg.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                    imageView.setLayoutParams(paramsImg);
                    // The listener removes itself, so the square layout is applied once and
                    // changing the layout params does not trigger it again.
                    imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    private void initView() {
        loadingView = findViewById(com.zaltatro.common.R.id.loading_view);
        progressInfo = (TextView) findViewById(com.zaltatro.common.R.id.progress_info);
        imageView = (ImageView) findViewById(com.zaltatro.common.R.id.fullscreen_image);

        changeImgLayout = findViewById(com.zaltatro.common.R.id.change_img_layout);
        changeButton = (Button) findViewById(com.zaltatro.common.R.id.btn_change);

        // A tap anywhere on the root layout closes the screen; the change button opens the
        // picture-source dialog.
        findViewById(com.zaltatro.common.R.id.view_alllayout).setOnClickListener(this);
        changeButton.setOnClickListener(this);
    }

    private void startCropImage(final Uri uri) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(uri, this, 235488762309148L).isSupported) {
            return;
        }
        // The crop output is requested at 800 by 800 with moduleId 1; request code 13 is the one
        // onActivityResult treats as finished.
        Intent intent = TakingUserImageUtil.createCropIntent(this, CropImage.class);
        intent.putExtra("moduleId", 1);
        intent.putExtra("outputX", 800);
        intent.putExtra("outputY", 800);
        intent.setData(uri);
        startActivityForResult(intent, 13);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == com.zaltatro.common.R.id.view_alllayout) {
            finish();
        } else if (viewId == com.zaltatro.common.R.id.btn_change) {
            onEditUserHeadImageClick();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(savedInstanceState, this, 235475877407257L).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        localPath = getIntent().getStringExtra("path");
        imageUrl = getIntent().getStringExtra("url");
        showChangeButton = getIntent().getBooleanExtra("type_change", false);
        resId = getIntent().getIntExtra("res_id", -1);
        // A resource id takes priority over a URL, and a URL takes priority over the local path.
        if (resId > 0) {// 优先加载res id
            loadMode = 2;
        } else {

            if (!TextUtils.isEmpty(imageUrl)) {// 优先加载网络连接地址
                loadMode = 0;
                // Only the first occurrence of "165" in the URL is replaced with "400"; a URL
                // without "165" gives a largeImageUrl equal to imageUrl.
                largeImageUrl = imageUrl.replaceFirst("165", "400");
                currentImageUrl = largeImageUrl;
            } else {// 最后加载本地地址
                loadMode = 1;
            }
        }
        // 如果都没有地址直接结束界面
        if (resId <= 0 && TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(localPath)) {
            finish();
        }
        setContentView(com.zaltatro.common.R.layout.kg_msg_fullscreen_pic_preview_layout);
        initView();
        // Both handlers must exist before message 0 is sent, because loadImage posts its results
        // to mainHandler.
        workHandler = new WorkHandler(getWorkLooper(), this);
        mainHandler = new MainHandler(getMainLooper(), this);
        findViewById(com.zaltatro.common.R.id.loading_progress_view).setVisibility(View.VISIBLE);
        // The square sizing is only used together with the change button.
        if (showChangeButton) {
            adjustImageHeight();
        }
        // Starts the first load; the spinner made visible above stays until showBitmap hides the
        // loading view or showRetryView hides the progress bar.
        workHandler.sendEmptyMessage(0);
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 235484467341851L).isSupported) {
            super.onDestroy();
            // Pending load and display messages are dropped so none of them runs against the
            // destroyed screen.
            if (workHandler != null) {
                workHandler.removeCallbacksAndMessages(null);
            }
            if (mainHandler != null) {
                mainHandler.removeCallbacksAndMessages(null);
            }
            if (actionDialog != null && actionDialog.isShowing()) {
                actionDialog.dismiss();
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(intent, this, 235480172374554L).isSupported) {
            super.onNewIntent(intent);
        }
    }

    /**
     * 编辑头像
     */
    public void onEditUserHeadImageClick() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 235493057276445L).isSupported) {
            // Any earlier dialog is closed so only one choice dialog is shown at a time.
            if (actionDialog != null && actionDialog.isShowing()) {
                actionDialog.dismiss();
            }
            actionDialog = new ChoiceDialog(this, new CharSequence[] { "拍照", "相册" }, new CharSequence[] { "0", "1" }, -1);
            actionDialog.setTitleText("修改头像");
            actionDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    if (SwordSwitches.switches3 != null && SwordProxy.proxy4Arg(parent, v, position, id, this, 235424337798685L).isSupported) {
                        return;
                    }
                    switch (position) {
                        case 0:// 拍照
                            // Position 0 first asks for the CAMERA permission; the first Runnable
                            // runs when it is granted and starts the camera only if the device
                            // reports one.
                            PermissionHandler.requestPermission(FullScreenActivity.this, "android.permission.CAMERA", com.zaltatro.common.R.string.kg_edit_information_select_camera_fail, new Runnable() {
                                @Override
                                public void run() {
                                    if (DeviceInfoUtils.hasCamera(FullScreenActivity.this)) {
                                        try {
                                            TakingUserImageUtil.startCamera(FullScreenActivity.this);
                                        } catch (ActivityNotFoundException e) {
                                            if (DebugLog.anyLogEnabled) {
                                                DebugLog.reportReleaseException(e);
                                            }
                                            ToastUtil.showToastMessage(FullScreenActivity.this, false, "相机启动失败，稍后重试，或检测SD卡是否可用");
                                        }
                                    } else {
                                        ToastUtil.showToastMessage(FullScreenActivity.this, false, getString(com.zaltatro.common.R.string.kg_edit_information_select_camera_fail));
                                    }
                                }
                            }, new Runnable() {
                                // The second Runnable runs when the permission is not granted and
                                // only shows the camera failure toast.
                                @Override
                                public void run() {
                                    ToastUtil.showToastMessage(FullScreenActivity.this, false, getString(com.zaltatro.common.R.string.kg_edit_information_select_camera_fail));
                                }
                            });

                            break;
                        case 1:// 相册
                            TakingUserImageUtil.requestImagePick(FullScreenActivity.this);
                            break;
                    }
                    // The dialog is closed after any item is chosen, including positions that
                    // match no case.
                    actionDialog.dismiss();
                }
            });
            actionDialog.show();

        }
    }

    /**
     * Holds the activity through a WeakReference, so queued messages do not keep a closed screen
     * in memory; handled messages are dropped once the activity has been collected.
     */
    private static class MainHandler extends Handler {
        // 持有的所属activity弱引用
        private WeakReference<FullScreenActivity> activityRef;

        public MainHandler(Looper looper, FullScreenActivity activity) {
            super(looper);
            activityRef = new WeakReference<FullScreenActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Case 1 expects a Bitmap in msg.obj and shows it; case 2 shows the retry state; other
            // codes are ignored.
            switch (msg.what) {
                case 1:
                    if (activityRef != null && activityRef.get() != null) {
                        activityRef.get().showBitmap((Bitmap) msg.obj);
                    }
                    break;
                case 2:
                    if (activityRef != null && activityRef.get() != null) {
                        activityRef.get().showRetryView();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs on the looper handed to it in onCreate and only reacts to message 0 by calling
     * loadImage, which is also the message every retry path sends.
     */
    private static class WorkHandler extends Handler {
        // 持有的所属activity弱引用
        private WeakReference<FullScreenActivity> activityRef;

        public WorkHandler(Looper looper, FullScreenActivity activity) {
            super(looper);
            activityRef = new WeakReference<FullScreenActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (activityRef != null && activityRef.get() != null) {
                        activityRef.get().loadImage();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
