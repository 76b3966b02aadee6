package lyric;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

/**
 * The lyric part of an opus feed item (SegueOpusDynamicInfo.opusLrc), filled from the reply by
 * field name. Nothing in the tree reads its content, so it carries no fields yet.
 */
public class OpusLyrics implements PtcBaseEntity {
}
