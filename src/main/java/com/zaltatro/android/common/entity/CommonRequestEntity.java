/*
 * Builds the JSON body of a common request, whose public fields (appid, clientver, mid,
 * clienttime, appKey, key, dfid) are all filled when the object is constructed. Callers may chain
 * add and addProperty calls. The first such call copies the fields into a JsonObject, and later
 * calls add members to that copy. toJson serializes the fields directly if nothing was added,
 * otherwise the JsonObject. Every public method first offers its call to SwordProxy when
 * SwordSwitches.switches3 is set, and returns the proxy result instead when it is supported.
 */
package com.zaltatro.android.common.entity;

import app.realtime.ConfigManager2;
import app.context2.AppState;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class CommonRequestEntity {
    /**
     * Transient, so Gson leaves this field and jsonObject out when it serializes the entity's
     * fields. It is created lazily by getGson.
     */
    private transient Gson gson;
    /**
     * Null until the first add or addProperty call. From then on toJson writes this object rather
     * than the fields, so field changes made after that point are not sent.
     */
    private transient JsonObject jsonObject;
    public long appid = SystemUtils.getConfiguredTimeout();
    public int clientver = SystemUtils.getVersionCode(AppState.getContext());
    public String mid = StringUtils2.formatMid(SystemUtils.getChannelId(AppState.getContext())).toString();
    /**
     * Seconds, by integer division: 12,345,678 ms gives 12345.
     */
    public long clienttime = (System.currentTimeMillis() / 1000);
    public String appKey = ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppKey);
    public String key;
    public String dfid;

    /**
     * Field initializers run before this body, so the hash sees the final appid, appKey, clientver
     * and clienttime. The four values are joined with no separator: 1005, "k", 9 and 500 hash the
     * string "1005k9500".
     */
    public CommonRequestEntity() {
        // Request signature: hash of appid, app key, client version and client time
        this.key = new Md5Hasher().hash(((String.valueOf(this.appid) + this.appKey) + String.valueOf(this.clientver)) + String.valueOf(this.clienttime));
        this.dfid = CommonSettingPrefs.getInstance().getDfid();
    }

    public CommonRequestEntity add(String name, JsonElement element) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(name, element, this, 284588829168668L);
            if (proxy.isSupported) {
                return (CommonRequestEntity) proxy.result;
            }
        }
        createJsonObjectIfNeed();
        // JsonObject.add replaces an existing member of the same name, so a name such as key
        // overrides the field's value in the output.
        this.jsonObject.add(name, element);
        return this;
    }

    private void createJsonObjectIfNeed() {
        // Builds the snapshot only when the call is not proxied and no snapshot exists yet, so
        // repeated adds keep earlier members. It uses whatever getGson returns at that moment, so
        // setGson must come before the first add to affect the snapshot.
        if ((SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 284623188907548L).isSupported) && this.jsonObject == null) {
            this.jsonObject = getGson().toJsonTree(this).getAsJsonObject();
        }
    }

    public String toJson() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 284584534201371L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        // With no added properties, the current values of the non-transient fields are serialized
        // directly.
        if (this.jsonObject == null) {
            return getGson().toJson((Object) this);
        }
        return getGson().toJson((JsonElement) this.jsonObject);
    }

    public CommonRequestEntity addProperty(String name, Object value) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(name, value, this, 284593124135965L);
            if (proxy.isSupported) {
                return (CommonRequestEntity) proxy.result;
            }
        }
        createJsonObjectIfNeed();
        // Converted with the same Gson, so a null value becomes a JSON null member.
        this.jsonObject.add(name, getGson().toJsonTree(value));
        return this;
    }

    /**
     * Java picks this overload for String arguments and the Number one for boxed int or long, so
     * the Object overload is reached only for static types matching none of the others.
     */
    public CommonRequestEntity addProperty(String name, String value) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(name, value, this, 284597419103262L);
            if (proxy.isSupported) {
                return (CommonRequestEntity) proxy.result;
            }
        }
        createJsonObjectIfNeed();
        this.jsonObject.addProperty(name, value);
        return this;
    }

    public CommonRequestEntity addProperty(String name, Number number) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(name, number, this, 284601714070559L);
            if (proxy.isSupported) {
                return (CommonRequestEntity) proxy.result;
            }
        }
        createJsonObjectIfNeed();
        this.jsonObject.addProperty(name, number);
        return this;
    }

    public CommonRequestEntity addProperty(String name, Boolean bool) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(name, bool, this, 284606009038360L);
            if (proxy.isSupported) {
                return (CommonRequestEntity) proxy.result;
            }
        }
        createJsonObjectIfNeed();
        this.jsonObject.addProperty(name, bool);
        return this;
    }

    public CommonRequestEntity addProperty(String name, Character ch) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(name, ch, this, 284610304005657L);
            if (proxy.isSupported) {
                return (CommonRequestEntity) proxy.result;
            }
        }
        createJsonObjectIfNeed();
        this.jsonObject.addProperty(name, ch);
        return this;
    }

    public Gson getGson() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 284618893940251L);
            if (proxy.isSupported) {
                return (Gson) proxy.result;
            }
        }
        // The default Gson is created once and reused by every later call unless setGson replaces
        // it.
        if (this.gson == null) {
            this.gson = new Gson();
        }
        return this.gson;
    }

    public void setGson(Gson gson) {
        // Replacing the Gson after the snapshot exists affects only conversions done afterwards.
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(gson, this, 284614598972954L).isSupported) {
            this.gson = gson;
        }
    }
}
