/*
 * Tracks data usage per carrier across network changes. After registerReceiver, each connectivity
 * broadcast that reports a connected network posts a WorkScheduler task. That task matches the
 * current standard SIM against the Telecom, Unicom and Mobile IMSI checks and the stored available
 * SIMs, then calls one update method for that carrier's prefs store. Each update method reads the
 * device byte total from TrafficMonitor and passes it to a recorder when the stored network type
 * says the previous network was mobile. It then saves the new network type and byte total, which
 * the next broadcast compares against.
 */
package com.zaltatro.common.business.unicom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zaltatro.common.business.chiannet.util.ChianNetProxyPrefs;
import com.zaltatro.common.business.chinamobile.ChinaMobileProxyPrefs;
import com.zaltatro.common.business.jalmerex.JalmeRexProxyPrefs;
import com.zaltatro.common.business.unicomv2.UnicomDirectProxyPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.worker.WorkScheduler;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.broadcast.BroadcastUtils;
import carrier.proxy.SimUtils;
import app.chinamobile.ChinaMobileRequest;
import app.user.CommonEnvManager;
import galrelin.JalmeRexTrafficRecorder;
import app.network8.TrafficMonitor;
import app.network8.TrafficMonitorFallback;
import traffic.TrafficRecorder;

public class MonthlyProxyThrafficReceiver extends BroadcastReceiver {

	/**
	 * Fixes the two codes written into each prefs store's network_type: 1 after a Wi-Fi event and
	 * 2 after any other connected type. A store never written reads 0 through its getInt default,
	 * which matches neither code, so its first event only saves a baseline.
	 */
	public MonthlyProxyThrafficReceiver() {
		wifiType = 1;
		mobileType = 2;
	}

	/**
	 * The only stored value that leads an update method to call recordTraffic; wifiType is only
	 * ever written, never tested.
	 */
	private final int mobileType;
	private final int wifiType;
	/**
	 * Created on the first connected broadcast and reused for every later one.
	 */
	private WorkScheduler workScheduler;

	/**
	 * Chooses at most one update method per event. The SIM must pass an IMSI check and, except in
	 * the JalmeRex case, equal the available SIM kept by that carrier's store; a proxy status or
	 * direction value of 1 then selects the method. A SIM that passes none of the three IMSI
	 * checks, or fails a match, leaves every store untouched.
	 */
	private void onConnectivityChanged(Context context,
			ProxyPrefs proxyPrefs, NetworkInfo networkInfo) {
		// When SwordSwitches.switches5 is set and SwordProxy reports the call as supported, the
		// method returns at once and none of its own steps run; each method below starts with the
		// same guard over its own arguments.
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy3Arg(context, proxyPrefs, networkInfo, this, 490042884729896L).isSupported) {
			return;
		}

		String currentStandardSim = ProxyPrefs.getInstance().getCurrentStandardSim();

