/*
 * Loads pages of recommended rooms for the KTV home page and reports timing events to ApmReporter.
 * loadRecommendRooms fills in the request parameters: page, size, user, optional birth year, mic
 * support, plan, source and tab. It then either sends a direct request through requestInternal or
 * a full one through requestFull, with force refresh and APM events. loadMoreRooms adds merge and
 * sequence parameters before calling it. The merging flag chooses which APM events are sent, and
 * the page of the last call sets what useParamsForKey returns. Every method defers to SwordProxy
 * when switches2 is set and the proxy reports isSupported.
 */
package com.zaltatro.ktv.android.oblerex.protocol;

import app.filecache.CommentListError;
import app.filecache.ResponseCallback2;
import app.realtime.ConfigManager2;
import app.telemetry.ApmReporter;
import app.util8.CommonPrefsUtil;
import app.util8.StringUtils2;
import app.config8.ConfigReader;
import ktv.center.ClientInfo;

import android.content.Context;

import androidx.annotation.IntRange;

import com.zaltatro.android.priribex.PriribexKtvSwitch;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.global.GlobalUser;
import com.zaltatro.ktv.android.oblerex.entity.RecommendRoomList;
import com.zaltatro.ktv.android.oblerex.protocol.base.OblerexProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 获取KTV 首页推荐房间信息
 *
 */
public class GetRecommendRoomCardListProtocol extends OblerexProtocol {

    public interface Callback extends ProtocolCallback<RecommendRoomList> {
    }

    /**
     * skipApmStat true suppresses every ApmReporter call in this class and makes getApmData return
     * null.
     */
    private final boolean allowMerge, skipApmStat;
    /**
     * pageIndex holds the page of the latest loadRecommendRooms call; a loadState of 1 is what
     * isRefreshing treats as refreshing.
     */
    private int loadState = 0, pageIndex = 0;
    /**
     * Set through setMerging; picks between the merge and non-merge APM events before sending and
     * on success.
     */
    private boolean merging;

