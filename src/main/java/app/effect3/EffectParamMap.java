/*
 * Holds filter params keyed by integer in insertion order and pushes them into an
 * EffectFilterGroup.
 */
package app.effect3;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @Description 滤镜参数映射类，用于映射具体的滤镜功能
 */
public class EffectParamMap {

    private final String name = "EffectFilterParam";

    private LinkedHashMap<Integer, FilterParam> paramMap;

    {
        paramMap = new LinkedHashMap<>();
    }

    public void applyParams(EffectFilterGroup filterGroup) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(filterGroup, this, 651044028114494L).isSupported) {
            return;
        }
        // Each param is sent under its own getType, not its map key, together with the group's
        // callback; null values are skipped, and an empty map changes nothing.
        for (Map.Entry<Integer, FilterParam> entry : paramMap.entrySet()) {
            FilterParam param = entry.getValue();
            if(param != null) {
                filterGroup.updateFilter(param.getType(), param, filterGroup.getCallback());
            }
        }
    }
}
