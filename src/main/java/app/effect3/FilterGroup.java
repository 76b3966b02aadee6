/*
 * Keeps a map from filter type to filter. addFilter registers a type with a null placeholder.
 * updateFilter either builds a filter from a FilterParam for a placeholder or updates an existing
 * filter. getFilter looks one up. Width and height are set by subclasses and handed to newly
 * created filters.
 */
package app.effect3;

import android.util.Log;

import com.zaltatro.audiovisualizerlib.view.IAudioVisualViewInfoUpload;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.LinkedHashMap;

/**
* @Description 特效
*/
public class FilterGroup {
    public LinkedHashMap<Integer, EffectFilter> filters =  new LinkedHashMap<>();
    public int width;
    public int height;

    public FilterGroup(){
        super();
        Log.i("FilterGroup", "FilterGroup()");
    }

    public void init() {
        if (SwordSwitches.switches7 != null) {
            if (SwordProxy.proxy0Arg(this, 651817122239546L).isSupported) {
                return;
            }
        }
    }

    public boolean addFilter(int filterType){
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(filterType, this, 651825712174140L);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        // Putting an already registered type resets its entry to null and drops the filter stored
        // there, while the LinkedHashMap keeps the type's original position.
        filters.put(filterType, null);
        return true;
    }

    public boolean updateFilter(int filterType, FilterParam filterParam, IAudioVisualViewInfoUpload callback){
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy3Arg(Integer.valueOf(filterType), filterParam, callback, this, 651821417206843L);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        // Nothing happens and false is returned for a null or empty map or a negative type; an
        // unregistered type is also logged.
        if ((null != filters) && (filters.size() > 0) && (filterType >= 0)) {
            if (filters.containsKey(filterType)) {
                EffectFilter currentGroup = filters.get(filterType);
                if (currentGroup != null) {
                    // updated param
                    currentGroup.setCallback(callback);
                    currentGroup.setParam(filterParam);
                    return true;
                } else {
                    // 由参数创建新滤镜
                    EffectFilter newGroup = filterParam.createFilter();
                    newGroup.setCallback(callback);
                    newGroup.activate();
                    // A size is passed only once the group has a positive width and height, for
                    // example after EffectFilterGroup.setSize(1080, 1920).
                    if ((width > 0) && (height > 0)) {
                        newGroup.setSize(width, height);
                    }
                    newGroup.setParam(filterParam);
                    // Stored under the new filter's own type, so if getFilterType differs from
                    // filterType the placeholder stays null and a second key is added. Only the
                    // update branch above returns true.
                    filters.put(newGroup.getFilterType(), newGroup);
                }
            } else {
                Log.e("FilterGroup", "updateParam error filter not find filterType=" + filterType);
            }
        }
        return false;
    }

    public EffectFilter getFilter(int filterType) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(filterType, this, 651830007141437L);
            if (proxyOneArg.isSupported) {
                return (EffectFilter) proxyOneArg.result;
            }
        }
        // Returns null for a negative or unregistered type, and also for a registered placeholder
        // not yet created.
        if ((null != filters) && (filters.size() > 0) && (filterType >= 0)) {
            if (filters.containsKey(filterType)) {
                return filters.get(filterType);
            }
        }
        return null;
    }
}
