package app.artist;

import com.zaltatro.common.msgcenter.MsgFilter;
import com.zaltatro.common.msgcenter.entity.MsgEntity;

import org.json.JSONArray;

import java.util.Collection;
import java.util.Map;

/**
 * 集合、数组判空工具
 */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return map != null && !map.isEmpty();
    }

    public static <T> boolean isNotEmpty(T[] array) {
        return array != null && array.length > 0;
    }

    public static boolean isNotEmpty(JSONArray array) {
        return isJsonArrayNotEmpty(array);
    }

    public static boolean isListNotEmpty(Collection<?> list) {
        return isNotEmpty(list);
    }

    public static boolean isMapNotEmpty(Map<?, ?> map) {
        return isNotEmpty(map);
    }

    public static <T> boolean isArrayNotEmpty(T[] array) {
        return isNotEmpty(array);
    }

    public static <T> boolean isNotEmptyArray(T[] array) {
        return isNotEmpty(array);
    }

    public static boolean isNotEmptyArray(JSONArray array) {
        return isJsonArrayNotEmpty(array);
    }

    public static boolean isJsonArrayNotEmpty(JSONArray array) {
        return array != null && array.length() > 0;
    }

    /**
     * 列表可用：非空且至少有一个非null元素
     */
    public static boolean isAvailable(Collection<?> collection) {
        if (isEmpty(collection)) {
            return false;
        }
        for (Object item : collection) {
            if (item != null) {
                return true;
            }
        }
        return false;
    }

    public static int sizeOf(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    /**
     * 是否含有群聊(gfm)消息
     */
    public static boolean containsGfmMsg(Collection<? extends MsgEntity> msgList) {
        if (isEmpty(msgList)) {
            return false;
        }
        for (MsgEntity entity : msgList) {
            if (entity != null && MsgFilter.isPriribexMsgTag(entity.tag)) {
                return true;
            }
        }
        return false;
    }
}
