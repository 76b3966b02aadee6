/*
 * Supplies the common parameters that the video report library asks for through IDTParamProvider.
 * Only two getters carry data: getAccountID turns CommonEnvManager's user id into a string, and
 * getStartType returns the static startType that a caller sets; every other string getter returns
 * an empty string. setEventDynamicParams adds one marker entry for each known event id.
 * setRealtimePublicDynamicParams adds device, channel and version entries, while
 * setNonRealtimePublicDynamicParams adds nothing itself. Each method first hands the call to
 * SwordProxy when its switches exist and uses the proxy's answer when the proxy reports support.
 */
package com.zaltatro.common.datacollect;

import app.context2.AppState;
import app.user.CommonEnvManager;
import device.info.DeviceInfo2;

import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqlive.module.videoreport.dtreport.api.IDTParamProvider;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Map;

public class ReportParamProvider implements IDTParamProvider {
    /**
     * Shared by all instances and read on each getStartType call; 0 until some caller assigns it.
     */
    public static int startType;

    @Override
    public String getAccountID() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 436274188349993L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Concatenating with "" converts the id to text whatever its type, so a numeric id 42
        // becomes "42".
        return CommonEnvManager.getUserId() + "";
    }

    @Override
    public String getActiveInfo() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 436205468872233L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Returns an empty string, not null; the same holds for each string getter from here to
        // getWxUnionID.
        return "";
    }

    @Override
    public String getAdCode() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 436231238676015L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return "";
    }

    @Override
    public String getCallFrom() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 436201173904936L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return "";
    }

    @Override
    public String getCallScheme() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 436209763839530L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return "";
    }

    @Override
    public String getFactoryChannelId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 436222648741421L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return "";
    }

    @Override
    public String getGuid() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 436244123578410L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return "";
    }

    @Override
    public String getMainLogin() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 436269893382696L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return "";
    }

    @Override
    public String getModifyChannelId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 436218353774124L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return "";
    }

    @Override
    public String getOaid() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 436239828611113L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return "";
    }

    @Override
    public String getOmgbzid() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 436214058806827L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return "";
    }

    @Override
    public String getQQ() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 436248418545707L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return "";
    }

    @Override
    public String getQQOpenID() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 436252713513004L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return "";
    }

    @Override
    public String getSIMType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 436226943708718L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return "";
    }

    @Override
    public int getStartType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 436196878937135L);
            if (proxyResult.isSupported) {
                // The proxy result is an Object, so this cast unboxes it and needs an Integer
                // there; any other type throws ClassCastException.
                return (int) proxyResult.result;
            }
        }
        // Reflects the latest value written to the static field, even if another instance wrote
        // it.
        return startType;
    }

    @Override
    public String getTid() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 436235533643816L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return "";
    }

    @Override
    public String getWbOpenID() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 436265598414895L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return "";
    }

    @Override
    public String getWxOpenID() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 436257008480301L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return "";
    }

    @Override
    public String getWxUnionID() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 436261303447598L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return "";
    }

    @Override
    public void setEventDynamicParams(String eid, Map<String, Object> params) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(eid, params, this, 436287073251884L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // A switch on a String needs a non-null value, so a null eid throws NullPointerException;
        // params must also be a map that accepts put.
        switch (eid) {
            // Each known id adds one entry whose key and value are the same marker word, e.g.
            // "clck" adds click=click and "pgin" adds pagein=pagein; an existing key with that
            // name is overwritten.
            case "imp":
                params.put("imp", "imp");
                break;
            case "imp_end":
                params.put("imp_end", "imp_end");
                break;
            case "clck":
                params.put("click", "click");
                break;
            case "act":
                params.put("activate", "activate");
                break;
            case "origin_vst":
                params.put("origin_visitor", "origin_visitor");
                break;
            case "vst":
                params.put("visitor", "visitor");
                break;
            case "pgin":
                params.put("pagein", "pagein");
                break;
            case "pgout":
                params.put("pageout", "pageout");
                break;
            case "appin":
                params.put("appin", "appin");
                break;
            case "appout":
                params.put("appout", "appout");
                break;
            // Unknown ids, such as "custom", leave params unchanged.
            default:
                break;
        }
    }

    @Override
    public void setNonRealtimePublicDynamicParams(Map<String, Object> params) {
        if (SwordSwitches.switches5 != null) {
            // Unlike the other methods, this one ignores the proxy result, and without the proxy
            // nothing is added, so the map keeps only what the caller already put in it.
            SwordProxy.proxy1Arg(params, this, 436282778284587L);
        }
    }


    @Override
    public void setRealtimePublicDynamicParams(Map<String, Object> params) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(params, this, 436278483317290L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Any exception ends the block silently and entries already put stay. For example, if
        // getUuid throws, kg_gitversion and kg_imei are present and the last three keys are
        // missing.
        try {

            params.put("kg_gitversion", DeviceInfo2.getLocalIdHex());
            params.put("kg_imei", StringUtils2.toSafeString(SystemUtils.getChannelId(AppState.getContext())));
            params.put("kg_uuid", CommonSettingPrefs.getInstance().getUuid());
            params.put("kg_app_version", DeviceInfoUtils.getVersionCode(AppState.getContext()));
            // "1" for a gray channel and "0" otherwise; this value is a string, while
            // kg_app_version keeps whatever type getVersionCode returns.
            params.put("kg_istest", SystemUtils.isGrayChannel()?"1":"0");
        } catch (Exception e) {
        }
    }
}
