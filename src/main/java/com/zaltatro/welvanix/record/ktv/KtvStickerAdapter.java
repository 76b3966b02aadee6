/*
 * Binds sticker configs into grid cells for the KTV recorder, with special cases by id and by the
 * style passed to the constructor. The item with id "0" shows an inflated song-info header instead
 * of a cover: song name, singer, album art and the first lyric lines. The song, lyric path and
 * image list come from the RecordModelManager singleton. Taps and selectById lookups are reported
 * as positions through the OnObjCallback, while selection and progress live on the items, which
 * the caller updates before notifying.
 */
package com.zaltatro.welvanix.record.ktv;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.R;
import com.zaltatro.common.callback.OnObjCallback;
import com.zaltatro.framework.lyric.LyricHolder;
import com.zaltatro.framework.lyric.LyricManager;
import com.zaltatro.ktv.android.common.util.ImageUrlUtil;
import com.zaltatro.ktv.android.main.widget.KtvRecordProgressBar;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.record.RecordEffectBean;
import com.zaltatro.ktv.record.RecordModelManager;
import com.zaltatro.uilib.widget.imageview.KGUIImageView;
import skincolor.SkinColorKey;
import moduleres.ResIds;
import moduleres.ModuleLayoutRes;
import click.DebouncedClickListener;
import skin.custom.SkinManager;

import java.util.List;

public class KtvStickerAdapter extends RecyclerView.Adapter<KtvStickerAdapter.KtvStickerViewHolder> {

    private final DelegateFragment fragment;
    private final OnObjCallback<Integer> callback;

    public static class KtvStickerViewHolder extends RecyclerView.ViewHolder{

        public KGUIImageView coverImage;
        public KGUIImageView borderImage;
        public TextView nameText;
        public KtvRecordProgressBar progressBar;
        /**
         * Starts as the view with id songInfoHeader. showSongInfo replaces it with the inflated
         * layout when it finds a ViewStub there, so later binds reuse the inflated view.
         */
        private View headerView;

        public KtvStickerViewHolder(View itemView) {
            super(itemView);
            headerView = itemView.findViewById(ResIds.songInfoHeader);
            coverImage = itemView.findViewById(ResIds.stickerCover);
            borderImage = itemView.findViewById(ResIds.stickerBorder);
            nameText = itemView.findViewById(ResIds.stickerName);
            progressBar = itemView.findViewById(ResIds.downloadProgress);
        }
    }

    private List<RecordEffectBean.stickersConfig> stickers;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Only the value 3 is checked, in onBindViewHolder.
     */
    private int style;

    public KtvStickerAdapter(int style, DelegateFragment fragment, Context context, OnObjCallback<Integer> callback){
        this.context = context;
        this.style = style;
        this.fragment = fragment;
        inflater = LayoutInflater.from(context);
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return stickers != null ? stickers.size() : 0;
    }

    public List<RecordEffectBean.stickersConfig> getStickers(){
        return stickers;
    }

