package com.zaltatro.fanxing.allinone.base.fawebview.widget.ack;

import java.util.List;

/**
 * Supplies the live module's web view "ack" (retry of failed page loads on other hosts)
 * configuration: whether it is on, the ack hosts for a hostname, the base retry delay in ms, the
 * delay factor and the paths left out.
 */
public interface IFAWebViewAckConfigProvider {
    boolean isAckEnabled();

    List<String> getAckHosts(String hostname);

    int getRetryDelay();

    float getDelayFactor();

    List<String> getExcludedPaths();
}
