/*
 * Serializable picture entry that holds a path, size, selection state and a public thumbnail path,
 * and that matches on either path in equals.
 */
package image.model;

import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;

public class ImageEntry2 implements Serializable {

    private String path;
    private long size;
    private boolean selected;
    private int selectedIndex;
    private boolean originalSelected;//是否选中原图
    public String thumbnailPath;

    /**
     * When SwordSwitches.switches3 is set and the proxy reports isSupported, the proxy's result
     * replaces the stored path.
     */
    public String getPath() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 211278031300639L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return path;
    }

    /**
     * Two entries are equal when the other's non-empty path equals this path, or its non-empty
     * thumbnail path equals this one; otherwise identity decides. Two entries with path a.jpg are
     * equal even when their sizes differ.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        ImageEntry2 thisObj = this;
        ImageEntry2 thatObj = (ImageEntry2) o;
        if (!TextUtils.isEmpty(thatObj.getPath())
                && thatObj.getPath().equals(thisObj.path)) {
            return true;
        }
        if (!TextUtils.isEmpty(thatObj.thumbnailPath)
                && thatObj.thumbnailPath.equals(thisObj.thumbnailPath)) {
            return true;
        }

        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Leaves out the thumbnail path.
     */
    @Override
    public String toString() {
        return "ImageEntry{" +
                "mPath='" + path + '\'' +
                ", mSize=" + size +
                ", isSelected=" + selected +
                ", selectedIndex=" + selectedIndex +
                ", isOriginalSelected=" + originalSelected +
                '}';
    }

}
