/*
 * Maps a loading-progress response to and from a HippyMap. It carries the instance ID, a status, a
 * tbundle string, total and downloaded sizes in kilobytes, and the inherited code and message.
 * Each field is read and written under a key equal to its name.
 */
package com.lordaren.pigeon.api.wesing.message;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

/** @noinspection ALL*/
public class OnObraTraLoadingRsp extends BaseResponse {
    public String instanceId;
    public Long status;
    public String tbundle;
    public Long totalSizeInKB;
    public Long downloadedSizeInKB;

    @Override
    public OnObraTraLoadingRsp fromMap(HippyMap map) {
        OnObraTraLoadingRsp tmp = new OnObraTraLoadingRsp();

        tmp.instanceId = map.getString("instanceId");

        tmp.status = map.getLong("status");

        tmp.tbundle = map.getString("tbundle");

        // Both sizes travel as separate Long values; nothing here relates downloadedSizeInKB to
        // totalSizeInKB or computes a fraction from them.
        tmp.totalSizeInKB = map.getLong("totalSizeInKB");

        tmp.downloadedSizeInKB = map.getLong("downloadedSizeInKB");

        tmp.code = map.getLong("code");

        tmp.message = map.getString("message");

        return tmp;
    }

    @Override
    public HippyMap toMap() {
        HippyMap out = new HippyMap();

        out.pushString("instanceId", this.instanceId);

        out.pushLong("status", this.status);

        out.pushString("tbundle", this.tbundle);

        out.pushLong("totalSizeInKB", this.totalSizeInKB);

        out.pushLong("downloadedSizeInKB", this.downloadedSizeInKB);

        out.pushLong("code", this.code);

        out.pushString("message", this.message);

        return out;
    }
}
