package com.zaltatro.android.common.delegate;

/** An EventBus event that RecyclerEditModeDelegate handles while its fragment is alive. */
public class AppConfig {
}
