/*
 * Holds a name, URL, album and cover captured together with the moment of construction, and
 * reports itself expired once that snapshot is older than five seconds. Each accessor, isExpired
 * included, first checks SwordSwitches.switches5. When it is non-null, the accessor asks
 * SwordProxy with a fixed per-method id and returns that result if isSupported is true. Otherwise
 * it falls back to the stored field or the age test. Fields are assigned only in the constructor,
 * so the stored values never change after creation.
 */
package app.download6;

import android.os.SystemClock;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ExpiringInfo
{
    private String name;
    private String url;
    private String album;
    private String cover;
    private long createTime;

    public ExpiringInfo(String name, String url, String album, String cover)
    {
        this.name = name;
        this.url = url;
        this.album = album;
        this.cover = cover;
        // Uses elapsedRealtime, the same clock isExpired reads, so the age counts time since boot,
        // including deep sleep, and is unaffected by wall-clock changes.
        this.createTime = SystemClock.elapsedRealtime();
    }

    public String getUrl()
    {
        if (SwordSwitches.switches5 != null)
        {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 500105993253935L);
            if (result.isSupported)
            {
                return (String) result.result;
            }
        }
        return url;
    }

    public String getName()
    {
        if (SwordSwitches.switches5 != null)
        {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 500097403319341L);
            if (result.isSupported)
            {
                return (String) result.result;
            }
        }
        return name;
    }

    public String getAlbum()
    {
        if (SwordSwitches.switches5 != null)
        {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 500114583189033L);
            if (result.isSupported)
            {
                return (String) result.result;
            }
        }
        return album;
    }

    public String getCover()
    {
        if (SwordSwitches.switches5 != null)
        {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 500123173123627L);
            if (result.isSupported)
            {
                return (String) result.result;
            }
        }
        return cover;
    }

    // Expired once more than five seconds have passed since creation.
    public boolean isExpired()
    {
        if (SwordSwitches.switches5 != null)
        {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 500131763058221L);
            if (result.isSupported)
            {
                return (Boolean) result.result;
            }
        }
        // The comparison is strict, so at exactly 5000 ms the info still counts as fresh. For
        // example, an info created at 10000 ms reads as expired only from 10001 ms on.
        return SystemClock.elapsedRealtime() - createTime > 5000;
    }
}
