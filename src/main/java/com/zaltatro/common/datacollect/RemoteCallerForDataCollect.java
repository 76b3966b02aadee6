/*
 * Routes data-collection calls from ForeCaller to a SupportWorker addressed by class name through
 * PierceCallerClient. ForeCaller turns each request into a method index plus an optional Bundle
 * and passes them, with the method name "onCalling", to invokeRemoteMethodWithBundle.
 * SupportWorker.onCalling switches on that index: 1 updates PageMonitor's current page, and 2
 * flushes the support collector's cache.
 */
package com.zaltatro.common.datacollect;

import android.os.Bundle;

import com.zaltatro.common.datacollect.player.clientreport.assist.PageAction;
import com.zaltatro.common.datacollect.player.clientreport.assist.PageMonitor;
import com.zaltatro.framework.service.ipc.iservice.piercecaller.PierceCallerClient;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RemoteCallerForDataCollect {

    /**
     * Empty marker interfaces; neither declares any methods.
     */
    interface ICallFromFore {
    }

    interface ICallFromSupport {
    }

    /**
     * Returns a new ForeCaller on each call; the class holds no per-instance state.
     */
    public static ForeCaller getForeCaller() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 429969176265261L);
            if (result.isSupported) {
                return (ForeCaller) result.result;
            }
        }
        return new ForeCaller();
    }

    public static class ForeCaller implements ICallFromFore {


        /**
         * Passed with the method name "onCalling" to PierceCallerClient to identify the receiving
         * class.
         */
        private static final String supportWorkerName = SupportWorker.class.getName();


        private ForeCaller() {
        }

        public void callSupport(int methodIndex, Bundle parameter) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(Integer.valueOf(methodIndex), parameter, this, 436183994035244L).isSupported) {
                return;
            }
            PierceCallerClient.invokeRemoteMethodWithBundle(supportWorkerName, "onCalling", methodIndex, parameter);
        }

        public void sendCollectedData() {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 436192583969838L).isSupported) {
                return;
            }
            // Index 2 maps to sendCollectedDataAtOnce in SupportWorker.onCalling and needs no
            // parameters.
            callSupport(2, null);
        }


        public void syncPageAction2(PageAction pageAction) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(pageAction, this, 436188289002541L).isSupported) {
                return;
            }
            Bundle data = new Bundle();
            // Stored under "page", the key onCalling reads back for index 1.
            data.putParcelable("page", pageAction);
            callSupport(1, data);
        }
    }


    public static class ForeWorker implements ICallFromSupport {//空类
    }

    public static class SupportWorker implements ICallFromFore {
        public void onCalling(int methodIndex, Bundle parameter) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(Integer.valueOf(methodIndex), parameter, this, 436342907827753L).isSupported) {
                return;
            }
            if (parameter != null) {
                // Sets the class loader so the Bundle can rebuild PageAction parcelables when they
                // are read.
                parameter.setClassLoader(getClass().getClassLoader());
            }
            // Indices other than 1 and 2 are ignored.
            switch (methodIndex) {
                case 1:
                    syncPageAction((PageAction) parameter.getParcelable("page"));
                    break;
                case 2:
                    sendCollectedDataAtOnce();
                    break;
            }
        }

        public void sendCollectedDataAtOnce() {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 436351497762347L).isSupported) {
                return;
            }
            DataCollector.getSupportCollector().flushCache();
        }


        public void syncPageAction(PageAction pageInfo) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(pageInfo, this, 436347202795050L).isSupported) {
                return;
            }
            PageMonitor.getInstance().setCurrentPage(pageInfo);
        }
    }
}
