// Stand-in for the RDelivery remote-config SDK (com.tencent.rdelivery, not served by any registry): told the result of a full config request (remained, updated and deleted items; failure reason).
package com.tencent.rdelivery.listener;

import java.util.List;

import configdata.ConfigData;

public interface FullReqResultListener {
    void a(List<ConfigData> remainedDatas, List<ConfigData> updatedDatas, List<ConfigData> deletedDatas);

    void onFail(String reason);

    void onSuccess();
}
