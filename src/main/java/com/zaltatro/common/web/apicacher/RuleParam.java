/*
 * Describes one parameter rule read from JSON, tagged with one of the Type kinds and carrying the
 * fields that kind needs. fromJson reads the type name, turns it into a Type constant through
 * parseType, and builds the rule, attaching a UrlPathParam for URL_HASH and URL_SEARCH or a
 * dependence id for DEPENDENCE through the chaining setters. Query methods such as isTokenRequired
 * and isRequired read the fields back, and describe renders them as a debug string. Every method
 * other than the constructor first lets SwordProxy supply the result when switches4 is set.
 */
package com.zaltatro.common.web.apicacher;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

public class RuleParam {


    /**
     * Plain int constants grouped under a source-only annotation that is dropped at compile time;
     * 0 is left free as the value parseType returns for names not listed here.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int CLIENT = 1;
        int URL_HASH = 2;
        int URL_SEARCH = 3;
        int DEPENDENCE = 4;  // 依赖某个参数的值
        int STATIC = 5; // 静态常量
        int STATIC_OBJ = 6; // 静态对象
    }

    public String key;
    public String value;
    public String tag = null;
    public int type;
    public boolean required;
    public boolean matchRequired;
    public String name;
    public int dependenceId;
    public UrlPathParam reg;

    public String describe() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 400200759029282L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // reg is only set for URL_HASH and URL_SEARCH rules from fromJson, so it is null-checked
        // and printed as "null" otherwise.
        return "{key:" + key + ",type:" + type + ",value:" + value + ",required:" + required + ",matchRequired:" + matchRequired + ",name:" +
                name + ",dependenceId:" + dependenceId + ",reg:" + (reg!=null?reg.describe():"null") + "}";
    }

    public RuleParam(int type, String key, String value, boolean required, boolean matchRequired) {
        this.type = type;
        this.key = key;
        this.value = value;
        this.required = required;
        this.matchRequired = matchRequired;
    }

    public static RuleParam fromJson(JSONObject jsonObject) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(jsonObject, null, 400157809355808L);
            if (result.isSupported) {
                return (RuleParam) result.result;
            }
        }
        if (jsonObject == null) return null;
        // Missing key and value default to the empty string, while required and match_required
        // default to 1; any other number, for example "required":0, makes the flag false.
        String strType = jsonObject.optString("type", "");
        String key = jsonObject.optString("key", "");
        String value = jsonObject.optString("value", "");
        boolean required = jsonObject.optInt("required", 1) == 1;
        boolean matchRequired = jsonObject.optInt("match_required", 1) == 1;
        // A missing or empty type drops the whole rule before the type is parsed.
        if ("".equals(strType)) return null;
        int type = parseType(strType);
        if (type == Type.CLIENT || type == Type.STATIC || type == Type.STATIC_OBJ) {
            return new RuleParam(type, key, value, required, matchRequired);
        } else if (type == Type.URL_HASH || type == Type.URL_SEARCH) { // 处理正则匹配
            // A URL rule without a parsable reg object is rejected as a whole, so callers see null
            // rather than a rule lacking reg.
            UrlPathParam reg = UrlPathParam.fromJson(jsonObject.optJSONObject("reg"));
            if (reg == null) {
                return null;
            }
            return new RuleParam(type, key, value, required, matchRequired).setReg(reg);
        } else if (type == Type.DEPENDENCE) { // 参数依赖项非空
            // -1 marks an absent dependenceId, so a DEPENDENCE rule without one yields null; any
            // other id, even 0, is accepted.
            int id = jsonObject.optInt("dependenceId", -1);
            if (id == -1) {
                return null;
            }
            return new RuleParam(type, key, value, required, matchRequired).setDependenceId(id);
        }
        // Reached when parseType returned 0 for an unknown name, such as "cookie".
        return null;
    }

    private static int parseType(String type) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(type, null, 400153514388007L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (type == null) return 0;
        // Case-insensitive: "url_hash" and "Url_Hash" both map to URL_HASH.
        switch (type.toUpperCase()) {
            case "CLIENT":
                return Type.CLIENT;
            case "URL_HASH":
                return Type.URL_HASH;
            case "URL_SEARCH":
                return Type.URL_SEARCH;
            case "DEPENDENCE":
                return Type.DEPENDENCE;
            case "STATIC":
                return Type.STATIC;
            case "STATIC_OBJ":
                return Type.STATIC_OBJ;
        }

        return 0;
    }

    public boolean isTokenRequired() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 400179284192293L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // True only for a required CLIENT rule whose value is exactly "token"; a CLIENT rule with
        // value "TOKEN", or with required false, gives false.
        return type == Type.CLIENT && value != null && value.equals("token") && required;
    }

    public boolean isMatchRequired() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 400170694257699L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return matchRequired;
    }

    public boolean isRequired() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 400166399290402L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return required;
    }

    public boolean isKugouId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 400174989224996L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Compares value case-sensitively with "kugouid", and only for CLIENT rules.
        return type == Type.CLIENT && value.equals("kugouid");
    }


    /**
     * Returns this so fromJson can chain it onto the constructor, as setReg does for URL rules.
     */
    public RuleParam setDependenceId(int dependenceId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(dependenceId, this, 400183579159590L);
            if (result.isSupported) {
                return (RuleParam) result.result;
            }
        }
        this.dependenceId = dependenceId;
        return this;
    }

    public RuleParam setReg(UrlPathParam reg) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(reg, this, 400196464061985L);
            if (result.isSupported) {
                return (RuleParam) result.result;
            }
        }
        this.reg = reg;
        return this;
    }
}
