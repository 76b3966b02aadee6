/*
 * Holds the gallery's shared image list together with a count and two flags, selected and loaded,
 * that callers set and read. Nothing here derives one value from another: the count is whatever
 * setCount last stored, not the list size. reset clears all four back to null, 0 and false. Each
 * method first offers the call to the Sword proxy, and when the proxy supports it, a setter
 * returns without storing anything.
 */
package app.gallery;

import com.zaltatro.android.app.msgchat.image.entity.ImageEntry;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

/**
 * In-memory holder for the gallery image list, its count and the selected/loaded flags.
 */
public class ImageSession {

    private boolean selected = false;
    private boolean loaded = false;
    private int count = 0;
    /**
     * The list is static while the flags and count are instance fields. With the private
     * constructor, the single instance makes them behave alike, and reset clears the static list
     * as well.
     */
    private static List<ImageEntry> images;
    /**
     * Declared volatile so an instance published by one thread is seen by others. getInstance
     * still creates it without locking.
     */
    private static volatile ImageSession instance;

    private ImageSession() {
    }

    public static ImageSession getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 234410725501977L);
            if (result.isSupported) {
                return (ImageSession) result.result;
            }
        }
        if (instance == null) {
            instance = new ImageSession();
        }
        return instance;
    }

    public int getCount() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 234427905371165L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return this.count;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it are seen by every later
     * caller. The result is null before setImages is called or after reset.
     */
    public List<ImageEntry> getImages() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 234419315436571L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        return images;
    }

    public boolean isSelected() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 234440790273560L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return this.selected;
    }

    public boolean isLoaded() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 234449380208154L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return this.loaded;
    }

    /**
     * Returns the session to its initial state. Callers must set the images, count and flags again
     * before reading them.
     */
    public void reset() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 234423610403868L);
            if (result.isSupported) {
                return;
            }
        }
        images = null;
        this.count = 0;
        this.selected = false;
        this.loaded = false;
    }

    public void setSelected(boolean selected) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Boolean.valueOf(selected), this, 234436495305759L);
            if (result.isSupported) {
                return;
            }
        }
        this.selected = selected;
    }

    /**
     * The count is stored as given, with no check against the size of the image list.
     */
    public void setCount(int cnt) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(cnt, this, 234432200338462L);
            if (result.isSupported) {
                return;
            }
        }
        this.count = cnt;
    }

    public void setImages(List<ImageEntry> imgs) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(imgs, this, 234415020469274L);
            if (result.isSupported) {
                return;
            }
        }
        images = imgs;
    }

    public void setLoaded(boolean loaded) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Boolean.valueOf(loaded), this, 234445085240857L);
            if (result.isSupported) {
                return;
            }
        }
        this.loaded = loaded;
    }
}
