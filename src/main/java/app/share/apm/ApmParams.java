/*
 * Value holder for two strings, para and tab, with fluent setters that return the object so calls
 * can be chained, as ShareApmReporter.buildApmParams does. Each accessor first checks
 * SwordSwitches.switches6, and when the SwordProxy result reports isSupported, that result is
 * returned instead of the field.
 */
package app.share.apm;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ApmParams {
    private String para;
    private String tab;

    public String getPara() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 540169447252023L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return para;
    }

    public String getTab() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 540165152284726L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return tab;
    }

    /**
     * When proxied, the field is left unchanged and the returned object comes from the proxy
     * result, so a chained setTab runs on that object.
     */
    public ApmParams setPara(String para) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(para, this, 540160857317429L);
            if (result.isSupported) {
                return (ApmParams) result.result;
            }
        }
        this.para = para;
        return this;
    }

    public ApmParams setTab(String tab) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(tab, this, 540156562350132L);
            if (result.isSupported) {
                return (ApmParams) result.result;
            }
        }
        this.tab = tab;
        return this;
    }
}
