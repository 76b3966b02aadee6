/*
 * Holds a request name together with two parameter maps, one of strings and one of longs, and
 * hands them out through getters. The getters return the stored map objects themselves, so a
 * caller that changes a returned map changes this object's state. Each getter first lets
 * SwordProxy answer and returns the proxy's result when it reports support.
 */
package params;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求参数
 */
public class RequestParams {
    /**
     * The fields are package-private, so code in package params can read or replace them without
     * going through the getters.
     */
    String name;

    /**
     * 参数列表字符串
     */
    Map<String, String> stringParams = new HashMap<>();
    /**
     * 参数列表数字
     */
    Map<String, Long> longParams;

    public RequestParams(
        String name,
        Map<String, String> stringParams,
        Map<String, Long> longParams
    ) {
        this.name = name;
        // This replaces the empty map from the field initializer, so a null argument leaves
        // stringParams null and getStringParams then returns null.
        this.stringParams = stringParams;
        this.longParams = longParams;
    }

    public Map<String, String> getStringParams() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 529204395582006L);
            if (result.isSupported) {
                return (Map) result.result;
            }
        }
        return this.stringParams;
    }

    public Map<String, Long> getLongParams() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 529212985517104L);
            if (result.isSupported) {
                return (Map) result.result;
            }
        }
        return this.longParams;
    }

    public String getName() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 529195805647412L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.name;
    }
}
