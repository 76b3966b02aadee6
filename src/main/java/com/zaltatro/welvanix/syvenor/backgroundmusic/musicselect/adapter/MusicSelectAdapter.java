/*
 * Feeds a RecyclerView of background-music rows and routes each row's taps to one shared
 * MusicSelectHelper, which owns playback and downloads. The adapter holds the row list, which
 * addMusicList appends to. On every bind it asks the helper whether something is playing and
 * whether this row's audio is the selected one, and that decides the play or stop icon and whether
 * the row's action strip shows. Tapping a row starts or toggles preview playback, and the helper's
 * state callbacks redraw the whole list on the UI thread. The choose and more buttons download the
 * track first, then either post the choice and close the screen or open the editing screen.
 */
package com.zaltatro.welvanix.syvenor.backgroundmusic.musicselect.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaltatro.welvanix.SvEnvInnerManager;
import com.zaltatro.welvanix.syvenor.backgroundmusic.download.music.DownloadAudioImpl;
import com.zaltatro.welvanix.syvenor.backgroundmusic.download.music.entity.BackgroundMusicPlayEntity;
import com.zaltatro.welvanix.syvenor.backgroundmusic.entity.AudioEntity;
import com.zaltatro.welvanix.syvenor.backgroundmusic.entity.BackgroundMusicEntity;
import com.zaltatro.welvanix.syvenor.delegate.ILifeCycleDelegate;
import com.zaltatro.welvanix.syvenor.widget.roundedimageview.RoundedImageView;
import com.zaltatro.sveditimpl.R;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MusicSelectAdapter extends RecyclerView.Adapter<MusicSelectAdapter.ViewHolder> implements
        ILifeCycleDelegate {
    /**
     * Backing rows; this stays null until the first addMusicList, which is why getItemCount guards
     * for null.
     */
    private List<BackgroundMusicEntity> musicList;
    private Activity activity;
    private MusicSelectHelper helper;
    private LayoutInflater inflater;
    private OnItemClickListener itemClickListener;
    /**
     * Last known selected audio. It is seeded from the launching intent, and isSelected overwrites
     * it with the helper's current audio whenever the helper has one, so a highlight survives
     * while the helper has none.
     */
    private AudioEntity playingAudio;

    public MusicSelectAdapter(Activity activity){
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        String from = activity.getIntent().getStringExtra("from");
        helper = new MusicSelectHelper(activity,from);
        //restore pre played info
        int preAudioId = activity.getIntent().getIntExtra("playingAudioId",0);
        if(preAudioId > 0){
             Bundle ext = activity.getIntent().getBundleExtra("ext");
            BackgroundMusicEntity entity = ext.getParcelable("BackgroundMusic");
            playingAudio = entity.audio;
            helper.selectMusic(entity);
        }
    }

    /**
     * Empties the list in place without notifying the RecyclerView, so the caller must refresh it.
     */
    public void clear(){
        if(this.musicList != null){
            this.musicList.clear();
        }
    }

    /**
     * runOnUiThread runs the refresh at once when already on the UI thread and posts it otherwise,
     * so the helper's play-state callbacks can redraw the list from any thread.
     */
    private void notifyDataChangedOnMainThread() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return musicList == null ? 0 : musicList.size();
    }

    @Override
    public void onDestroy() {
        if (helper != null) {
            helper.onDestroy();
        }
    }

    @Override
    public void onPause() {
        if (helper != null) {
            helper.onPause();
        }
    }

    @Override
    public void onResume() {
        if (helper != null) {
            helper.onResume();
        }
    }

    /**
     * Appends rather than replaces, so pages can be added one after another; it does not notify
     * the RecyclerView.
     */
    public void addMusicList(List<BackgroundMusicEntity> musicList) {
        if(this.musicList == null){
            this.musicList = new ArrayList<>();
        }
        this.musicList.addAll(musicList);
    }

    public interface OnItemClickListener {
        void onItemClick();
    }

    public MusicSelectHelper getHelper() {
        return helper;
    }

    /**
     * Picks the reference audio: the helper's playing audio if set, otherwise the one cached in
     * playingAudio. A row matches when its non-empty album audio id equals the reference's, or its
     * non-empty hash does, or its positive audio_id does. For example, a row with an empty album
     * id and hash "h1" matches a reference with hash "h1". The helper clears its audio when
     * switching tracks, so the old row stays highlighted through this cache until the helper loads
     * the new one.
     */
    protected boolean isSelected(AudioEntity audioEntity) {
        AudioEntity curPlayingAudioEntity = helper.getPlayingAudio();
        if (curPlayingAudioEntity == null && playingAudio == null) {
            return false;
        }
        if (curPlayingAudioEntity != null) {
            playingAudio = curPlayingAudioEntity;
        }
        DebugLog.debug("MusicSelectAdapter", "isSelected: albumAudioId=" + audioEntity.getAlbumAudioId() + " " +
                "curPlayingAudioEntity.getAlbumAudioId()="
                + playingAudio.getAlbumAudioId() + " audioEntity.hash=" + audioEntity.hash +
                " curPlayingAudioEntity.hash="
                + playingAudio.hash + " name=" + playingAudio.audio_name + " nameo=" + audioEntity.audio_name + " " +
                "audio_id=" + audioEntity.audio_id + " curPlayingAudioEntity.audio_id=" + playingAudio.audio_id);
        return (!TextUtils.isEmpty(audioEntity.getAlbumAudioId()) && TextUtils.equals(audioEntity.getAlbumAudioId(),
                playingAudio.getAlbumAudioId()))
                || (!TextUtils.isEmpty(audioEntity.hash) && TextUtils.equals(audioEntity.hash, playingAudio.hash))
                || (audioEntity.audio_id > 0 && audioEntity.audio_id == playingAudio.audio_id);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DebugLog.debug("MusicSelectAdapter", "onBindViewHolder: pos=" + position);
        BackgroundMusicEntity musicEntity = musicList.get(position);
        AudioEntity audioEntity = musicEntity.audio;
        holder.nameText.setText(audioEntity.audio_name);
        holder.detailText.setText(audioEntity.author_name + " " + audioEntity.duration);
        // The default cover drawable is shown while the remote cover loads.
        Glide.with(activity)
                .load(audioEntity.cover)
                .placeholder(R.drawable.sv_music_select_cover_default_bg)
                .into(holder.coverImage);
        // The entity is reset on every bind, so a recycled holder's clicks act on the row it
        // currently shows.
        holder.setMusicEntity(musicEntity);
        boolean isPlaying = helper.isPlaying();//正在播放
        boolean isSelected = isSelected(audioEntity);//正在被选择
        DebugLog.debug("MusicSelectAdapter", "onBindViewHolder: audioid=" + musicEntity.audio.audio_id + " name=" +
                musicEntity.audio.audio_name + " mixid=" + audioEntity.getAlbumAudioId() +
                " hash=" + audioEntity.hash + " isSelected=" + isSelected);
        // The stop icon appears only when the player is playing and this row is the selected one.
        // The action strip below shows for the selected row whether it is playing or paused.
        holder.playButton.setImageDrawable(activity.getResources().getDrawable(isPlaying && isSelected ?
                R.drawable.dk_edit_icon_stop : R.drawable.dk_edit_icon_play));
        holder.swipeItem.setVisibility(isSelected ? View.VISIBLE : View.GONE);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every holder receives the adapter's single helper, so all rows drive the same player.
        View itemView = inflater.inflate(R.layout.sv_music_select_layout, parent, false);
        return new ViewHolder(itemView, helper);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Row holder whose click handler always calls the outer itemClickListener first, then acts
     * according to the tapped view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private BackgroundMusicEntity musicEntity;
        private ConstraintLayout itemLayout;
        private RoundedImageView coverImage;
        private TextView nameText;
        private TextView detailText;
        private View swipeItem;
        private ImageView playButton;
        private TextView chooseText;
        private ImageView moreButton;
        private ProgressBar loadingBar;
        private MusicSelectHelper helper;

        public ViewHolder(View itemView, MusicSelectHelper helper) {
            super(itemView);
            initViews(itemView);
            this.helper = helper;
        }

        private void initViews(View itemView) {
            itemLayout = itemView.findViewById(R.id.cl_music_select);
            coverImage = itemView.findViewById(R.id.sv_audio_cover);
            playButton = itemView.findViewById(R.id.sv_pick_iv_play_button);
            loadingBar = itemView.findViewById(R.id.sv_audio_loading_iv);
            nameText = itemView.findViewById(R.id.sv_restrict_item);
            detailText = itemView.findViewById(R.id.sv_audio_detail);
            swipeItem = itemView.findViewById(R.id.music_swipe_item);
            chooseText = itemView.findViewById(R.id.sv_audio_choice_tv);
            moreButton = itemView.findViewById(R.id.sv_audio_more);
            itemLayout.setOnClickListener(this);
            chooseText.setOnClickListener(this);
            moreButton.setOnClickListener(this);
        }

        public void setMusicEntity(BackgroundMusicEntity musicEntity) {
            this.musicEntity = musicEntity;
        }

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (itemClickListener != null) {
                itemClickListener.onItemClick();
            }
            // Row tap: the new PlayStateListener replaces the helper's previous one. Only the most
            // recently tapped holder shows or hides its loading bar, while play-state changes
            // redraw every row.
            if (R.id.cl_music_select == viewId) {
                //mediaplayer
                helper.changePlayMusic(musicEntity, new MusicSelectHelper.PlayStateListener() {
                    @Override
                    public void onPlayStateChanged(boolean isPlaying) {
                        notifyDataChangedOnMainThread();
                    }

                    @Override
                    public void onDownloadStart() {
                        showLoading();
                    }

                    @Override
                    public void onDownloadFinished() {
                        hideLoading();
                    }
                });
            } else if (R.id.sv_audio_choice_tv == viewId) {//选择
                // Choose: the helper caches the downloaded track, then posts it with the launching
                // intent's "from" value, and this screen closes. A failure only shows a toast.
                helper.downloadAudio(musicEntity, new DownloadAudioImpl.BackgroundMusicDownloadAdapter() {
                    @Override
                    public void onError(String errMsg, int errorType) {
                        Context context = SvEnvInnerManager.getInstance().getContext();
                        ToastUtil.show(context, context.getString(R.string.music_download_error));
                    }

                    @Override
                    public void onBackgroundMusicReady(String key, BackgroundMusicPlayEntity entity, String path) {
                        helper.postSelectEvent(entity.kadian, activity.getIntent().getStringExtra("from"));
                        activity.finish();
                    }
                });
            } else if (R.id.sv_audio_more == viewId) {//截取
                // More: once the download is ready, the editing screen opens for the track's
                // kadian entity. A failure only shows a toast.
                helper.downloadAudio(musicEntity, new DownloadAudioImpl.BackgroundMusicDownloadAdapter() {
                    @Override
                    public void onError(String errMsg, int errorType) {
                        Context context = SvEnvInnerManager.getInstance().getContext();
                        ToastUtil.show(context, context.getString(R.string.music_download_error));
                    }

                    @Override
                    public void onBackgroundMusicReady(String key, BackgroundMusicPlayEntity entity, String path) {
                        helper.openRenmeRa(entity.kadian);
                    }
                });


            }
        }

        /**
         * The loading bar belongs to this holder. runOnUiThread lets download callbacks toggle it
         * from any thread.
         */
        private void showLoading() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingBar.setVisibility(View.VISIBLE);
                }
            });
        }

        private void hideLoading() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingBar.setVisibility(View.GONE);
                }
            });
        }


    }
}
