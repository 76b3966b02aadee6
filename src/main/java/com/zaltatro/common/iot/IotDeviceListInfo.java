/*
 * Models the reply of the device-list request: Gson fills data from the "data" key. DataBean holds
 * the IotDeviceInfo entries and a version number, each read through a getter that tries SwordProxy
 * first.
 */
package com.zaltatro.common.iot;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.common.base.INoProguard;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class IotDeviceListInfo implements INoProguard {

    @SerializedName("data")
    DataBean data;

    public static class DataBean implements INoProguard {
        long version;
        List<IotDeviceInfo> items;

        public List<IotDeviceInfo> getItems() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 479576049273387L);
                if (result.isSupported) {
                    // The raw List cast is unchecked, so the element type of a proxied result is
                    // not verified.
                    return (List) result.result;
                }
            }
            return items;
        }

        public long getVersion() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 479580344240684L);
                if (result.isSupported) {
                    return (Long) result.result;
                }
            }
            // Reads 0 when the reply has no version; items stays null when absent.
            return version;
        }
    }
}