        if (SimUtils.isTelecomImsi(currentStandardSim)) {
            ChianNetProxyPrefs chianNetProxyPrefs = ChianNetProxyPrefs.getInstance();
            String currentAvailableChinaNetSim = chianNetProxyPrefs.getCurrentAvailableChianNetSim();
            // Telecom case: the ChianNet store's available SIM must equal the standard SIM exactly
            // (case-sensitive equals), and that store's own proxy status must be 1.
            if(currentAvailableChinaNetSim.equals(currentStandardSim)) {
                int proxyStatus = chianNetProxyPrefs.getProxyStatus();
                if (1 == proxyStatus) {
                    updateChianNetTraffic(context, networkInfo, chianNetProxyPrefs);
                }
            }
        }else if(SimUtils.isUnicomImsi(currentStandardSim)){
            // Tested before the Unicom proxy status, so when the VIP ad flag is set and the SIM
            // matches the JalmeRex SIM (compared ignoring case), JalmeRex accounting runs even if
            // the Unicom proxy status is 1.
            if (CommonEnvManager.isVipAdShown()&&currentStandardSim.equalsIgnoreCase(CommonEnvManager.getJalmeRexSim())) {
                updateJalmeRexTraffic(context, networkInfo,
                        JalmeRexProxyPrefs.getInstance());
            }else {
                String currentAvailableSim = ProxyPrefs.getInstance().getCurrentAvailableSim();
                if(currentAvailableSim.equals(currentStandardSim)){
                    if (1 == proxyPrefs.getProxyStatus()) {
                        updateUnicomTraffic(context, proxyPrefs, networkInfo);
                    } else {
                        // Direct accounting is reached only when the proxy status is not 1, so one
                        // event updates either the proxy store or the direct store, never both.
                        int validTraffic = UnicomDirectProxyPrefs.getInstance().getUnicomDirection();
                        if (1 == validTraffic) {
                            UnicomDirectProxyPrefs unicomDirectProxyPrefs = UnicomDirectProxyPrefs.getInstance();
                            updateUnicomDirectTraffic(context, networkInfo, unicomDirectProxyPrefs);
                        }
                    }

                }

            }
		}else if(SimUtils.isMobileImsi(currentStandardSim)){
            ChinaMobileProxyPrefs chinaMobileProxyPrefs = ChinaMobileProxyPrefs.getInstance();
            String currentAvailableChinanetSim = chinaMobileProxyPrefs.getCurrentAvailableChinanetSim();
            // Same rule as the Telecom case, using the ChinaMobile store's
            // getCurrentAvailableChinanetSim value.
            if(currentAvailableChinanetSim.equals(currentStandardSim)) {
                int proxyStatus = chinaMobileProxyPrefs.getProxyStatus();
                if (1 == proxyStatus) {
                    updateChinaMobileTraffic(context, networkInfo, chinaMobileProxyPrefs);
                }
            }
        }

	}

	/**
	 * Records for the ChianNet store whenever the previous event left network_type at 2. Example:
	 * stored type 2, switch to Wi-Fi, total 5,000,000 bytes: recordTraffic(5000000, store) runs,
	 * then type becomes 1 and temp_traffic 5000000. A later mobile event at 6,000,000 finds type
	 * 1, records nothing, and saves type 2 and 6000000.
	 */
	private void updateChianNetTraffic(Context context,
									 NetworkInfo networkInfo, ChianNetProxyPrefs chianNetProxyPrefs) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy3Arg(context, networkInfo, chianNetProxyPrefs, this, 490047179697193L).isSupported) {
			return;
		}
		// One snapshot per event: the same total goes to the recorder and is then saved as
		// temp_traffic.
		long currrentRxBytes = (TrafficMonitor.getInstance()).getTotalBytes();
        TrafficRecorder chianNetTrafficRecorder = new TrafficRecorder();
		int networkType = chianNetProxyPrefs.getNetworkType();
		DebugLog.logDebugPair("proxy_traffic", "current Time = " + System.currentTimeMillis() + "  network  "
				+ NetworkUtils.getNetworkTypeName(context));

		// Leaving mobile for Wi-Fi ends a mobile period, so it is recorded; Wi-Fi to Wi-Fi is not.
		if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			if(networkType == mobileType) {
				chianNetTrafficRecorder.recordTraffic(currrentRxBytes, chianNetProxyPrefs);
			}
			chianNetProxyPrefs.setNetworkType(wifiType);
		}else{
			// Any connected type other than Wi-Fi counts as mobile here, so a mobile-to-mobile
			// event is recorded too.
			if(networkType == mobileType) {
				if (DebugLog.debugEnabled){
					DebugLog.logDebugPair("proxy_traffic", "MonthlyProxyThrafficReceiver network type 3G ");
				}
				chianNetTrafficRecorder.recordTraffic(currrentRxBytes, chianNetProxyPrefs);
			}

			chianNetProxyPrefs.setNetworkType(mobileType);
		}

		DebugLog.logDebugPair("proxy_traffic", "currentRxBytes  = "
				+ currrentRxBytes  + "   CumulativeTraffic = " + chianNetProxyPrefs.getCurrentCumulativeTraffic());
		// Saved only after recordTraffic returns, so during that call temp_traffic still holds the
		// total from the previous event.
		chianNetProxyPrefs.setTempTraffic(currrentRxBytes);
	}

	/**
	 * Same flow as updateChianNetTraffic for the ChinaMobile store; the recorder is a
	 * ChinaMobileRequest, used through its TrafficRecorder type.
	 */
	private void updateChinaMobileTraffic(Context context,
			NetworkInfo networkInfo, ChinaMobileProxyPrefs chinaMobileProxyPrefs) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy3Arg(context, networkInfo, chinaMobileProxyPrefs, this, 490060064599084L).isSupported) {
			return;
		}
		long currrentRxBytes = (TrafficMonitor.getInstance())
				.getTotalBytes();
        TrafficRecorder chinamobileTrafficRecorder = new ChinaMobileRequest();
		int networkType = chinaMobileProxyPrefs.getNetworkType();
		DebugLog.logDebugPair("proxy_traffic", "current Time = " + System.currentTimeMillis() + "  network  "
				+ NetworkUtils.getNetworkTypeName(context));

		if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			if(networkType == mobileType) {
				chinamobileTrafficRecorder.recordTraffic(currrentRxBytes, chinaMobileProxyPrefs);
			}
			chinaMobileProxyPrefs.setNetworkType(wifiType);
		}else{
			if(networkType == mobileType) {
				if (DebugLog.debugEnabled){
					DebugLog.logDebugPair("proxy_traffic", "MonthlyProxyThrafficReceiver network type 3G ");
				}
				chinamobileTrafficRecorder.recordTraffic(currrentRxBytes, chinaMobileProxyPrefs);
			}

			chinaMobileProxyPrefs.setNetworkType(mobileType);
		}

		DebugLog.logDebugPair("proxy_traffic", "currentRxBytes  = "
				+ currrentRxBytes  + "   CumulativeTraffic = " + chinaMobileProxyPrefs.getCurrentCumulativeTraffic());
		chinaMobileProxyPrefs.setTempTraffic(currrentRxBytes);
	}

	/**
	 * Same flow as updateChianNetTraffic, with JalmeRexTrafficRecorder as the recorder.
	 */
	private void updateJalmeRexTraffic(Context context,
			NetworkInfo networkInfo, JalmeRexProxyPrefs jalmeRexProxyPrefs) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy3Arg(context, networkInfo, jalmeRexProxyPrefs, this, 490055769631787L).isSupported) {
			return;
		}
		long currrentRxBytes = (TrafficMonitor.getInstance())
				.getTotalBytes();
        JalmeRexTrafficRecorder jalmeRexTrafficRecorder = new JalmeRexTrafficRecorder();
		int networkType = jalmeRexProxyPrefs.getNetworkType();
		DebugLog.logDebugPair("proxy_traffic", "current Time = " + System.currentTimeMillis() + "  network  "
				+ NetworkUtils.getNetworkTypeName(context));

		if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			if(networkType == mobileType) {
				jalmeRexTrafficRecorder.recordTraffic(currrentRxBytes, jalmeRexProxyPrefs);
			}
			jalmeRexProxyPrefs.setNetworkType(wifiType);
		}else{
			if(networkType == mobileType) {
				if (DebugLog.debugEnabled){
					DebugLog.logDebugPair("proxy_traffic", "MonthlyProxyThrafficReceiver network type 3G ");
				}
				jalmeRexTrafficRecorder.recordTraffic(currrentRxBytes, jalmeRexProxyPrefs);
			}

			jalmeRexProxyPrefs.setNetworkType(mobileType);
		}

		DebugLog.logDebugPair("proxy_traffic", "currentRxBytes  = "
				+ currrentRxBytes  + "   CumulativeTraffic = " + jalmeRexProxyPrefs.getCurrentCumulativeTraffic());
		jalmeRexProxyPrefs.setTempTraffic(currrentRxBytes);
	}

	/**
	 * Same flow for the direct store, with TrafficMonitorFallback as the recorder and log entries
	 * under the direct_traffic tag instead of proxy_traffic.
	 */
	private void updateUnicomDirectTraffic(Context context, NetworkInfo networkInfo, UnicomDirectProxyPrefs unicomDirectProxyPrefs) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy3Arg(context, networkInfo, unicomDirectProxyPrefs, this, 490064359566381L).isSupported) {
            return;
        }

        long currrentRxBytes = (TrafficMonitor.getInstance())
                .getTotalBytes();
        TrafficRecorder unicomTrafficRecorder = new TrafficMonitorFallback();
        int networkType = unicomDirectProxyPrefs.getNetworkType();
        DebugLog.logDebugPair("direct_traffic", "current Time = " + System.currentTimeMillis() + "  network  "
                + NetworkUtils.getNetworkTypeName(context));

        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            if(networkType == mobileType) {
                unicomTrafficRecorder.recordTraffic(currrentRxBytes, unicomDirectProxyPrefs);
            }

            unicomDirectProxyPrefs.setNetworkType(wifiType);
        }else{
            if(networkType == mobileType) {
                if (DebugLog.debugEnabled){
                    DebugLog.logDebugPair("direct_traffic", "MonthlyProxyThrafficReceiver network type 3G ");
                }
                unicomTrafficRecorder.recordTraffic(currrentRxBytes, unicomDirectProxyPrefs);
            }

            unicomDirectProxyPrefs.setNetworkType(mobileType);
        }

        DebugLog.logDebugPair("direct_traffic", "currentRxBytes  = "
                + currrentRxBytes  + "   CumulativeTraffic = " + unicomDirectProxyPrefs.getCurrentCumulativeTraffic());
        unicomDirectProxyPrefs.setTempTraffic(currrentRxBytes);
    }

    /**
     * Same flow for the main ProxyPrefs store, but the TrafficMonitor singleton that supplies the
     * byte total is also the recorder, instead of a new recorder per event.
     */
    private void updateUnicomTraffic(Context context, ProxyPrefs proxyPrefs, NetworkInfo networkInfo)
    {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy3Arg(context, proxyPrefs, networkInfo, this, 490051474664490L).isSupported) {
            return;
        }

        TrafficMonitor tapiTrafficCollector = TrafficMonitor.getInstance();
		long currrentRxBytes = tapiTrafficCollector.getTotalBytes();
		int networkType = proxyPrefs.getNetworkType();
		DebugLog.logDebugPair("proxy_traffic", "current Time = " + System.currentTimeMillis() + "  network  "
				+ NetworkUtils.getNetworkTypeName(context));

		if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			if(networkType == mobileType) {
				tapiTrafficCollector.recordTraffic(currrentRxBytes, proxyPrefs);
			}
			proxyPrefs.setNetworkType(wifiType);
		}else{
			if(networkType == mobileType) {
				if (DebugLog.debugEnabled){
					DebugLog.logDebugPair("proxy_traffic", "MonthlyProxyThrafficReceiver network type 3G ");
				}
				tapiTrafficCollector.recordTraffic(currrentRxBytes, proxyPrefs);
			}
			proxyPrefs.setNetworkType(mobileType);
		}

		DebugLog.logDebugPair("proxy_traffic", "currentRxBytes  = "
				+ currrentRxBytes  + "   CumulativeTraffic = " + proxyPrefs.getCurrentCumulativeTraffic());
		proxyPrefs.setTempTraffic(currrentRxBytes);
	}

    /**
     * The action string is the value of ConnectivityManager.CONNECTIVITY_ACTION, the one action
     * onReceive acts on; no update happens before this is called.
     */
    public void registerReceiver() {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy0Arg(this, 490029999827501L).isSupported) {
            return;
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        BroadcastUtils.registerGlobalReceiver(this, filter);
    }

    /**
     * Undoes registerReceiver through the same BroadcastUtils helper; workScheduler is left as it
     * is.
     */
    public void unregisterReceiver() {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy0Arg(this, 490034294794798L).isSupported) {
            return;
        }

        BroadcastUtils.unregisterGlobalReceiver(this);
    }

	@Override
    public void onReceive(final Context context, Intent intent) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy2Arg(context, intent, this, 490038589762095L).isSupported) {
            return;
        }

        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            NetworkInfo networkInfo = null;

            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
                // Tries the app's NetworkUtils helper first and asks the system
                // ConnectivityManager only when that returns null. An exception in either lookup
                // is reported, and the event is dropped if networkInfo is still null.
                networkInfo = app.context2.NetworkUtils.getActiveNetworkInfo();
                if (null == networkInfo) {
                    networkInfo = connectivityManager.getActiveNetworkInfo();
                }
            } catch (Exception e) {
                DebugLog.reportException(e);
            }


            // Disconnected networks change no store, so the next connected broadcast is compared
            // against the type saved before the loss.
            if (networkInfo != null && networkInfo.isConnected()) {

                if (workScheduler == null) {
                    workScheduler = new WorkScheduler();
                }

                // A final copy is needed because networkInfo is reassigned above and the anonymous
                // Runnable may capture only a final or effectively final local.
                final NetworkInfo networkInfo1 = networkInfo;
                workScheduler.post(new Runnable() {
                    @Override
                    public void run() {
                        ProxyPrefs proxyPrefs = ProxyPrefs.getInstance();
                        if (DebugLog.debugEnabled)
                            DebugLog.logDebugPair("proxy_traffic", "  month status =" + proxyPrefs.getProxyStatus());
                        MonthlyProxyThrafficReceiver.this.onConnectivityChanged(context, proxyPrefs, networkInfo1);
                    }
                });
            }
        }
    }

}
