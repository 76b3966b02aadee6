/*
 * Builds the default ad strategy map once, on the first read of defaultStrategies, from a bundled
 * JSON asset. The flow strategies are copied into a new HashMap and are also handed to
 * AmsDeviceUtil as a list.
 */
package com.norratra.ad.strategy;

import android.text.TextUtils;

import com.norratra.ad.ams.AmsDeviceUtil;
import com.norratra.ad.core.model.AdStrategyConfig;
import com.norratra.ad.core.model.StrategyResult;
import com.norratra.ad.storage2.FileUtils2;
import com.norratra.ad.storage2.JsonUtils2;

import java.util.HashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

import kotlin.LazyKt;

public final class StrategyLoader {

    @NotNull
    public static final Lazy<HashMap<String, AdStrategyConfig>> defaultStrategies = LazyKt.lazy(StrategyLoader::loadDefaultStrategies);

    public static final HashMap<String, AdStrategyConfig> loadDefaultStrategies() {
        String json = FileUtils2.INSTANCE.readAssetAsString("tme_ad_strategy_default.json");
        // A missing or empty asset is replaced by "{}", so the parser always receives valid JSON.
        if (TextUtils.isEmpty(json)) {
            json = "{}";
        }
        HashMap<String, AdStrategyConfig> hashMap = new HashMap<>();
        StrategyResult strategyResult = (StrategyResult) JsonUtils2.fromJson(json, StrategyResult.class);
        // A null parse result or null flowStrategies gives an empty map and leaves AmsDeviceUtil
        // unchanged.
        if (strategyResult != null) {
            Map<String, AdStrategyConfig> flowStrategies = strategyResult.getFlowStrategies();
            if (flowStrategies != null) {
                hashMap.putAll(flowStrategies);
                String tag = AmsDeviceUtil.TAG;
                // Only the values go to AmsDeviceUtil; the keys are kept only in the returned map.
                AmsDeviceUtil.setStrategies(CollectionsKt.toList(flowStrategies.values()));
            }
        }
        return hashMap;
    }
}
