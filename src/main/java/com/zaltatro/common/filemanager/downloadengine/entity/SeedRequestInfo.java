/*
 * A plain, non-Parcelable holder for a seed request: a resource type constrained by the
 * @SeedResourceType annotation and a space amount in megabytes. Each setter and getter first
 * offers the call to SwordProxy and uses its result when that result reports isSupported;
 * otherwise it reads or writes the field directly.
 */
package com.zaltatro.common.filemanager.downloadengine.entity;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SeedRequestInfo {
    @SeedResourceType
    private int resourceType;
    /**
     * Space in megabytes. It defaults to 0 and is not range-checked by the setter.
     */
    private int spaceMB;

    public void setResourceType(@SeedResourceType int resourceType) {
        // The annotation documents the allowed type values, but the assignment below accepts any
        // int.
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(resourceType, this, 510723152567855L).isSupported) {
            this.resourceType = resourceType;
        }
    }

    public void setSpaceMB(int spaceMB) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(spaceMB, this, 510731742502953L).isSupported) {
            this.spaceMB = spaceMB;
        }
    }

    public int getResourceType() {
        SwordProxyResult result;
        return (SwordSwitches.switches5 == null || !(result = SwordProxy.proxy0Arg(this, 510718857600558L)).isSupported) ? this.resourceType : ((Integer) result.result).intValue();
    }

    public int getSpaceMB() {
        SwordProxyResult result;
        return (SwordSwitches.switches5 == null || !(result = SwordProxy.proxy0Arg(this, 510727447535656L)).isSupported) ? this.spaceMB : ((Integer) result.result).intValue();
    }
}
