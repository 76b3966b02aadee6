/*
 * Lays out and loads the photo grid of one dynamic post, and opens a full-screen preview when a
 * photo is tapped. Each adapter item is an image URL. bindView picks between a single-image
 * layout, sized from a width-x-height suffix after "?" in the URL, and a fixed grid cell of
 * itemSize. The caller supplies the cell size through setItemSize and the post through
 * setEventInfo. eventInfo drives the count marker and the preview, while the adapter's own items
 * drive binding. A tap goes from AlbumClickListener to openImagePreview, which hands the post's
 * image list and the tapped index to the shared store and starts the preview fragment by name.
 */
package app.dynamic.adapter;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.util.FragmentStartHelper;
import com.zaltatro.ktv.android.common.util.ImageUrlUtil;
import com.zaltatro.ktv.android.common.widget.SquareRoundedImageView;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;

import analytics.EventReporter;
import app.sharedata.ShareSongStore;
import image.model.ImageEntry2;
import ktv.dynamic.adapter.KtvBaseListAdapter;
import ktv.dynamic.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DynamicAlbumAdapter extends KtvBaseListAdapter<String> {
    /**
     * Grid cell side in pixels, set by setItemSize; it stays 0 until that call, so multi-image
     * cells bound earlier get zero width and height.
     */
    private int itemSize;
    /**
     * Side in pixels of the single-image layout and of its Glide override, derived from 140 dp.
     */
    private int imageSize;
    /**
     * Passed along unchanged in the click analytics value, as "pageSource#1".
     */
    private int pageSource;
    /**
     * 15 dp converted to pixels and applied to every photo view on bind.
     */
    private float cornerRadius;
    private KtvBaseFragment fragment;

    /**
     * Post whose images back the count marker and the preview; while it is null, neither the
     * marker nor the preview is shown.
     */
    private EventInfo eventInfo;

    public DynamicAlbumAdapter(KtvBaseFragment fragment, int pageSource) {
        super(fragment.getActivity());
        this.fragment = fragment;
        this.pageSource = pageSource;
        cornerRadius = DeviceInfoUtils.dpToPx(fragment.getContext(), 15);
        initImageSize();
    }

    /**
     * Public so the size can be recomputed from the current context; the constructor calls it
     * once.
     */
    public void initImageSize() {
        imageSize = DeviceInfoUtils.dpToPx(context, 140);
    }

    @Override
    public int[] getViewIds(int position) {
        // The same three ids are returned for every position, matching the single layout inflated
        // in createView.
        return new int[] { R.id.ktv_album_item, R.id.ktv_album_mark, R.id.ktv_album_num };
    }

    @Override
    public View createView(LayoutInflater inflater, int position) {
        return inflater.inflate(R.layout.ktv_dynamic_album_item, null);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void bindView(int position, View convertView, ViewHolder holder) {
        SquareRoundedImageView ivPhoto = (SquareRoundedImageView) holder.getView(R.id.ktv_album_item);
        View markView = (View) holder.getView(R.id.ktv_album_mark);
        TextView textView = (TextView) holder.getView(R.id.ktv_album_num);
        if (ivPhoto == null || markView == null) {
            return;
        }

        ivPhoto.setCornerRadius(cornerRadius);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivPhoto.getLayoutParams();
        String url = getItemAt(position);
        if (url == null) {
            return;
        }


        // Hidden first so a recycled view that showed the count marker does not keep it; the grid
        // branch may show it again.
        markView.setVisibility(View.GONE);
        // 单图时按链接中的宽高计算尺寸（竖图、横图、正方形三种方式）
        if (items.size() == 1) {
            // Defaults used when the URL has no "?" suffix, or when the suffix fails to parse.
            int width = imageSize;
            int height = imageSize;
            int index = url.indexOf("?");
            if (index > 0) {
                try {
                    // The part after "?" is read as "<w>x<h>", and url is cut back to the part
                    // before it, so the suffix is not passed to the image loader even if parsing
                    // then fails.
                    String info = url.substring(index + 1, url.length());
                    url = url.substring(0, url.indexOf("?"));
                    String[] splits = info.split("x");
                    if (splits.length > 0) {
                        int w = Integer.parseInt(splits[0]);
                        // A suffix without "x" leaves one element, so this index throws; that,
                        // like any number format error, lands in the catch and keeps the defaults.
                        int h = Integer.parseInt(splits[1]);
                        if (w > 0 && h > 0) {
                            float xSale = w;
                            float ySale = h;
                            // Example with imageSize 420: 300x600 gives 420 by 840, 600x300 gives
                            // 840 by 420, and 400x400 gives 420 by 420; the division is done in
                            // float because xSale and ySale are floats.
                            if (w < h) {
                                ySale = ySale * (imageSize / xSale);
                                xSale = imageSize;
                            } else if (w > h) {
                                xSale = imageSize / ySale * xSale;
                                ySale = imageSize;
                            } else {
                                xSale = imageSize;
                                ySale = imageSize;
                            }

                            // 计算得到的宽度大于0时才使用，否则保持默认尺寸
                            if (xSale > 0) {
                                width = (int) xSale;
                                height = (int) ySale;
                            }
                        }
                    }
                } catch (Exception e) {
                    // 解析失败时保持默认尺寸
                }
            }
            // Taking the smaller side makes the view square; in each example above that side is
            // imageSize.
            layoutParams.width = Math.min(width, height);
            layoutParams.height = layoutParams.width;

            try {
                // The stripped URL is resolved and requested at imageSize square, with the default
                // square drawable shown until it arrives; load errors are only reported.
                Glide.with(fragment).load(ImageUrlUtil.resolveUrl(url))
                        .override(imageSize, imageSize)
                        .placeholder(R.drawable.kg11_default_square_img)
                        .into(ivPhoto);
            } catch (Exception e) {
                DebugLog.reportException(e);
            }

            //设置无障碍描述
            ivPhoto.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            ivPhoto.setContentDescription("\u7167\u7247");
        } else {
            // Only the third cell can carry the marker, and only when the post has more than three
            // images. It then shows the total count, for example 7 for seven images, and the cell
            // is hidden from accessibility services.
            if (position == 2
                    && eventInfo != null
                    && eventInfo.getOpusImgs() != null
                    && eventInfo.getOpusImgs().size() > 3) {
                markView.setVisibility(View.VISIBLE);
                textView.setText(eventInfo.getOpusImgs().size() + "");

                //设置无障碍描述
                ivPhoto.setContentDescription(" ");
                ivPhoto.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

            } else {
                //设置无障碍描述
                ivPhoto.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                ivPhoto.setContentDescription("\u7167\u7247");

                markView.setVisibility(View.GONE);
            }

            // Grid cells use the caller-supplied itemSize, and the marker overlay is given the
            // same layout params object, so it matches the photo's size.
            layoutParams.width = itemSize;
            layoutParams.height = itemSize;
            ivPhoto.setLayoutParams(layoutParams);
            markView.setLayoutParams(layoutParams);

            try {
                // Grid cells load the URL as given, through the large-image helper, with no size
                // override.
                Glide.with(fragment).load(ImageUrlUtil.getLargeImageUrl(url)).placeholder(R.drawable.kg11_default_square_img).into(ivPhoto);
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
        ivPhoto.setClickable(true);
        // A new listener on each bind captures the current position, so a recycled view opens the
        // preview at its new index.
        ivPhoto.setOnClickListener(new AlbumClickListener(position));
    }

    /**
     * Carries the bound position into openImagePreview, where it is used as an index into the
     * post's image list, not into the adapter's items.
     */
    public class AlbumClickListener implements View.OnClickListener {
        int position;

        public AlbumClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            openImagePreview(position);
        }
    }

    /**
     * 打开图片预览
     */
    private void openImagePreview(int position) {
        // A false network check ends the tap with no analytics event.
        if (!SystemUtils.checkNetworkState(context))
            return;

        if (eventInfo != null && eventInfo.getOpusBaseInfo() != null) {

            //统计
            EventReporter.onEvent(context, "ktv_click_dynamic_pic", pageSource + "#1");

            List<String> urls = eventInfo.getOpusImgs();
            // A null or empty image list ends here, after the event has already been reported.
            if (CollectionUtil.isEmpty(urls)) {
                return;
            }

            ArrayList<ImageEntry2> images = new ArrayList<>();
            int size = urls.size();
            // Only thumbnailPath is filled on each entry.
            for (int i = 0; i < size; i++) {

                // 将String 转为ImageEntry2
                ImageEntry2 strEntity = new ImageEntry2();
                strEntity.thumbnailPath = urls.get(i);
                images.add(strEntity);
            }
            // The image list and tapped index travel through the shared singleton store. The
            // bundle carries only the page tag 3, the opus id and, when the post has a player, the
            // owner id.
            ShareSongStore.getInstance().setSongs(images);
            ShareSongStore.getInstance().setPosition(position);

            Bundle bd = new Bundle();
            bd.putInt("page_from", 3);
            bd.putLong("PLAY_OPUS_ID_KEY", eventInfo.getOpusBaseInfo().getOpusId());

            if (eventInfo.getOpusBaseInfo().getPlayer() != null) {
                bd.putLong("image_owner", eventInfo.getOpusBaseInfo().getPlayer().getPlayerId());
            }

            // The preview fragment is started by its name string.
            FragmentStartHelper.startFragmentWithDefaults("ShareImagesViewPagerFragment", bd);
        }
    }

    /**
     * Call before binding a multi-image list, since bindView reads this value on each bind.
     */
    public void setItemSize(int itemSize) {
        this.itemSize = itemSize;
    }

    /**
     * Set before binding so the marker check and the preview see the current post.
     */
    public void setEventInfo(EventInfo eventInfo) {
        this.eventInfo = eventInfo;
    }

}
