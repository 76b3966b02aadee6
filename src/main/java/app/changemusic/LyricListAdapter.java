/*
 * Binds lyric entities into ListView rows, reusing each row's view holder, and colors each row by
 * whether its position falls inside the inclusive highlightStart..highlightEnd range. It also
 * returns start and end times for each row. The last row's end time can be replaced by
 * lastRowEndOverride.
 */
package app.changemusic;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.welvanix.syvenor.backgroundmusic.renmera.lyric.SvLyricItemEntity;
import com.zaltatro.sveditimpl.R;

/**
 * 歌词列表适配器，封装 ListView 数据绑定与歌词高亮逻辑。
 * <p>
 * 负责歌词行的基本展示，以及根据当前 {@link #highlightStart}、{@link #highlightEnd}
 * 区间高亮显示选中歌词行。
 */
public class LyricListAdapter extends LyricBaseAdapter<SvLyricItemEntity> {
    /**
     * Zero means "not set", and getRowEndMs then falls back to the last item's own end time.
     */
    private long lastRowEndOverride;
    /**
     * With both bounds at -1, no row position (0 or above) is in range, so nothing is highlighted.
     */
    private int highlightStart = -1;
    private int highlightEnd = -1;

    /**
     * 获取某一行的结束时间；最后一行使用 lastRowEndOverride（若已设置）。
     */
    public long getRowEndMs(int position) {
        // Example: with 3 items, position 2 is the last row, so it returns lastRowEndOverride if
        // that is non-zero and item 2's mRowEndMs otherwise; positions 0 and 1 always use their
        // own end time.
        return position == getItems().size() - 1
                ? (lastRowEndOverride == 0 ? getItem(position).mRowEndMs : lastRowEndOverride)
                : getItem(position).mRowEndMs;
    }

    /**
     * 获取某一行的开始时间。
     */
    public long getRowStartMs(int position) {
        return getItem(position).mRowStartMs;
    }

    public void applyHighlight(int position, LyricViewHolder holder) {
        if (holder == null) return;
        // Both bounds are inclusive, so a start of 2 and an end of 4 highlight rows 2, 3 and 4.
        boolean inRange = highlightStart <= position && position <= highlightEnd;

        if (inRange) {
            holder.lyricText.setTextColor(Color.parseColor("#FFFFDD22"));
        } else {
            holder.lyricText.setTextColor(Color.parseColor("#7FFFFFFF"));
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LyricViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sv_cut_music_with_lyric_item, parent, false);
            holder = new LyricViewHolder(convertView);
        } else {
            // The holder is stored under the keyed tag R.id.sv_item_tag, which leaves the plain
            // tag free for the "tag"+position marker set below.
            holder = (LyricViewHolder) convertView.getTag(R.id.sv_item_tag);
        }
        holder.bindLyric(getItem(position));
        holder.position = position;
        applyHighlight(position, holder);
        convertView.setTag("tag" + position);
        return convertView;
    }

    public static class LyricViewHolder {
        TextView lyricText;
        int position;

        public LyricViewHolder(View itemView) {
            lyricText = itemView.findViewById(R.id.sv_lyric_txt);
            itemView.setTag(R.id.sv_item_tag, this);
        }

        public void bindLyric(SvLyricItemEntity item) {
            if (item != null) {
                lyricText.setText(item.mRowLyric);
            }
        }
    }
}
