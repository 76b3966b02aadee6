/*
 * Base for containers that keep one directory's settings in a DirAttr built at construction and
 * report to one IResourceListener. The directory path serves as the container's key. accepts
 * matches a file extension against the filter list. setListener both stores the listener and
 * signals readiness, so subclasses only emit updates once a listener has been set.
 */
package garsano;

import android.text.TextUtils;

import com.zaltatro.common.p2psharelibrary.DirAttr;
import com.zaltatro.common.p2psharelibrary.IResourceListener;
import com.zaltatro.common.p2psharelibrary.container.IResourceContainer;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

/**
 * 资源容器基类
 */
public abstract class DirectoryContainer implements IResourceContainer {
    /**
     * Built once in the constructor from the path, extension list and scan type; subclasses read
     * its path and filter.
     */
    protected final DirAttr dirInfo;
    protected IResourceListener listener;

    /**
     * A null or empty path throws IllegalArgumentException; exts may be null, in which case
     * accepts rejects every extension.
     */
    public DirectoryContainer(String dirPath, List<String> exts, int scanType) {
        if (TextUtils.isEmpty(dirPath)) {
            throw new IllegalArgumentException("DirectoryContainer constructor can not null");
        }
        dirInfo = new DirAttr(dirPath, exts, scanType);
    }

    public boolean accepts(String ext) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(ext, this, 403542243635236L);
            if (result.isSupported) {
                return (boolean)result.result;
            }
        }

        // A missing or empty filter accepts nothing rather than everything.
        if(dirInfo.fileFilter == null || dirInfo.fileFilter.size() == 0){
            return false;
        }
        if (TextUtils.isEmpty(ext)) {
            return false;
        } else {
            // The match is exact: with filter [mp3], "mp3" passes but "MP3" does not, since list
            // lookup uses String.equals.
            return dirInfo.fileFilter.contains(ext);
        }
    }

    public void setListener(IResourceListener listener) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(listener, this, 403537948667939L);
            if (result.isSupported) {
                return;
            }
        }

        // Only the first listener is kept and told the container is ready; later calls are ignored
        // and trigger no second onContainerReady.
        if (this.listener == null) {
            this.listener = listener;
            this.listener.onContainerReady(this);
        }
    }

    /**
     * Does nothing beyond the proxy hook.
     */
    public void start() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 403529358733345L);
            if (result.isSupported) {
                return;
            }
        }
    }

    @Override
    public String getKey() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 403520768798247L);
            if (result.isSupported) {
                return (String)result.result;
            }
        }

        // The key is the directory path, so two containers for the same path share a key.
        return dirInfo.dirPath;
    }
}
