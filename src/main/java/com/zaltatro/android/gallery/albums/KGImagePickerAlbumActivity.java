/*
 * Runs an image picker screen that asks for image-read permission, then has an
 * ImageSelectionController load albums and pages of media into a grid. The user can switch albums
 * through a dialog, select items up to the PickerOptions maximum, preview them, or take a photo.
 * Configuration comes from the PickerOptions singleton and the optional "parameters" bundle in the
 * starting intent, and that bundle is copied back into every result. The controller reports back
 * through the view callbacks (refreshContentData, refreshSelectedImages and the show*View
 * methods). Each confirming path finishes with RESULT_OK and an intent holding
 * "key_send_multi_images" (ImageEntry paths) and "result_image_info_list" (the MediaItems).
 */
package com.zaltatro.android.gallery.albums;

import app.artist.FeedbackCopier;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.zaltatro.android.app.msgchat.image.entity.ImageEntry;
import com.zaltatro.android.app.msgchat.image.widget.KGTransClickableTextView;
import com.zaltatro.android.app.swipeback.KGSwipeBackActivity;
import com.zaltatro.android.gallery.CustomedViewBundle;
import com.zaltatro.android.gallery.callbacks.OverLimitCallback;
import com.zaltatro.android.gallery.data.CameraMediaItem;
import com.zaltatro.android.gallery.data.MediaItem;
import com.zaltatro.android.gallery.preview.KGImagePickerPreviewActivity;
import com.zaltatro.android.gallery.utils.AbsSingleMediaScanner;
import com.zaltatro.common.R;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.permission.Action;
import com.zaltatro.common.permission.GrantAction;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.IntentExtras;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.TakingUserImageUtil;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.common.widget.base.NavigationBarCompat;
import com.zaltatro.common.widget.button.KGCommonButton;

import de.greenrobot.event.EventBus;

import gallery.album.AbstractMediaAlbum;

import valbenia.flags.ValbeNiaFlagsBuilder;

import app.gallery.media.MediaItemFactory;

import app.picker.ChooserItem;
import app.picker.Counts;
import app.picker.PickerOptions;

import resids.StringRes2;

import ui.scroll.ScrollSpeedListener;

import app.gallery.preview.SelectionStore;

import skin.custom.SkinManager;

import skincolor.SkinColorKey;

import app.util.empty.ImmersiveWindowHelper;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Also serves as the adapter's item listener: grid taps come back through onItemClick and
 * onItemSelectedChange.
 */
@PageInfoAnnotation(id = 353769667)
public class KGImagePickerAlbumActivity extends KGSwipeBackActivity implements IKGImagePickerAlbumView, AlbumImagesSelectAdapter.OnItemClickListener {
    /**
     * Request code for the camera capture; onActivityResult matches the same literal 4097, so both
     * values must change together.
     */
    public final int REQUEST_CODE_TAKE_PHONE_1 = 4097;

