/*
 * Abstract holder for a media item's key and data-source string; subclasses supply getKey. Each
 * accessor first calls SwordProxy when SwordSwitches.switches6 is non-null, and if the proxy
 * reports isSupported, its result replaces the field read or the assignment is skipped.
 */
package datasource;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class MediaSource {

    public String key;
    public String dataSource;

    public String getDataSource() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 528100588970549L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.dataSource;
    }

    /**
     * Abstract even though key has a public field and setter, so what is reported need not be the
     * value stored by setKey.
     */
    public abstract String getKey();

    public void setDataSource(String dataSource) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(dataSource, this, 528104883937846L).isSupported) {
            return;
        }
        this.dataSource = dataSource;
    }

    public void setKey(String key) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(key, this, 528096294003252L).isSupported) {
            return;
        }
        this.key = key;
    }

}
