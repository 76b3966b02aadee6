/*
 * Sends radio listener statistics: one shared instance turns a station's id, name, type and
 * current status into a string map and hands it to StatisticsDispatcher as a CsccEntity with event
 * id 13001.
 */
package com.zaltatro.framework.netmusic.radio.protocol;

import android.content.Context;

import com.zaltatro.common.statistics.StatisticsDispatcher;
import com.zaltatro.common.statistics.cscc.entity.CsccEntity;
import com.zaltatro.common.utils.DebugLog;

import java.util.HashMap;

public class RadioOnlineStats {
	
	private static volatile RadioOnlineStats sInstance;
	
    private Context context;
    
    private RadioOnlineStats(Context paramContext) {
        this.context = paramContext;
    }
    
    /**
     * Creates the instance on the first call; later calls return it and ignore their context
     * argument.
     */
    public static RadioOnlineStats getInstance(Context paramContext) {
    	if (sInstance == null) {
    		sInstance = new RadioOnlineStats(paramContext);
    	}
        return sInstance;
    }
    /**
     * The numeric values are converted to strings before they are put into the map, and the name
     * is passed through as given; the four debug lines are written only when logging is enabled.
     */
    public void reportOnlineCount(int radio_id, String radio_name, int radio_type, int current_status) {
    	if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("RadioOnlineCount", "电台收听人数统计： radio_id=" + radio_id);
    	if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("RadioOnlineCount", "电台收听人数统计： radio_name=" + radio_name);
    	if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("RadioOnlineCount", "电台收听人数统计： radio_type=" + radio_type);
    	if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("RadioOnlineCount", "电台收听人数统计： current_status=" + current_status);
    	HashMap<String, Object> orderKeys = new HashMap<String, Object>();
    	orderKeys.put("radio_id", String.valueOf(radio_id));
    	orderKeys.put("radio_name", radio_name);
    	orderKeys.put("radio_type", String.valueOf(radio_type));
    	orderKeys.put("current_status", String.valueOf(current_status));
    	StatisticsDispatcher.sendEntity(new CsccEntity(13001, null, orderKeys, false), false);
	}
}