    @Override
    public void onBindViewHolder(KtvStickerViewHolder holder, int position) {
        RecordEffectBean.stickersConfig sticker = stickers.get(position);
        // Both branches set header and cover visibility because holders are reused. For id "0",
        // the header becomes visible only inside showSongInfo, which returns early when no
        // SongInfo is set.
        if ("0".equals(sticker.getId())) {
            showSongInfo(holder);
            holder.coverImage.setVisibility(View.GONE);
        } else {
            holder.headerView.setVisibility(View.GONE);
            holder.coverImage.setVisibility(View.VISIBLE);
        }

        // Id "42" loads its image URL unchanged. Every other case prepends a fixed host prefix to
        // a relative path.
        if (TextUtils.equals("42", sticker.getId())) {
            Glide.with(fragment).load(sticker.getImgUrl())
                .centerCrop().into(holder.coverImage);
        } else if (style == 3) {
            // In style 3, id "44" shows the first URL from RecordModelManager's image list when
            // that list is non-empty. Otherwise it falls back to the prefixed config image.
            if (TextUtils.equals("44", sticker.getId()) && RecordModelManager.getInstance().getImageUrls() != null && RecordModelManager.getInstance().getImageUrls().size() > 0) {
                Glide.with(fragment).load((String) RecordModelManager.getInstance().getImageUrls().get(0))
                    .centerCrop().into(holder.coverImage);
            } else {
                Glide.with(fragment).load("http://img.example/v2" + sticker.getImgUrl())
                    .centerCrop().into(holder.coverImage);
            }
        } else {
            Glide.with(fragment).load("http://img.example/v2" + sticker.getImgUrl())
                .centerCrop().into(holder.coverImage);
        }

        holder.coverImage.setPadding(0, 0, 0, 0);
        holder.nameText.setText(sticker.getTemplateName());


        holder.borderImage.setBorderColor(SkinManager.getInstance().getColor(SkinColorKey.GRADIENT_COLOR));
        holder.borderImage.setVisibility(sticker.isCheck ? View.VISIBLE : View.INVISIBLE);
        // A selected cell tints both its border and its name with the skin's GRADIENT_COLOR. An
        // unselected name is set back to white explicitly, because a reused holder may still carry
        // the tint.
        holder.nameText.setTextColor(sticker.isCheck ? SkinManager.getInstance().getColor(SkinColorKey.GRADIENT_COLOR) : Color.WHITE);

        // Only 1..100 shows the bar; 0 and out-of-range values hide it.
        if (sticker.getProgress() > 0 && sticker.getProgress() <= 100) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.setProgress(sticker.getProgress());
        }else {
            holder.progressBar.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new DebouncedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.call(position);
                }
            }
        }));
    }

    /**
     * Fills the song-info header from the current SongInfo. When none is set, it returns before
     * inflating and leaves the header's visibility as it was.
     */
    private void showSongInfo(final KtvStickerViewHolder holder) {
        SongInfo songInfo = RecordModelManager.getInstance().getSongInfo();
        if (songInfo == null) {
            return;
        }

        View view = holder.headerView;
        // A ViewStub can be inflated only once, so the inflated view is stored back into the
        // holder. Later calls get a normal View and skip this step.
        if (view instanceof ViewStub) {
            view = ((ViewStub)view).inflate();
            holder.headerView = view;
        }

        final ImageView ablum_img = view.findViewById(ResIds.albumImage);
        final TextView singer_text = view.findViewById(ResIds.singerText);
        final TextView song_text = view.findViewById(ResIds.songNameText);
        final TextView lyrics_text = view.findViewById(ResIds.lyricsText);

        song_text.setText(String.format("《%s》", songInfo.getSongName()));
        singer_text.setText(songInfo.getSingerName());
        final String albumUrl = songInfo.getAlbumURL();
        // This load is bound to the context rather than the fragment used for covers. The same
        // drawable serves as placeholder and as error image.
        Glide.with(context)
                .load(ImageUrlUtil.resolveUrl(albumUrl))
                .placeholder(R.drawable.ktv_song_no_ablum_url_image)
                .error(R.drawable.ktv_song_no_ablum_url_image)
                .into(ablum_img);

        String lyricsPath = RecordModelManager.getInstance().getLyricPath();
        if (!TextUtils.isEmpty(lyricsPath)) {
            LyricHolder lyricHolder = LyricManager.getInstance().loadLyric(lyricsPath);
            // Lyric text is set only when loading succeeded and returned data. Otherwise
            // lyrics_text keeps whatever it showed before.
            if (lyricHolder != null && !lyricHolder.failed && lyricHolder.lyricData != null) {
                String[][] words = lyricHolder.lyricData.getWords();
                StringBuilder sb = new StringBuilder();
                // Takes at most the first four lyric lines and skips null words. Words are joined
                // as they are, a word containing a space ends the output line early, and each
                // source line ends with a newline. For example, the line ["Hello ", "world"]
                // becomes "Hello " plus newline plus "world" plus newline.
                for (int i = 0; i < Math.min(words.length, 4); i++) {
                    for (String word : words[i]) {
                        if (word != null) {
                            sb.append(word);
                            if (word.contains(" ")) {
                                sb.append("\n");
                            }
                        }
                    }
                    sb.append("\n");
                }
                lyrics_text.setText(sb);
            }
        }
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public KtvStickerViewHolder onCreateViewHolder(ViewGroup parent, @IntRange(from = Integer.MIN_VALUE) int viewType) {
        View localView = inflater.inflate(ModuleLayoutRes.stickerItem, null);
        return new KtvStickerViewHolder(localView);
    }

    /**
     * Finds the first item whose id equals the given one and reports its position through the
     * callback, as a tap would. No match, a null list or a null callback does nothing, and
     * TextUtils.equals lets a null id match an item with a null id.
     */
    public void selectById(String id) {
        if (callback != null && stickers != null) {
            for (int pos = 0; pos < stickers.size(); pos++) {
                if (TextUtils.equals(stickers.get(pos).getId(), id)) {
                    callback.call(pos);
                    break;
                }
            }
        }
    }

    public void setStickers(List<RecordEffectBean.stickersConfig> stickers) {
        this.stickers = stickers;
    }
}
