/*
 * Mutable holder for one startup response entry: its scene, module, status and body. Each string
 * getter and setter first consults SwordProxy whenever SwordSwitches.switches5 is non-null. If
 * that result reports isSupported, a getter returns the proxied result and a setter returns early,
 * so the field is not touched. The status getter and setter skip that check and always read or
 * write the field directly.
 */
package com.zaltatro.common.base.startup;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class BaseStartUpBean {
    /**
     * The fields stay null until set; beans built by CommonStartUpManager.request() are filled
     * through optString and optInt, which give "" or 0 for missing keys.
     */
    private String scene;
    private String module;
    private int status;
    private String body;


    public String getBody() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 424686366412335L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return body;
    }

    public String getModule() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 424694956347433L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return module;
    }

    public String getScene() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 424703546282027L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return scene;
    }

    public int getStatus() {
        return status;
    }

    public void setBody(String body) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(body, this, 424690661380136L).isSupported) {
            return;
        }
        this.body = body;
    }

    public void setModule(String module) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(module, this, 424699251314730L).isSupported) {
            return;
        }
        this.module = module;
    }

    public void setScene(String scene) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(scene, this, 424707841249324L).isSupported) {
            return;
        }
        this.scene = scene;
    }

    public void setStatus(int status) {
        this.status = status;
    }



}
