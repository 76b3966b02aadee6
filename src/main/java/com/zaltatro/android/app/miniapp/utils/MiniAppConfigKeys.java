package com.zaltatro.android.app.miniapp.utils;

import com.zaltatro.android.app.config.KGConfigKeys;

/**
 * 实现 KGConfigKeys  可获取到Kconfig支持的标识
 */
public interface MiniAppConfigKeys extends KGConfigKeys {
}
