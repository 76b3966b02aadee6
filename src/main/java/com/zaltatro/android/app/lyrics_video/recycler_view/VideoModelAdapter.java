/*
 * Multi-type RecyclerView adapter that lists video templates for a lyrics video. The list holds an
 * optional local-video entry, then a recommended entry built from the first non-empty cover, then
 * template models. Three blank placeholder rows are added while the lyric config cache is missing.
 * Two delegates, for view types 0 and 2, bind placeholders as blank tiles and bind real entries
 * with cover, title, selection border and download state. A callback on the shared download helper
 * reports completion or failure for downloadingPosition to the listener. setModels later rebuilds
 * the list and chooses selectedIndex, and selectIndex moves both selection and
 * downloadingPosition. Most methods first ask SwordProxy and return its result instead of running
 * their own body when it reports support.
 */
package com.zaltatro.android.app.lyrics_video.recycler_view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntRange;

import com.bumptech.glide.Glide;
import com.zaltatro.android.app.lyrics_video.LyricsVideoConfig;
import com.zaltatro.welvanix.sollerix.widget.ProgressBorderView;
import com.zaltatro.android.app.lyrics_video.view.RoundCornerLayout;
import com.zaltatro.android.norrovel.entity.VideoModel;
import com.zaltatro.android.norrovel.helper.VideoModelDownloadHelper;
import com.zaltatro.common.R;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.utils.SpUtils;
import com.zaltatro.framework.aik.ShareSwitchConfig;
import com.zaltatro.ktv.android.common.adapter.recyclerview.MultiItemTypeAdapter;
import com.zaltatro.ktv.android.common.adapter.recyclerview.base.ItemViewDelegate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.artist.CollectionUtils;
import app.filesystem.LyricConfigCache;
import app.filesystem.VideoFileUtils;
import ui.holder2.SparseViewHolder;
import app.lyric.config.LyricLine;
import app.lyric.config.SongInfo2;
import resids.ColorRes2;
import app.font.ShareContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoModelAdapter extends MultiItemTypeAdapter<VideoModel>
{

    /**
     * Receives item clicks, crop clicks and download results. Every use checks it for null, so
     * leaving it unset only drops those events.
     */
    private VideoModelListener listener;
    /**
     * -1 means nothing is selected; getSelectedModel then returns null.
     */
    private int selectedIndex = -1;
    /**
     * Position whose download result is reported to the listener. selectIndex and
     * setDownloadingPosition set it; setModels does not.
     */
    private int downloadingPosition = -1;
    /**
     * Static, so the directory is resolved once per class load from GlobalEnv.s plus a fixed
     * subfolder.
     */
    private static final String lyricVideoDir = VideoFileUtils.resolveStoragePath(GlobalEnv.s + "/kugou/lyric_video");


    /**
     * Always created with view type 2 and template id -3. setModels selects it when passed
     * templateId -3, and buildTemplateIds skips it because its id is not positive.
     */
    private final VideoModel localVideoModel;
    /**
     * Null when the constructor got no covers, so getRecommendIndex then returns -1. Its template
     * id 0 keeps it out of buildTemplateIds.
     */
    private final VideoModel recommendModel;
    private LyricsVideoConfig config;
    /**
     * Taken from config.getSubtitle() and used as the key for ShareContext.getChannelHandler
     * lookups.
     */
    private String lyricsId;


    public VideoModelAdapter(Context context, List<String> covers, LyricsVideoConfig lyricsVideoConfig)
    {
        super(context);
        this.config = lyricsVideoConfig;
        this.lyricsId = lyricsVideoConfig.getSubtitle();
        // The order of appends below, local entry, then recommended entry, then placeholders, is
        // the display order.
        items = new ArrayList<>();

        // Stays 2 only when a share song exists, the share mark switch is on and the song is
        // local. It picks which cached lyric config is checked below.
        int type = 2;
        localVideoModel = new VideoModel(2);
        localVideoModel.setTemplate_id(-3);
        // Without a supported proxy result, hasLocalVideo returns false, so the local entry is not
        // added here.
        if (hasLocalVideo())
        {
            localVideoModel.setName("视频");
            updateLocalVideoCover();
            items.add(localVideoModel);
        }


        // The cover is the first non-empty string. For covers ["", "a.jpg", "b.jpg"] it is
        // "a.jpg"; the remaining covers are ignored.
        if (CollectionUtils.isNotEmpty(covers))
        {
            recommendModel = new VideoModel(0);
            recommendModel.setName("推荐");
            recommendModel.setTemplate_id(0);
            if (covers != null) {
                for (String cover : covers) {
                    if (!TextUtils.isEmpty(cover)) {
                        recommendModel.setCover(cover);
                        break;
                    }
                }
            }
            // When every cover is empty, the player background drawable's URI is turned into a
            // path and used instead.
            if (TextUtils.isEmpty(recommendModel.getCover()))
            {
                recommendModel.setCover(resolveCoverPath(VideoFileUtils.getResourceUri(context, R.drawable.skin_player_bg)));
            }
            items.add(recommendModel);
        }
        else
        {
            recommendModel = null;
        }


        // Local shared songs use type 2, VIP songs type 1, everything else type 0
        if(config.getShareSong() != null && ShareSwitchConfig.INSTANCE.isShareMarkEnabled()) {
            // With the share mark switch on and a non-local share song, VIP-only songs use 1 and
            // others use 0.
            if (!config.getShareSong().isLocal) {
                if (config.getShareSong().isVipOnly) {
                    type = 1;
                } else {
                    type = 0;
                }
            }
        } else {
            type = 0;
        }

        // Until the config for this type is cached, the recommended entry is flagged as
        // placeholder data and three placeholder rows follow. For example, with no local video the
        // list becomes [recommend, tmp, tmp, tmp], and all four are drawn blank.
        if (!LyricConfigCache.isCached(type))
        {
            if (recommendModel != null)
            {
                recommendModel.setTmpData(true);
            }
            // One instance is added three times. indexOfModel compares by identity, so it would
            // only ever find the first copy.
            VideoModel tmpData = new VideoModel(0);
            tmpData.setTmpData(true);
            items.add(tmpData);
            items.add(tmpData);
            items.add(tmpData);
        }
        // Delegates are registered after the initial items exist and before the download callback
        // can trigger a redraw.
        registerDelegates();


        // These calls configure the shared singleton helper, so each new adapter applies the
        // directory, listener and default callback again.
        VideoModelDownloadHelper.getInstance().setDownloadDir(lyricVideoDir);
        VideoModelDownloadHelper.getInstance().registerDownloadListener();
        VideoModelDownloadHelper.getInstance().addDefaultCallback(new VideoModelDownloadHelper.VideoDownloadCallback()
        {
            @Override
            public void onVideoStatusChanged(int status, HashMap<Long, VideoModel> downloadModels)
            {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(status, downloadModels, this, 99441379286024L).isSupported) {
                    return;
                }
                // Status 2 is treated as a finished download: the row at downloadingPosition takes
                // its needDownload flag from the matching job.
                if (status == 2) {
                    VideoModel model = VideoModelAdapter.this.getItem(VideoModelAdapter.this.downloadingPosition);
                    VideoModel job = VideoModelDownloadHelper.getInstance().findJobModel(model, downloadModels);
                    if (job != null) {
                        model.setNeedDownload(job.isNeedDownload());
                    }

                    // Completion is reported only once the model no longer needs downloading.
                    if (model != null && !model.isNeedDownload()) {
                        if (listener != null) {
                            listener.onDownloadComplete(downloadingPosition);
                        }
                    }
                } else if (status == 3) {
                    if (listener != null) {
                        listener.onDownloadFail(downloadingPosition);
                    }
                }

                // Runs for every status, so rows showing download progress are rebound each time
                // the helper reports.
                notifyDataChanged();
            }
        });
    }
    private boolean hasLocalVideo() {

        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 99372659808264L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // Without the proxy, no local video is reported, so no local entry is ever added to the
        // list.
        return false;
    }

    /**
     * Both registered view types share one layout. An item goes to the delegate whose viewType
     * equals item.getViewType().
     */
    class VideoModelDelegate implements ItemViewDelegate<VideoModel>
    {
        private int viewType;

        private VideoModelDelegate(int viewType)
        {
            this.viewType = viewType;
        }

        @Override
        public int getItemViewLayoutId()
        {
            return com.zaltatro.android.R.layout.view_selected_model;
        }

        @Override
        public boolean isForViewType(VideoModel item, int position)
        {

            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy2Arg(item, position, this, 99480033992201L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            return item.getViewType() == viewType;
        }

        @Override
        public void convert(SparseViewHolder holder, VideoModel item, int position)
        {


            if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(holder, item, position, this, 99484328959498L).isSupported) {
                return;
            }


            // The registered delegates use only types 0 and 2, so real items always reach
            // bindVideoItem and placeholder items reach bindDefaultItem.
            if (this.viewType == 0 || this.viewType == 2)
            {
                if (item.isTmpData())
                {
                    bindDefaultItem(holder);
                }
                else
                {
                    bindVideoItem(holder, item, position);
                }
            }
        }

    }


    /**
     * Binds one real entry. Every view's visibility is set on each call because holders are
     * recycled and would otherwise keep state from their previous item.
     */
    private void bindVideoItem(SparseViewHolder holder, final VideoModel item, final  int position)
    {


        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(holder, item, position, this, 99329710134286L).isSupported) {
            return;
        }
        ImageView imageView = holder.findView(com.zaltatro.android.R.ViewIdResources.image);
        ImageView select_model_edit_tv = holder.findView(com.zaltatro.android.R.ViewIdResources.default_operate_iv);
        ImageView choos_photo_second = holder.findView(com.zaltatro.android.R.ViewIdResources.lyric_choose_photo_second);
        ImageView choos_photo_main = holder.findView(com.zaltatro.android.R.ViewIdResources.lyric_choose_photo_main);
        TextView select_model_no_data_tv = holder.findView(com.zaltatro.android.R.ViewIdResources.cc_video_no_data_tv);
        View select_model_no_data_ll = holder.findView(com.zaltatro.android.R.ViewIdResources.cc_video_no_data);
        TextView select_model_title_tv = holder.findView(com.zaltatro.android.R.ViewIdResources.select_model_title_tv);
        View undownload_bg_iv = holder.findView(com.zaltatro.android.R.ViewIdResources.undownload_bg);
        View download_icon_iv = holder.findView(com.zaltatro.android.R.ViewIdResources.download_btn);
        ProgressBorderView downloadProgressBorderView = holder.findView(com.zaltatro.android.R.ViewIdResources.video_border_view);
        RoundCornerLayout photo_item_container = holder.findView(com.zaltatro.android.R.ViewIdResources.photo_item_container);
        View crop_wrapper = holder.findView(com.zaltatro.android.R.ViewIdResources.crop_wrapper);
        View loading_view = holder.findView(com.zaltatro.android.R.ViewIdResources.loading_view);


        select_model_edit_tv.setVisibility(View.GONE);
        choos_photo_second.setVisibility(View.GONE);
        choos_photo_main.setVisibility(View.GONE);
        select_model_title_tv.setVisibility(View.VISIBLE);
        crop_wrapper.setVisibility(View.GONE);

        select_model_no_data_ll.setVisibility(View.GONE);
        // The selected row gets the highlight title color and a border. The crop button appears
        // only for a type-2 item whose song info has a non-null title.
        if (position == selectedIndex)
        {
            select_model_title_tv.setTextColor(select_model_title_tv.getResources().getColor(R.color.color_00a9ff));
            photo_item_container.setBorderless(false);
            SongInfo2 songInfo = ShareContext.getChannelHandler(lyricsId);
            if (item.getViewType() == 2 && songInfo!=null && songInfo.title!=null) {
                crop_wrapper.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            select_model_title_tv.setTextColor(select_model_title_tv.getResources().getColor(ColorRes2.unselectedTitleColor));
            photo_item_container.setBorderless(true);
        }
        download_icon_iv.setVisibility(View.GONE);
        undownload_bg_iv.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        downloadProgressBorderView.setVisibility(View.GONE);

        String cover = item.getCover();
        select_model_title_tv.setText(item.getName());
        // The placeholder and error image is the video background for type 2 and the preview
        // default for every other type.
        Glide.with(context)
                .load(cover)
                .asBitmap()
                .placeholder(item.getViewType()==2 ? com.zaltatro.android.R.drawable.video_mv_default_bg : com.zaltatro.android.R.drawable.skin_preview_default)
                .error(item.getViewType()==2 ? com.zaltatro.android.R.drawable.video_mv_default_bg : com.zaltatro.android.R.drawable.skin_preview_default)
                .into(imageView);


        // An entry with a noDataMsg shows that text in an overlay on top of the cover.
        if (!TextUtils.isEmpty(item.noDataMsg))
        {
            select_model_no_data_tv.setText(item.noDataMsg);
            select_model_no_data_ll.setVisibility(View.VISIBLE);
        }

        // Download state drives the overlays. A job with status 1 shows the progress border, with
        // the progress truncated to int. A missing job or any status other than 2 shows the
        // download icon. Status 2 shows neither.
        if (item.isNeedDownload())
        {

            VideoModel job = VideoModelDownloadHelper.getInstance().findJobModel(item, null);
            if (job!=null && job.getDownloadStatus()== 1)
            {
                undownload_bg_iv.setVisibility(View.VISIBLE);
                downloadProgressBorderView.setProgress((int) job.getDownloadProgress());
                downloadProgressBorderView.setVisibility(View.VISIBLE);
            }
            else if (job==null || job.getDownloadStatus()!= 2)
            {
                undownload_bg_iv.setVisibility(View.VISIBLE);
                download_icon_iv.setVisibility(View.VISIBLE);
            }


        }

        // The loading indicator can only appear on the local-video row, and only while that item's
        // own download status is 1.
        if (position == getLocalVideoIndex())
        {
            if (item.getDownloadStatus() == 1)
            {
                loading_view.setVisibility(View.VISIBLE);
            }
            else
            {
                loading_view.setVisibility(View.GONE);
            }
        }
        else
        {
            loading_view.setVisibility(View.GONE);
        }


        // Both click handlers keep the item and position from this bind and do nothing while no
        // listener is set.
        holder.getItemView().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener == null)
                {
                    return;
                }
                listener.onItemClick(item, position);
            }
        });


        crop_wrapper.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener == null)
                {
                    return;
                }
                listener.onCropClick();
            }
        });

    }


    /**
     * Draws a placeholder tile with a fixed preview image and a border. It does not touch the
     * crop, no-data or loading views.
     */
    private void bindDefaultItem(SparseViewHolder holder)
    {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(holder, this, 99325415166989L).isSupported) {
            return;
        }

        ImageView imageView = holder.findView(com.zaltatro.android.R.ViewIdResources.image);

        ImageView select_model_edit_tv = holder.findView(com.zaltatro.android.R.ViewIdResources.default_operate_iv);
        ImageView choos_photo_second = holder.findView(com.zaltatro.android.R.ViewIdResources.lyric_choose_photo_second);
        ImageView choos_photo_main = holder.findView(com.zaltatro.android.R.ViewIdResources.lyric_choose_photo_main);
        TextView select_model_title_tv = holder.findView(com.zaltatro.android.R.ViewIdResources.select_model_title_tv);
        View undownload_bg_iv = holder.findView(com.zaltatro.android.R.ViewIdResources.undownload_bg);
        View download_icon_iv = holder.findView(com.zaltatro.android.R.ViewIdResources.download_btn);
        ProgressBorderView downloadProgressBorderView = holder.findView(com.zaltatro.android.R.ViewIdResources.video_border_view);
        RoundCornerLayout photo_item_container=holder.findView(com.zaltatro.android.R.ViewIdResources.photo_item_container);

        select_model_edit_tv.setVisibility(View.GONE);
        choos_photo_second.setVisibility(View.GONE);
        choos_photo_main.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the title's space, so placeholder tiles line up with
        // real ones.
        select_model_title_tv.setVisibility(View.INVISIBLE);
        photo_item_container.setBorderless(false);
        download_icon_iv.setVisibility(View.GONE);
        undownload_bg_iv.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(com.zaltatro.android.R.drawable.skin_preview_default);

        downloadProgressBorderView.setVisibility(View.GONE);


    }

    /**
     * Returns "" for a null URI. Otherwise it uses the content-resolver path and falls back to
     * uri.getPath() when that path is empty.
     */
    private String resolveCoverPath(Uri uri)
    {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(uri, this, 99295350395406L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        if (uri != null)
        {
            String path = VideoFileUtils.getPathFromUri(context.getContentResolver(), uri);
            if (TextUtils.isEmpty(path))
            {
                path = uri.getPath();
            }
            return path;
        }
        return "";
    }


    private void registerDelegates()
    {

        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 99316825232395L).isSupported) {
            return;
        }
        // Only view types 0 and 2 get delegates.
        addItemViewDelegateForType(0, new VideoModelDelegate(0));
        addItemViewDelegateForType(2, new VideoModelDelegate(2));
    }

    public int getDefaultPosition() {

        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 99312530265098L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        // Returns downloadingPosition, which equals the selection after any selectIndex call.
        return this.downloadingPosition;
    }

    public int indexOfModel(VideoModel model)
    {


        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(model, this, 99359774905869L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        int index = -1;
        if (model == null)
        {
            return index;
        }

        if (CollectionUtils.isNotEmpty(items))
        {
            for (int i = 0; i < items.size(); i++)
            {
                VideoModel m = items.get(i);
                // Compares by identity, not equals, and returns the first match. It returns -1 for
                // a null model or one not in the list.
                if (m == model)
                {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }


    public VideoModel getSelectedModel()
    {

        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 99342595036681L);
            if (result.isSupported) {
                return (VideoModel) result.result;
            }
        }

        // Any index outside the list, including the initial -1, yields null.
        if (selectedIndex >= 0 && selectedIndex < items.size())
        {
            return items.get(selectedIndex);
        }

        return null;
    }

    public int getSelectedIndex() {

        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 99346890003978L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        return this.selectedIndex;
    }

    public VideoModel getRecommendModel()
    {


        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 99364069873166L);
            if (result.isSupported) {
                return (VideoModel) result.result;
            }
        }

        return recommendModel;
    }

    public int getRecommendIndex() {


        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 99351184971275L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return indexOfModel(recommendModel);
    }

    /**
     * Encodes each entry with a positive template id as "id-index", joined by commas. For items
     * [local(-3), recommend(0), A(12), B(15)] the result is "12-2,15-3". The comma depends only on
     * the index not being the last, so [A(12), B(0)] gives "12-0,".
     */
    public String buildTemplateIds() {

        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 99334005101583L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        if (isEmpty()) {
            return "";
        } else {
            StringBuilder builder = new StringBuilder();
            List<VideoModel> list = this.getItems();
            int size = list.size();

            for(int i = 0; i < size; ++i) {
                VideoModel model = list.get(i);
                if (model != null && model.getTemplate_id() > 0) {
                    builder.append(model.getTemplate_id());
                    builder.append("-");
                    builder.append(i);
                    if (i != size - 1) {
                        builder.append(",");
                    }
                }
            }

            return builder.toString();
        }
    }
    public int getLocalVideoIndex()
    {


        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 99355479938572L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        // Returns -1 whenever the local entry is not in the list.
        return indexOfModel(localVideoModel);
    }

    public void setDownloadingPosition(int position) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(position, this, 99308235297801L).isSupported) {
            return;
        }
        this.downloadingPosition = position;

    }

    /**
     * Rebuilds the list from models and picks the selection. The caller's list is modified: the
     * template-0 entry and any matched model are removed from it.
     */
    public void setModels(List<VideoModel> models, int templateId) {


        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(models, templateId, this, 99338300069384L).isSupported) {
            return;
        }
        if (this.items == null) {
            this.items = new ArrayList();
        }

        // The list is cleared before the rebuild, so earlier placeholders and models all
        // disappear.
        this.items.clear();
        int index = -1;
        if (!CollectionUtils.isEmpty(models)) {
            VideoModel matchedModel = null;

            int m;
            // In both checks a later match overwrites an earlier one, so the last template-0 index
            // and the last model matching templateId win. A templateId of 0 or less never matches.
            for(m = 0; m < models.size(); ++m) {
                VideoModel model = (VideoModel)models.get(m);
                if (model != null && model.getTemplate_id() == 0) {
                    index = m;
                }

                if (model != null && model.getTemplate_id() == templateId && templateId > 0) {
                    matchedModel = model;
                }
            }

            m = models.size();
            // m equals the list size here, so this only checks that a template-0 entry was found
            // before removing it by position.
            if (m > index && index >= 0) {
                models.remove(index);
            }

            VideoModel recommendModel = this.recommendModel;
            if (recommendModel != null) {
                // Real data has arrived, so the recommended entry stops drawing as a placeholder.
                recommendModel.setTmpData(false);
            }

            if (hasLocalVideo()) {
                this.items.add(this.localVideoModel);
            }

            if (recommendModel != null) {
                this.items.add(recommendModel);
            }

            // The order of choices is: -3 with a local entry selects the local row; otherwise a
            // matched model is moved right after the fixed entries and selected. Example: models
            // [R(0), A(5), B(7)], templateId 7, recommend present and no local entry gives
            // [recommend, B, A] with selectedIndex 1.
            if (hasLocalVideo() && templateId == -3) {
                this.items.addAll(models);
                this.selectedIndex =this.getLocalVideoIndex();
            } else if (matchedModel != null) {
                models.remove(matchedModel);
                this.items.add(matchedModel);
                this.items.addAll(models);
                this.selectedIndex =this.indexOfModel(matchedModel);
            } else {
                this.items.addAll(models);
                // Without a match, the recommended entry is selected, or -1 if there is none.
                this.selectedIndex = this.getRecommendIndex();
            }
        } else {
            VideoModel recommendModel =this.recommendModel;
            if (recommendModel != null) {
                recommendModel.setTmpData(false);
            }

            if (hasLocalVideo()) {
                this.items.add(this.localVideoModel);
            }

            if (recommendModel != null) {
                this.items.add(recommendModel);
            }


            // With no models, only the fixed entries remain and the selection follows the same
            // rules.
            if (hasLocalVideo() && templateId == -3) {
                this.selectedIndex =this.getLocalVideoIndex();
            } else {
                this.selectedIndex = this.getRecommendIndex();

            }
        }
        notifyDataChanged();
    }

    public void setSelectedIndex(int selectedIndex) {

        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(selectedIndex, this, 99299645362703L).isSupported) {
            return;
        }

        // Always passes fromVideoUi false, so the chosen template id is also saved.
        this.selectIndex(selectedIndex, false);

    }

    /**
     * Moves both the selection and downloadingPosition to index and redraws before returning. The
     * redraw therefore happens even when fromVideoUi is true.
     */
    public void selectIndex(@IntRange(from = -2147483648L, to = 2147483647L) int index, boolean fromVideoUi) {

        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(index, fromVideoUi, this, 99303940330504L).isSupported) {
            return;
        }
        this.selectedIndex = index;
        downloadingPosition = this.selectedIndex;
        notifyDataChanged();
        if (fromVideoUi) {
            return;
        }

        VideoModel model = getItem(index);
        // Only positive template ids are stored under the "lyrics_video" preferences, so the local
        // (-3) and recommended (0) entries are never saved.
        if (model != null && model.getTemplate_id() > 0) {
            SpUtils.getInstance("lyrics_video").putInt("sp_share_last_model_lyric_vidio_key", model.getTemplate_id());
        }
    }


    public void setListener(VideoModelListener listener)
    {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(listener, this, 99321120199692L).isSupported) {
            return;
        }
        this.listener = listener;

    }

    /**
     * The cover comes from ShareContext.getShareChannel(). When that is empty, it falls back to
     * the first non-empty translation among the song's lyric lines, and it may stay empty.
     */
    public void updateLocalVideoCover()
    {


        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 99286760460812L).isSupported) {
            return;
        }
        if (localVideoModel == null)
        {
            return;
        }

        String imagPath = ShareContext.getShareChannel();
        if (TextUtils.isEmpty(imagPath))
        {
            SongInfo2 songInfo = ShareContext.getChannelHandler(lyricsId);
            if (songInfo != null)
            {
                ArrayList<LyricLine> items = songInfo.lyricLines;
                if (items != null)
                {
                    for (LyricLine lyricLine : items)
                    {
                        if (!TextUtils.isEmpty(lyricLine.getTranslation()))
                        {
                            imagPath = lyricLine.getTranslation();
                            break;
                        }
                    }
                }
            }
        }

        // Written even when nothing was found, which replaces any earlier cover with an empty or
        // null value.
        localVideoModel.setCover(imagPath);
    }


    /**
     * Download callbacks carry downloadingPosition. onItemClick carries the position captured when
     * the row was bound.
     */
    public interface VideoModelListener {
        void onDownloadFail(int position);

        void onDownloadComplete(int position);

        void onItemClick(VideoModel item, int position);

        void onCropClick();
    }

}
