/*
 * Pages through media items in a ViewPager in the same way as BeatsPreviewPagerAdapter, but uses
 * the plain square preview layout and SimplePlayerView, and reuses that class's pixel limit and
 * isEditSupported. Videos get a player and images get a Glide-loaded cover. Each page's select or
 * delete button uses the shared picker view model, casts the context to Activity and finishes it
 * when the toggle reports true. The editEnabled flag changes the video branch: when on, oversized
 * items skip probing and are marked not editable; when off, every video is marked editable and is
 * still probed so its size can be set before loading.
 */
package app.veldario;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.zaltatro.welvanix.materialselection.data.MaterialItem;
import com.zaltatro.welvanix.materialselection.widget.SimplePlayerView;
import com.zaltatro.shortvideo.media.base.api.FfprobeApi;
import com.zaltatro.shortvideo.media.base.ffmpeg.process.MediaInfo;
import com.zaltatro.sveditimpl.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import materialpicker.MaterialFilter;
import materialpicker.PickerOptions;
import materialpicker2.MaterialPickerHolder;
import materialpicker2.MaterialPickerViewModel;
import app.sv.util.ButtonBackgrounds;

public class SquarePreviewPagerAdapter extends PagerAdapter {

    private List<MaterialItem> items = new ArrayList<>();

    private Context context;
    /**
     * Defaults to true; set it before pages are built, because instantiateItem reads it only when
     * each page is created.
     */
    private boolean editEnabled = true;

    public SquarePreviewPagerAdapter(Context context, List<MaterialItem> mediaBeans) {
        this.context = context;
        if (mediaBeans != null) {
            setItems(mediaBeans);
        }
    }

    /**
     * Returns the adapter's own list, not a copy, so changes to it change the adapter's items.
     */
    public List<MaterialItem> getItems() {
        return items;
    }

    public MaterialItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, final int position, Object object) {
        container.removeView((View) object);
    }

    public String getItemTag(int position) {
        return View.class.getName() + position;
    }

    public void setItems(List<MaterialItem> items) {
        // Guards against passing the adapter's own list back, which clear would empty before
        // addAll could copy it.
        if (this.items == items) return;
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public void setEditEnabled(boolean editEnabled) {
        this.editEnabled = editEnabled;
    }

    @Override
    public int getCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {

        final MaterialItem item = getItem(position);
        LayoutInflater layoutInflater = LayoutInflater.from(container.getContext());
        final View view = layoutInflater.inflate(R.layout.sv_album_squaure_preview_item, container, false);


        ImageView chooseCoverImageView = (ImageView) view.findViewById(R.id.sv_pick_album_square_preview_cover);

        final SimplePlayerView videoView = (SimplePlayerView) view.findViewById(R.id.custom_video_view);
        final int visibility = item.isVideo() ? View.VISIBLE : View.GONE;
        videoView.setVisibility(visibility);

        final MaterialPickerViewModel viewModel = MaterialPickerHolder.getInstance().getViewModel();
        // Captured when the page is built; the label and the click branch use this value, not the
        // selection at click time.
        final boolean selected = viewModel != null && viewModel.isSelected(item);
        videoView.selectButton.setText(selected ? "删除" : "选择");
        videoView.selectButton.setBackground(ButtonBackgrounds.createGradientBackground(context));
        videoView.selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerOptions.getInstance().notifyAction(selected ? 1004 : 1003, null);
                // 未选中时先校验素材
                if (!selected && !MaterialFilter.checkFilters(context, item)) {
                    return;
                }
                if (viewModel != null && viewModel.toggleSelection(selected, item)) {
                    ((Activity) context).finish();
                }
            }
        });
        if (visibility == View.VISIBLE) {
            chooseCoverImageView.setVisibility(View.GONE);
            videoView.setTag(getItemTag(position));
            videoView.setDuration(item.getOriginDuration());
            // With editing on, a video whose own width times height exceeds
            // BeatsPreviewPagerAdapter.highMaxPixels is marked not editable and is neither probed nor loaded.
            if (editEnabled && ((item.getHeight() * item.getWidth()) > BeatsPreviewPagerAdapter.highMaxPixels)) {
                videoView.setSupportEdit(false);
            } else {
                final MediaInfo mediaInfo = FfprobeApi.getMediaInfo(item.getPath());
                // && binds tighter than ||, so with editing off the result is true whatever the
                // probe returns, even when the probe fails; with editing on it needs a probe
                // result that passes isEditSupported.
                boolean editSupported = mediaInfo != null && BeatsPreviewPagerAdapter.isEditSupported(item.getPath(), mediaInfo) || !editEnabled;
                videoView.setSupportEdit(editSupported);
                // Loading still needs a probe result, since updateVideoSize takes its rotation and
                // dimensions.
                if (mediaInfo != null) {
                    if (videoView.shouldLoadVideo()) {
                        videoView.updateVideoSize(mediaInfo.v_rotate, mediaInfo.width, mediaInfo.height);
                        videoView.setDataSource(item.getPath());
                    }
                }
            }
        } else {
            Glide.with(context)
                    .load(new File(item.getPath()))
                    .asBitmap()
                    .into(chooseCoverImageView);
            chooseCoverImageView.setVisibility(View.VISIBLE);
        }
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
