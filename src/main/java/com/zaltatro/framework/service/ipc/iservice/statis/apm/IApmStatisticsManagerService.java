/*
 * Declares the APM statistics calls, each taking an ApmDataEnum, a collected entity or a
 * network-quality entity, plus a Stub base class that an implementation extends. The Stub attaches
 * itself under its descriptor and returns itself from asBinder. It does not override onTransact,
 * so nothing here decodes a transaction from another process; such a call reaches only Binder's
 * default handling. Callers get the implementation by passing its binder to asInterface.
 */
package com.zaltatro.framework.service.ipc.iservice.statis.apm;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.DataCollectApmEntity;
import com.zaltatro.common.apm.NetQualityEntity;

import java.util.Map;

/**
 * Binder contract of the APM statistics manager (ApmStatisticsManager implements it, reached as
 * "@1:@jit:ApmStatisManager"). ApmDataEnum is not parcelable, so the contract is served within the
 * process only: asInterface gives the local Stub, and null for a binder of another process (the
 * service is then not available to the caller).
 */
public interface IApmStatisticsManagerService extends IInterface {
    /**
     * Each method declares RemoteException, so callers must catch it even though asInterface only
     * ever hands out a local object.
     */
    void checkAndSend(ApmDataEnum dataId) throws RemoteException;

    boolean isBelowLimit(ApmDataEnum dataId) throws RemoteException;

    void onStartRequest(ApmDataEnum dataId, long time) throws RemoteException;

    void onEndRequest(ApmDataEnum dataId, long time) throws RemoteException;

    void onRequestTimeCost(ApmDataEnum dataId, long time) throws RemoteException;

    void onStart(ApmDataEnum dataId, long time) throws RemoteException;

    void onBeginLoadViews(ApmDataEnum dataId, long time) throws RemoteException;

    void onEndLoadViews(ApmDataEnum dataId, long time) throws RemoteException;

    void onEnd(ApmDataEnum dataId, long time) throws RemoteException;

    void setSuccess(ApmDataEnum dataId, boolean state) throws RemoteException;

    void removeData(ApmDataEnum dataId) throws RemoteException;

    void onAddKeyValue(ApmDataEnum dataId, String key, String value) throws RemoteException;

    void onPutExternalParams(ApmDataEnum dataId, Bundle b) throws RemoteException;

    void disableStatistic(ApmDataEnum dataId) throws RemoteException;

    void setRetry(ApmDataEnum dataId, boolean enable) throws RemoteException;

    boolean isPicked(ApmDataEnum dataId) throws RemoteException;

    long getDuration(ApmDataEnum dataId) throws RemoteException;

    Map getParams(ApmDataEnum dataId) throws RemoteException;

    void sendPerformanceStatistic(int typeId, boolean enabled) throws RemoteException;

    void onCollectEntity(DataCollectApmEntity entity) throws RemoteException;

    void putGlobalParam(String key, String value) throws RemoteException;

    void onNetworkQuality(NetQualityEntity entity) throws RemoteException;

    void onPushNetQuality(NetQualityEntity entity) throws RemoteException;

    String getAppId() throws RemoteException;

    String getSessionId() throws RemoteException;

    public abstract static class Stub extends Binder implements IApmStatisticsManagerService {
        /**
         * Used both to attach the Stub and to look it up; an object attached under any other
         * string is not found by asInterface.
         */
        private static final String DESCRIPTOR = "com.zaltatro.framework.service.ipc.iservice.statis.apm.IApmStatisticsManagerService";

        public Stub() {
            // Without this registration queryLocalInterface would find nothing, and asInterface
            // would give null even in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IApmStatisticsManagerService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // The result is null for a binder of another process and for a local binder not
            // attached under DESCRIPTOR, so every caller has to check it before use.
            return local instanceof IApmStatisticsManagerService ? (IApmStatisticsManagerService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
