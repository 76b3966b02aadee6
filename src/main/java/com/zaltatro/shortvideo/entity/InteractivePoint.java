/*
 * Holds one point as a float value, an integer x position and a selected flag. Each accessor first
 * offers the call to SwordProxy when SwordSwitches.switches3 is non-null, and it uses the field
 * only if the proxy declines.
 */
package com.zaltatro.shortvideo.entity;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class InteractivePoint {

    /**
     * Independent of point: nothing in this class derives one from the other, so callers must keep
     * the two consistent themselves.
     */
    private int pointX;
    private float point;
    private boolean isSelected;

    /**
     * Only point and the selection are set here; pointX stays 0 until setPointX is called.
     */
    public InteractivePoint(float point, boolean isSelected) {
        this.point = point;
        this.isSelected = isSelected;
    }

    public float getPoint() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 306703616105497L);
            if (proxyResult.isSupported) {
                return (Float) proxyResult.result;
            }
        }
        return point;
    }

    public int getPointX() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 306720795974685L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return pointX;
    }

    public boolean isSelected() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 306712206040091L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return isSelected;
    }

    public void setPoint(float point) {
        if (SwordSwitches.switches3 != null) {
            // If the proxy handles the call, the method returns early and the field keeps its old
            // value.
            if (SwordProxy.proxy1Arg(point, this, 306707911072794L).isSupported) {
                return;
            }
        }
        this.point = point;
    }

    public void setPointX(int pointX) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(pointX, this, 306725090941982L).isSupported) {
                return;
            }
        }
        this.pointX = pointX;
    }

    public void setSelected(boolean selected) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(selected, this, 306716501007388L).isSupported) {
                return;
            }
        }
        isSelected = selected;
    }
}
