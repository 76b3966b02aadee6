/*
 * Pages through selected media items in a ViewPager: each page shows either a video player or a
 * Glide-loaded still image, with a select or delete button bound to the shared picker view model.
 * For videos the page probes the file with FfprobeApi and passes the result to isEditSupported,
 * which combines codec, frame rate, pixel format and container checks with a device-level
 * resolution limit. The level-2 tier also calls isVideoPlayable, which opens the file with
 * MediaExtractor and asks isDecodable whether the platform has a decoder for each video track.
 * SquarePreviewPagerAdapter also uses the static helpers and pixel limits.
 */
package app.veldario;

import android.app.Activity;
import android.content.Context;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.zaltatro.welvanix.SvEnvInnerManager;
import com.zaltatro.welvanix.materialselection.data.MaterialItem;
import com.zaltatro.welvanix.materialselection.widget.BeatsVideoSimplePlayerView;
import com.zaltatro.shortvideo.media.base.api.FfprobeApi;
import com.zaltatro.shortvideo.media.base.ffmpeg.process.MediaInfo;
import com.zaltatro.sveditimpl.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import materialpicker.MaterialFilter;
import materialpicker.PickerOptions;
import com.zaltatro.common.benchmark.DeviceLevelUtil;
import materialpicker2.MaterialPickerHolder;
import materialpicker2.MaterialPickerViewModel;
import app.sv.util.ButtonBackgrounds;

/** 节拍视频素材预览适配器 */
public class BeatsPreviewPagerAdapter extends PagerAdapter {

    /** 分辨率区间 */
    public static int lowEndMaxPixels = 1040 * 6500;
    /**
     * Compared with width times height: lowEndMaxPixels is 6,760,000, this one 16,000,000 and
     * highMaxPixels 33,177,600, all well within int range.
     */
    public static int midMaxPixels = 4000 * 4000;
    public static int highMaxPixels = 7680 * 4320; // 8K = 7680x4320

