/*
 * RecyclerView counterpart of the lyric list. It inflates the same row layout, binds each entity's
 * lyric text and colors rows at three levels from adapter state: the inclusive
 * rangeStart..rangeEnd and highlightedIndex. Callers set the range bounds, then move the highlight
 * with updateHighlightedIndex, which rebinds every row so the new colors appear.
 */
package app.changemusic;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.welvanix.common.adapter.AbsRecyclerViewAdapter;
import com.zaltatro.welvanix.common.adapter.BaseRecyclerAdapter2;
import com.zaltatro.welvanix.syvenor.backgroundmusic.renmera.lyric.SvLyricItemEntity;
import com.zaltatro.sveditimpl.R;

import app.sv.util.ThemeColors;

/**
 * 歌词列表适配器，封装数据绑定与歌词高亮逻辑（RecyclerView 版本）
 * <p>
 * 负责歌词行的基本展示，并根据当前有效行区间高亮歌词：
 * 区间内的当前行使用主题色，区间内其他行为白色，区间外的行为半透明白色。
 */
public class LyricRecyclerAdapter extends BaseRecyclerAdapter2<SvLyricItemEntity, AbsRecyclerViewAdapter.ViewHolderBase<SvLyricItemEntity>> {
    private int rangeStart = -1;
    private int rangeEnd = -1;
    private int highlightedIndex = -1;
    /**
     * Zero means unset, and getLineEndMs then uses the last item's own mRowEndMs.
     */
    private long lastLineEndMs;

    public long getLineEndMs(int position) {
        // Only the final row can take the override; for example, with 5 items, position 4 returns
        // lastLineEndMs when it is non-zero.
        return position == dataList.size() - 1
                ? (lastLineEndMs == 0 ? getItem(position).mRowEndMs : lastLineEndMs)
                : getItem(position).mRowEndMs;
    }

    public long getLineStartMs(int position) {
        return getItem(position).mRowStartMs;
    }

    @Override
    public AbsRecyclerViewAdapter.ViewHolderBase<SvLyricItemEntity> onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sv_cut_music_with_lyric_item, parent, false);
        return new LyricRecyclerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AbsRecyclerViewAdapter.ViewHolderBase<SvLyricItemEntity> holder, int position) {
        // The position is stored before delegating, so that onBindData, which reads itemPosition
        // for the tag and the highlight, sees the row being bound and not one this holder showed
        // earlier.
        holder.setItemPosition(position);
        super.onBindViewHolder(holder, position);
    }

    public void applyHighlight(int position, LyricRecyclerViewHolder holder) {
        if (holder == null) return;
        boolean inRange = rangeStart <= position && position <= rangeEnd;

        if (inRange) {
            if (highlightedIndex == position) {
                // A theme color of 0 is treated as unavailable and replaced by the
                // R.color.sv_theme_color resource.
                int mixedColor = ThemeColors.themeColor();
                holder.lyricText.setTextColor(mixedColor == 0
                        ? holder.lyricText.getResources().getColor(R.color.sv_theme_color)
                        : mixedColor);
            } else {
                holder.lyricText.setTextColor(Color.parseColor("#FFFFFFFF"));
            }
        } else {
            holder.lyricText.setTextColor(Color.parseColor("#3DFFFFFF"));
        }
    }

    public boolean updateHighlightedIndex(int newIndex) {
        // Negative indices are ignored and return false, and the current highlight stays as it is.
        if (newIndex < 0) return false;

        if (newIndex != highlightedIndex) {
            highlightedIndex = newIndex;
            // A full refresh is used because both the old and the new highlighted rows change
            // color. For example, moving from 3 to 5 returns true and rebinds rows 3 and 5; a
            // second call with 5 returns false and redraws nothing.
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    /**
     * Neither range setter refreshes any views, so a new range only shows on the next bind.
     */
    public void setRangeEnd(int rangeEnd) {
        this.rangeEnd = rangeEnd;
    }

    public void setRangeStart(int rangeStart) {
        this.rangeStart = rangeStart;
    }

    /**
     * RecyclerView ViewHolder
     */
    public class LyricRecyclerViewHolder extends AbsRecyclerViewAdapter.ViewHolderBase<SvLyricItemEntity> {
        TextView lyricText;

        /**
         * This is an inner class so that binding can call the adapter's applyHighlight and read
         * its range and highlight state.
         */
        public LyricRecyclerViewHolder(View itemView) {
            super(itemView);
            lyricText = itemView.findViewById(R.id.sv_lyric_txt);
            // Rows get no click handler and are made non-clickable, so tapping a lyric line
            // triggers nothing from this adapter.
            itemView.setOnClickListener(null);
            itemView.setClickable(false);
        }

        @Override
        public void onBindData(SvLyricItemEntity data) {
            if (data != null) {
                lyricText.setText(data.mRowLyric);
            }
            // The tag and the highlight are applied even when data is null; in that case a reused
            // view keeps its previous text.
            itemView.setTag("tag" + itemPosition);

            applyHighlight(itemPosition, this);
        }

    }
}
