/*
 * Binds media items to grid cells, each showing a square thumbnail, a selection badge, a GIF sign
 * and an optional video duration. A camera entry gets its own layout and only reports clicks. For
 * the other items, the selection controller decides how the badge looks, and taps on the badge or
 * the image go to the listener. The listener makes the actual selection change, since the adapter
 * only reads selection state. Two flags from the launching activity's intent bundle control the
 * duration label and the handling of filtered items.
 */
package com.zaltatro.android.gallery.albums;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zaltatro.android.app.uiloader.core.gif.GifFileUtils;
import com.zaltatro.android.gallery.data.CameraMediaItem;
import com.zaltatro.android.gallery.data.MediaItem;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ViewUtils2;
import com.zaltatro.common.utils.IntentExtras;
import com.zaltatro.common.utils.ColorUtils2;
import com.zaltatro.common.widget.AbstractKGAdapter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import java.io.File;
import java.util.List;

import skin.custom.SkinManager;

import app.util8.TimeUtils2;

import app.picker.PickerOptions;

import app.gallery.media.MediaFilters;

import gifsign.GifSignDrawable;

// 简介：图片相册的图片adapter
public class AlbumImagesSelectAdapter extends AbstractKGAdapter<MediaItem> {

    /**
     * May be null, and then every tap in every cell is ignored.
     */
    private OnItemClickListener itemClickListener;
    private Activity activity;
    /**
     * One third of the window width, by integer division: a width of 1080 or 1081 px both give 360
     * px cells.
     */
    private int itemSize;
    /**
     * Read on every bind without a null check, so it must be set before getView runs.
     */
    private ImageSelectionController selectionManager;
    private boolean hideSelectBox;
    /**
     * The selected badge is tinted with the skin widget color, the filtered badge with that color
     * at half alpha, and the unselected background is transparent.
     */
    private Drawable selectedBackground;
    private Drawable filteredBackground;
    private Drawable unselectedBackground;
    /**
     * Created lazily on the first bind and shared by every cell.
     */
    private GifSignDrawable placeholderDrawable;
    private boolean showVideoTime = false;
    /**
     * When true, a selected item must pass the filters before it can be deselected, and paths
     * preselected in PickerOptions get a dimmed badge.
     */
    private boolean disableInvertForFilter = false;