    /**
     * @return 检查视频是否可播放。
     */
    public static boolean isVideoPlayable(Context context, String path) {
        // Missing input, or a source that MediaExtractor cannot open, counts as playable; only a
        // video track with no decoder makes the result false.
        if (path == null || context == null) {
            return true;
        }
        MediaExtractor player;
        try {
            Uri uri = Uri.parse(path);
            player = new MediaExtractor();
            player.setDataSource(context, uri, null);
        } catch (Exception e) {
            return true;
        }
        boolean decodable = true;
        try {
            // Every video track must be decodable; once one fails, decodable stays false, and
            // because of the && later tracks skip the isDecodable call.
            for (int i = 0; i < player.getTrackCount(); ++i) {
                MediaFormat format = player.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("video/")) {
                    decodable = decodable && isDecodable(format);
                }
            }
            player.release();
        } catch (Exception e) {
            // 出错时返回已检查到的结果
        }
        return decodable;
    }

    /**
     * 检查给定的可用资源是否可以解码。
     */
    public static boolean isDecodable(MediaFormat format) {
        if (format == null) {
            return false;
        }
        MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
        String decoderName = mediaCodecList.findDecoderForFormat(format);
        boolean isDecodable = false;
        if (decoderName != null && decoderName.length() > 0) {
            isDecodable = true;
        }
        // 特殊情况: 不在排除列表中的机型仍按可解码处理 Dolby Vision
        if (!isDecodable) {
            String model = Build.MODEL;
            if (format.getString(MediaFormat.KEY_MIME).equals(MediaFormat.MIMETYPE_VIDEO_DOLBY_VISION)
                    && !excludedDecoderModelList.contains(model)) {
                isDecodable = true;
            }
        }
        return isDecodable;
    }
    /** 不放行 Dolby Vision 解码的机型 */
    private static final String[] excludedDecoderModels = { "PCRM00", "LE2110" };
    private static final List<String> excludedDecoderModelList = Arrays.asList(excludedDecoderModels);

    /**
     * Returns false for a null MediaInfo. The base rules require an H.264 or HEVC codec name, at
     * most 65 fps, a major brand and a non-yuv422p pixel format; then the device level picks the
     * size limit. Example: 3840x2160 is 8,294,400 pixels, above lowEndMaxPixels, so it fails on
     * levels 0 and 1, passes on level 2 if isVideoPlayable agrees, and passes on level 3 outright.
     */
    public static boolean isEditSupported(String path, MediaInfo info) {
        if (info == null) return false;
        boolean supported = ("h264".equalsIgnoreCase(info.v_codec_name)
                || "hevc".equalsIgnoreCase(info.v_codec_name) || "h265".equalsIgnoreCase(info.v_codec_name))
                && info.frame_rate <= 65
                && info.major_brand != null
                && (info.pix_fmt != null && !info.pix_fmt.startsWith("yuv422p"));
        boolean testCase = false;
        if (supported) {
            // 按设备等级逐级放宽分辨率与像素格式限制
            int level = DeviceLevelUtil.getDeviceLevel();
            // Level below 1 allows up to and including lowEndMaxPixels and also rejects brands
            // starting with qt and the 10-bit yuv420p10le format; level 1 uses a strict less-than
            // on the same limit and drops the brand check.
            if (level < 1) {
                testCase = supported && (info.width * info.height <= lowEndMaxPixels)
                        && (info.major_brand != null && !info.major_brand.startsWith("qt"))
                        && (info.pix_fmt != null && !info.pix_fmt.startsWith("yuv420p10le"));
                return testCase;
            } else if (level < 2) {
                testCase = (info.width * info.height < lowEndMaxPixels)
                        && (info.pix_fmt != null && !info.pix_fmt.startsWith("yuv420p10le"));
                return testCase;
            } else if (level < 3) {
                // Only this tier opens the file again through isVideoPlayable, so path matters
                // only on level-2 devices.
                testCase = (info.width * info.height < midMaxPixels) && isVideoPlayable(SvEnvInnerManager.getInstance().getContext(), path);
                return testCase;
            } else {
                testCase = (info.width * info.height <= highMaxPixels);
                return testCase;
            }
        }
        return testCase;
    }


    /**
     * The adapter's own copy of the items; setItems fills it rather than keeping the caller's
     * list.
     */
    private List<MaterialItem> items = new ArrayList<>();

    private Context context;

    public BeatsPreviewPagerAdapter(Context context, List<MaterialItem> mediaBeans) {
        this.context = context;
        if (mediaBeans != null) {
            setItems(mediaBeans);
        }
    }

    public MaterialItem getItem(int position) {
        return items.get(position);
    }

    /**
     * Tag built from the View class name plus position, e.g. position 3 gives
     * "android.view.View3". It is set on the video view so a page's player can be found by its
     * position.
     */
    public String getItemTag(int position) {
        return View.class.getName() + position;
    }

    @Override
    public void destroyItem(ViewGroup container, final int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    public void setItems(List<MaterialItem> items) {
        // Passing the adapter's own list would otherwise clear it and then copy nothing back.
        if (this.items == items) return;
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
    }

    /**
     * Builds one page and returns the page view itself as its key, which isViewFromObject relies
     * on.
     */
    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {

        final MaterialItem item = getItem(position);
        LayoutInflater layoutInflater = LayoutInflater.from(container.getContext());
        final View view = layoutInflater.inflate(R.layout.sv_beats_video_album_squaure_preview_item, container, false);
        ImageView chooseCoverImageView = (ImageView) view.findViewById(R.id.sv_pick_album_square_preview_cover);

        final BeatsVideoSimplePlayerView videoView = (BeatsVideoSimplePlayerView) view.findViewById(R.id.custom_video_view);
        final int visibility = item.isVideo() ? View.VISIBLE : View.GONE;
        videoView.setVisibility(visibility);

        final MaterialPickerViewModel viewModel = MaterialPickerHolder.getInstance().getViewModel();
        // selected is captured now, so the button label and the click branch reflect the selection
        // at the time the page was built.
        final boolean selected = viewModel != null && viewModel.isSelected(item);
        videoView.selectButton.setText(selected ? "删除" : "选择");
        videoView.selectButton.setBackground(ButtonBackgrounds.createGradientBackground(context));
        videoView.selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends 1004 for a selected item and 1003 otherwise, before any filtering.
                PickerOptions.getInstance().notifyAction(selected ? 1004 : 1003, null);
                // 未选中时先校验素材
                if (!selected && !MaterialFilter.checkFilters(context, item)) {
                    return;
                }
                // When toggleSelection returns true, the context is cast to Activity and finished,
                // so the adapter must be given an Activity context.
                if (viewModel != null && viewModel.toggleSelection(selected, item)) {
                    ((Activity) context).finish();
                }
            }
        });
        if (visibility == View.VISIBLE) {
            chooseCoverImageView.setVisibility(View.GONE);
            videoView.setTag(getItemTag(position));
            videoView.setDuration(item.getOriginDuration());
            // Probing can fail; a null MediaInfo marks the video not editable and skips loading
            // it, though the page is still shown.
            final MediaInfo mediaInfo = FfprobeApi.getMediaInfo(item.getPath());
            boolean editSupported = mediaInfo != null && isEditSupported(item.getPath(), mediaInfo);
            videoView.setSupportEdit(editSupported);
            if (mediaInfo != null) {
                if (videoView.shouldLoadVideo()) {
                    videoView.updateVideoSize(mediaInfo.v_rotate, mediaInfo.width, mediaInfo.height);
                    videoView.setDataSource(item.getPath());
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
