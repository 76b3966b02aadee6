/*
 * Shows background music choices in a RecyclerView, optionally headed by a library tile that opens
 * the music selection screen. Adapter positions count the header, while selectedPosition,
 * savedPosition and the indices passed to the listener count only musicList, so each conversion
 * adds or subtracts getHeaderCount. Selecting through setSelectedPosition notifies the
 * IMusicItemSelectedListener and redraws the whole list. bindData then highlights the selected row
 * and shows either a download progress bar or a clip button. A clip tap reaches onClipMusic only
 * when the selected entry matches the music the session manager currently holds.
 */
package app.changemusic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaltatro.welvanix.SvEnvInnerManager;
import com.zaltatro.welvanix.api.GlideRoundTransform;
import com.zaltatro.welvanix.api.session.SyveNorSessionManager;
import com.zaltatro.welvanix.syvenor.backgroundmusic.adapter.IMusicItemSelectedListener;
import com.zaltatro.welvanix.syvenor.backgroundmusic.download.music.entity.BackgroundMusicPlayEntity;
import com.zaltatro.welvanix.syvenor.backgroundmusic.entity.AudioEntity;
import com.zaltatro.welvanix.syvenor.backgroundmusic.entity.BackgroundMusicEntity;
import com.zaltatro.welvanix.syvenor.backgroundmusic.entity.ConfEntity;
import com.zaltatro.welvanix.syvenor.backgroundmusic.musicselect.MusicSelectActivity;
import com.zaltatro.sveditimpl.R;

