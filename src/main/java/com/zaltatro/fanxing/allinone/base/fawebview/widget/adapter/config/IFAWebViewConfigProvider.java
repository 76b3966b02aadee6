package com.zaltatro.fanxing.allinone.base.fawebview.widget.adapter.config;

/**
 * Supplies the live module's web view configuration: whether its web views are switched on.
 */
public interface IFAWebViewConfigProvider {
    boolean isWebViewEnabled();
}
