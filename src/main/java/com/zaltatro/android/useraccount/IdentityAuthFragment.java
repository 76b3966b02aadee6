/*
 * Collects a name, an ID number and three photos, then submits them for an identity check. Each
 * photo slot is filled either by a remote URL, which can be preloaded from cached auth info on an
 * IO thread, or by a local file path from a camera result. Taking a new photo clears that slot's
 * URL. The submit button checks the text fields and that all three slots are filled, then sends
 * the name, ID number and URLs on an IO thread. On success the page closes, posting a finish event
 * unless the arguments turn that off.
 */
package com.zaltatro.android.useraccount;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.android.R;
import com.zaltatro.android.ugc.auth.entity.CardAuthParams;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.camera.PhotographActivity;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.UrlUtils;

import de.greenrobot.event.EventBus;

import ko.IdentityAuthFinishEvent;

import lifecycle.FragmentLifecycleEvent;

import resids.StringRes2;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import sn.BackgroundHandler;

import tn.CardAuthLoader;
import tn.CollectSpecialPlayUris;

@PageInfoAnnotation(id = 846140426)
public class IdentityAuthFragment extends IdentitiAuthBaseFrament {

    private ImageView frontImage;
    private ImageView backImage;
    private ImageView handheldImage;
    private EditText nameInput;
    private EditText idNoInput;
    /**
     * Remote URL for each slot (1 goes with frontImage, 2 with backImage, 3 with handheldImage).
     * Set from cached auth info and reset to null when a new photo is taken for that slot. Only
     * these URLs go into the submitted params.
     */
    private String imageUrl1;
    private String imageUrl2;
    private String imageUrl3;
    /**
     * Local file path for each slot, set from a camera result. A slot counts as filled when either
     * its URL or its path is non-empty.
     */
    private String photoPath1;
    private String photoPath2;
    private String photoPath3;
    /**
     * Assigned in readArguments; when the key is absent it stays false, so cached info is fetched
     * only when the caller asks for it.
     */
    private boolean loadAuthInfo = false;
    /**
     * Defaults to true when the argument key is absent, so callers must opt out of the finish
     * event explicitly.
     */
    private boolean sendFinishEvent;

    /**
     * The checks run in order: text fields first (the keyboard comes back on failure), then the
     * three slots, and only then the progress dialog. Each slot holding a local photo is passed to
     * prepareUpload before submitIdentityAuth runs.
     */
    private View.OnClickListener submitClickListener = view -> {
        if (!validateInput(nameInput, idNoInput)) {
            showSoftInput();
            return;
        }
        if (!checkImagesComplete()) {
            showToast("图片信息不完整，请检查！");
            return;
        }
        showProgressDialog();
        if (!TextUtils.isEmpty(photoPath1)) {
            prepareUpload(4097, photoPath1);
        }
        if (!TextUtils.isEmpty(photoPath2)) {
            prepareUpload(4098, photoPath2);
        }
        if (!TextUtils.isEmpty(photoPath3)) {
            prepareUpload(4099, photoPath3);
        }
        submitIdentityAuth();
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kg_fragment_id_auth_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitle();
        findViewById(R.ViewIdResources.btnNext).setOnClickListener(submitClickListener);
        // Arguments must be read before loadCachedAuthInfo, which checks loadAuthInfo. initViews
        // must also run first, because loaded images go into the ImageViews it looks up.
        readArguments();
        initViews();
        bindPhotoButtons();
        loadCachedAuthInfo();
    }

    /**
     * Each slot needs a URL or a path. Example: imageUrl1 set, photoPath2 set, slot 3 empty gives
     * true && true && false, so the result is false.
     */
    private boolean checkImagesComplete() {
        return (!TextUtils.isEmpty(imageUrl1) || !TextUtils.isEmpty(photoPath1))
                && (!TextUtils.isEmpty(imageUrl2) || !TextUtils.isEmpty(photoPath2))
                && (!TextUtils.isEmpty(imageUrl3) || !TextUtils.isEmpty(photoPath3));
    }

    private void readArguments() {
        Bundle args = getArguments();
        // getArguments() is used without a null check, so the fragment must be created with an
        // arguments bundle.
        loadAuthInfo = args.getBoolean("extra_key_load_auth_info", false);
        sendFinishEvent = args.getBoolean("extra_key_finish_send_event", true);
    }

