/*
 * Works out which mobile operator code the device's SIM cards report, and sorts it into a category
 * or a numeric type. getOperatorName asks ImsiInfoManager for a status, then picks either the
 * data-state choice in getOperatorFromSim or slot 0 via getFallbackOperator, and falls back again
 * when the pick is empty. getOperatorCategory matches the code's leading characters against fixed
 * prefix lists, and getOperatorTypeOrDefault turns the category into 1, 2, 3 or a caller value.
 * hasChinaMobileSim reads both slots and tests each against the same prefix list that
 * isChinaMobile uses.
 */
package com.zaltatro.common.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import app.context2.AppState;
import app.simInfo.ImsiInfo;
import carrier.proxy.ImsiInfoManager;

public class SimOperatorUtils {
    /**
     * Here imsi1 and imsi2 hold the data states, not IMSIs. Slot 0 wins when its data state is
     * "2". Otherwise slot 1 is used when its state is "2" or slot 0 is empty. For example, states
     * "0" and "2" with slots "A" and "B" return "B". A null pick becomes "", so callers never get
     * null from here.
     */
    private static String getOperatorFromSim(ImsiInfoManager imsiInfoManager) {
        ImsiInfo imsiInfo = imsiInfoManager.refreshImsiInfo();
        String ds0 = imsiInfo.getImsi0();
        String ds1 = imsiInfo.getImsi1();
        String imsi1 = imsiInfo.getDataState0();
        String imsi2 = imsiInfo.getDataState1();
        String ret = ds0;
        if ("2".equals(imsi1)) {
            ret = ds0;
        } else if ("2".equals(imsi2) || TextUtils.isEmpty(ret)) {
            ret = ds1;
        }
        return ret == null ? "" : ret;
    }

    public static int getOperatorType(@IntRange(from = -2147483648L) int ctm) {
        return getOperatorTypeOrDefault(ctm, ctm);
    }

    /**
     * The category maps cmm to 1, unc to 2, ctm to 3 and nonecard to defaultType. getOperatorType
     * passes ctm for both arguments, so with no matching card it returns ctm itself.
     */
    public static int getOperatorTypeOrDefault(@IntRange(from = -2147483648L) int ctm, @IntRange(from = -2147483648L) int defaultType) {
        String operatorCategory = getOperatorCategory();
        return "cmm".equals(operatorCategory) ? 1 : "unc".equals(operatorCategory) ? 2 : "ctm".equals(operatorCategory) ? 3 : "nonecard".equals(operatorCategory) ? defaultType : ctm;
    }

    /**
     * The operator is read with the status check on. Any exception, or a code that matches none of
     * the lists, yields "nonecard". Only the leading five characters are compared, so "46007123"
     * counts as cmm.
     */
    public static String getOperatorCategory() {
        try {
            String operatorName = getOperatorName(AppState.getContext(), false);
            if (operatorName != null) {
                if (operatorName.startsWith("46000") || operatorName.startsWith("46002") || operatorName.startsWith("46004") || operatorName.startsWith("46007")) {
                    return "cmm";
                }
                if (operatorName.startsWith("46001") || operatorName.startsWith("46006") || operatorName.startsWith("46009")) {
                    return "unc";
                }
                if (operatorName.startsWith("46003") || operatorName.startsWith("46005") || operatorName.startsWith("20404") || operatorName.startsWith("46011")) {
                    return "ctm";
                }
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return "nonecard";
    }

    /**
     * Uses updateImsiInfo rather than refreshImsiInfo, and always takes slot 0.
     */
    private static String getFallbackOperator(ImsiInfoManager imsiInfoManager) {
        ImsiInfo imsiInfo = imsiInfoManager.updateImsiInfo();
        String operator = imsiInfo.getImsi0();
        return operator == null ? "" : operator;
    }

    /**
     * When paramBoolean is true the status query is skipped, so status stays 0 and the dual-SIM
     * check decides. Status 1 reads slot 0 only, and status 2 uses the data-state choice.
     */
    public static String getOperatorName(Context paramContext, boolean paramBoolean) {
        ImsiInfoManager imsiInfoManager = ImsiInfoManager.getInstance(paramContext);
        int status = 0;
        if (!paramBoolean) {
            status = imsiInfoManager.getImsiStatus();
        }
        String operator;
        if (status != 1 && status != 2) {
            if(imsiInfoManager.refreshImsiInfo().isDoubleSim()) {
                operator = getOperatorFromSim(imsiInfoManager);
            } else {
                operator = getFallbackOperator(imsiInfoManager);
            }

        } else if (status == 1) {
            operator = getFallbackOperator(imsiInfoManager);
        } else {
            operator = getOperatorFromSim(imsiInfoManager);
        }
        // An empty pick is retried through slot 0, except under status 1, where the value already
        // came from there.
        if ((TextUtils.isEmpty(operator)) && (status != 1)) {
            operator = getFallbackOperator(imsiInfoManager);
        }
        return operator;
    }

    public static boolean isChinaMobile(String operator) {
        if(TextUtils.isEmpty(operator)) return false;

        return operator.startsWith("46000") || operator.startsWith("46002") || operator.startsWith("46004") || operator.startsWith("46007");
    }

    /**
     * Follows getOperatorName's status branches, but tests slot 0 and slot 1 instead of picking
     * one of them. With respectFlag true the status stays 0.
     */
    public static boolean hasChinaMobileSim(boolean respectFlag){
        ImsiInfoManager imsiInfoManager = ImsiInfoManager.getInstance(AppState.getContext());
        int flag = 0;
        if (!respectFlag) {
            flag = imsiInfoManager.getImsiStatus();
        }
        String host;
        String operator;
        if (flag != 1 && flag != 2) {
            ImsiInfo imsiInfo = imsiInfoManager.refreshImsiInfo();
            if(imsiInfo != null && imsiInfo.isDoubleSim()) {
                host = imsiInfo.getImsi0();
                operator = imsiInfo.getImsi1();
            } else {
                host = getFallbackOperator(imsiInfoManager);
                // On single-SIM paths the second value is "", which isChinaMobile rejects, so only
                // slot 0 decides.
                operator = "";
            }
        } else if (flag == 1) {
            host = getFallbackOperator(imsiInfoManager);
            operator = "";
        } else {
            host = imsiInfoManager.refreshImsiInfo().getImsi0();
            operator = imsiInfoManager.refreshImsiInfo().getImsi1();
        }
        if(isChinaMobile(host)) {
            return true;
        }

        if(isChinaMobile(operator)) {
            return true;
        }

        return false;
    }
}
