/*
 * Builds single-entry request header maps through ParamGenerator and holds two fixed credential
 * pairs.
 */
package app.requestparams;

import com.zaltatro.common.network.ParamGenerator;

import java.util.Map;

public class RequestHeaderFactory {
    /**
     * Both credential pairs use app id 0 and differ only in their secret strings.
     */
    public static final AppCredentials primaryAppKey = new AppCredentials(0, "PRIMARY_APP_SECRET_PLACEHOLDER");
    public static final AppCredentials secondaryAppKey = new AppCredentials(0, "SECONDARY_APP_SECRET_PLACEHOLDER");

    /**
     * 设置KG-MODULE
     * @param module 模块编号
     */
    public static Map<String,String> buildModuleParams(int module) {
        return ParamGenerator
                .create()
                .add("KG-MODULE", String.valueOf(module))
                .build();
    }
    /**
     * The tid string is passed through unchecked, so a null or empty value reaches the KG-TID
     * header exactly as given.
     */
    public static Map<String,String> buildTidParams(String tid) {
        return ParamGenerator
                .create()
                .add("KG-TID", tid)
                .build();
    }
}
