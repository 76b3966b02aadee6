/*
 * Holds two ordered lists of transition effects, one for the main track and one for the standby
 * track, and caches the latest start time among the main-track effects. Effects are appended
 * through the add methods, and refreshParams must run after the last addition because
 * getMainTrackStartTimeMs only returns the value refreshParams last stored. Every method except
 * toString first hands its call to SwordProxy when SwordSwitches.switches5 is set, and returns
 * that result instead of running its own body when the result is supported.
 */
package com.zaltatro.common.player.kugouplayer.mixlayer.transition;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

/**
 * Mixing 配置类，存储过渡效果的参数
 */
public class MixTransitionConfig {
    // 存储主轨道的过渡效果
    private final List<BaseMixTransition> mainTrackEffects = new ArrayList<>();
    // 存储备用轨道的过渡效果
    private final List<BaseMixTransition> standbyTrackEffects = new ArrayList<>();
    // 主轨道过渡效果中最晚的开始时间点，由 refreshParams 计算
    private long mainTrackStartTimeMs;

    public void addMainTrackTransition(BaseMixTransition effect) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(effect, this, 446440376091176L).isSupported) {
            return;
        }
        // Null and duplicate effects are appended as given, and insertion order is kept.
        mainTrackEffects.add(effect);
    }

    public void addStandbyTrackTransition(BaseMixTransition effect) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(effect, this, 446444671058473L).isSupported) {
            return;
        }
        standbyTrackEffects.add(effect);
    }

    /*
     * 返回 主轨道过渡效果的开始时间点
     */
    public long getMainTrackStartTimeMs() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 446457555960364L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return mainTrackStartTimeMs;
    }

    /*
     * 返回 轨道所有效果
     */
    public List<BaseMixTransition> getTrackTransitions(boolean isMainTrack) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(isMainTrack, this, 446448966025770L);
            if (result.isSupported) {
                return (List<BaseMixTransition>) result.result;
            }
        }
        if (isMainTrack) {
            // The backing list itself is returned, so anything added through it changes this
            // config and is seen by refreshParams and toString.
            return mainTrackEffects;
        }
        return standbyTrackEffects;
    }

    public void refreshParams() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 446453260993067L).isSupported) {
            return;
        }
        // Starting from 0 means an empty main list, or one with only negative start times, yields
        // 0; for example, start times 5000 and 12000 give 12000.
        long maxStartTimeMs = 0;
        for (BaseMixTransition transition : getTrackTransitions(true)) {
            maxStartTimeMs = Math.max(maxStartTimeMs, transition.startTimeMs);
        }
        this.mainTrackStartTimeMs = maxStartTimeMs;
    }

    /**
     * 重写 toString 方法，方便调试
     */
    @Override
    public String toString() {
        // Main-track effects print first, one per line, then standby effects; this method has no
        // proxy check.
        StringBuilder sb = new StringBuilder();
        sb.append("MixingConfig {\n");
        sb.append("  mainTrackEffects:\n");
        for (BaseMixTransition effect : mainTrackEffects) {
            sb.append("    ").append(effect.toString()).append("\n");
        }
        sb.append("  standbyTrackEffects:\n");
        for (BaseMixTransition effect : standbyTrackEffects) {
            sb.append("    ").append(effect.toString()).append("\n");
        }
        sb.append("}");
        return sb.toString();
    }
}
