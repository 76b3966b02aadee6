// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout, no registry serves it) that the tree does not hold:
// the reactive core of card data: reactive() wraps JSON objects and arrays (VLJSONObject/VLJSONArray, one wrapper per
// target) whose reads track the running effect under (target, key) and whose writes trigger the effects tracked there.
package com.tencent.vectorlayout.data.reactivity;

import com.tencent.vectorlayout.vnutil.tool.VLLogger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class VLReactivity {
    private static final String TAG = "VLReactivity";

    private final Map<Object, Map<Object, Set<VLEffect>>> deps = new WeakHashMap<>();
    private final Map<Object, WeakReference<Object>> wrappers = new WeakHashMap<>();
    private final ThreadLocal<ArrayDeque<VLEffect>> running = new ThreadLocal<ArrayDeque<VLEffect>>() {
        @Override
        protected ArrayDeque<VLEffect> initialValue() {
            return new ArrayDeque<>();
        }
    };

    public VLReactivity() {
    }

    /** JSON objects and arrays come back as this reactivity's wrappers; anything else as it is. */
    public Object reactive(Object value) {
        if (value instanceof VLJSONObject || value instanceof VLJSONArray
                || value instanceof ImmutableJSONObject || value instanceof ImmutableJSONArray) {
            return value;
        }
        if (!(value instanceof JSONObject) && !(value instanceof JSONArray)) {
            return value;
        }
        synchronized (wrappers) {
            WeakReference<Object> ref = wrappers.get(value);
            Object wrapper = ref == null ? null : ref.get();
            if (wrapper == null) {
                wrapper = value instanceof JSONObject
                        ? new VLJSONObject(this, (JSONObject) value)
                        : new VLJSONArray(this, (JSONArray) value);
                wrappers.put(value, new WeakReference<>(wrapper));
            }
            return wrapper;
        }
    }

    public VLJSONObject reactiveRootObject(JSONObject root) {
        return (VLJSONObject) reactive(root);
    }

    public VLEffect effect(VLEffect.Closure closure) {
        VLEffect effect = new VLEffect(this, closure);
        run(effect);
        return effect;
    }

    /** Records that the running effect (if any) read key of target. */
    public void track(Object target, Object key) {
        VLEffect effect = running.get().peek();
        if (effect == null || effect.disabled || target == null) {
            return;
        }
        synchronized (deps) {
            Map<Object, Set<VLEffect>> keyMap = deps.get(target);
            if (keyMap == null) {
                keyMap = new HashMap<>();
                deps.put(target, keyMap);
            }
            Set<VLEffect> effects = keyMap.get(key);
            if (effects == null) {
                effects = Collections.newSetFromMap(new WeakHashMap<VLEffect, Boolean>());
                keyMap.put(key, effects);
            }
            if (effects.add(effect)) {
                effect.deps.add(effects);
            }
        }
    }

    public void trigger(Object target, Object key) {
        mergedTrigger(target, Collections.singletonList(key));
    }

    /** Runs once each effect tracked under any of the keys of target (not the one running now). */
    public void mergedTrigger(Object target, List<Object> keys) {
        Set<VLEffect> toRun = new LinkedHashSet<>();
        synchronized (deps) {
            Map<Object, Set<VLEffect>> keyMap = deps.get(target);
            if (keyMap == null) {
                return;
            }
            for (Object key : keys) {
                Set<VLEffect> effects = keyMap.get(key);
                if (effects != null) {
                    toRun.addAll(effects);
                }
            }
        }
        ArrayDeque<VLEffect> stack = running.get();
        for (VLEffect effect : toRun) {
            if (!effect.disabled && !stack.contains(effect)) {
                run(effect);
            }
        }
    }

    void run(VLEffect effect) {
        synchronized (deps) {
            for (Set<VLEffect> set : effect.deps) {
                set.remove(effect);
            }
            effect.deps.clear();
        }
        ArrayDeque<VLEffect> stack = running.get();
        Object value;
        stack.push(effect);
        try {
            value = effect.closure.queryValue();
        } catch (RuntimeException e) {
            VLLogger.e(TAG, "effect queryValue failed", e);
            return;
        } finally {
            stack.pop();
        }
        if (!effect.disabled) {
            effect.closure.applyValue(value);
        }
    }
}
