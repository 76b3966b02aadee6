/*
 * Uploads batched song-play KPI records. checkSendable does the real work. It checks the network
 * and the static in-progress flag, loads records from PlayRecordDao, and aggregates counts and
 * durations. It drops bad batches, signs the request, builds every parameter and finally sets the
 * flag. handleResponse deletes the uploaded records on "OK", and onFailure and onStop clear the
 * flag. onPrepare is empty because params are already filled by checkSendable.
 */
package statistics2;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.android.common.entity.DownloadTaskInfo;
import app.playback2.PlayDayCounter;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;
import com.zaltatro.common.business.unicom.UnicomProxyManager;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.entity.SongInfo2;
import com.zaltatro.common.statistics.AbstractStatisticsTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.UrlUtils;
import device.info.DeviceInfo2;
import com.zaltatro.framework.database.PlayRecordDao;
import com.zaltatro.framework.setting.operator.MusicPrefs;
import com.zaltatro.framework.setting.operator.SettingPrefs;

import java.util.ArrayList;

/**
 * 歌曲播放KPI
 */
public class PlayRecordStatsTask extends AbstractStatisticsTask {

    /**
     * 2 selects the older-records query and config key; anything else uses the today ones. 1 needs
     * at least 10 records. 3 deletes the batch before sending and skips the deletion in
     * handleResponse.
     */
    private int sourceType;
    /**
     * When true, a batch that passes validation is deleted from the DAO before the request is
     * sent, not after the OK reply.
     */
    private boolean saveRecords;
    /**
     * Static, so it is shared by every instance: while one upload is pending, every other
     * PlayRecordStatsTask's checkSendable returns false.
     */
    private static boolean uploadInProgress;

    /**
     * Per-source counters filled by countByType from each record's file path code, then sent as
     * the songbook_*, search_*, fm_times and h_song parameters.
     */
    private int songbook1Count;
    private int songbook2Count;
    private int songbook3Count;
    private int songbook4Count;
    private int songbook5Count;
    private int songbook6Count;
    private int search1Count;
    private int search2Count;
    private int search3Count;
    private int search4Count;
    private int search5Count;
    private int search6Count;
    private int search7Count;
    private int search8Count;
    private int fmCount;
    private int hSongCount;

    private int recordCount;

    /**
     * Comma-joined record states for this batch, kept so handleResponse deletes exactly the rows
     * that were sent.
     */
    private String songIds;

    public PlayRecordStatsTask(Context context, int sourceType, boolean saveRecords) {
        super(context);

        this.sourceType = sourceType;
        this.saveRecords = saveRecords;
    }

