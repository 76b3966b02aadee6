package queue;

import com.zaltatro.common.R;

/** View tag keys of the media queue's song rows (QueueAdapter keeps each row's item and position on its view). */
public final class QueueIds {
    /** The row's QueueSongItem. */
    public static final int TAG_ITEM_DATA = R.id.queue_tag_item_data;
    /** The row's adapter position. */
    public static final int TAG_POSITION = R.id.queue_tag_position;

    private QueueIds() {
    }
}
