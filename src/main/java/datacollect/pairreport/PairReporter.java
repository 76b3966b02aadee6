/*
 * Parses JSON pair messages, drops those already stored, turns the rest into protobuf track-info
 * records and sends them as one encoded payload through the statistics dispatcher, then stores
 * them locally. reportPairs drives the flow: isReportEnabled gates it, each message becomes an
 * UploadPairBean checked against DataCollectDao, the new ones fill a TrackInfo array that
 * MessageEncoder turns into bytes for sendPayload, and only after sending are the beans inserted
 * so later calls skip them. Each method first lets SwordProxy supply the result when
 * SwordSwitches.switches5 is set and the proxy reports the call as supported.
 */
package datacollect.pairreport;

import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.google.gson.Gson;
import com.zaltatro.common.datacollect.cache.DataCollectDao;
import com.zaltatro.common.datacollect.pair.vo.UploadPairBean;
import com.zaltatro.common.datacollect.senter.vo.nano.PbTrackInfoDataVo;
import com.zaltatro.common.statistics.StatisticsDispatcher;
import com.zaltatro.common.statistics.cscc.entity.CsccEntity;
import com.zaltatro.common.statistics.cscc.entity.ICsccCallback;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import message.MessageEncoder;

/**
 * 功能描述: 数据采集上报
 */
public class PairReporter {

    /**
     * Shared instance, created lazily by getInstance.
     */
    static PairReporter instance;

    public static PairReporter getInstance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 429548269464107L);
            if (result.isSupported) {
                return (PairReporter) result.result;
            }
        }
        // Built on the first call and reused by every later call.
        if (instance == null) {
            instance = new PairReporter();
        }
        return instance;
    }

    public static void sendPayload(byte[] bytes) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(bytes, null, 429561154365998L).isSupported) {
            return;
        }
        try {
            DebugLog.logDebugPair("siganid", "开始发送");
            // The callback only logs the messages it receives, and only when debug logging is on;
            // asBinder returns null unless the proxy supplies a binder.
            ICsccCallback icb = new ICsccCallback() {
                @Override
                public IBinder asBinder() {
                    if (SwordSwitches.switches5 != null) {
                        SwordProxyResult result = SwordProxy.proxy0Arg(this, 429569744301096L);
                        if (result.isSupported) {
                            return (IBinder) result.result;
                        }
                    }
                    return null;
                }

                @Override
                public void onMessage(String message) throws RemoteException {
                    if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(message, this, 429565449333295L).isSupported) {
                        return;
                    }
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("siganid", "onFailed: " + message);
                    }
                }
            };
            // Any exception from building or dispatching the entity is reported here instead of
            // thrown, so callers never see a send failure.
            StatisticsDispatcher.sendEntity(new CsccEntity(10020, icb, bytes, true, 0), true);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    /**
     * 是否启用上报
     * true 上报
     * false 不上报
     */
    public boolean isReportEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 429552564431404L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Without a proxy result, reporting is on only for gray-channel builds.
        return SystemUtils.isGrayChannel();
    }

    public void reportPairs(List<String> msgList) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(msgList, this, 429556859398701L).isSupported) {
            return;
        }
        // The enabled check comes first, so a disabled build returns before even looking at the
        // list.
        if (!isReportEnabled()) {
            return;
        }
        if (msgList == null || msgList.size() == 0) {
            return;
        }
        Gson gson = new Gson();
        List<UploadPairBean> localPair = new ArrayList<>();
        for (String msg : msgList) {
            // Each message is parsed as a whole UploadPairBean, and malformed JSON makes Gson
            // throw out of this method before anything is sent or stored.
            UploadPairBean bean = gson.fromJson(msg, UploadPairBean.class);
            // Both copies of a duplicate inside one msgList pass this check, because storing
            // happens only after the loop.
            if (!DataCollectDao.getInstance().existsPairBean(bean)) {
                localPair.add(bean);
            }
        }
        PbTrackInfoDataVo.TrackInfoTask trackinfoTask = new PbTrackInfoDataVo.TrackInfoTask();
        // Sized to the beans that survived the check; when all were already stored the array is
        // empty and an empty task is still encoded and sent.
        PbTrackInfoDataVo.TrackInfo[] exposures = new PbTrackInfoDataVo.TrackInfo[localPair.size()];
        for (int i = 0; i < localPair.size(); i++) {
            UploadPairBean p = localPair.get(i);
            PbTrackInfoDataVo.TrackInfo pa = new PbTrackInfoDataVo.TrackInfo();
            pa.timestamp = p.getPayload().getTimestamp();
            pa.path = p.getPayload().getEvent_info().getPath();
            pa.pageId = p.getPayload().getEvent_info().getPageId();
            pa.originPath = p.getPayload().getEvent_info().getOrigin_path();
            pa.parentPath = p.getPayload().getEvent_info().getParent_path();
            pa.originParentPath = p.getPayload().getEvent_info().getOrigin_parent_path();
            pa.content = p.getPayload().getEvent_info().getContent();
            // Origin content is copied only when present, leaving the record's own default
            // otherwise.
            if (p.getPayload().getEvent_info().getOrigin_content() != null) {
                pa.originContent = p.getPayload().getEvent_info().getOrigin_content();
            }
            if (p.getPayload().getMain_screen().toString() != null) {
                pa.mainScreen = p.getPayload().getMain_screen().toString();
            }
            exposures[i] = pa;
            if (DebugLog.anyLogEnabled) {
                Log.i("selvarel-pageid", pa.toString());
            }
        }
        trackinfoTask.trackInfos = exposures;
        // sendPayload swallows its own exceptions, so the beans are stored even when dispatch
        // failed and are then never resent.
        sendPayload(MessageEncoder.toByteArray(trackinfoTask));
        DataCollectDao.getInstance().insertPairBeans(localPair);

    }
}
