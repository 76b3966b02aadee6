/*
 * Chooses the file path to use for an edit item: the rotated image path when it is non-empty,
 * otherwise the original path, and an empty string for a null item. A supported proxy result is
 * returned before any of this.
 */
package app.filesystem;

import android.text.TextUtils;

import com.zaltatro.welvanix.syvenor.entity.MaterialEditPlayerItem;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 路径处理,优先取旋转后的图片路径,否则取原路径
 */
public class EditItemPathResolver {

  public static String resolvePath(MaterialEditPlayerItem item) {
    if (SwordSwitches.switches3 != null) {
      SwordProxyResult result = SwordProxy.proxy1Arg(item, null, 263088222564382L);
      if (result.isSupported) {
        return (String) result.result;
      }
    }

    if (item != null) {
      if (TextUtils.isEmpty(item.getImageRotatePath())) {
        return item.getPath();
      } else {
        return item.getImageRotatePath();
      }
    } else {
      return "";
    }
  }

}
