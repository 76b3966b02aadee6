/*
 * Request carrying the package list in two forms, a nested object and a string, under the keys
 * "packageListRes" and "packageListResToString". fromMap decodes the nested map through
 * PackageListResOption.fromMap, and toMap encodes it back through PackageListResOption.toMap.
 */
package com.lordaren.pigeon.api.tme.widget;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

/*
SendPackageListReq: packageListRes：Object
        packageListResToString：String （packageList的json字符串）
*/
public class SendPackageListReq extends BaseRequest {

    public PackageListResOption packageListRes;

    public String packageListResToString;

    @Override
    public SendPackageListReq fromMap(HippyMap map) {
        SendPackageListReq obj = new SendPackageListReq();

        HippyMap mPacketListRes = map.getMap("packageListRes");
        if (mPacketListRes != null) {
            // The new PackageListResOption only serves as the receiver; its fromMap returns a
            // separate instance, and that instance becomes the field value.
            obj.packageListRes = new PackageListResOption().fromMap(mPacketListRes);
        }
        // The string form is read independently of the nested object, so the two can differ;
        // nothing here keeps them in step.
        obj.packageListResToString = map.getString("packageListResToString");

        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();

        // packageListRes stays null when fromMap found no such entry
        if (this.packageListRes != null) {
            map.pushMap("packageListRes", this.packageListRes.toMap());
        }
        map.pushString("packageListResToString", this.packageListResToString);

        return map;
    }

}