    public AlbumImagesSelectAdapter(Activity activity, List<MediaItem> list, boolean hideSelectBox,
            ImageSelectionController imageSelectionManager, OnItemClickListener itemClickListener) {
        super(list);
        this.activity = activity;
        this.hideSelectBox = hideSelectBox;
        this.itemClickListener = itemClickListener;
        itemSize = SystemUtils.getWindowSize(activity)[0] / 3;
        selectionManager = imageSelectionManager;
        // mutate() gives this drawable its own state, so the color filter does not tint other
        // drawables loaded from the same resource.
        selectedBackground = activity.getResources().getDrawable(R.drawable.com_circle_drawable).mutate();
        selectedBackground.setColorFilter(SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET), PorterDuff.Mode.SRC_IN);
        filteredBackground = activity.getResources().getDrawable(R.drawable.com_circle_drawable).mutate();
        filteredBackground.setColorFilter(
                ColorUtils2.withAlpha(SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET), 0.5f), PorterDuff.Mode.SRC_IN);
        unselectedBackground = new ColorDrawable(Color.TRANSPARENT);
        // With no intent or no "parameters" bundle, both flags stay false.
        Intent chatSingleIntent = activity.getIntent();
        if (chatSingleIntent != null) {
            BaseBundle bundle = IntentExtras.getBundleExtra(chatSingleIntent, "parameters");
            if (bundle != null) {
                showVideoTime = bundle.getBoolean("KEY_ENABLE_SHOW_VIDEO_TIME", false);
                disableInvertForFilter = bundle.getBoolean("KEY_DISABLE_INVERT_FOR_FILTER", false);
            }
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(position, convertView, parent, this, 280461365535771L);
            if (proxyResult.isSupported) {
                return (View) proxyResult.result;
            }
        }
        Context context = parent.getContext();
        final MediaItem item = getItem(position);
        // A camera item always gets a freshly inflated camera layout, ignoring convertView, and
        // returns before any thumbnail or badge binding.
        if (item instanceof CameraMediaItem) {
            convertView = LayoutInflater.from(context).inflate(R.layout.kg_dynamic_camera_item, parent, false);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position, item);
                    }
                }
            });
            convertView.setContentDescription("拍摄");
            return applyBindCallback(convertView);
        }
        // A recycled view without the photo image view is discarded and a fresh photo layout is
        // inflated.
        if (convertView == null || null == convertView.findViewById(R.id.image_item_image)) {
            // Inflated with no parent, so the image is made square through its own params; only
            // new views get itemSize, and recycled ones keep theirs.
            convertView = LayoutInflater.from(context).inflate(R.layout.kg_album_square_select_photo_item, null);
            ImageView grid_image = (ImageView) ViewUtils2.findView(convertView, R.id.image_item_image);
            ViewGroup.LayoutParams params = grid_image.getLayoutParams();
            if (params != null) {
                params.width = itemSize;
                params.height = itemSize;
            }
        }
        ImageView image = (ImageView) ViewUtils2.findView(convertView, R.id.image_item_image);
        image.setContentDescription("图片" + position);
        View selectContainer = (RelativeLayout) ViewUtils2.findView(convertView, R.id.image_item_select_container);
        ImageButton selectBtn = (ImageButton) ViewUtils2.findView(convertView, R.id.image_item_select);
        View masker = (View) ViewUtils2.findView(convertView, R.id.image_item_cover);
        ImageView gifSign = (ImageView) ViewUtils2.findView(convertView, R.id.image_item_sign_gif);
        TextView selectNumber = (TextView) ViewUtils2.findView(convertView, R.id.image_item_select_2);
        TextView tvDuration = (TextView) ViewUtils2.findView(convertView, R.id.image_item_duration_text);
        // Resets every part that a recycled cell may carry over from an earlier item before the
        // current item is bound.
        selectNumber.setVisibility(View.INVISIBLE);
        if (placeholderDrawable == null) {
            placeholderDrawable = new GifSignDrawable(context);
        }
        gifSign.setImageDrawable(placeholderDrawable);
        if (tvDuration != null) {
            tvDuration.setVisibility(View.GONE);
        }
        masker.setVisibility(View.GONE);
        selectBtn.setImageResource(R.drawable.kg_image_preview_unselected);
        gifSign.setVisibility(View.GONE);
        try {
            // GIF paths show the sign, and the thumbnail loads as a still bitmap with no disk
            // cache; on OutOfMemoryError the default image is shown instead.
            if (GifFileUtils.isGifPath(item.getPath())) {
                gifSign.setVisibility(View.VISIBLE);
            }
            Glide.with(context).load(new File(item.getPath())).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.kg_multi_images_item_default).into(image);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            image.setImageResource(R.drawable.kg_multi_images_item_default);
        }
        if (hideSelectBox) {
            selectContainer.setVisibility(View.GONE);
        } else {
            selectContainer.setVisibility(View.VISIBLE);
            selectContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // Short-circuit: for an already selected item trySelectedMore is never
                        // called, so the limit never blocks a deselect.
                        if (selectionManager.isSelected(item) || itemClickListener.trySelectedMore()) {
                            if (!selectionManager.isSelected(item)) {
                                // Only items being newly selected must pass every filter; a
                                // failing item is ignored silently.
                                if (!MediaFilters.passesAllFilters(activity, item)) {
                                    return;
                                }
                            }
                            // With the flag on, a selected item that fails the filters cannot be
                            // deselected either.
                            if (disableInvertForFilter) {
                                if (selectionManager.isSelected(item)) {
                                    if (!MediaFilters.passesAllFilters(activity, item)) {
                                        return;
                                    }
                                }
                            }
                            // Passes the state before the tap, for example true when deselecting;
                            // the listener has to flip it and refresh the grid.
                            boolean isSelected = selectionManager.isSelected(item);
                            itemClickListener.onItemSelectedChange(isSelected, item);
                        }
                    }
                }
            });
        }
        // Image taps report position and item even when the select box is hidden.
        image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, item);
                }
            }
        });
        // Shown only when the flag is on, the view exists, the item is a video and its duration is
        // positive; otherwise it stays GONE from the reset above.
        if (showVideoTime) {
            if (tvDuration != null && item.isVideo()) {
                if (item.getDuration() > 0) {
                    tvDuration.setText(TimeUtils2.formatDuration(item.getDuration()));
                    tvDuration.setVisibility(View.VISIBLE);
                }
            }
        }
        if (selectionManager.isSelected(item)) {
            masker.setVisibility(View.VISIBLE);
            selectBtn.setVisibility(View.VISIBLE);
            selectBtn.setContentDescription("图片" + position + "已选中");
            selectBtn.setImageResource(R.drawable.kg_image_picker_album_check_box);
            // A selected item whose path is in PickerOptions' preselected list gets the
            // half-tinted background and image alpha 127 of 255, about half opacity.
            if (disableInvertForFilter && PickerOptions.getInstance().getSelectedPaths() != null && PickerOptions
                    .getInstance().getSelectedPaths().contains(item.getPath())) {
                selectBtn.setBackgroundDrawable(filteredBackground);
                selectBtn.setAlpha(127);
            } else {
                selectBtn.setBackgroundDrawable(selectedBackground);
                selectBtn.setAlpha(255);
            }
        } else {
            // INVISIBLE rather than GONE, so the mask keeps its space in the layout.
            masker.setVisibility(View.INVISIBLE);
            selectBtn.setVisibility(View.VISIBLE);
            selectBtn.setContentDescription("图片" + position + "未选中");
            selectBtn.setImageResource(R.drawable.kg_image_preview_unselected);
            selectBtn.setBackgroundDrawable(unselectedBackground);
        }
        return applyBindCallback(convertView);
    }

    /**
     * Cells already on screen keep the old state until they are bound again.
     */
    public void setSelectionManager(ImageSelectionController selectionManager) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(selectionManager, this, 280452775601177L).isSupported) {
            return;
        }
        this.selectionManager = selectionManager;
    }

    /**
     * trySelectedMore is asked only when an unselected item's badge is tapped, and returning false
     * stops the selection.
     */
    public interface OnItemClickListener {

        void onItemClick(int position, MediaItem item);

        void onItemSelectedChange(boolean isSelected, MediaItem item);

        boolean trySelectedMore();
    }

}