    /**
     * All three buttons share the same camera-permission request and rationale texts and differ
     * only in the granted action. Slots 1 and 2 open the photograph activity with request codes
     * 4097 and 4098, which onActivityResult matches; slot 3 calls openImageCapture. On denial only
     * a toast is shown.
     */
    private void bindPhotoButtons() {
        findViewById(R.ViewIdResources.layoutTakePhone1).setOnClickListener(v ->
                KGPermission.with(this)
                        .runtime()
                        .permission("android.permission.CAMERA")
                        .rationale(new KGCommonRational.Builder(getActivity())
                                .setTitleResId(StringRes2.cameraPermissionTitle)
                                .setContentResId(com.zaltatro.common.R.string.tt_message_for_requiring_camera_permission)
                                .setLocationResId(com.zaltatro.common.R.string.tt_message_for_dismissing_required_permission).build())
                        .onGranted(cameraPermissions -> openPhotographActivity(4097))
                        .onDenied(deniedCameraPermissions -> showToast(com.zaltatro.common.R.string.kg_edit_information_select_camera_fail))
                        .start());
        findViewById(R.ViewIdResources.layoutTakePhone2).setOnClickListener(v ->
                KGPermission.with(this)
                        .runtime()
                        .permission("android.permission.CAMERA")
                        .rationale(new KGCommonRational.Builder(getActivity())
                                .setTitleResId(StringRes2.cameraPermissionTitle)
                                .setContentResId(com.zaltatro.common.R.string.tt_message_for_requiring_camera_permission)
                                .setLocationResId(com.zaltatro.common.R.string.tt_message_for_dismissing_required_permission).build())
                        .onGranted(cameraPermissions -> openPhotographActivity(4098))
                        .onDenied(deniedCameraPermissions -> showToast(com.zaltatro.common.R.string.kg_edit_information_select_camera_fail))
                        .start());
        findViewById(R.ViewIdResources.layoutTakePhone3).setOnClickListener(v ->
                KGPermission.with(this)
                        .runtime()
                        .permission("android.permission.CAMERA")
                        .rationale(new KGCommonRational.Builder(getActivity())
                                .setTitleResId(StringRes2.cameraPermissionTitle)
                                .setContentResId(com.zaltatro.common.R.string.tt_message_for_requiring_camera_permission)
                                .setLocationResId(com.zaltatro.common.R.string.tt_message_for_dismissing_required_permission).build())
                        .onGranted(cameraPermissions -> openImageCapture())
                        .onDenied(deniedCameraPermissions -> showToast(com.zaltatro.common.R.string.kg_edit_information_select_camera_fail))
                        .start());
    }

    private void initTitle() {
        enableTitleDelegate();
        initDelegates();
        getTitleDelegate().setTitle("实名认证");
        getTitleDelegate().setRightButtonVisible(false);
    }

    private void initViews() {
        frontImage = (ImageView) findViewById(R.ViewIdResources.sub1_iv1);
        backImage = (ImageView) findViewById(R.ViewIdResources.sub1_iv2);
        handheldImage = (ImageView) findViewById(R.ViewIdResources.ivCamera3);
        nameInput = (EditText) findViewById(R.ViewIdResources.etIdName);
        idNoInput = (EditText) findViewById(R.ViewIdResources.etIdNo);
        // The name field takes focus and the keyboard opens as soon as the page appears.
        nameInput.requestFocus();
        showSoftInput();
    }

