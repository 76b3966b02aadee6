/*
 * Filter group that fans each operation out over its type-to-filter map in insertion order. init
 * sets byte-aligned pixel packing and activates stored filters; setIntensity and setSize forward
 * to every non-null filter; processData passes each frame's data to them; clearMemory refreshes
 * active ones; destroy deactivates them and drops the map. The upload callback given at
 * construction is handed out by getCallback, which EffectParamMap.applyParams passes into
 * updateFilter so new filters receive it. Entries registered by addFilter hold null until
 * updateFilter creates their filter, so every loop skips null values.
 */
package app.effect3;

import android.opengl.GLES20;
import android.util.Log;

import com.zaltatro.audiovisualizerlib.view.IAudioVisualViewInfoUpload;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.media3.GlLog;
import app.media3.LongValue;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @Description 滤镜滤镜组
 */
public class EffectFilterGroup extends FilterGroup {
    public IAudioVisualViewInfoUpload uploadCallback;

    public EffectFilterGroup(IAudioVisualViewInfoUpload callback) {
        super();
        this.uploadCallback = callback;
        Log.i("EffectFilterGroup", "EffectFilterGroup(IAudioVisualViewInfoUpload callback)");
    }

    @Override
    public void init() {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy0Arg(this, 652508611984443L).isSupported) {
            return;
        }
        super.init();
        // 像素数据的解包与打包按1字节对齐
        GLES20.glPixelStorei(3317, 1);
        // These GL calls act on the context current on the calling thread, so init must run where
        // the GL context is current.
        GLES20.glPixelStorei(3333, 1);
        GlLog.d("EffectFilterGroup init begin");
        // EffectFilterGroupManager.init calls this before adding its default types, so on that
        // path the map is still empty and nothing is activated here; filters created later are
        // activated by updateFilter instead.
        if (null != filters) {
            Iterator<Map.Entry<Integer, EffectFilter>> iterator = filters.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, EffectFilter> entry = iterator.next();
                EffectFilter filter = entry.getValue();
                if ((filter != null) && (!filter.isActive())) {
                    filter.activate();
                }
            }
        }
        GlLog.d("EffectFilterGroup init end");
        Log.i("EffectFilterGroup", "init");
    }

    /**
     * Sets the same strength on every created filter, including inactive ones;
     * EffectFilterGroupManager.setBrightness routes here.
     */
    public void setIntensity(float intensity) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(intensity, this, 652525791853631L).isSupported) {
            return;
        }
        if (filters != null) {
            Iterator<Map.Entry<Integer, EffectFilter>> iterator = filters.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, EffectFilter> entry = iterator.next();
                EffectFilter filter = entry.getValue();
                if ((filter != null) ) {
                    filter.setStrength(intensity);
                }
            }
        }

    }

    public void setSize(int width, int height) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy2Arg(width, height, this, 652521496886334L).isSupported) {
            return;
        }
        // Stored on the inherited FilterGroup fields so filters created later by updateFilter also
        // get the size, provided both values are positive.
        this.width = width;
        this.height = height;
        if (null != filters) {
            Iterator<Map.Entry<Integer, EffectFilter>> iterator = filters.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, EffectFilter> entry = iterator.next();
                EffectFilter filter = entry.getValue();
                if ((filter != null) ) {
                    filter.setSize(width, height);
                }
            }
        }
    }

    /**
     * Runs every non-null filter, active or not, in insertion order; with the manager's defaults
     * that is type 0, then type 1. Outside the proxied path the result is false whether or not any
     * filter ran.
     */
    public boolean processData(LongValue baseData) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(baseData, this, 652534381788729L);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        GlLog.d("EffectFilterGroup processData begin");
        // filters is null after destroy, so a call made then only logs an error.
        if ((null == filters) || (baseData == null)) {
            Log.e("EffectFilterGroup", "processTextureData error mFilterList is null");
        } else {
            Iterator<Map.Entry<Integer, EffectFilter>> iterator = filters.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, EffectFilter> entry = iterator.next();
                EffectFilter filter = entry.getValue();
                 if (filter != null) {
                     filter.process(baseData);
                 }
            }
        }
        GlLog.d("EffectFilterGroup processTextureData end");
        return false;
    }

    public void clearMemory() {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy0Arg(this, 652517201919037L).isSupported) {
            return;
        }
        GlLog.d("EffectFilterGroup clearMemory begin");
        if (null != filters) {
            Iterator<Map.Entry<Integer, EffectFilter>> iterator = filters.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, EffectFilter> entry = iterator.next();
                EffectFilter filter = entry.getValue();
                // Only active filters are refreshed; inactive and placeholder entries are left as
                // they are.
                if ((filter != null) && (true == filter.isActive())) {
                    filter.refresh();
                }
            }
        }
        GlLog.d("EffectFilterGroup clearMemory end");
        Log.i("EffectFilterGroup", "clearMemory");
    }

    public void destroy() {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy0Arg(this, 652512906951740L).isSupported) {
            return;
        }
        GlLog.d("EffectFilterGroup destroy begin");
        if (null != filters) {
            Iterator<Map.Entry<Integer, EffectFilter>> iterator = filters.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, EffectFilter> entry = iterator.next();
                EffectFilter filter = entry.getValue();
                if ((filter != null) && (true == filter.isActive())) {
                    filter.deactivate();
                }
            }
            // After this the field is null, so the loops here skip and processData logs an error;
            // FilterGroup.addFilter uses the map without a null check, so the group cannot be
            // reused after destroy.
            filters.clear();
            filters = null;
        }
        GlLog.d("EffectFilterGroup destroy end");
        Log.i("EffectFilterGroup", "destroy");
    }

    /**
     * Returns the callback given to the constructor, which is null if null was passed.
     */
    public IAudioVisualViewInfoUpload getCallback() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 652530086821432L);
            if (proxyOneArg.isSupported) {
                return (IAudioVisualViewInfoUpload) proxyOneArg.result;
            }
        }
        return uploadCallback;
    }
}
