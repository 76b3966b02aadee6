/*
 * Full-screen picker that lists one album's images in a grid and returns the chosen ones to the
 * caller. onCreate reads limits, texts and mode from intent extras, builds views and listeners,
 * then creates and initializes an AlbumSelectPresenter that is given this activity as its
 * IAlbumsView; the screen changes through the IAlbumsView methods here. Selection changes from
 * AlbumImagesAdapter are forwarded to the presenter, and the album list is shown through
 * AlbumSeletedDialogDelegate. The result is delivered with result code 22 and the image list under
 * "key_send_multi_images", either from the send button or when the preview screen returns 22 for
 * request 11.
 */
package com.zaltatro.android.app.msgchat.image.send.allalbum;

import app.album.AlbumSelectPresenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.app.msgchat.image.entity.AlbumsEntry;
import com.zaltatro.android.app.msgchat.image.entity.ImageEntry;
import com.zaltatro.android.app.msgchat.image.send.AlbumsAdapter;
import com.zaltatro.android.app.msgchat.image.send.albumpre.AlbumPreviewActivity;
import com.zaltatro.android.app.swipeback.KGSwipeBackActivity;
import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.SkinBasicIconBtn;
import com.zaltatro.common.utils.ToastUtil;

import app.imagepick.FileSizeFormatter;
import ui.scroll.ScrollSpeedListener;
import skin.custom.SkinManager;
import skincolor.SkinColorKey;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Deprecated
public class AlbumMainActivity extends KGSwipeBackActivity implements IAlbumsView, AlbumImagesAdapter.OnItemClickListener {

    /**
     * Values of the SELECT_MODE extra; AlbumImagesAdapter compares against SINGLE_CHOICE as well.
     */
    public static final int SINGLE_CHOICE = 1;
    public static final int MULTIPLE_CHOICE = 0;
    /**
     * Intent extra keys read in onCreate; MAX_SELECTED_IMAGE_COUNT and CONFIRM_TEXT are also
     * forwarded to the preview screen.
     */
    public final static String SELECT_MODE = "select_mode";
    public static final String CONFIRM_TEXT = "confirm_text";
    public final static String FORMATS_TO_SHOW = "formats_to_show";
    public final static String KEY_MAX_RECENTLY_IMAGES_AMOUNT = "KEY_MAX_RECENTLY_IMAGES_AMOUNT";
    public final static String MAX_SELECTED_IMAGE_COUNT = "max_selected_image_count";
    public final static String MIN_SELECTED_IMAGE_COUNT = "min_selected_image_count";
    public final static String IS_HIDE_RAW_BUTTON = "is_hide_raw_button";
    public final static String PREV_SELECTED_URI_LIST = "prev_selected_uri";
    public final static String CUSTOM_TITLE = "custom_title";
    public final static String LEFT_TOP_HINT = "left_top_hint";
    public static final String STYLE_SELECT_BOX_BOTTOM = "select_box_bottom";

    /**
     * Static, so it is shared process-wide; set from the intent in onCreate and set back to null
     * in onDestroy.
     */
    public static String[] mFormatsToShow;

    AlbumSeletedDialogDelegate albumDialogDelegate;

    private AlbumSelectPresenter albumPresenter;

    private TextView albumNameView;
    private GridView imagesGridView;
    private View sendContainer;
    private TextView sendTextView;
    private TextView selectedCountView;
    private ImageView selectedCountImage;
    private View loadingBar;
    private View emptyBar;
    private View albumSelectContainer;
    private AlbumImagesAdapter imagesAdapter;
    public SkinBasicIconBtn mArrowBtn;
    private TextView previewTextView;
    private int selectMode = MULTIPLE_CHOICE;
    private int maxSelectedCount;
    private int minSelectedCount = 0;
    private String confirmText;
    private boolean hideRawButton;
    private String customTitle = "";
    private String leftTopHint = "";
    private boolean selectBoxBottom = false;
    /**
     * Consumed by the first refreshContentData and then nulled, so later reloads do not reselect
     * these images.
     */
    private ArrayList<Uri> prevSelectedUris = null;

    /**
     * Set in onPause so onResume reloads only on a return, not on the first resume after onCreate.
     */
    private boolean wasPaused = false;