    private GridView gridView;
    public ImageView mArrowBtn;
    private KGTransClickableTextView previewView;
    private TextView albumNameView;
    private AlbumImagesSelectAdapter imagesAdapter;
    private View noneContainer;
    /**
     * Created in initViews; its show and dismiss events drive the arrow icon through
     * dialogDisplayListener.
     */
    private AlbumSelectDialogDelegate albumSelectDialog;
    /**
     * Created in onCreate and replaced on later initSelectionController calls; the adapter holds
     * its own reference, which setSelectionManager updates on replacement.
     */
    private ImageSelectionController selectionController;
    /**
     * Absolute path of the file the camera app is asked to write. It is used by the media scan
     * after capture and by refreshContentData to find the new photo, and onSaveInstanceState keeps
     * it across recreation.
     */
    private String cameraPath;
    private View loadingView, emptyView, openPermissionView,noPermissionView;
    /**
     * Read from the parameters bundle in onCreate and forwarded to the preview screen.
     */
    private boolean disableInvertForFilter = false;
    /**
     * In single choice, true sends the user to the preview screen instead of returning the current
     * item at once (see startPreviewUI).
     */
    private boolean singleModeWithPreview = false;
    /**
     * The caller's "parameters" bundle; every result intent carries it back when it is present.
     */
    private Bundle parametersBundle = null;
    public static final int defaultResult = 0;
    private FrameLayout customedLayoutContainer;
    private KGCommonButton okButton;
    private View albumSelectView;
    /**
     * False until the first initSelectionController call; from the second call on, the controller
     * is rebuilt before loading.
     */
    private boolean initialized = false;
    /**
     * Shared handler for the album title, the arrow, OK, the "none" container and the preview
     * text, routed by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The title, its container and the arrow all toggle the album dialog.
            if (id == R.id.album_name || id == R.id.album_select_container || id == R.id.album_arrow) {
                if (albumSelectDialog.isShowing()) {
                    albumSelectDialog.dismiss();
                } else {
                    albumSelectDialog.show();
                }
            } else if (id == R.id.btn_select_ok) {
                confirmSelection(false);
            } else if (id == R.id.albumSelectNoneContainer) {
                finishWithEmptyResult();
            } else if (id == R.id.previewTv) {
                // Preview is refused when the grid is empty or holds only the camera tile, as
                // after a permission denial in setupImagesGrid.
                if (imagesAdapter.getItems().isEmpty()) {
                    ToastUtil.show(getContext(),
                            getString(R.string.common_no_pics_can_preview));
                } else {
                    boolean containCameraEntry = imagesAdapter.getItems().get(0) instanceof CameraMediaItem;
                    if (imagesAdapter.getItems().size() == 1 && containCameraEntry) {
                        ToastUtil.show(getContext(),
                                getString(R.string.common_no_pics_can_preview));
                    } else {
                        // Previews the current selection starting at its first item, not the grid
                        // contents.
                        List<MediaItem> list = selectionController.getSelectedItems();
                        selectionController.openPreview(list, 0);
                    }
                }
            }
        }
    };

    /**
     * Builds or extends a bundle with the string resource for the storage rationale; a null bundle
     * gets a fresh one. Callers pass the bundle as the "parameters" extra, where
     * requestStoragePermission reads it back.
     */
    public static Bundle getPermissionBundle(Bundle bundle, int contentResId) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putInt("permission_contentResId", contentResId);
        return bundle;
    }

    /**
     * Keeps the arrow in step with the album dialog: showing the dialog sets the up drawable and
     * dismissing it sets the down drawable (see updateArrowIcon).
     */
    private AlbumSelectDialogDelegate.OnDialogDisplayListener dialogDisplayListener = new AlbumSelectDialogDelegate.OnDialogDisplayListener() {

        @Override
        public void onShow() {
            updateArrowIcon(false);

        }

        @Override
        public void onDismiss() {
            updateArrowIcon(true);
        }
    };

    private void initViews() {


        // Inflated without a parent and placed, horizontally centred, in the title bar.
        albumSelectView = getLayoutInflater().inflate(R.layout.album_square_album_select_layout, null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        getTitleDelegate().addCenterView(albumSelectView, lp);
        gridView = findViewById(R.id.images_gridView);
        bottomContainer = findViewById(R.id.bottom_container);
        // The Counts fields set the column count, vertical spacing and horizontal spacing; when no
        // range is configured, the layout's values stay.
        Counts counts = PickerOptions.getInstance().getRange();
        if (counts != null) {
            gridView.setNumColumns(counts.index);
            gridView.setVerticalSpacing(counts.size);
            gridView.setHorizontalSpacing(counts.count);
        }

        noneContainer = findViewById(R.id.albumSelectNoneContainer);

        previewView = findViewById(R.id.previewTv);
        previewView.setNormalSct(SkinColorKey.SECONDARY_TEXT);
        previewView.reloadTextColor();
        albumNameView = findViewById(R.id.album_name);
        albumNameView.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.TITLE_PRIMARY_COLOR));
        mArrowBtn = findViewById(R.id.album_arrow);

        // Built with selectionController, so onCreate must create the controller first; the
        // adapter starts empty until refreshContentData fills it.
        imagesAdapter = new AlbumImagesSelectAdapter(this, new ArrayList<MediaItem>(), PickerOptions.getInstance().isSingleChoice(), selectionController, this);
        gridView.setAdapter(imagesAdapter);
        loadingView = findViewById(R.id.main_loading_bar);
        emptyView = findViewById(R.id.main_empty_bar);
        albumSelectDialog = new AlbumSelectDialogDelegate(this, albumSelectedListener);
        okButton = findViewById(R.id.btn_select_ok);
        // Single choice has no OK button; a choice is completed through the preview or
        // startPreviewUI.
        if (PickerOptions.getInstance().isSingleChoice()) {
            if (okButton != null) {
                okButton.setVisibility(View.GONE);
            }
        }
        customedLayoutContainer = findViewById(R.id.customedLayoutContainer);

        // A custom view bundle takes the bottom area and hides both the "none" container and the
        // preview text. Without one, exactly one of the two is shown, depending on the preview
        // setting.
        CustomedViewBundle bundle = PickerOptions.getInstance().getViewBundle();
        if (bundle != null) {
            bundle.attach(getContext(), customedLayoutContainer);
            noneContainer.setVisibility(View.GONE);
            previewView.setVisibility(View.GONE);
        } else {
            if (PickerOptions.getInstance().isPreviewEnabled()) {
                noneContainer.setVisibility(View.VISIBLE);
                previewView.setVisibility(View.GONE);
            } else {
                noneContainer.setVisibility(View.GONE);
                previewView.setVisibility(View.VISIBLE);
            }
        }
        // Single choice hides the whole bottom bar and removes the grid padding that leaves room
        // for it.
        if (PickerOptions.getInstance().isSingleChoice()) {
            bottomContainer.setVisibility(View.GONE);
            gridView.setPadding(0, 0, 0, 0);
        }
        openPermissionView = findViewById(R.id.tvOpenPermission);
        openPermissionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the no-permission screen uses runtime true and commonRational false,
                // unlike the first request in onCreate.
                requestStoragePermission(true, false);
            }
        });
        noPermissionView =findViewById(R.id.kg_multi_images_no_permission_layout);
        updateArrowIcon(true);
    }

    /**
     * Every grant loads albums through the same path as an existing permission.
     */
    private void onPermissionGranted(String s, List permissions) {
        initSelectionController();
    }

    /**
     * Only when this check holds does a denial still load albums; otherwise the no-permission view
     * and the fallback grid are shown.
     */
    private void onPermissionDeniedList(List permissions) {
        if (TakingUserImageUtil.isVisualSelectionPermanentlyDenied(this)) {
            initSelectionController();
        }else {
            showNoPermissionView();
            setupImagesGrid();
        }
    }
    /**
     * Dismissing, cancelling and the business callback of the rationale all end in the same
     * no-permission state.
     */
    private void onPermissionDismissed() {
        showNoPermissionView();
        setupImagesGrid();
    }
    private void onPermissionRequestBusiness() {
        showNoPermissionView();
        setupImagesGrid();
    }

    private void onPermissionCancelled() {
        showNoPermissionView();
        setupImagesGrid();
    }
    /**
     * 申请存储权限
     *
     * @param runtime        传给权限说明弹窗的业务开关
     * @param commonRational 已可读取图片时是否仍继续申请权限
     */
    private void requestStoragePermission(boolean runtime, boolean commonRational) {
        // The rationale text defaults to the storage message; a positive "permission_contentResId"
        // in the parameters bundle replaces it, while 0 or a negative value keeps the default.
        int message = R.string.tt_message_for_requiring_storage_permission; // 默认的申请理由
        if (getIntent() != null) {
            Bundle bundle = IntentExtras.getBundleExtra(getIntent(), "parameters");
            if (bundle != null) {
                int id = bundle.getInt("permission_contentResId", R.string.tt_message_for_requiring_storage_permission);
                message = id > 0 ? id : message;
            }
        }

        boolean isVisualDenied = false;
        // Two exits load albums without prompting: this check (unless commonRational asks to
        // continue, as onCreate does) and already holding the image permissions. When it continues
        // after this check, albums have already been loaded once, and isVisualDenied forces the
        // business flag on.
        if (TakingUserImageUtil.isVisualSelectionPermanentlyDenied(this)) {
            initSelectionController();
            if (!commonRational) {
                return;
            }
            isVisualDenied = true;
        }
        if (KGPermission.hasPermissions(mContext, TakingUserImageUtil.getImagePermissions())) {
            initSelectionController();
            return;
        }

        // Each outcome of the prompt lands in one of the onPermission* handlers above; only a
        // grant or the special denial case loads albums.
        KGPermission.with(this)
                .runtime()
                .permission(TakingUserImageUtil.getImagePermissions())
                .rationale(new KGCommonRational.Builder(this)
                                .setTitleResId(StringRes2.storagePermissionTitle)
                                .setContentResId(message)
                                .setLocationResId(R.string.tt_message_for_dismissing_required_permission)
                                .setCancelRequestListener(() -> onPermissionCancelled())
                                .setBusinessCodeAndCallback(runtime || isVisualDenied, "7a081eae-cf83-11eb-bd3c-5c80b6429856"
                                        , () -> onPermissionRequestBusiness())
                                .setDismissRequestListener(() -> onPermissionDismissed())
                                .build()
                ).onGranted((s, permissions) -> onPermissionGranted(s, permissions))
                .onDenied(permissions -> onPermissionDeniedList(permissions))
                .start();
    }
    /**
     * Fallback grid for when albums cannot be read. With showProgress on, it swaps in a fresh
     * adapter holding only a CameraMediaItem, so a photo can still be taken; the grid height is
     * reset to WRAP_CONTENT to fit that single tile.
     */
    private void setupImagesGrid() {
        if (PickerOptions.getInstance().isShowProgress()) {
            imagesAdapter = new AlbumImagesSelectAdapter(this, new ArrayList<MediaItem>(), PickerOptions.getInstance().isSingleChoice(), selectionController, this);
            gridView.setVisibility(View.VISIBLE);
            gridView.setAdapter(imagesAdapter);
            gridView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            gridView.requestLayout();
            MediaItem cameraMediaItem = new CameraMediaItem();
            imagesAdapter.setItems(new ArrayList<MediaItem>(){
                {
                    add(cameraMediaItem);
                }
            });
            imagesAdapter.notifyDataSetChanged();
        }
        // bindAlbumView wires only the "none" container, so on this path the OK, preview and album
        // listeners stay unset.
        bindAlbumView();
    }
    /**
     * The first call reuses the controller from onCreate. Later calls, such as a retry after
     * permission, create a new one, reapply the preset paths and give it to the adapter so both
     * share one instance. Each call then loads albums and binds the listeners again.
     */
    private void initSelectionController() {
        if (initialized) {
            selectionController = new ImageSelectionController(this, PickerOptions.getInstance().isShowProgress());
            selectionController.setSelectedPaths(PickerOptions.getInstance().getSelectedPaths());
            imagesAdapter.setSelectionManager(selectionController);
        }
        initialized = true;
        ImageSelectionController controller = selectionController;
        controller.loadAlbums();

        bindListeners();
    }
    private ViewGroup bottomContainer;

    private void bindAlbumView() {

        noneContainer.setOnClickListener(clickListener);
    }

    private void bindListeners() {
        albumSelectView.setOnClickListener(clickListener);
        albumSelectDialog.setOnDialogDisplayListener(dialogDisplayListener);
        noneContainer.setOnClickListener(clickListener);
        previewView.setOnClickListener(clickListener);
        // Preview starts unclickable; refreshSelectedImages enables it once at least one item is
        // selected.
        previewView.setClickable(false);
        mArrowBtn.setOnClickListener(clickListener);

        gridView.setOnScrollListener(new ScrollSpeedListener() {

            @Override
            public void onScrollModeChanged(int newScrollMode) {
                // Glide image requests are paused while the finger drags the grid and resumed on
                // fling.
                if (newScrollMode == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    Glide.with(KGImagePickerAlbumActivity.this).resumeRequests();
                } else if (newScrollMode == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    Glide.with(KGImagePickerAlbumActivity.this).pauseRequests();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

                // Loads the next page when fewer than 600 items remain below the visible window.
                // Example: with 1000 items, first visible 380 and 30 visible, 590 remain, so
                // loadMore runs; at first visible 300, 670 remain and nothing loads. Every scroll
                // event under the threshold calls loadMore again.
                if (totalItemCount - firstVisibleItem - visibleItemCount < 600) {
                    selectionController.loadMore();
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                super.onScrollStateChanged(view, scrollState);
            }
        });
        okButton.setOnClickListener(clickListener);
        // With a count configured, OK starts disabled; refreshSelectedImages enables it once the
        // selection is non-empty.
        if (PickerOptions.getInstance().isCountSet()) {
            okButton.setClickable(false);
            okButton.setEnabled(false);
        }
    }

    /**
     * Shows the spinner before loading; the controller later answers through refreshContentData
     * and showContentView. Exceptions are only reported, so a failure after showLoadingView leaves
     * the loading view in place.
     */
    private AlbumSelectListAdapter.OnAlbumSelectedListener albumSelectedListener = new AlbumSelectListAdapter.OnAlbumSelectedListener() {
        @Override
        public void onAlbumSelected(int position, AbstractMediaAlbum album) {

            try {
                showLoadingView();
                albumSelectDialog.notifyAlbumChanged();
                albumSelectDialog.dismiss();
                selectionController.loadAlbum(album);
                albumNameView.setText(album.name);
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    };

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // On RESULT_OK the file at cameraPath is scanned as a JPEG. The scan callback may
            // arrive off the main thread, so handleScanComplete is posted to the UI thread before
            // it touches views or finishes. The request is logged whatever the result.
            case 4097:
                if (resultCode == Activity.RESULT_OK) {
                    AbsSingleMediaScanner absSingleMediaScanner = new AbsSingleMediaScanner(getContext()) {
                        @Override
                        public String getPath() {
                            return cameraPath;
                        }

                        @Override
                        public String getMimeType() {
                            return "image/jpeg";
                        }
                    };
                    absSingleMediaScanner.scan(new AbsSingleMediaScanner.ScanResultListener() {
                        @Override
                        public void onScanCompleted(final String path, final Uri uri) {

                            KGImagePickerAlbumActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    handleScanComplete(path, uri);
                                }
                            });
                        }
                    });
                }
                DebugLog.logInfoWithStack("KGImagePickerAlbumActivity", String.format(Locale.CHINA, "defalut branch,requestCode:%d,  resultCode:%d,data:%s", requestCode, resultCode, data));
                break;
            // Return from the preview screen (request code 11). OK in single choice confirms at
            // once with URI data; any other outcome re-reads the selection, which the preview may
            // have changed.
            case 11:

                if (resultCode == Activity.RESULT_OK) {
                    if (PickerOptions.getInstance().isSingleChoice()) {
                        confirmSelection(true);
                    } else {
                        selectionController.refreshSelection();
                    }
                } else {
                    selectionController.refreshSelection();
                }
                break;
            default:
                DebugLog.logInfoWithStack("KGImagePickerAlbumActivity", String.format(Locale.CHINA, "defalut branch,requestCode:%d,  resultCode:%d,data:%s", requestCode, resultCode, data));
                break;
        }
    }

    /**
     * Finishes with the current selection plus the new photo appended. An empty path from the scan
     * returns early and leaves the picker open.
     */
    private void handleScanComplete(final String path, final Uri uri) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("KgDynamicImgePickerActivity", String.format("handleScanComplete,path:%s,uri:%s", path, uri));
        }
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Intent intent = new Intent();
        Uri fileUri = Uri.fromFile(new PathFile(path));
        List<MediaItem> list = selectionController != null ? selectionController.getSelectedItems() : new ArrayList<MediaItem>();
        list.add(MediaItemFactory.createMediaItem(uri, path, "image/jpeg"));
        // A single-choice result also carries the photo as the intent's file URI data.
        if (PickerOptions.getInstance().isSingleChoice()) {
            intent.setData(fileUri);
        }
        ArrayList<ImageEntry> images = new ArrayList<>();
        for (MediaItem entry : list) {
            ImageEntry e = new ImageEntry();
            e.setPath(entry.getPath());
            images.add(e);
        }
        intent.putExtra("key_send_multi_images", images);
        intent.putExtra("result_image_info_list", (Serializable) list);
        if (parametersBundle != null) {
            intent.putExtra("parameters", parametersBundle);
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * The "none" action returns RESULT_OK with two empty lists. Tapping the cancel text only calls
     * finish(), so the caller gets Android's default RESULT_CANCELED.
     */
    private void finishWithEmptyResult() {
        Intent intent = new Intent();
        ArrayList<MediaItem> selectedMediaItems = new ArrayList<>(0);
        intent.putExtra("key_send_multi_images", new ArrayList<Parcelable>(0));
        intent.putExtra("result_image_info_list", selectedMediaItems);
        if (parametersBundle != null) {
            intent.putExtra("parameters", parametersBundle);
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * A selection below the minimum count calls the optional callback and keeps the picker open.
     * Example: with a minimum of 2 and one item selected, onBelowMinCount(this, 2) runs and
     * nothing is returned. When data is true, the first selected item's file URI becomes the
     * intent data.
     */
    private void confirmSelection(boolean data) {
        Intent intent = new Intent();
        List<MediaItem> selectedMediaItems = selectionController.getSelectedItems();
        if (selectedMediaItems.size() < PickerOptions.getInstance().getMinCount()) {
            OverLimitCallback overLimitCallback = PickerOptions.getInstance().getOverLimitCallback();
            if (overLimitCallback != null) {
                overLimitCallback.onBelowMinCount(this, PickerOptions.getInstance().getMinCount());
            }
            return;
        }
        if (data && selectedMediaItems.size() > 0) {
            intent.setData(Uri.fromFile(new File(selectedMediaItems.get(0).getPath())));
        }
        ArrayList<ImageEntry> images = new ArrayList<>();
        for (MediaItem entry : selectedMediaItems) {
            ImageEntry e = new ImageEntry();
            e.setPath(entry.getPath());
            images.add(e);
        }
        intent.putExtra("key_send_multi_images", images);
        intent.putExtra("result_image_info_list", (Serializable) selectedMediaItems);
        if (parametersBundle != null) {
            intent.putExtra("parameters", parametersBundle);
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate runs, so the flag is already in the intent while the base
        // class is created.
        this.getIntent().putExtra("canSwipe", false);
        super.onCreate(savedInstanceState);
        // A disabled picker finishes at once with RESULT_CANCELED, before any layout is set.
        if (!PickerOptions.getInstance().isEnabled()) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        // Restores a pending capture path, so a camera result that arrives after recreation can
        // still be scanned and matched.
        if (savedInstanceState != null && savedInstanceState.containsKey("cameraPath")) {
            cameraPath = savedInstanceState.getString("cameraPath");
        }
        if (getIntent() != null) {
            parametersBundle = IntentExtras.getBundleExtra(this.getIntent(), "parameters");
            if (parametersBundle != null) {
                disableInvertForFilter = parametersBundle.getBoolean("KEY_DISABLE_INVERT_FOR_FILTER");
                singleModeWithPreview = parametersBundle.getBoolean("KEY_SINGLE_MODE_WITH_PREVIEW");
            }
        }


        this.setContentView(R.layout.album_square_select_photo);

        enableTitleDelegate();
        initDelegates();


        // The title bar shows only a left cancel text; tapping it finishes without setResult.
        getTitleDelegate().setLeftText(getString(R.string.commond_cancle));
        getTitleDelegate().getLeftTextView().setTextSize(16);
        getTitleDelegate().getLeftTextView().setPadding(DeviceInfoUtils.dpToPx(getContext(), 18), 0, 0, 0);
        getTitleDelegate().getBackView().setVisibility(View.GONE);
        getTitleDelegate().setLeftTextVisible(true);
        getTitleDelegate().setTitleVisible(false);
        getTitleDelegate().setSearchVisible(false);
        getTitleDelegate().setMenuVisible(false);
        getTitleDelegate().setShareVisible(false);
        getTitleDelegate().setBackVisible(false);
        getTitleDelegate().getLeftTextView().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        getTitleDelegate().getLeftTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The controller is created before initViews because the adapter needs it. The permission
        // request comes last because its outcomes touch views that initViews sets up.
        selectionController = new ImageSelectionController(this, PickerOptions.getInstance().isShowProgress());
        selectionController.setSelectedPaths(PickerOptions.getInstance().getSelectedPaths());
        initViews();
        requestStoragePermission(false, true);
        ImmersiveWindowHelper.setLightStatusBarForActivity(this, 1);
        // With a translucent navigation bar, the root view is padded by the bar height so the
        // bottom buttons stay uncovered.
        if (NavigationBarCompat.isTranslucentNavigationBar()) {//针对有导航栏部分手机适配底部按钮这里统一
            ViewUtils.setPaddingBottom(findViewById(R.id.root_view), NavigationBarCompat.getNavigationBarHeight());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lifecycle signals on the EventBus: resume posts flag one, pause flag two and destroy
        // flag three, each in a new builder with only that flag set.
        EventBus.getDefault().post(new ValbeNiaFlagsBuilder().setFlagThird(true));
    }

    @Override
    public void onItemClick(int position, MediaItem entry) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("onItemClick", String.format("int position:%s, MediaItem entry%s", position, entry));
        }
        if (entry instanceof CameraMediaItem) {
            //点击拍照
            if (selectionController.getSelectedCount() >= PickerOptions.getInstance().getMaxCount()) {
                showCanNotSelectedMore();
                return;
            }
            openCamera(entry);
        } else {
            // Maps the grid position to the list without the camera tile: with the camera at 0,
            // tapping grid position 5 previews list index 4.
            boolean containCameraEntry = imagesAdapter.getItems().get(0) instanceof CameraMediaItem;
            List<MediaItem> list = new ArrayList<>(imagesAdapter.getItems());
            if (containCameraEntry) {
                list.remove(0);
                position--;
            }
            selectionController.openPreview(list, position);
        }
    }

    /**
     * Asks for camera permission and captures only on a grant; a denial does nothing and leaves
     * the grid unchanged.
     */
    private void openCamera(MediaItem entry) {
        KGPermission.with(this)
                .runtime()
                .permission("android.permission.CAMERA")
                .rationale(new KGCommonRational.Builder(getActivity())
                        .setBusinessCodeAndCallback(true, "54ba1a00-cf83-11eb-bb9e-5c80b6429856"
                                , null)
                        .setTitleResId(StringRes2.cameraPermissionTitle)
                        .setContentResId(R.string.tt_message_for_requiring_camera_permission)
                        .setLocationResId(R.string.tt_message_for_dismissing_required_permission)
                        .build())
                .onGranted(new GrantAction<List<String>>() {
                    @Override
                    public void onTokenAction(String token, List<String> list) {
                        launchCamera();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                    }
                })
                .start();
    }

    private void launchCamera() {
        // cameraPath is set before the capture starts so the result can find the file. The read
        // and write grant flags let the camera app write to the URI passed as EXTRA_OUTPUT.
        String cameraPathDir = KGImagePickerAlbumActivity.this.getDirectory();
        PathFile cameraFile = createImageFile(cameraPathDir);
        cameraPath = cameraFile.getAbsolutePath();
        Uri cameraUri = KGPermission.getFileUri(KGImagePickerAlbumActivity.this, cameraFile);
        FeedbackCopier.prepare(KGImagePickerAlbumActivity.this, cameraPathDir, R.integer.other_ver);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(intent, REQUEST_CODE_TAKE_PHONE_1);

    }

    // 以当前时间命名拍照文件
    private PathFile createImageFile(String directory) {
        Date date = new Date(System.currentTimeMillis());
        // A fixed locale keeps the 14-digit timestamp free of device-locale digit formatting.
        String fileName = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(date) + ".jpg";
        return new PathFile(directory, fileName);
    }


    private String getDirectory() {
        return GlobalEnv.getPath(GlobalEnv.CAMERA_PHOTO_DIR);
    }

    @Override
    public void onItemSelectedChange(boolean select, MediaItem entry) {
        if (select) {
            selectionController.unselect(entry);
        } else {

            if (selectionController.getSelectedCount() >= PickerOptions.getInstance().getMaxCount()) {
                showCanNotSelectedMore();
                return;
            }
            selectionController.select(entry);
        }
        imagesAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().post(new ValbeNiaFlagsBuilder().setFlagSecond(true));
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().post(new ValbeNiaFlagsBuilder().setFlagFirst(true));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved only while a capture path exists; onCreate reads it back.
        if (!TextUtils.isEmpty(cameraPath)) {
            outState.putString("cameraPath", cameraPath);
        }
        super.onSaveInstanceState(outState);

    }

    @Override
    public void refreshContentData(List<MediaItem> entries) {
        updateArrowIcon(true);
        imagesAdapter.setItems(entries);
        imagesAdapter.notifyDataSetChanged();
        if (!TextUtils.isEmpty(cameraPath) && entries != null && !entries.isEmpty()) {
            MediaItem cameraCreatedEntry = null;
            for (MediaItem entry : entries) {
                if (entry != null && cameraPath.equals(entry.getPath())) {
                    cameraCreatedEntry = entry;
                    break;
                }
            }
            if (cameraCreatedEntry != null) {
                selectionController.select(cameraCreatedEntry);
                confirmSelection(PickerOptions.getInstance().isSingleChoice());
            }
        }
    }

    @Override
    public void refreshSelectAlbumsData(List<AbstractMediaAlbum> albums) {
        albumSelectDialog.setAlbums(albums);
        // The title shows the first album's name when it is non-empty; otherwise it keeps its
        // previous text.
        if (albums != null && !albums.isEmpty()) {
            if (!TextUtils.isEmpty(albums.get(0).name)) {
                albumNameView.setText(albums.get(0).name);
            }
        }
    }

    @Override
    public void refreshSelectedImages(int size) {
        if (PickerOptions.getInstance().isCountSet()) {
            // Example: confirm text "Send", 3 selected and a maximum of 9 give "Send (3/9)". OK is
            // disabled while the selection is empty.
            okButton.setText(String.format(Locale.getDefault(), "%s (%d/%d)", PickerOptions.getInstance().getConfirmText(), size, PickerOptions.getInstance().getMaxCount()));

            imagesAdapter.notifyDataSetChanged();

            okButton.setClickable(size > 0);
            okButton.setEnabled(size > 0);
        } else {
            okButton.setText(PickerOptions.getInstance().getConfirmText());
            imagesAdapter.notifyDataSetChanged();
        }

        previewView.setClickable(size > 0);
    }


    public void showCanNotSelectedMore() {
        // The callback is optional; without one, hitting the maximum gives no feedback.
        OverLimitCallback overLimitCallback = PickerOptions.getInstance().getOverLimitCallback();
        if (overLimitCallback != null) {
            overLimitCallback.onOverLimit(this, PickerOptions.getInstance().getMaxCount());
        }
    }

    @Override
    public void showContentView() {
        // The content, empty, loading and no-permission views are exclusive: each show method
        // shows one and hides the other three.
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
        noPermissionView.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyView() {
        gridView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        noPermissionView.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingView() {
        gridView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        noPermissionView.setVisibility(View.GONE);
    }
    public void showNoPermissionView(){
        gridView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        noPermissionView.setVisibility(View.VISIBLE);
    }

    public void showRefreshView() {

    }


    public void startKGImagePickerPreviewActivity() {
        // Request code 11 matches the preview branch in onActivityResult.
        Intent intent = new Intent(this, KGImagePickerPreviewActivity.class);
        intent.putExtra("select_single_pic", PickerOptions.getInstance().isSingleChoice());
        intent.putExtra("disable_invert_for_filter", disableInvertForFilter);
        startActivityForResult(intent, 11);
    }

    @Override
    public void startPreviewUI() {
        // Single choice without preview returns the SelectionStore's current item at once when it
        // is an image with a path. A bad index, a missing item or a non-image falls back to the
        // preview screen; the index is bounds-checked before get.
        if (PickerOptions.getInstance().isSingleChoice() && !singleModeWithPreview) {
            List<MediaItem> items = SelectionStore.getInstance().getItems();
            if (selectionController == null || items == null || items.size() <= SelectionStore.getInstance()
                    .getCurrentIndex()) {
                startKGImagePickerPreviewActivity();
                return;
            }
            MediaItem entry = items.get(SelectionStore.getInstance()
                    .getCurrentIndex());
            if (entry == null || TextUtils.isEmpty(entry.getPath())
                    || !ChooserItem.isImageType(entry.getMimeType())) {
                startKGImagePickerPreviewActivity();
            } else {
                selectionController.select(entry);
                confirmSelection(true);

            }
        } else {
            startKGImagePickerPreviewActivity();
        }
    }

    @Override
    public boolean trySelectedMore() {
        // Lets callers ask before adding an item; on false the over-limit callback has already
        // run.
        boolean canContinueSelect = selectionController.getSelectedCount() < PickerOptions.getInstance().getMaxCount();
        if (!canContinueSelect) {
            showCanNotSelectedMore();
        }
        return canContinueSelect;
    }

    private void updateArrowIcon(boolean isUp) {
        // Each drawable is loaded and tinted with the title colour at half alpha on first use,
        // then reused.
        if (arrowDownDrawable == null) {
            arrowDownDrawable = getResources().getDrawable(R.drawable.kg_multi_image_album_arrow_down);
            arrowDownDrawable.setColorFilter(SkinManager.getInstance()
                    .getColorWithAlpha(SkinColorKey.TITLE_PRIMARY_COLOR, 0.5f), PorterDuff.Mode.SRC_IN);
        }
        if (arrowUpDrawable == null) {
            arrowUpDrawable = getResources().getDrawable(R.drawable.kg_multi_image_album_arrow_up);
            arrowUpDrawable.setColorFilter(SkinManager.getInstance()
                    .getColorWithAlpha(SkinColorKey.TITLE_PRIMARY_COLOR, 0.5f), PorterDuff.Mode.SRC_IN);
        }

        if (mArrowBtn != null) {
            if (isUp) {
                mArrowBtn.setImageDrawable(arrowDownDrawable);

            } else {
                mArrowBtn.setImageDrawable(arrowUpDrawable);
            }
        }
    }

    @Override
    public void onSkinAllChanged() {
        super.onSkinAllChanged();
        if (albumNameView != null) {
            albumNameView.setTextColor(SkinManager.getInstance()
                    .getColor(SkinColorKey.TITLE_PRIMARY_COLOR));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The controller is released only when finishing, so it survives plain stops such as the
        // camera app covering the screen.
        if (isFinishing() && selectionController != null) {
            selectionController.release();
        }
    }

    /**
     * Created lazily by updateArrowIcon.
     */
    private Drawable arrowDownDrawable, arrowUpDrawable;
}
