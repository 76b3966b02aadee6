/*
 * Builds one song-list import record in a shared static NetApmData and sends it through
 * ListenStatReporterAlt, and reports errors parsed from a Throwable the same way. submitImport
 * creates, fills and flushes the record. flushRequest reports only when the static listener is set
 * and enabled, then clears the record in every case.
 */
package com.zaltatro.android.increase.songlist;

import android.text.TextUtils;

import com.zaltatro.common.network.Utils;

import netapm.NetApmData;

import statreport.ListenStatReporterAlt;

public class ApmSLImportUtil {

    private static NetApmData data;
    private static CurrentFragmentListener listener;

    public interface CurrentFragmentListener {
        boolean isEnabled();
    }

    public static void clearRequest() {
        data = null;
    }

    public static void createRequest() {
        data = new NetApmData();
    }

    public static void submitImport(String exposureRetainKey, String songList, int code) {
        createRequest();//创建请求
        if (data != null) {
            data.setExposureRetainKey(exposureRetainKey);
            data.setSongList(songList);
            data.setCode(code);
            flushRequest();
        }
    }

    /**
     * 发送请求
     */
    public static void flushRequest() {
        if (listener != null && listener.isEnabled()) {
            //过滤invalid请求
            if (data == null || TextUtils.isEmpty(data.getKey()) || TextUtils.isEmpty(data.getDetail())) {
                ListenStatReporterAlt.prepare();
                ListenStatReporterAlt.reportInvalid();
            } else {
                ListenStatReporterAlt.prepare();
                ListenStatReporterAlt.report(data);
            }
        }
        // Clearing here, whatever the listener state, means a later flush without a new
        // submitImport takes the null-data path.
        clearRequest();
    }

    /***
     * 错误操作
     * @param code 响应码
     */
    public static void reportError(Throwable e, int code) {
        // Parsed even when reporting is off; an invalid result returns without any call to
        // reportInvalid.
        NetApmData result = Utils.parseApmData(e);
        if (listener != null && listener.isEnabled()) {
            if (result != null) {
                result.setCode(code);
                //过滤invalid请求
                if (TextUtils.isEmpty(result.getKey()) || TextUtils.isEmpty(result.getDetail())) {
                    return;
                }
                ListenStatReporterAlt.prepare();
                ListenStatReporterAlt.report(result);
            }
        }
    }
}