    private void loadCachedAuthInfo() {
        if (loadAuthInfo) {
            enableRxLifeDelegate();
            Observable.create(new Observable.OnSubscribe<CardAuthParams>() {
                @Override
                public void call(Subscriber<? super CardAuthParams> subscriber) {
                    // The loader and waitForFragmentFirstStart both run on the IO thread before
                    // the value is emitted.
                    CardAuthParams authInfo = new CardAuthLoader().load();
                    waitForFragmentFirstStart();
                    subscriber.onNext(authInfo);
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io())
                    .compose(bindUntilEvent(FragmentLifecycleEvent.DESTROY))
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            showProgressDialog();
                        }
                    })
                    .subscribe(new Action1<CardAuthParams>() {
                        @Override
                        public void call(CardAuthParams authInfo) {
                            dismissProgressDialog();
                            // Null info or empty fields leave the slots as they are. Each
                            // non-empty URL fills its slot and shows the image, so
                            // checkImagesComplete can pass without new photos.
                            if (authInfo != null) {
                                if (!TextUtils.isEmpty(authInfo.getUrlFore())) {
                                    imageUrl1 = authInfo.getUrlFore();
                                    Glide.with(getActivity()).load(imageUrl1).into(frontImage);
                                }
                                if (!TextUtils.isEmpty(authInfo.getUrlBack())) {
                                    imageUrl2 = authInfo.getUrlBack();
                                    Glide.with(getActivity()).load(imageUrl2).into(backImage);
                                }
                                if (!TextUtils.isEmpty(authInfo.getUrlHandle())) {
                                    imageUrl3 = authInfo.getUrlHandle();
                                    Glide.with(getActivity()).load(imageUrl3).into(handheldImage);
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // On error the dialog closes and the slots stay unfilled.
                            dismissProgressDialog();
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    private void submitIdentityAuth() {
        // The request is sent only when all three slot URLs are non-empty; otherwise the method
        // returns without making one.
        if (TextUtils.isEmpty(imageUrl1) || TextUtils.isEmpty(imageUrl2) || TextUtils.isEmpty(imageUrl3)) {
            return;
        }
        Observable.create(new Observable.OnSubscribe<BackgroundHandler>() {
            @Override
            public void call(Subscriber<? super BackgroundHandler> subscriber) {
                CardAuthParams params = new CardAuthParams();
                // The name and ID number are URL-encoded before going into the params. The
                // EditText texts are read inside the subscription, which runs on the IO thread.
                params.setCardNum(UrlUtils.encodeUrl(idNoInput.getText().toString()));
                params.setName(UrlUtils.encodeUrl(nameInput.getText().toString()));
                params.setUrlFore(imageUrl1);
                params.setUrlBack(imageUrl2);
                params.setUrlHandle(imageUrl3);
                subscriber.onNext(new CollectSpecialPlayUris(params).submit());
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showProgressDialog();
                    }
                })
                .subscribe(new Action1<BackgroundHandler>() {
                    @Override
                    public void call(BackgroundHandler response) {
                        dismissProgressDialog();
                        // On success the page closes, posting IdentityAuthFinishEvent first when
                        // sendFinishEvent allows it. On failure the page stays open with a toast.
                        if (response.isSuccess()) {
                            if (sendFinishEvent) {
                                EventBus.getDefault().post(new IdentityAuthFinishEvent());
                            }
                            finish();
                        } else {
                            showToast("提交失败");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A thrown error only closes the dialog and is logged, with no toast.
                        dismissProgressDialog();
                        throwable.printStackTrace();
                    }
                });
    }

    private void prepareUpload(int imageType, String path) {
        enableRxLifeDelegate();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled captures are ignored, so the slot keeps its earlier URL or path.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case 4097: {
                // A missing extra falls back to an empty string and still goes through the
                // fileExists check. Only an existing file shows a preview, stores its path and
                // clears the URL, so the slot is now backed by the local file.
                String path = data.getExtras().getString("extra_key_output_file_path", "");
                if (FileUtil.fileExists(path)) {
                    Glide.with(getContext()).load(new File(path)).into(frontImage);
                    photoPath1 = path;
                    imageUrl1 = null;
                } else {
                    showToast("拍照失败！");
                }
                break;
            }
            case 4098: {
                String path = data.getExtras().getString("extra_key_output_file_path", "");
                if (FileUtil.fileExists(path)) {
                    Glide.with(getContext()).load(new File(path)).into(backImage);
                    photoPath2 = path;
                    imageUrl2 = null;
                } else {
                    showToast("拍照失败！");
                }
                break;
            }
            case 4099: {
                // Slot 3 reads photoPath instead of a result extra. The file is decoded to a
                // bitmap, masked, shown, and saved again as a JPEG whose path becomes photoPath3.
                // This happens asynchronously, so photoPath3 and imageUrl3 change only once Glide
                // delivers the bitmap.
                if (FileUtil.fileExists(photoPath)) {
                    Glide.with(getContext()).load(new File(photoPath)).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                            Bitmap maskedBitmap = SystemUtils.drawMaskOnBitmap(getContext(), resource, false);
                            handheldImage.setImageBitmap(maskedBitmap);
                            photoPath3 = PhotographActivity.saveJpeg(maskedBitmap);
                            imageUrl3 = null;
                        }
                    });
                } else {
                    showToast("拍照失败！");
                }
                break;
            }
        }
    }

    @Override
    public boolean hasPlayingBar() {
        return false;
    }
}