    private boolean isRefreshing() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 201244989083671L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return this.loadState == 1;
    }

    public GetRecommendRoomCardListProtocol(Context context) {
        // Defaults to allowMerge false with APM reporting on.
        this(context, false, false);
    }

    public GetRecommendRoomCardListProtocol(Context context, boolean z, boolean z2) {
        // Passes 0 to the base constructor, as ObleRexGetConfigProtocol does.
        super(context, 0);
        this.allowMerge = z;
        this.skipApmStat = z2;
    }

    /**
     * i is the page index and i2 the page size. z true sends a direct request with z2 as sync
     * mode, while z false goes through requestFull with APM reporting. i3 and i4 are sent as
     * source and tab_type only when positive, so 0 leaves them out.
     */
    public void loadRecommendRooms(@IntRange(from = -9223372036854775808L, to = 9223372036854775807L) int i, @IntRange(from = -9223372036854775808L, to = 9223372036854775807L) int i2, boolean z, boolean z2, @IntRange(from = -9223372036854775808L, to = 9223372036854775807L) final int i3, @IntRange(from = 0, to = 9223372036854775807L) final int i4, final ProtocolCallback<RecommendRoomList> protocolCallback) {
        int i5;
        if (SwordSwitches.switches2 != null && SwordProxy.proxy7Arg(i, i2, z, z2, i3, i4, protocolCallback, this, 201257873986066L).isSupported) {
            return;
        }
        // Stored before the request is sent, so useParamsForKey answers for this page.
        this.pageIndex = i;
        long userId = GlobalUser.getUserId();
        // The birth year is sent only for logged-in users (id > 0). It comes from the saved oblerex
        // birthday, falling back to the settings birthday. The part before the first "-" is
        // parsed, so "1995-06-01" gives 1995. Any exception or unparsable value gives 0, which is
        // not sent.
        if (userId > 0) {
            String string = CommonPrefsUtil.getString("oblerex_player_birthday_info", "");
            try {
                if (StringUtils2.isBlankOrNull(string)) {
                    string = CommonSettingPrefs.getInstance().getBirthday();
                }
                i5 = !StringUtils2.isBlankOrNull(string) ? StringUtils2.parseIntOrLogged(string.split("-")[0], 0) : 0;
            } catch (Exception e2) {
                i5 = 0;
            }
        } else {
            i5 = 0;
        }
        putParam("page_size", i2);
        putParam("page_index", i);
        putParam("user_id", userId);
        // support_connect_mic is sent as 1 only while the KTV switch is on; otherwise the key is
        // absent.
        if (PriribexKtvSwitch.isKtvSwitchOn()) {
            putParam("support_connect_mic", 1);
        }
        if (i5 > 0) {
            putParam("birthday", i5);
        }
        putParam("plan", ClientInfo.getInstance().getPlan());
        if (i3 > 0) {
            putParam("source", i3);
        }
        if (i4 > 0) {
            putParam("tab_type", i4);
        }
        ConfigKey configKey = KtvConfigKeys.oblerexRecommendCardRoomListUrl;
        String decodedConfig = ConfigReader.getDecodedConfig(configKey);
        // Copied to a final local so the anonymous callback can read it; on the direct path (true)
        // the callback sends nothing to ApmReporter.
        final boolean z3 = z;
        ResponseCallback2<RecommendRoomList> aVar = new ResponseCallback2<RecommendRoomList>(RecommendRoomList.class) {
            @Override
            public void prepareDelivery() {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 201167679671317L).isSupported) {
                    return;
                }
                // Only full requests with APM on report here: begin is sent and cancel follows at
                // once.
                if (!z3 && !GetRecommendRoomCardListProtocol.this.skipApmStat) {
                    ApmReporter.INSTANCE.reportBegin(ApmDataEnum.OBLEREX_RECOMMEND_ROOM_LIST);
                    ApmReporter.INSTANCE.reportCancel(ApmDataEnum.OBLEREX_RECOMMEND_ROOM_LIST);
                }
            }

            @Override
            public void onSuccess(RecommendRoomList recommendRoomList, boolean z) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(recommendRoomList, z, this, 201163384704020L).isSupported) {
                    return;
                }
                if (!z3 && !GetRecommendRoomCardListProtocol.this.skipApmStat) {
                    // Records the cache flag z and the merging flag; a merging load then ends with
                    // reportSuccess, any other with reportResult(true, true).
                    ApmReporter.INSTANCE.reportFlags(ApmDataEnum.OBLEREX_RECOMMEND_ROOM_LIST, z, GetRecommendRoomCardListProtocol.this.merging);
                    if (GetRecommendRoomCardListProtocol.this.merging) {
                        ApmReporter.INSTANCE.reportSuccess(ApmDataEnum.OBLEREX_RECOMMEND_ROOM_LIST);
                    } else {
                        ApmReporter.INSTANCE.reportResult(ApmDataEnum.OBLEREX_RECOMMEND_ROOM_LIST, true, true);
                    }
                }
                ProtocolCallback callback = protocolCallback;
                if (callback != null) {
                    callback.onSuccess(recommendRoomList);
                }
            }

            @Override
            public void onError(int i, String str, CommentListError commentListError) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(i, str, commentListError, this, 201171974638614L).isSupported) {
                    return;
                }
                ProtocolCallback callback = protocolCallback;
                if (callback != null) {
                    callback.onFailure(i, str, commentListError);
                }
            }
        };
        // On the direct path no force refresh and no APM events happen before sending, and the
        // return keeps requestFull from also being called; the response still arrives through
        // aVar.
        if (z) {
            setSyncMode(z2);
            setCallback(aVar);
            requestInternal(configKey, false, "");
            return;
        }
        // Forces a refresh when postFrontQueueSwitch is on, and true is the default when the
        // config holds no value.
        if (ConfigManager2.getInstance().getBoolean(KtvConfigKeys.postFrontQueueSwitch, true)) {
            setForceRefresh(true);
        }
        if (!this.skipApmStat) {
            // Before sending, a merging load reports end; a non-merging one reports fail, plus the
            // string "1" when loadState is 1.
            if (this.merging) {
                ApmReporter.INSTANCE.reportEnd(ApmDataEnum.OBLEREX_RECOMMEND_ROOM_LIST);
            } else {
                ApmReporter.INSTANCE.reportFail(ApmDataEnum.OBLEREX_RECOMMEND_ROOM_LIST);
                if (isRefreshing()) {
                    ApmReporter.INSTANCE.reportString(ApmDataEnum.OBLEREX_RECOMMEND_ROOM_LIST, "1");
                }
            }
            ApmReporter.INSTANCE.reportFlags(ApmDataEnum.OBLEREX_RECOMMEND_ROOM_LIST, false, this.merging);
        }
        // Success or failure reaches the caller's callback through aVar.
        super.requestFull(configKey, decodedConfig, false, aVar);
    }


    public void loadMoreRooms(ProtocolCallback<RecommendRoomList> protocolCallback, @IntRange(from = -9223372036854775808L, to = 9223372036854775807L) int i, @IntRange(from = -9223372036854775808L, to = 9223372036854775807L) int i2, @IntRange(from = -9223372036854775808L, to = 9223372036854775807L) int i3, @IntRange(from = 0, to = 9223372036854775807L) int i4, boolean z, long j) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy7Arg(protocolCallback, i, i2, i3, i4, z, j, this, 201249284051472L).isSupported) {
            return;
        }
        // merge_ys is added only when z is true and last_seq_id only when j is positive, so j of 0
        // sends no sequence id; loadRecommendRooms is then called with z false, so the full
        // request path with APM reporting follows.
        if (z) {
            putParam("merge_ys", 1);
        }
        if (j > 0) {
            putParam("last_seq_id", j);
        }
        loadRecommendRooms(i, i2, false, false, i3, i4, protocolCallback);
    }

    public void setMerging(boolean z) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(z, this, 201236399149077L).isSupported) {
            return;
        }
        this.merging = z;
    }

    @Override
    public boolean isOfflineMode() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 201266463920660L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return true;
    }

    @Override
    public boolean useParamsForKey() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 201262168953363L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // True only for the first page: pageIndex 0 gives true, and page 1 or later gives false.
        return this.pageIndex == 0;
    }

    @Override
    public ApmDataEnum getApmData() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 201270758887957L);
            if (result.isSupported) {
                return (ApmDataEnum) result.result;
            }
        }
        if (this.skipApmStat) {
            return null;
        }
        return ApmDataEnum.OBLEREX_RECOMMEND_ROOM_LIST;
    }
}
