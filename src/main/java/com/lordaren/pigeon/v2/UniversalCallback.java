package com.lordaren.pigeon.v2;

import com.tencent.mtt.hippy.modules.Promise;

/**
 * A page-side call of one API instance (registered in ApiImplManager under its hash code): the
 * action name, its arguments as a JSON string, and the promise the answer resolves.
 */
public interface UniversalCallback {
    void callback(String action, String args, Promise promise);
}