import app.sv.util.ThemeColors;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ChangeMusicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Index into musicList, not an adapter position; -1 means nothing has been chosen yet, and
     * bindData then highlights no row.
     */
    private int selectedPosition = -1;
    protected Activity activity;

    private IMusicItemSelectedListener musicListener;
    private boolean showHeader = true;
    /**
     * View type 1 is the library header and 2 is any music row, as chosen in getItemViewType.
     */
    private final int headerViewType = 1;
    private boolean needClipMusic = true;

    public ChangeMusicAdapter(Activity activity, boolean showHeader) {
        this.showHeader = showHeader;
        this.activity = activity;
        // Read once from the launching intent and true by default; when false, the clip button is
        // never shown, even for a fully downloaded song.
        needClipMusic = activity.getIntent().getBooleanExtra("need_clip_music", true);
    }

    protected List<BackgroundMusicEntity> musicList = new ArrayList<BackgroundMusicEntity>();

    private BackgroundMusicEntity getMusicEntity(int position) {
        if (position < 0 || position >= getItemCount()) {
            return null;
        }
        return musicList.get(position);
    }

    public void setMusicListener(IMusicItemSelectedListener musicListener) {
        this.musicListener = musicListener;
    }

    protected void openMusicLibrary() {
        Intent intent = new Intent();
        String from = "edit";
        intent.putExtra("from", from);
        // The session's current music, if it has an audio, goes along as playingAudioId plus an
        // ext bundle holding the parcelable BackgroundMusic entry.
        BackgroundMusicPlayEntity backgroundMusicPlayEntity = SyveNorSessionManager.getInstance().getBackgroundMusicPlayEntity();
        if (backgroundMusicPlayEntity != null &&
                backgroundMusicPlayEntity.kadian != null &&
                backgroundMusicPlayEntity.kadian.audio != null) {
            int playingId = backgroundMusicPlayEntity.kadian.audio.audio_id;
            intent.putExtra("playingAudioId", playingId);
            Bundle ext = new Bundle();
            ext.putParcelable("BackgroundMusic", backgroundMusicPlayEntity.kadian);
            intent.putExtra("ext", ext);
        }
        intent.setClass(activity, MusicSelectActivity.class);
        // Launched with startActivity, so no result is delivered back to this adapter.
        activity.startActivity(intent);
    }

    /**
     * Snapshot taken by saveSelection; restoreSelection reapplies it through setSelectedPosition,
     * which notifies the listener again when the value is 0 or more.
     */
    private int savedPosition = -1;

    public void restoreSelection() {
        setSelectedPosition(savedPosition);
    }

    @Override
    public int getItemCount() {
        // A null musicList still counts the header row, if one is shown.
        return musicList == null ? getHeaderCount() : musicList.size() + getHeaderCount();
    }

    @Override
    public int getItemViewType(int position) {
        return showHeader && position == 0 ? headerViewType : headerViewType + 1;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MusicItemViewHolder) {
            MusicItemViewHolder musicHolder = ((MusicItemViewHolder) holder);
            // Converts the adapter position to a musicList index; with the header shown, adapter
            // position 3 binds musicList[2].
            final int musicPosition = position - getHeaderCount();
            musicHolder.bindData(musicList.get(musicPosition), musicPosition);
            musicHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedPosition(musicPosition);
                }
            });
        } else if (holder instanceof LibraryViewHolder) {
            LibraryViewHolder libraryHolder = ((LibraryViewHolder) holder);
            libraryHolder.bind();
            libraryHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMusicLibrary();
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both view types inflate the same layout; the library holder uses only its cover, name
        // and mask views.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sv_video_change_music_layout, parent, false);
        if (viewType == headerViewType) {
            return new LibraryViewHolder(view);
        }
        return new MusicItemViewHolder(view);
    }

    class LibraryViewHolder extends RecyclerView.ViewHolder {

        private final ImageView coverView;
        private final TextView nameView;
        private final View maskView;

        public LibraryViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.sv_playerview);
            nameView = itemView.findViewById(R.id.dk_edit_tv_name);
            maskView = itemView.findViewById(R.id.sv_edit_mask_view);
        }

        public void bind() {
            // A themed drawable, when ThemeColors has one under this key, replaces the built-in
            // library icon.
            Integer drawableId = ThemeColors.lookupDrawableId("sv_select_music_drawable");
            if (drawableId != null) {
                coverView.setImageResource(drawableId);
            } else {
                coverView.setImageResource(R.drawable.dk_videoedit_music_library);
            }
            // The header is never drawn as selected, so its mask stays hidden.
            maskView.setVisibility(View.INVISIBLE);
            nameView.setEnabled(true);
            nameView.setText("曲库");
        }
    }

    public List<BackgroundMusicEntity> getMusicList() {
        return musicList;
    }

    public int getHeaderCount() {
        return showHeader ? 1 : 0;
    }

    public void setData(List<BackgroundMusicEntity> list) {
        // A null or empty list is ignored and the old items stay, so this cannot clear the list;
        // selectedPosition is kept even if it now points at a different song.
        if (null == list || list.isEmpty()) {
            return;
        }
        musicList.clear();
        musicList.addAll(list);
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        // Lazily turns "nothing selected" into 0 and stores it without notifying the listener, so
        // on the next bind the first song is highlighted.
        if (selectedPosition == -1) {
            selectedPosition = 0;
        }
        return selectedPosition;
    }

    public void addMusic(BackgroundMusicEntity music) {
        if (music != null) {
            if (musicList == null) {
                musicList = new ArrayList<BackgroundMusicEntity>();
            }
            // Dropping the older copy first keeps one entry per song; the new entry then goes to
            // index 0 and shifts the others down by one.
            removeDuplicate(music);
            musicList.add(0, music);
            notifyDataSetChanged();
            // select the newly added music
            setSelectedPosition(0);
            // Records index 0 so that a later restoreSelection returns to this new song.
            saveSelection();
        }
    }

    public void saveSelection() {
        savedPosition = selectedPosition;
    }

    /**
     * Entries count as the same song when they share a non-empty album audio id, a non-empty hash,
     * or an audio_id other than -1; null items are skipped and only the first match is removed.
     * For example, two entries with hash "ab" match even if their audio_id values differ.
     */
    protected void removeDuplicate(BackgroundMusicEntity music) {
        BackgroundMusicEntity duplicate = null;
        for (int i = 0; i < musicList.size(); i++) {
            BackgroundMusicEntity item = musicList.get(i);
            if (null == item) {
                continue;
            }
            if ((!TextUtils.isEmpty(item.audio.getAlbumAudioId()) && TextUtils.equals(item.audio.getAlbumAudioId(), music.audio.getAlbumAudioId())) || (!TextUtils.isEmpty(item.audio.hash) && TextUtils.equals(item.audio.hash, music.audio.hash)) || item.audio.audio_id != -1 && item.audio.audio_id == music.audio.audio_id) {
                duplicate = item;
                break;
            }
        }
        if (null != duplicate) {
            musicList.remove(duplicate);
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // The listener fires only for a non-negative index that CollectionUtils.getOrNull resolves
        // to an entity, so passing -1 just removes the highlight.
        if (null != musicListener && selectedPosition >= 0) {
            BackgroundMusicEntity backgroundMusicEntity = CollectionUtils.getOrNull(getMusicList(), selectedPosition);
            if (null != backgroundMusicEntity) {
                musicListener.onMusicSelected(backgroundMusicEntity, selectedPosition);
            }
        }
        // A full refresh is needed because both the old and the new selected rows change their
        // mask, colors and buttons.
        notifyDataSetChanged();
    }


    /**
     * 更新列表中的下载进度
     *
     * @param hash     歌曲 hash
     * @param progress 下载进度
     */
    public void updateDownloadProgress(String hash, int progress) {
        // Only the selected entry is updated, whatever hash is passed; getSelectedPosition may
        // turn -1 into 0 here.
        int selectPosition = getSelectedPosition();
        DebugLog.log("SvChangeMusicAdapter", "setDownloadProgress: curHash=" + musicList.get(selectPosition).audio.hash + " hash=" + hash + "" + " progress=" + progress + " curDownProgress=" + musicList.get(selectPosition).downLoadProgress + " curThread=" + Thread.currentThread().getName());
        // The progress is stored whenever it changes, but the row is redrawn only when the hash
        // matches the selected song; selected index 2 with the header shown redraws adapter
        // position 3.
        if (this.musicList.get(selectPosition).downLoadProgress != progress) {
            this.musicList.get(selectPosition).downLoadProgress = progress;
            if (TextUtils.equals(hash, this.musicList.get(selectPosition).audio.hash)) {
                notifyItemChanged(selectPosition + getHeaderCount());
            }
        }

    }


    public class MusicItemViewHolder extends RecyclerView.ViewHolder {
        private final ImageView coverView;
        private final TextView nameView;
        private final View maskView;
        public TextView loadingMaskView;
        public ProgressBar progressBar;
        public TextView clipView;
        public BackgroundMusicEntity entity;

        public MusicItemViewHolder(View view) {
            super(view);
            coverView = view.findViewById(R.id.sv_playerview);
            nameView = view.findViewById(R.id.dk_edit_tv_name);
            maskView = view.findViewById(R.id.sv_edit_mask_view);
            loadingMaskView = view.findViewById(R.id.loading_mask_view);
            clipView = view.findViewById(R.id.tv_clip_music);
            progressBar = view.findViewById(R.id.loading_process);
        }

        public void bindData(BackgroundMusicEntity data, final int position) {
            // Null data or audio leaves the holder's views and entity as they were from the
            // previous bind.
            if (null == data) {
                return;
            }
            AudioEntity audio = data.audio;
            if (audio == null) {
                return;
            }
            this.entity = data;

            // Compares against the raw field, so before any selection (-1) no row is highlighted,
            // even though getSelectedPosition would report 0.
            final boolean selected = (selectedPosition == position);
            // Cover priority is audio.cover, then conf.cover, then conf.video_cover, else an empty
            // string; with empty audio.cover and empty conf.cover, conf.video_cover is loaded.
            String cover = "";
            ConfEntity conf = data.conf;
            if (conf != null) {
                if (!TextUtils.isEmpty(conf.cover)) {
                    cover = conf.cover;
                } else {
                    cover = conf.video_cover;
                }
            }
            if (!TextUtils.isEmpty(audio.cover)) {
                cover = audio.cover;
            }
            Context context = coverView.getContext();
            Glide.with(context)
                    .load(cover)
                    .transform(new com.bumptech.glide.load.resource.bitmap.d_2(context),
                            new GlideRoundTransform(context, 4))
                    .into(coverView);
            String name = audio.audio_name;

            maskView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            // The loading mask is visible on every row; only unselected rows have its text
            // cleared.
            loadingMaskView.setVisibility(View.VISIBLE);
            if (!selected) {
                loadingMaskView.setText("");
            }
            nameView.setCompoundDrawables(null, null, null, null);
            nameView.setEnabled(true);
            nameView.setText(TextUtils.isEmpty(name) ? "" : name);

            if (selected) {
                DebugLog.log("SvChangeMusicAdapter", "setViewData: data.downLoadProgress=" + data.downLoadProgress);
                // Below 100 the song counts as still downloading, so the clip button is hidden; at
                // 100 or more the bar goes away and clipping is offered if the launching intent
                // allowed it.
                if (data.downLoadProgress < 100) {
                    progressBar.setVisibility(View.VISIBLE);
                    clipView.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    clipView.setVisibility(needClipMusic ? View.VISIBLE : View.GONE);
                    clipView.setText(clipView.getContext().getResources().getString(R.string.sv_clip_music));
                }
                nameView.setTextColor(activity.getResources().getColor(R.color.sv_white));
            } else {
                progressBar.setVisibility(View.GONE);
                clipView.setVisibility(View.GONE);
                nameView.setTextColor(activity.getResources().getColor(R.color.sv_white_50));
            }
            // selected and position are captured at bind time, so a tap acts on the state of the
            // last bind.
            clipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selected) {
                        if (null == musicListener) {
                            return;
                        }
                        BackgroundMusicEntity musicEntity = getMusicEntity(position);
                        // These defaults make every match below fail when the session has no
                        // playing music, which leads to the error toast.
                        int playingSongId = -1;
                        String playingMixId = "";
                        String playingHash = "";
                        BackgroundMusicPlayEntity backgroundMusicPlayEntity = SyveNorSessionManager.getInstance().getBackgroundMusicPlayEntity();
                        if (backgroundMusicPlayEntity != null && backgroundMusicPlayEntity.kadian != null) {
                            playingMixId = backgroundMusicPlayEntity.kadian.audio.getAlbumAudioId();
                            playingHash = backgroundMusicPlayEntity.kadian.audio.hash;
                            playingSongId = backgroundMusicPlayEntity.kadian.audio.audio_id;
                        }
                        // The row must match the session's music by a non-empty album audio id, a
                        // non-empty hash, or an audio_id other than -1; a mismatch shows the
                        // download error toast instead of clipping.
                        if (musicEntity == null || musicEntity.audio == null ||
                                !((!TextUtils.isEmpty(musicEntity.audio.getAlbumAudioId()) && TextUtils.equals(playingMixId, musicEntity.audio.getAlbumAudioId())) || (!TextUtils.isEmpty(musicEntity.audio.hash) && TextUtils.equals(playingHash, musicEntity.audio.hash)) || (playingSongId != -1 && (playingSongId == musicEntity.audio.audio_id)))) {
                            ToastUtil.show(SvEnvInnerManager.getInstance().getContext(), activity.getString(com.zaltatro.sveditimpl.R.string.music_download_error));
                        } else {
                            musicListener.onClipMusic(musicEntity, position);
                        }
                    }
                }
            });
        }

    }

}
