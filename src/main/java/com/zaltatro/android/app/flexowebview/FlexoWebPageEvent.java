package com.zaltatro.android.app.flexowebview;

/** EventBus event about a flexo web page, received by the page-jump bridge; it holds no data of its own. */
public class FlexoWebPageEvent {
}
