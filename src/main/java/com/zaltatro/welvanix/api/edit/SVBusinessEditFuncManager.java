/*
 * Keeps one process-wide registry of the edit functions registered for each business type, and
 * answers whether a business type offers a function with a given name. Callers register through
 * addBusinessEditFunc and query through isSupportFun. Both methods lock the instance, so the map
 * is never read while it is being changed. Empty business types and null functions are ignored,
 * and repeated registrations are added again in order.
 */
package com.zaltatro.welvanix.api.edit;

import android.text.TextUtils;

import com.zaltatro.welvanix.syvenor.ClipBusinessEditFunc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The edit functions registered per business type (the "business_type" extra the editor is
 * started with).
 */
public class SVBusinessEditFuncManager {

    /**
     * Volatile so that the double-checked getInstance hands other threads a fully built instance.
     */
    private static volatile SVBusinessEditFuncManager instance;

    private final HashMap<String, List<ClipBusinessEditFunc>> funcsByBusiness = new HashMap<>();

    private SVBusinessEditFuncManager() {
    }

    public static SVBusinessEditFuncManager getInstance() {
        if (instance == null) {
            synchronized (SVBusinessEditFuncManager.class) {
                if (instance == null) {
                    instance = new SVBusinessEditFuncManager();
                }
            }
        }
        return instance;
    }

    public synchronized void addBusinessEditFunc(String businessType, ClipBusinessEditFunc func) {
        if (TextUtils.isEmpty(businessType) || func == null) {
            return;
        }
        List<ClipBusinessEditFunc> funcs = funcsByBusiness.get(businessType);
        // The list is created on the first registration for a type. Adding the same function twice
        // keeps both entries, and the lookup stops at the first match.
        if (funcs == null) {
            funcs = new ArrayList<>();
            funcsByBusiness.put(businessType, funcs);
        }
        funcs.add(func);
    }

    /**
     * True when the business type has a registered function with this name.
     */
    public synchronized boolean isSupportFun(String businessType, String funcName) {
        if (TextUtils.isEmpty(businessType)) {
            return false;
        }
        List<ClipBusinessEditFunc> funcs = funcsByBusiness.get(businessType);
        if (funcs == null) {
            return false;
        }
        for (ClipBusinessEditFunc func : funcs) {
            // TextUtils.equals treats two nulls as equal, so a null funcName matches a function
            // whose name is null.
            if (TextUtils.equals(func.getFuncName(), funcName)) {
                return true;
            }
        }
        return false;
    }
}
