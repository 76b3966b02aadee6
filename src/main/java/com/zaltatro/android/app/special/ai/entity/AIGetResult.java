/*
 * Holds the reply to a task-result poll: status, error code and message, network APM data, and a
 * data part with task_status and two tag lists, of which SpecialAIDataModel.collectTags returns
 * the one matching its request.
 */
package com.zaltatro.android.app.special.ai.entity;

import com.zaltatro.common.network.Utils;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

import netapm.NetApmData;

public class AIGetResult implements PtcBaseEntity, Utils.INetApmData {

    public int status;

    public int error_code;

    public String errmsg;

    public DataBean data;

    public NetApmData netApmData;

    @Override
    public void setNetApmData(NetApmData netApmData) {
        // The data is stored unless SwordProxy reports the call as supported.
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(netApmData, this, 237425792588319L).isSupported) {
            this.netApmData = netApmData;
        }
    }

    public static class DataBean implements PtcBaseEntity {
        public String system_err_code;

        public int task_status;

        public List<String> collection_listener_tags;

        public List<String> collection_songlist_tags;
    }
}