    /**
     * 生成会话id
     */
    public static String genSession() {
        String r = DeviceInfo2.generateUuid();
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("PlayRecordTask", "genSession: " + r);
        }
        return r;
    }

    /**
     * Maps codes 1–16 onto the counters: 1–5 are songbook1–5 and 13 is songbook6; 6–9 are
     * search1–4, 11 is search5 and 14–16 are search6–8; 10 is fm and 12 is hSong. Other numbers
     * are ignored. A non-numeric code is reported and skipped without stopping the loop.
     */
    private void countByType(String type) {
        try {
            int t = Integer.parseInt(type);
            switch (t) {
                case 1:
                    songbook1Count++;
                    break;
                case 2:
                    songbook2Count++;
                    break;
                case 3:
                    songbook3Count++;
                    break;
                case 4:
                    songbook4Count++;
                    break;
                case 5:
                    songbook5Count++;
                    break;
                case 6:
                    search1Count++;
                    break;
                case 7:
                    search2Count++;
                    break;
                case 8:
                    search3Count++;
                    break;
                case 9:
                    search4Count++;
                    break;
                case 10:
                    fmCount++;
                    break;
                case 11:
                    search5Count++;
                    break;
                case 12:
                    hSongCount++;
                    break;
                case 13:
                    songbook6Count++;
                    break;
                case 14:
                    search6Count++;
                    break;
                case 15:
                    search7Count++;
                    break;
                case 16:
                    search8Count++;
                    break;
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    @Override
    public String getRequestType() {
        return "POST";
    }

    @Override
    public String getUrl() {
        return ConfigManager2.getInstance().getConfigValue(getConfigKey());
    }

    @Override
    public boolean checkSendable() {
        if (!NetworkUtils.isNetworkAvailable(context)) {  // 网络不可用
            return false;
        }
        // Returns before any database query, so a second task started during an upload costs
        // nothing.
        if (uploadInProgress) {  // 正在上传
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("StatisticsNew", "-->sUploadingPlayRecord=true");
            }
            return false;
        }

        ArrayList<DownloadTaskInfo> list;
        if (sourceType == 2) {
            list = PlayRecordDao.queryByDate(2);
        } else {
            list = PlayRecordDao.queryByDate(1);
        }
        int sz = list.size();

        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("PlayRecordTask", "歌曲播放KPI：当前记录：num = " + String.valueOf(sz) + ", 若不满10首不发送");
        }

        if (sz == 0) { // 没有歌曲播放记录
            return false;
        } else {
            // The ten-record minimum applies only to source type 1; types 2 and 3 send even a
            // single record.
            if (sz < 10 && sourceType == 1) { // 不满10首，不发送
                return false;
            }
        }
        recordCount = sz;
        StringBuilder sb = new StringBuilder();
        long start_t = 0;
        long local_num = 0;
        long is_local = 0;
        long ca_che = 0;
        long valid_times = 0;
        long c_num = 0;
        String session = SettingPrefs.getInstance().getPlayKpiSession();
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("PlayRecordTask", "session: " + session);
        }

        // One bucket per file-name code 1..37, sent as the "q" list.
        int[] typeCounter = new int[37];

        for (int i = 0; i < sz; i++) {
            DownloadTaskInfo tmp = list.get(i);
            // Each record's state doubles as the id used for deletion, joined with commas.
            sb.append(tmp.getState()).append(",");
            start_t += tmp.getStartTime();
            // Retry codes 1, 3 and 4 count toward l_num; 3 also counts as isLocal, while 1 and 4
            // count as cache. Code 5 counts only as valid_times, and other codes affect only the
            // totals.
            if (tmp.getRetryCount() == 3 || tmp.getRetryCount() == 4
                    || tmp.getRetryCount() == 1) {
                local_num++;
                if (tmp.getRetryCount() == 3) {
                    is_local++;
                } else {
                    ca_che++;
                }
            } else if (tmp.getRetryCount() == 5) {
                valid_times++;
            }
            if (tmp.getStartTime() == tmp.getEndTime()) {
                c_num++;
            }
            if (!TextUtils.isEmpty(tmp.getFilePath())) {
                countByType(tmp.getFilePath());
            }
            if (!TextUtils.isEmpty(tmp.getFileName())) {
                try {
                    int x = Integer.valueOf(tmp.getFileName());
                    // Example: file name "5" increments typeCounter[4]. "0" and "38" are ignored,
                    // and "x" is reported and skipped.
                    if (x > 0 && x <= 37) {
                        typeCounter[x - 1]++;
                    }
                } catch (NumberFormatException e) {
                    DebugLog.reportException(e);
                }
            }
        }

        // Removes the trailing comma. sb cannot be empty here because sz > 0.
        sb.deleteCharAt(sb.length() - 1);

        long avg = 0;
        if (start_t > 0) {
            // Integer division. Example: 12 records with start times summing to 7,200,000 give avg
            // 600,000, exactly 10 minutes, which still passes.
            avg = start_t / sz;
        }
        // 总时长无效或平均超过10分钟：清除记录，不发送
        if (start_t <= 0 || avg > 10 * 60 * 1000) {
            // An invalid batch is deleted so it is not picked up and rejected again on later
            // checks.
            if (!TextUtils.isEmpty(sb.toString())) {
                PlayRecordDao.deleteByIds(sb.toString());
            }
            return false;
        }
        if (saveRecords && !TextUtils.isEmpty(sb.toString())) {
            PlayRecordDao.deleteByIds(sb.toString());
        }

        StringBuilder sbtypes = new StringBuilder();
        // Always emits all 37 counts, zeros included, for example "0,3,0,...".
        for (int i = 0; i < typeCounter.length; i++) {
            if (sbtypes.length() > 0) {
                sbtypes.append(",");
            }
            sbtypes.append(typeCounter[i]);
        }

        SongInfo2 pos = SystemUtils.getCommonEntity(context);

        String songId = StringUtils2.normalize(pos.getLyricUrl()).toString();
        String songUrl = pos.getPlayUrl();
        String albumId = pos.getHashValue();
        String channelId = pos.getChannelId();
        String netType = pos.getFileName();
        String apiVer = String.valueOf(pos.getBitrate());
        long sTime = System.currentTimeMillis() / 1000;
        String stime = String.valueOf(sTime);
        // md5加密
        Md5Hasher hasher = new Md5Hasher();
        // The signature uses the same sz and stime (seconds) that are sent as num and send_time,
        // so all three must stay in step.
        String signature = songId + albumId + sz + stime + "SIGN_SALT_PLACEHOLDER";
        String m = hasher.md5(signature);

        params.put("mid", songId);
        params.put("chl", songUrl);
        params.put("ver", albumId);
        params.put("plat", channelId);
        params.put("nettype", getNetworkTypeCode(netType));
        params.put("num", String.valueOf(sz));
        params.put("times", String.valueOf(start_t));
        params.put("l_num", String.valueOf(local_num));
        params.put("c_num", String.valueOf(c_num));
        params.put("isLocal", String.valueOf(is_local));
        params.put("cache", String.valueOf(ca_che));
        params.put("apiver", apiVer);
        params.put("m", m);
        params.put("gitversion", DeviceInfo2.getLocalIdHex());
        params.put("user_att", UnicomProxyManager.isUnicomDirectProxyOn() ? "1" : "0");
        params.put("ring_tone", SettingPrefs.getInstance().isRingtoneVailValid() ? "1" : "0");

        long startDay = PlayDayCounter.getDaysSinceFirstUse();
        // Days 1 through 7 since first use send user_type 1 with start_day; 0, negative or more
        // than 7 send user_type 0 and no start_day.
        if (startDay > 7 || startDay < 1) {
            params.put("user_type", "0");
        } else {
            params.put("user_type", "1");
            params.put("start_day", String.valueOf(startDay));
        }

        params.put("send_time", stime);
        params.put("agoday", String.valueOf(MusicPrefs.getInstance().getPlayMusicDay()));
        params.put("valid_times", String.valueOf(valid_times));

        params.put("songbook_1", String.valueOf(songbook1Count));
        params.put("songbook_2", String.valueOf(songbook2Count));
        params.put("songbook_3", String.valueOf(songbook3Count));
        params.put("songbook_4", String.valueOf(songbook4Count));
        params.put("songbook_5", String.valueOf(songbook5Count));
        params.put("songbook_6", String.valueOf(songbook6Count));
        params.put("search_1", String.valueOf(search1Count));
        params.put("search_2", String.valueOf(search2Count));
        params.put("search_3", String.valueOf(search3Count));
        params.put("search_4", String.valueOf(search4Count));
        params.put("search_5", String.valueOf(search5Count));
        params.put("search_6", String.valueOf(search6Count));
        params.put("search_7", String.valueOf(search7Count));
        params.put("search_8", String.valueOf(search8Count));
        params.put("fm_times", String.valueOf(fmCount));
        params.put("h_song", String.valueOf(hSongCount));
        params.put("q", UrlUtils.encodeUrl(sbtypes.toString()));
        params.put("extra_m", session);

        params.put("uid", String.valueOf(CommonEnvManager.getUserId()));

        // The common parameters are added last and can overwrite any key set above that shares
        // their name.
        addCommonParams(params);

        songIds = sb.toString();

        if (sourceType == 3) {
            // For type 3, the records are gone before the request goes out, so a failed upload
            // does not bring them back.
            PlayRecordDao.deleteByIds(songIds);
        }

        // Set only after every early return, so a rejected check never leaves the flag stuck.
        uploadInProgress = true;   // 标记正在上传，避免重复上传

        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("StatsTrace", "增加是否彩铃用户-----" + getGetRequestParams());
            DebugLog.logDebugPair("PlayRecordTask",
                    "歌曲播放KPI: 发送：num = " + String.valueOf(sz)
                            + ", 超过10首发送");
        }
        return true;
    }

    @Override
    public void handleResponse(byte[] data) {
        String content = new String(data);
        // Type 3 was already deleted in checkSendable. For the others, rows are removed only on an
        // "OK" body, so a non-OK response leaves them for the next batch.
        if (sourceType != 3
                && "OK".equalsIgnoreCase(content)) {
            PlayRecordDao.deleteByIds(songIds);

            if (sourceType == 2) {
                // Resets the stored play-music day once an older-records upload succeeds; its
                // previous value was sent as agoday.
                MusicPrefs.getInstance().setPlayMusicDay(0);
            }
        }
    }

    @Override
    public void onFailure(String message) {
        // Clearing the flag lets the next task's checkSendable query and send again.
        uploadInProgress = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        uploadInProgress = false;
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public ConfigKey getConfigKey() {
        // Picks the URL key to match the query used in checkSendable: older records for type 2,
        // today's for all others.
        return sourceType == 2 ? CommonConfigKeys.statsPlayAgoUrl
                : CommonConfigKeys.statsPlayTodayUrl;
    }

    @Override
    protected boolean allowsOffline() {
        return true;
    }
}
