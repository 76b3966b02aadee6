/*
 * Mutable record of one request: identifying strings, cache and sticky flags, priority, deadline,
 * retry count, and the runtime status, error and tag. All fields are public and can be set
 * directly; the accessors here add only the proxy early-exit and, for tag and retry count,
 * chaining.
 */
package app.request;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RequestTask {
    /**
     * -1 marks deadline, priority and retryCount as unset; the no-arg constructor leaves all three
     * at -1 and both flags true.
     */
    public long deadline = -1;
    public int priority = -1;
    public int retryCount = -1;
    public String name;
    public String url;
    public String key;
    public String path;
    public String title;
    public boolean useCache = true;
    public boolean sticky = true;
    public long startTime;
    public int status;
    public Throwable error;
    public Object tag;


    /**
     * This constructor sets priority, but deadline and retryCount stay at -1.
     */
    public RequestTask(String name, String title, String url, String key, String path, boolean useCache, boolean sticky, int priority) {
        this.name = name;
        this.url = url;
        this.key = key;
        this.path = path;
        this.useCache = useCache;
        this.sticky = sticky;
        this.title = title;
        this.priority = priority;
    }

    public RequestTask() {
    }

    public int getStatus() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult res = SwordProxy.proxy0Arg(this, 595196569068595L);
            if (res.isSupported) return (Integer) res.result;
        }
        return this.status;
    }

    public String getErrorMessage() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult res = SwordProxy.proxy0Arg(this, 595145029460023L);
            if (res.isSupported) return (String) res.result;
        }
        // Returns "no error" when no throwable is stored; otherwise it returns that throwable's
        // message, which can itself be null.
        return (this.error != null) ? this.error.getMessage() : "no error";
    }

    public void setDeadline(long deadline) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(Long.valueOf(deadline), this, 595205159003189L).isSupported)
            return;
        this.deadline = deadline;
    }

    /**
     * Returns this so setters chain, for example new RequestTask().setTag(t).setRetryCount(3)
     * leaves tag t and retryCount 3.
     */
    public RequestTask setTag(Object tag) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult res = SwordProxy.proxy1Arg(tag, this, 595132144558132L);
            if (res.isSupported) return (RequestTask)res.result;
        }
        this.tag = tag;
        return this;
    }

    public RequestTask setRetryCount(int retryCount) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult res = SwordProxy.proxy1Arg(retryCount, this, 595136439525429L);
            if (res.isSupported) return (RequestTask)res.result;
        }
        this.retryCount = retryCount;
        return this;
    }
}
