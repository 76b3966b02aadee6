/*
 * Turns a music track's beat timings into per-clip durations for a list of picked materials. Beat
 * text on the AudioEntity is parsed once into groups by beat type and cached on the entity. Beats
 * of type 1 past an offset become gaps between consecutive beats, and each gap, in milliseconds,
 * sets the clip duration of one player item. Items are then probed for real duration and
 * dimensions, and a loop count is set when the clip must run longer than its media.
 */
package app.material.beats;

import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.zaltatro.welvanix.materialselection.data.MaterialItem;
import com.zaltatro.welvanix.syvenor.backgroundmusic.entity.AudioEntity;
import com.zaltatro.welvanix.syvenor.entity.MaterialEditPlayerItem;
import com.zaltatro.shortvideo.media.base.api.FfprobeApi;
import com.zaltatro.shortvideo.media.base.ffmpeg.process.MediaInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MaterialBeatUtils {
    /**
     * 计算相邻节拍之间的间隔，最多返回 maxCount 个
     */
    public static List<Float> toBeatDeltas(List<Float> beats, float myCurTime, int maxCount) {
        if (beats == null) {
            return null;
        }
        // calc deltas between consecutive beats; a start value of -1 skips the first beat
        BigDecimal lastBeat = new BigDecimal(String.valueOf(myCurTime));
        List<Float> deltas = new ArrayList<>();
        for (float beat : beats) {
            BigDecimal pBeat = new BigDecimal(String.valueOf(beat));
            if (lastBeat.floatValue() != -1) {
                deltas.add(pBeat.subtract(lastBeat).floatValue());
                // The check follows the add, so a maxCount of zero still returns one delta; start
                // 1.0, beats [1.5, 2.1, 3.0] and maxCount 2 give [0.5, 0.6].
                if (deltas.size() >= maxCount) {
                    break;
                }
            }
            lastBeat = pBeat;
        }
        return deltas;
    }

    public static List<Float> getBeatsForType(AudioEntity audioEntity, int type) {
        String beats = audioEntity.beats;
        if (TextUtils.isEmpty(beats)) {
            beats = audioEntity.dbeats;
        }
        if (TextUtils.isEmpty(beats)) {
            return null;
        }
        // beats wins over dbeats; the parsed result is cached on the entity and reused for any
        // type, even if beats or dbeats change later.
        if (audioEntity.mTypeBeats == null) {
            audioEntity.mTypeBeats = parseBeats(beats);
        }
        // A failed parse caches an empty array, so every type then yields null.
        return audioEntity.mTypeBeats == null ? null : audioEntity.mTypeBeats.get(type);
    }

    public static List<Float> getBeatsFromOffset(AudioEntity audioEntity, int type, float offset, float durationMin) {
        List<Float> beats = getBeatsForType(audioEntity, type);
        if (beats == null) {
            return beats;
        }
        int from = -1;
        float calc = 0;
        for (int i = 0; i < beats.size(); i++) {
            Float b = beats.get(i);
            // calc adds each beat's distance from offset, not the gap to the previous beat: offset
            // 2, durationMin 1 and beats [1, 2.4, 2.8, 3.5] give 0.4, then 1.2, so from is 2 and
            // the result is [2.8, 3.5].
            if (b > offset) {
                calc += b - offset;
                if (calc >= durationMin) {
                    from = i;
                    break;
                }
            }
        }
        if (from != -1) {
            // A subList view of the cached list, so changes to it reach the entity's cache.
            return beats.subList(from, beats.size());
        }
        return null;
    }

    public static List<MaterialEditPlayerItem> buildPlayerItems(@NonNull List<MaterialItem> materialItems, AudioEntity audioEntity, float offset) {
        return buildPlayerItemsWithBeats(materialItems, audioEntity, offset, 1f);
    }

    public static List<MaterialEditPlayerItem> buildPlayerItemsWithBeats(@NonNull List<MaterialItem> materialItems, AudioEntity audioEntity, float offset, float offsetBeatsMin) {
        List<Float> beats = getBeatsFromOffset(audioEntity, 1, offset, offsetBeatsMin);
        // Deltas start at offset itself, so the first clip runs from offset to the first kept
        // beat; a null beat list passes through as null.
        List<Float> deltas = toBeatDeltas(beats, offset, materialItems.size());
        ArrayList<MaterialEditPlayerItem> list = new ArrayList<>();
        for (int i = 0; i < materialItems.size(); i++) {
            // Seconds become milliseconds (0.5 gives 500); materials beyond the available deltas
            // get 0, which createPlayerItem replaces with its default.
            MaterialEditPlayerItem item = createPlayerItem(materialItems.get(i), deltas != null && deltas.size() > i ? (long) (deltas.get(i) * 1000) : 0);
            clampLoopCount(item);
            list.add(item);
        }
        return list;
    }

    public static MaterialEditPlayerItem createPlayerItem(MaterialItem materialItem, long duration) {
        MaterialEditPlayerItem item = new MaterialEditPlayerItem(
                materialItem.getPath(),
                materialItem.getMimeType(),
                materialItem.getSize(),
                materialItem.getWidth(),
                materialItem.getHeight(),
                materialItem.getPlayDuration());
        item.isImageType = materialItem.isImage();
        // Zero means no beat duration, so images default to 2000 ms and other media to 3000 ms.
        if (duration == 0) {
            duration = item.isImageType ?
                    2000L :
                    3000L;
        }
        item.setClipValidDuration(duration);
        // Non-image media with unknown play duration are probed for duration; if probing fails,
        // the clip duration doubles as the valid duration.
        if (materialItem.getPlayDuration() == 0 && !materialItem.isImage()) {
            MediaInfo mediaInfo = FfprobeApi.getMediaInfo(item.getPath());
            if (mediaInfo != null) {
                item.setValidDuration((long) mediaInfo.duration);
                if (item.getWidth() == 0 || mediaInfo.v_rotate != 0) {
                    // A rotation of 90 or 270 swaps the probed width and height.
                    if (mediaInfo.v_rotate == 90 || mediaInfo.v_rotate == 270) {
                        item.setWidth(mediaInfo.height);
                        item.setHeight(mediaInfo.width);
                    } else {
                        item.setWidth(mediaInfo.width);
                        item.setHeight(mediaInfo.height);
                    }
                }
            } else {
                item.setValidDuration(duration);
            }
        } else {
            // Images and media with a known play duration keep that as valid duration and are
            // probed only to fill in or rotate dimensions.
            item.setValidDuration(materialItem.getPlayDuration());
            MediaInfo mediaInfo = FfprobeApi.getMediaInfo(item.getPath());
            if (mediaInfo != null) {
                if (item.getWidth() == 0 || mediaInfo.v_rotate != 0) {
                    if (mediaInfo.v_rotate == 90 || mediaInfo.v_rotate == 270) {
                        item.setWidth(mediaInfo.height);
                        item.setHeight(mediaInfo.width);
                    } else {
                        item.setWidth(mediaInfo.width);
                        item.setHeight(mediaInfo.height);
                    }
                }
            }
        }
        return item;
    }

    public static void clampLoopCount(MaterialEditPlayerItem item) {
        float needDuration = item.getClipValidDuration();
        // Clip 3000 and valid 1200 give a loop count of 2.5; media of 100 ms or less, such as
        // images whose valid duration is 0, get 0.
        if (needDuration > item.getValidDuration() && item.getValidDuration() > 100) {
            item.setLoopCount(needDuration * 1.0f / item.getValidDuration());
        } else {
            item.setLoopCount(0);
        }
    }

    /**
     * 每行格式：(节拍值)\t(节拍类型)，按节拍类型分组
     */
    private static SparseArray<List<Float>> parseBeats(String content) {
        SparseArray<List<Float>> beats = new SparseArray<>();
        try {
            // Any malformed row, such as a blank line between rows or a non-numeric value, throws
            // and clears every group, so the result is complete or empty but never null; rows "0.5
            // tab 1" and "1.0 tab 2" give type 1 [0.5] and type 2 [1.0].
            String[] rows = content.split("\n");
            beats = new SparseArray<>();
            for (int i = 0; i < rows.length; i++) {
                String[] cols = rows[i].split("\t");
                int type = Integer.valueOf(cols[1].trim());
                List<Float> list = beats.get(type);
                if (list == null) {
                    list = new LinkedList<>();
                    beats.put(type, list);
                }
                list.add(Float.valueOf(cols[0].trim()));
            }
        } catch (Exception e) {
            beats.clear();
            e.printStackTrace();
        }
        return beats;
    }
}