    /**
     * One listener serves the album selector, arrow, send and preview buttons, dispatching on the
     * clicked view's id.
     */
    private View.OnClickListener toolbarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.album_arrow || id == R.id.album_select_container) {
                if (albumDialogDelegate.isShowing()) {
                    albumDialogDelegate.hide();
                } else {
                    albumDialogDelegate.show();
                }
            } else if (id == R.id.images_send_container || id == R.id.images_send_textview) {
                sendSelectedImages();
            } else if (id == R.id.common_title_bar_txt_btn_custom) {
                albumPresenter.previewSelected();
            }
        }
    };

    /**
     * Shows the loading state before asking the presenter for the chosen album, so the old grid is
     * hidden while it loads.
     */
    private AlbumsAdapter.OnAlbumSelectedListener albumSelectedListener = new AlbumsAdapter.OnAlbumSelectedListener() {
        @Override
        public void onAlbumSelected(int position, AlbumsEntry albumInfo) {
            showLoadingView();
            albumDialogDelegate.refresh();
            albumDialogDelegate.hide();
            albumPresenter.selectAlbum(albumInfo);
        }
    };

    /**
     * The arrow shows the up icon while the dialog is closed and the down icon while it is open.
     */
    private AlbumSeletedDialogDelegate.OnDialogDisplayListener dialogDisplayListener = new AlbumSeletedDialogDelegate.OnDialogDisplayListener() {
        @Override
        public void onDismiss() {
            updateArrowIcon(true);
        }

        @Override
        public void onShow() {
            updateArrowIcon(false);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kg_multi_images_main_activity);
        // Defaults: at most 6 images and no minimum when the extras are absent.
        maxSelectedCount = getIntent().getIntExtra(MAX_SELECTED_IMAGE_COUNT, 6);
        minSelectedCount = getIntent().getIntExtra(MIN_SELECTED_IMAGE_COUNT, 0);
        confirmText = getIntent().getStringExtra(CONFIRM_TEXT);
        // A missing or empty confirm text falls back to the default send string.
        if(TextUtils.isEmpty(confirmText)){
            confirmText = getString(R.string.kg_multi_image_send);
        }
        mFormatsToShow = getIntent().getStringArrayExtra(FORMATS_TO_SHOW);
        hideRawButton = getIntent().getBooleanExtra(IS_HIDE_RAW_BUTTON, false);
        selectMode = getIntent().getIntExtra(SELECT_MODE, MULTIPLE_CHOICE);
        // Single choice forces the limit to 1 whatever the extra says.
        if (selectMode == SINGLE_CHOICE) {
            maxSelectedCount = 1;
        }
        selectBoxBottom = getIntent().getBooleanExtra(STYLE_SELECT_BOX_BOTTOM, false);
        // Null when the extra is absent, which skips the preselection step entirely.
        prevSelectedUris = (ArrayList<Uri>) getIntent().getSerializableExtra(PREV_SELECTED_URI_LIST);
        customTitle = getIntent().getStringExtra(CUSTOM_TITLE);
        leftTopHint = getIntent().getStringExtra(LEFT_TOP_HINT);
        TextView hintView = (TextView) findViewById(R.id.album_main_hint_view);
        if (TextUtils.isEmpty(leftTopHint)) {
            hintView.setVisibility(View.GONE);
        } else {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(leftTopHint);
        }
        // The title delegate must be enabled before any getTitleDelegate call here and before
        // initViews, which takes the preview button from it.
        enableTitleDelegate();
        initDelegates();
        if (TextUtils.isEmpty(customTitle)) {
            getTitleDelegate().setTitleText(R.string.kg_multi_image_text);
        } else {
            getTitleDelegate().setTitleText(customTitle);
        }
        getTitleDelegate().setBackVisible(true);
        getTitleDelegate().setSearchVisible(false);
        getTitleDelegate().setMenuVisible(false);
        getTitleDelegate().setPlaceholderVisible(false);
        getTitleDelegate().setCustomVisible(false);
        initViews();
        // bindListeners needs the views and the dialog delegate created in initViews, so this
        // order is required.
        bindListeners();
        albumPresenter = new AlbumSelectPresenter(this);
        // The KEY_MAX_RECENTLY_IMAGES_AMOUNT extra, default 1000, is passed on through
        // setSortOrder.
        albumPresenter.setSortOrder(getIntent().getIntExtra(KEY_MAX_RECENTLY_IMAGES_AMOUNT, 1000));
        albumPresenter.setSelectedCount(maxSelectedCount);
        // initialize runs last, after the presenter has received both settings.
        albumPresenter.initialize();
    }

    private void initViews() {
        imagesGridView = (GridView) findViewById(R.id.images_gridView);
        sendContainer = findViewById(R.id.images_send_container);
        sendTextView = (TextView) findViewById(R.id.images_send_textview);
        sendTextView.setText(confirmText);
        // Single choice has no send button; its result comes back from the preview screen.
        sendTextView.setVisibility(selectMode == SINGLE_CHOICE ? View.GONE : View.VISIBLE);
        selectedCountView = (TextView) findViewById(R.id.images_selected_count_textview);
        selectedCountImage = (ImageView) findViewById(R.id.images_selected_count_imageview);
        albumSelectContainer = findViewById(R.id.album_select_container);
        albumNameView = (TextView) findViewById(R.id.album_name);
        mArrowBtn = (SkinBasicIconBtn) findViewById(R.id.album_arrow);
        mArrowBtn.updateSkin();
        previewTextView = getTitleDelegate().getCustomTextButton();
        previewTextView.setText(R.string.kg_multi_image_preview);
        // Starts empty; refreshContentData fills it with the current album.
        imagesAdapter = new AlbumImagesAdapter(getActivity(), new ArrayList<ImageEntry>(), this, selectBoxBottom);
        imagesAdapter.setSelectMode(selectMode);
        imagesGridView.setAdapter(imagesAdapter);
        loadingBar = findViewById(R.id.main_loading_bar);
        emptyBar = findViewById(R.id.main_empty_bar);
        albumDialogDelegate = new AlbumSeletedDialogDelegate(this, albumSelectedListener);
    }

    private void bindListeners() {
        albumSelectContainer.setOnClickListener(toolbarClickListener);
        sendContainer.setOnClickListener(toolbarClickListener);
        sendTextView.setOnClickListener(toolbarClickListener);
        previewTextView.setOnClickListener(toolbarClickListener);
        albumDialogDelegate.setDisplayListener(dialogDisplayListener);
        mArrowBtn.setOnClickListener(toolbarClickListener);
        // Glide requests pause when the listener reports mode 1 and resume on mode 2; other values
        // change nothing.
        imagesGridView.setOnScrollListener(new ScrollSpeedListener() {
            @Override
            public void onScrollModeChanged(int fastMode) {
                if (fastMode == 2) {
                    Glide.with(AlbumMainActivity.this).resumeRequests();
                } else if (fastMode == 1) {
                    Glide.with(AlbumMainActivity.this).pauseRequests();
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                super.onScrollStateChanged(absListView, i);
            }
        });
    }

    /**
     * Returns an empty suffix for zero, so the preview label reads just the base text; otherwise
     * the count is formatted into the resource string.
     */
    private String getCountInfo(int count) {
        if (count <= 0) {
            return "";
        }
        return getResources().getString(R.string.kg_multi_image_count_info, count);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 11 is the preview started in startPreviewUI, and 22 is the same code this
        // activity sends, so a confirmed preview sends the selection at once.
        if (resultCode == 22 && requestCode == 11) {
            sendSelectedImages();
        }
    }

    @Override
    public void onDestroy() {
        // Presenter subscriptions are released before the activity is torn down.
        albumPresenter.unsubscribeAll();
        mFormatsToShow = null;
        super.onDestroy();
    }

    @Override
    public void onItemClick(int position, ImageEntry imageEntry) {
        // Hands over the whole current item list plus the tapped position; the last argument tells
        // the presenter this is single choice.
        albumPresenter.openPreview(imagesAdapter.getItems(), position, hideRawButton
                , selectMode == SINGLE_CHOICE);
    }

    @Override
    public void onItemSelectedChange(boolean isSelected, ImageEntry imageEntry) {
        // Selection goes to onImageSelected, deselection to toggleImage.
        if (isSelected) {
            albumPresenter.onImageSelected(imageEntry);
        } else {
            albumPresenter.toggleImage(imageEntry);
        }
    }

    @Override
    public void refreshSelectedImages(List<ImageEntry> selectedImages) {
        int selectCount = 0;
        if (null != selectedImages) {
            selectCount = selectedImages.size();
        }
        sendContainer.setClickable(selectCount > 0);
        sendTextView.setClickable(selectCount > 0);
        previewTextView.setVisibility(selectCount > 0 ? View.VISIBLE : View.GONE);
        selectedCountView.setVisibility(selectCount > 0 ? View.VISIBLE : View.GONE);
        selectedCountImage.setVisibility(selectCount > 0 ? View.VISIBLE : View.GONE);
        selectedCountView.setText(String.valueOf(selectCount));
        // The badge is tinted with the current skin color on every refresh.
        selectedCountImage.setColorFilter(SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET));
        previewTextView.setText(getResources().getString(R.string.kg_multi_image_preview) + getCountInfo(selectCount));
        // Redraws the cells so each one picks up its entry's selected flag.
        imagesAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean canSelectedMore() {
        // The limit check is delegated to FileSizeFormatter with maxSelectedCount; on false a
        // toast is shown and the adapter aborts the selection.
        boolean canSelect = FileSizeFormatter.canSelectMore(maxSelectedCount);
        if (!canSelect) {
            showCanNotSelectedMore();
        }
        return canSelect;
    }

    @Override
    public void showCanNotSelectedMore() {
        FileSizeFormatter.showMaxSelectToast(this, maxSelectedCount);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showRefreshView() {
    }

    /**
     * Each show*View method leaves exactly one of the grid, empty bar and loading bar visible.
     */
    @Override
    public void showLoadingView() {
        imagesGridView.setVisibility(View.GONE);
        emptyBar.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showContentView() {
        emptyBar.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        imagesGridView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmptyView() {
        imagesGridView.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        emptyBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void startPreviewUI(Context context) {
        Intent intent = new Intent(this, AlbumPreviewActivity.class);
        intent.putExtra(MAX_SELECTED_IMAGE_COUNT, maxSelectedCount);
        intent.putExtra(CONFIRM_TEXT, confirmText);
        // Request code 11 is the one onActivityResult looks for.
        startActivityForResult(intent, 11);
    }

    private void sendSelectedImages() {
        Intent intent = new Intent();

        List<ImageEntry> images = albumPresenter.getImagesWithOriginalFlag();
        // With a minimum of 2 and one image chosen, a toast asks for at least 2 photos and the
        // screen stays open.
        if (images.size() < minSelectedCount) {
            ToastUtil.showToast(this, "至少选择" + minSelectedCount + "张照片");
            return;
        }

        // The list is cast to Serializable to fit in the intent; the caller reads it back under
        // this key.
        intent.putExtra("key_send_multi_images", (Serializable) images);
        setResult(22, intent);
        finish();
    }

    /**
     * True selects the up arrow, false the down arrow; the skin is reapplied after each change.
     */
    private void updateArrowIcon(boolean visible) {
        if (null != mArrowBtn) {
            if (visible) {
                mArrowBtn.setImageResource(R.drawable.kg_multi_image_album_arrow_up);
            } else {
                mArrowBtn.setImageResource(R.drawable.kg_multi_image_album_arrow_down);
            }
            mArrowBtn.updateSkin();
        }
    }

    @Override
    public void refreshSelectAlbumsData(List<AlbumsEntry> albumList) {
        albumDialogDelegate.setAlbums(albumList);
    }

    @Override
    public void refreshContentData(String currentAlbumName, List<ImageEntry> albumImages) {
        // Also resets the arrow, since a new album is shown with the dialog closed.
        updateArrowIcon(true);
        albumNameView.setText(currentAlbumName);
        imagesAdapter.setItems(albumImages);
        // Maps paths to entries so preselected URIs can be matched by exact path string; a
        // repeated path keeps the last entry.
        HashMap<String, ImageEntry> imageMap = new HashMap<String, ImageEntry>();
        for (ImageEntry image : albumImages) {
            imageMap.put(image.getPath(), image);
        }
        if (prevSelectedUris != null) {
            for (Uri prevSelectedUri : prevSelectedUris) {
                ImageEntry prevSelectedImage = imageMap.get(prevSelectedUri.getPath());
                albumPresenter.onImageSelected(prevSelectedImage);
            }
            // Nulled so the preselection happens only once.
            prevSelectedUris = null;
        }
        imagesAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the album dialog first and is consumed; only when it is closed does Back
        // leave the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && albumDialogDelegate.isShowing()) {
            albumDialogDelegate.hide();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        wasPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (wasPaused) {
            // Reloads the album on return, e.g. from the preview screen, so changes made there
            // show up in the grid.
            albumPresenter.reloadCurrentAlbum();
            wasPaused = false;
        }
    }
}
