/*
 * Holds the reply to the add-task request: status, error code and message, a data part carrying
 * the new task_id, and the network APM data received through the INetApmData interface.
 */
package com.zaltatro.android.app.special.ai.entity;

import com.zaltatro.common.network.Utils;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import netapm.NetApmData;

public class AIAddTaskResult implements PtcBaseEntity, Utils.INetApmData {

    public int status;

    public int error_code;

    public String errmsg;

    public DataBean data;

    public NetApmData netApmData;

    @Override
    public void setNetApmData(NetApmData netApmData) {
        // The field is set only when SwordSwitches.switches3 is null or SwordProxy does not report
        // the call as supported.
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(netApmData, this, 237430087556120L).isSupported) {
            this.netApmData = netApmData;
        }
    }

    public static class DataBean implements PtcBaseEntity {
        public String task_id;
    }
}
