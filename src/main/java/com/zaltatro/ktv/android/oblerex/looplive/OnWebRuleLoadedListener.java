package com.zaltatro.ktv.android.oblerex.looplive;

/**
 * web规则加载的监听器
 */
public interface OnWebRuleLoadedListener {
}
