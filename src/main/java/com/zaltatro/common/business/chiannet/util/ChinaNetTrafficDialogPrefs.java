/*
 * Keeps reminder-dialog state in the preferences store "chinanet_dialog_preferences", most of it
 * per SIM. Four keys hold small maps encoded as one string of "sim-value;" entries. Getters split
 * on ";" then "-", ignore entries that do not split into exactly two parts and look for the entry
 * whose sim matches. Setters rebuild the whole string, replacing the matching entry's value in
 * place or appending a new entry at the end, then write it back. Other keys hold single values:
 * the current reminder SIM, a month time and a first-start flag. Each method first offers the call
 * to SwordProxy when SwordSwitches.switches5 is set, and returns early if the result is supported.
 */
package com.zaltatro.common.business.chiannet.util;

import android.text.TextUtils;

import com.zaltatro.common.preferences.CachedSharedPreferences;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ChinaNetTrafficDialogPrefs extends CachedSharedPreferences {
    public interface Keys {
    }

    /**
     * Lazily created single instance, assigned only under the class lock in getInstance.
     */
    private static volatile ChinaNetTrafficDialogPrefs trafficDialogPrefsInstance;

    private ChinaNetTrafficDialogPrefs(String prefName) {
        super(prefName);
    }

    /**
     * Synchronized so that concurrent first calls build one instance; the private constructor
     * makes this the only way to obtain the store.
     */
    public synchronized static ChinaNetTrafficDialogPrefs getInstance() {

        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 491846771020844L);
            if (result.isSupported) {
                return (ChinaNetTrafficDialogPrefs) result.result;
            }
        }
        if (trafficDialogPrefsInstance == null) {
            trafficDialogPrefsInstance = new ChinaNetTrafficDialogPrefs("chinanet_dialog_preferences");
        }
        return trafficDialogPrefsInstance;
    }
        /**
         * 获取当前要提醒用户的sim的月累计流量
         * @param sim
         * @return
         */
        public String getMonthTotalTraffic(String sim) {

            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(sim, this, 491906900564010L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            // Defaults to the string "0" when the key is empty or no entry matches. Example:
            // stored "A-100;B-20;" with sim "B" gives "20", and sim "C" gives "0". A SIM
            // containing "-" or ";" can never match, because its entry would split differently.
            String monthTotalTraffic = String.valueOf(0);
            String trafficStr = getString("china_net_sim_month_total_traffic_comusption","");
            if (DebugLog.isDebug) DebugLog.logErrorPair("zzm-dialog","get trafficStr:" + trafficStr);
            if (!TextUtils.isEmpty(trafficStr)) {
                String[] trafficStrArray = trafficStr.split(";");
                for (String trafficEntry : trafficStrArray) {
                    if (!TextUtils.isEmpty(trafficEntry)) {
                        String[] simTraffic = trafficEntry.split("-");
                        // Entries that split into more or fewer than two parts, such as a negative
                        // value written as "A--5", are skipped rather than parsed.
                        if(simTraffic.length == 2 ){
                            if(simTraffic[0].equals(sim)){
                                String traffic = simTraffic[1];
                                if (DebugLog.isDebug) DebugLog.logErrorPair("zzm-dialog","get traffic:" + traffic);
                                return traffic;
                            }
                        }
                    }
                }
            }
            return monthTotalTraffic;
        }

        /**
         * 添加当前要提醒用户的sim的月累计流量
         * @param sim
         * @param trafficValue
         * @param isClear
         */
        public void addMonthTotalTraffic(String sim, long trafficValue,boolean isClear) {

            if (SwordSwitches.switches5 != null) {
                // All three arguments are passed to the proxy; when it reports support, nothing is
                // written.
                SwordProxyResult result = SwordProxy.proxy3Arg(sim, trafficValue, isClear, this, 491902605596713L);
                if (result.isSupported) {
                    return;
                }
            }

            StringBuilder newTrafficStr = new StringBuilder();
            // Clearing replaces the whole string with just this SIM's entry, so every other SIM's
            // running total is dropped and this SIM restarts at trafficValue.
            if(isClear){
                newTrafficStr.append(sim).append("-").append(trafficValue).append(";");
                if (DebugLog.isDebug) DebugLog.logErrorPair("zzm-dialog","put newTrafficStr1:" + newTrafficStr.toString());
                putString("china_net_sim_month_total_traffic_comusption", newTrafficStr.toString());
                return;
            }
            boolean newTraffic = true;
            String trafficStr = getString("china_net_sim_month_total_traffic_comusption","");
            if (!TextUtils.isEmpty(trafficStr)) {
                String[] trafficStrArray = trafficStr.split(";");
                for (String trafficEntry : trafficStrArray) {
                    if (!TextUtils.isEmpty(trafficEntry)) {
                        String[] simTraffic = trafficEntry.split("-");
                        if(simTraffic.length == 2 ){
                            String curSim = simTraffic[0];
                            String traffic = simTraffic[1];
                            if(curSim.equals(sim)){
                                newTraffic = false;
                                // The stored amount is added to, not replaced. Example:
                                // "A-100;B-20;" with sim B and trafficValue 5 becomes
                                // "A-100;B-25;".
                                try {
                                    traffic = String.valueOf(Long.valueOf(traffic) + trafficValue);
                                }catch (Exception msg){
                                    if (DebugLog.isDebug) DebugLog.logErrorPair("zzm-dialog","msg:" + msg.toString());
                                    traffic = String.valueOf(trafficValue);
                                }
                            }
                            // Well-formed entries for other SIMs are copied through unchanged and
                            // in their original order; malformed entries are not copied, so each
                            // rewrite drops them.
                            newTrafficStr.append(curSim).append("-").append(traffic).append(";");
                        }
                    }
                }
            }
            // A SIM with no existing entry is appended at the end. For example, adding C with 7 to
            // "A-100;" gives "A-100;C-7;".
            if(newTraffic) {
                newTrafficStr.append(sim).append("-").append(trafficValue).append(";");
            }
            if (DebugLog.isDebug) DebugLog.logErrorPair("zzm-dialog","put newTrafficStr:" + newTrafficStr.toString());
            putString("china_net_sim_month_total_traffic_comusption", newTrafficStr.toString());
        }
        /**
         *
         * 获取当前提醒流量消耗的sim
         * @return
         */
        public String getCurrentTrafficSim() {
        
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 491881130759724L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }

            // Empty string when no reminder SIM has been set.
            return getString("current_traffic_comusption_sim","");
        }
        /**
         * 添加当前提醒的sim
         * @param sim
         */
        public void setCurrentTrafficSim(String sim) {
        
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(sim, this, 491876835792427L);
                if (result.isSupported) {
                    return;
                }
            }

            // Stored as a plain string, not in the sim-value list format used by the per-SIM keys.
            putString("current_traffic_comusption_sim",sim);
        }
        /**
         * 添加当前月中的自然时间
         * @param time
         */
        public void setChinaNetMonthTime(long time) {
        
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(time, this, 491885425727021L);
                if (result.isSupported) {
                    return;
                }
            }

            putLong("china_net_month_time", time);
        }
        /**
         * 获取当前月中的自然时间
         * @return
         */
        public long getChinaNetMonthTime() {
        
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 491889720694318L);
                if (result.isSupported) {
                    return (long) result.result;
                }
            }

            // Returns 0 until setChinaNetMonthTime has stored a value.
            return getLong("china_net_month_time",0l);
        }
        /**
         * 查看流量弹窗提醒是否授权
         * @param sim
         * @return
         */
        public boolean isMonthAuthorized(String sim) {

            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(sim, this, 491898310629416L);
                if (result.isSupported) {
                    return (boolean) result.result;
                }
            }
            // Starts as true, so an empty key or a string with no well-formed entry means
            // authorized.
            boolean correctValue = true;
            String trafficStr = getString("china_net_30m_month_autho","");
            if (DebugLog.isDebug) DebugLog.logErrorPair("zzm-dialog","trafficStr:" + trafficStr);
            if(!TextUtils.isEmpty(trafficStr)){
                String[] trafficStrArray = trafficStr.split(";");
                for (String trafficEntry : trafficStrArray) {
                    if (!TextUtils.isEmpty(trafficEntry)) {
                        String[] simTraffic = trafficEntry.split("-");
                        if(simTraffic.length == 2 ){
                            String curSim = simTraffic[0];
                            // correctValue is overwritten by every well-formed entry, not just the
                            // matching one, and the loop stops on a match. So for
                            // "A-false;B-true;", sim A gives false, while an unlisted sim C gives
                            // true, the value of the last entry read. Boolean.valueOf yields true
                            // only for the text "true", ignoring case.
                            correctValue = Boolean.valueOf(simTraffic[1]);
                            if(curSim.equals(sim)){
                                break;
                            }
                        }
                    }
                }
            }
            return correctValue;

        }
        /**
         * 设置对应sim是否授权当月流量提醒弹窗
         * @param sim
         * @param okOrNot
         */
        public void setMonthAuthorized(String sim,boolean okOrNot,boolean isClear) {
        
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy3Arg(sim, okOrNot, isClear, this, 491894015661615L);
                if (result.isSupported) {
                    return;
                }
            }
            StringBuilder newTrafficStr = new StringBuilder();
            // Clearing empties the key for every SIM, unlike addMonthTotalTraffic, which keeps the
            // given SIM's entry; afterwards isMonthAuthorized returns true for all SIMs.
            if(isClear){
                putString("china_net_30m_month_autho","");
                return;
            }
            boolean newTraffic = true;
            String trafficStr = getString("china_net_30m_month_autho","");
            if (!TextUtils.isEmpty(trafficStr)) {
                String[] trafficStrArray = trafficStr.split(";");
                for (String trafficEntry : trafficStrArray) {
                    if (!TextUtils.isEmpty(trafficEntry)) {
                        String[] simTraffic = trafficEntry.split("-");
                        if(simTraffic.length == 2 ){
                            String curSim = simTraffic[0];
                            String trafficAutho = simTraffic[1];
                            // Upsert: a matching entry takes String.valueOf(okOrNot), so "A-true;"
                            // with sim A and false becomes "A-false;"; other well-formed entries
                            // are kept in order.
                            if(curSim.equals(sim)){
                                newTraffic = false;
                                trafficAutho = String.valueOf(okOrNot);
                            }
                            newTrafficStr.append(curSim).append("-").append(trafficAutho).append(";");
                        }
                    }
                }
            }
            // A SIM not found is appended. For example, "A-true;" plus B with false gives
            // "A-true;B-false;".
            if(newTraffic) {
                newTrafficStr.append(sim).append("-").append(okOrNot).append(";");
            }
            if (DebugLog.isDebug) DebugLog.logErrorPair("zzm-dialog","put 流量弹窗autho:" + newTrafficStr);
            putString("china_net_30m_month_autho", newTrafficStr.toString());
        }

        /**
         * 设置是否第一次启动弹窗的autho
         * @param sim
         * @param okOrNot
         */

        public void setStartDialogAuthorized(String sim,boolean okOrNot){ // 设置启动提醒弹窗授权
        
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy2Arg(sim, okOrNot, this, 491863950890536L);
                if (result.isSupported) {
                    return;
                }
            }
            StringBuilder newTrafficStr = new StringBuilder();

            // Same rebuild-and-upsert as setMonthAuthorized under its own key, but with no clear
            // option: the list only grows or changes values, and malformed entries are dropped on
            // each rewrite.
            boolean newTraffic = true;
            String trafficStr = getString("china_net_start_dialog_autho","");
            if (!TextUtils.isEmpty(trafficStr)) {
                String[] trafficStrArray = trafficStr.split(";");
                for (String trafficEntry : trafficStrArray) {
                    if (!TextUtils.isEmpty(trafficEntry)) {
                        String[] simTraffic = trafficEntry.split("-");
                        if(simTraffic.length == 2 ){
                            String curSim = simTraffic[0];
                            String trafficAutho = simTraffic[1];
                            if(curSim.equals(sim)){
                                newTraffic = false;
                                trafficAutho = String.valueOf(okOrNot);
                            }
                            newTrafficStr.append(curSim).append("-").append(trafficAutho).append(";");
                        }
                    }
                }
            }
            if(newTraffic) {
                newTrafficStr.append(sim).append("-").append(okOrNot).append(";");
            }
            if (DebugLog.isDebug) DebugLog.logErrorPair("zzm-dialog"," setStartDialogAutho:" + newTrafficStr);
            putString("china_net_start_dialog_autho", newTrafficStr.toString());
        }
        /**
         * 获取当前sim对应的启动app次数
         * @param sim
         * @return
         */
        public int getStartAppTimes(String sim){

            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(sim, this, 491851065988141L);
                if (result.isSupported) {
                    return (int) result.result;
                }
            }
            // -1 is returned when the key is empty or no entry matches, keeping "never recorded"
            // distinct from a stored 0.
            int startApp = -1;
            String trafficStr = getString("china_net_4g_start_app_times","");

            if (DebugLog.isDebug)  DebugLog.logErrorPair("zzm-dialog","get getChinaNetStartAppTimes:" + trafficStr);
            if (!TextUtils.isEmpty(trafficStr)) {
                String[] trafficStrArray = trafficStr.split(";");
                for (String trafficEntry : trafficStrArray) {
                    if (!TextUtils.isEmpty(trafficEntry)) {
                        String[] simTraffic = trafficEntry.split("-");
                        if(simTraffic.length == 2 ){
                            if(simTraffic[0].equals(sim)){
                                // A non-numeric stored count makes Integer.valueOf throw
                                // NumberFormatException, which is not caught here, unlike the long
                                // parse in addMonthTotalTraffic.
                                startApp = Integer.valueOf(simTraffic[1]);
                                if (DebugLog.isDebug) DebugLog.logErrorPair("zzm-dialog","getChinaNetStartAppTimes:" + startApp);
                                break;
                            }

                        }
                    }
                }
            }
            return startApp;
        }
        /**
         * 设置当前sim的启动app次数
         * @param sim
         * @param value
         */
        public void setStartAppTimes(String sim,int value){

            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy2Arg(sim, value, this, 491855360955438L);
                if (result.isSupported) {
                    return;
                }
            }

            StringBuilder newTrafficStr = new StringBuilder();

            boolean newTraffic = true;
            String trafficStr = getString("china_net_4g_start_app_times","");
            if (!TextUtils.isEmpty(trafficStr)) {
                String[] trafficStrArray = trafficStr.split(";");
                for (String trafficEntry : trafficStrArray) {
                    if (!TextUtils.isEmpty(trafficEntry)) {
                        String[] simTraffic = trafficEntry.split("-");
                        if(simTraffic.length == 2 ){
                            String curSim = simTraffic[0];
                            String trafficAutho = simTraffic[1];
                            if(curSim.equals(sim)){
                                newTraffic = false;
                                // Replaces the count instead of adding to it, so an increment
                                // needs a prior getStartAppTimes read and the new total passed in.
                                // Example: "A-2;" with sim A and 3 becomes "A-3;".
                                trafficAutho = String.valueOf(value);
                            }
                            newTrafficStr.append(curSim).append("-").append(trafficAutho).append(";");
                        }
                    }
                }
            }
            // Values must be non-negative to read back. Setting -2 for A appends "A--2;", which
            // splits into three parts, so getStartAppTimes skips it and returns -1, and the next
            // rewrite drops it.
            if(newTraffic) {
                newTrafficStr.append(sim).append("-").append(value).append(";");
            }
            if (DebugLog.isDebug) DebugLog.logErrorPair("zzm-dialog"," setChinaNetStartAppTimes:" + newTrafficStr);
            putString("china_net_4g_start_app_times", newTrafficStr.toString());
        }
        /**
         * 设置首次启动弹窗
         * @param first
         */
        public void setFirstStartDialog(boolean first){

            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(first, this, 491868245857833L);
                if (result.isSupported) {
                    return;
                }
            }

            // A single boolean shared by all SIMs, stored under china_net_is_firststartdialog; no
            // sim-value list is involved.
            putBoolean("china_net_is_firststartdialog",first);
        }
}
