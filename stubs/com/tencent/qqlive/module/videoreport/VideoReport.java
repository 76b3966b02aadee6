// Stand-in for the DT report SDK's VideoReport (com.tencent.qqlive videoreport, no registry serves it): without the
// SDK nothing is reported; the calls are accepted and dropped.
package com.tencent.qqlive.module.videoreport;

import android.app.Application;

import com.tencent.qqlive.module.videoreport.dtreport.DTReportComponent;
import com.tencent.qqlive.module.videoreport.dtreport.audio.data.AudioEntity;

import java.util.Map;

public class VideoReport {
    public static void startWithComponent(Application application, DTReportComponent component) {
    }

    public static void supportAudioReport(boolean support) {
    }

    public static void bindAudioPlayerInfo(Object audioTrack, AudioEntity audioEntity) {
    }

    public static void reportEvent(String eventId, Map<String, ?> params) {
    }
}
