/*
 * Owns one EffectFilterGroup and gates calls to it. init runs the group's init, registers filter
 * types 0 and 1 as placeholders and sets initialized. applyParams then lets an EffectParamMap
 * create or update filters, and the other calls forward only while the group exists and, except
 * setSize, initialized is true. Brightness range, blend colour and people image go to the filter
 * under type 0, cast to VisualizerFilter. destroy releases and nulls the group, so init cannot
 * revive it.
 */
package app.effect3;

import android.util.Log;

import com.zaltatro.audiovisualizerlib.view.IAudioVisualViewInfoUpload;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.media3.FileUtil2;
import app.media3.LongValue;
import app.render.layer.VisualizerFilter;

/**
* @Description 特效
*/
public class EffectFilterGroupManager {
    public EffectFilterGroup group = null;
    public boolean initialized = false;

    public EffectFilterGroupManager(IAudioVisualViewInfoUpload uploadCallback) {
        group = new EffectFilterGroup(uploadCallback);
    }
    public void init() {
          if (SwordSwitches.switches7 != null && SwordProxy.proxy0Arg(this, 651151402298431L).isSupported) {
              return;
          }
        // After destroy the group is null, so init does nothing and initialized stays false.
        if (group != null) {
            // Registered after group.init, so these entries stay null until applyParams supplies
            // params for types 0 and 1.
            int[] defaultFilters = { 0,1 };
            group.init();
            for (int effect : defaultFilters) {
                group.addFilter(effect);
            }
            initialized = true;
        }
    }
    public void applyParams(EffectParamMap params) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(params, this, 651164287200826L).isSupported) {
            return;
        }
        // Before init nothing is applied; once initialized, params must be non-null.
        if (group != null && initialized) {
            params.applyParams(group);
        }
    }

    public void processData(LongValue baseData) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(baseData, this, 651190057005112L).isSupported) {
            return;
        }
        if (group != null && initialized) {
            group.processData(baseData);
        }
    }

    public void destroy() {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy0Arg(this, 651155697266232L).isSupported) {
            return;
        }
        if (group != null) {
            group.destroy();
            group = null;
        }
        initialized = false;
        Log.i("EffectFilterGroupManager", "destroy");
    }

    public void clearMemory() {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy0Arg(this, 651159992233529L).isSupported) {
            return;
        }
        if (group != null && initialized) {
            group.clearMemory();
        }
    }
    public void setBrightness(float brightness) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(brightness, this, 651181467070014L).isSupported) {
            return;
        }
        if (group != null && initialized) {
            group.setIntensity(brightness);
        }
    }
    public void setBrightnessRange(float range) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(range, this, 651177172102717L).isSupported) {
            return;
        }
        if (group != null && initialized) { // 设置范围不超过 0 和 1
            // Accepts values in (0, 1]: 0.5 is applied, while 0, negatives or 1.2 are dropped
            // without a log.
            if (range > 0.0f && range <= 1.0f) {
                // Returns null while type 0 is still a placeholder, that is before applyParams
                // created it; a non-null filter must be a VisualizerFilter or the cast throws
                // ClassCastException.
                EffectFilter filter = group.getFilter(0);
                if(filter != null) {
                    VisualizerFilter audioVisualFilter = (VisualizerFilter)filter;
                    audioVisualFilter.setBrightnessRange(range);
                } else {
                    Log.e("EffectFilterGroupManager", "setBrightnessRange: audioVisualFilter is null!!!");
                }
            }
        }
    }
    public void setSize(int width, int height) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy2Arg(width, height, this, 651185762037311L).isSupported) {
            return;
        }
        // Unlike the other setters this does not require initialized, so a size set before init is
        // kept in the group and given to filters created later.
        if (group != null && width > 0 && height > 0) {
            group.setSize(width, height);
        }
    }

    public void setBlendRgb(float[] rgb) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(rgb, this, 651172877135420L).isSupported) {
            return;
        }
        // Requires exactly three components; a null array or one of any other length is ignored.
        if (group != null && initialized && rgb != null && 3 == rgb.length) {
            EffectFilter filter = group.getFilter(0);
            if(filter != null) {
                VisualizerFilter audioVisualFilter = (VisualizerFilter)filter;
                audioVisualFilter.setBlendRgb(rgb);
            } else {
                Log.e("EffectFilterGroupManager", "setBlendRgb: audioVisualFilter is null!!!");
            }
        }
    }

    public void setPeopleImagePath(String path) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(path, this, 651168582168123L).isSupported) {
            return;
        }
        if (group != null && initialized && path != null) {
            // A path that FileUtil2.fileExists rejects is ignored without a log.
            if (FileUtil2.fileExists(path)) {
                EffectFilter filter = group.getFilter(0);
                if(filter != null) {
                    VisualizerFilter audioVisualFilter = (VisualizerFilter)filter;
                    audioVisualFilter.setPeopleImagePath(path);
                } else {
                    Log.e("EffectFilterGroupManager", "setPeopleImagePath: audioVisualFilter is null!!!");
                }
            }
        }
    }
}
