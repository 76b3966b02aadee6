/*
 * Pulls a user's synced play history from a paged JSON endpoint and turns its entries into app
 * music objects. fetchAll builds one Retrofit service and calls fetchP page by page, feeding the
 * bp cursor from each page into the next request. The first page becomes the result, and songs
 * from later pages are appended to it until has_more is no longer 1 or a configured count is
 * reached. toKGMusic maps one InfoBean into a KGMusic, handing per-quality fields to
 * applyRelateGoods, trans_param to toTransParam and the album name to applyAlbumInfo. The nested
 * beans mirror the Gson-parsed response.
 */
package com.zaltatro.common.welmetra.protocol;


import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.MV;
import com.zaltatro.android.common.entity.QualityEntityUtil;
import com.zaltatro.android.common.utils.SongTitleParser;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmMgrDelegate;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.entity.QualityMapBean;
import com.zaltatro.common.welmetra.protocol.HistoryFetchProtocol.HistoryFetchData.DataBean;
import com.zaltatro.common.welmetra.protocol.HistoryFetchProtocol.HistoryFetchData.DataBean.SongsBean.InfoBean;
import com.zaltatro.common.welmetra.protocol.HistoryFetchProtocol.HistoryFetchData.DataBean.SongsBean.InfoBean.TransParamBean;
import com.zaltatro.common.welmetra.protocol.HistoryFetchProtocol.HistoryFetchData.DataBean.SongsBean.InfoBean.TransParamBean.UserBean;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.network.checkip.RoamUtils;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SongTextUtil;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.filemanager.protocol.MusicInfo;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty;
import com.zaltatro.framework.valrenix.entity.TransParamClassmap;
import com.zaltatro.framework.valrenix.entity.TransParamUser;
import com.zaltatro.framework.mymusic.cloudtool.CloudPlaylistUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import app.realtime.ConfigManager2;

import app.user.CommonEnvManager;
import app.broadcast.BroadcastUtils;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import track.FileNameInfo;

/**
 * 获取所有同步下来的播放历史
 */
public class HistoryFetchProtocol {

    /**
     * Sends one page request and returns the parsed page, or null. The JSON body carries userid
     * and token from CommonEnvManager, the bp cursor, and an optional source_classify. The body
     * string is also signed and passed with the common parameters. The call runs synchronously
     * through Retrofit's execute, so it must not be called on a thread that cannot block. fetchAll
     * is the caller shown here and always passes "app" as the type.
     */
    public static HistoryFetchData fetchP(IWelmeTraService service, String bp, String type) {
        // The same guard opens most methods in this file. When SwordSwitches.switches4 is non-null
        // and the proxy reports isSupported, the proxy's result is returned and the body below
        // never runs. In every other case the method falls through to its own logic.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(service, bp, type, null, 408872298128933L);
            if (proxyResult.isSupported) {
                return (HistoryFetchData) proxyResult.result;
            }
        }
        // data stays null unless a response object is obtained, so any failure path ends in a null
        // return rather than an exception.
        HistoryFetchData data = null;
        JSONObject jsonObject = new JSONObject();
        Response<HistoryFetchData> execute = null;
        // Building the JSON and executing the call share one try block. A JSONException, an
        // IOException from the network, or any other exception is printed and swallowed, which
        // leaves execute null and makes the method return null.
        try {
            jsonObject.put("userid", CommonEnvManager.getUserId());
            jsonObject.put("token", CommonEnvManager.getToken());
            jsonObject.put("bp", bp);

            // source_classify is sent only for a non-empty type. The extra to_subdivide_sr flag is
            // added only when the type is exactly "hardware". With the "app" value used by
            // fetchAll, the request gets source_classify but not that flag.
            if (!TextUtils.isEmpty(type)) {
                jsonObject.put("source_classify", type);
                if (TextUtils.equals(type, "hardware")) {
                    jsonObject.put("to_subdivide_sr", 1);
                }
            }

            // The body and the signature are both built from jsonObject.toString(), and nothing
            // changes the object between the two calls, so the signed text matches the sent text.
            // Adding a field between them would make the signature disagree with the body.
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            execute = service.fetch(CloudPlaylistUtil.getCommonParams(),
                    CloudPlaylistUtil.getSignature(jsonObject.toString()), body).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Retrofit's Response.body() is null for an unsuccessful HTTP status, so an error status
        // also ends in a null return, the same as a thrown exception.
        if (execute != null) {
            data = execute.body();
        }
        return data;
    }

    /**
     * bp 分页请传入
     *
     * @return HistoryFetchData 数据，请求失败时返回 null
     */
    public static HistoryFetchData fetchAll(String bp) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(bp, null, 408863708194339L);
            if (proxyResult.isSupported) {
                return (HistoryFetchData) proxyResult.result;
            }
        }
        // firstBp is kept so the loop can tell the first page, whose whole object becomes the
        // result, from follow-up pages, whose songs are appended. A page counts as a follow-up
        // only when the current bp no longer equals this string.
        final String firstBp = bp;
        // limit defaults to 1000 when the config has no value. It is compared with the number of
        // distinct song flags gathered from follow-up pages, not with the total song count of the
        // result.
        int limit = ConfigManager2.getInstance().getInt(KGConfigKeysBase.historyFetchSize, 1000);
        // Endpoint addresses come from config, with a single built-in address as fallback. All of
        // them are handed to the multi-URL builder as base URLs.
        String[] urls = Utils.getUrlsOrDefault(CommonConfigKeys.historyListModuleUrlGetSongs, "https://gateway.example/playhistory/v1/get_songs");
        // This empty object is only a placeholder. On the first iteration bp equals firstBp (when
        // bp is non-null), so a successful first page replaces it, and a failed first page returns
        // null. The placeholder is therefore never returned as is.
        HistoryFetchData result = new HistoryFetchData();
        // One service instance is built per fetchAll call and reused for every page. The Gson
        // converter parses each response into HistoryFetchData, so the SerializedName keys on the
        // nested beans define the expected JSON.
        IWelmeTraService service = new MultiUrlRetrofitBuilder()
                .name("HistoryFetchProtocol")
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .baseUrls(urls)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .applyDefaults()
                .build()
                .create(IWelmeTraService.class);
        // start only feeds the debug cost log. It is reset after each logged page, so each log
        // line reports the time for a single iteration rather than the running total.
        long start = System.currentTimeMillis();
        //用于判断历史是否到达限制数量
        List<String> songFlagList = new ArrayList<>();
        //记录拉取接口次数
        int requestCount = 0;
        // finish becomes true after the last page or after a token error code. The loop can also
        // leave through the limit break, or return null early when a page fails.
        boolean finish = false;
        while (!finish) {
            // Each request is timed for APM. Every iteration that reaches the response checks
            // records exactly one point, marked failed when the page is missing and successful
            // otherwise.
            ApmMgrDelegate.getInstance().setStartTime(ApmDataEnum.fa, SystemClock.elapsedRealtime());
            HistoryFetchData fetchData = fetchP(service, bp, "app");
            // requestCount only appears in debug logs. It counts pages requested, including the
            // one that fails.
            requestCount++;
            // Error codes 20017 and 20018 send the token_illegal broadcast and set finish. The
            // page is still examined afterwards: if it has no data the method returns null, and if
            // it does the data is merged like any other page before the loop ends.
            if (fetchData != null && (fetchData.getErrorCode() == 20017
                    || fetchData.getErrorCode() == 20018)) {
                BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action.token_illegal"));
                finish = true;
            }
            // A failure on any page, including a later one, throws away every page already
            // gathered and returns null. Callers therefore get either the merged history or
            // nothing, never a partial result.
            if (fetchData == null || fetchData.getData() == null) {
                ApmMgrDelegate.getInstance().setFlag(ApmDataEnum.fa, false);
                ApmMgrDelegate.getInstance().recordPoint(ApmDataEnum.fa, SystemClock.elapsedRealtime());
                return null;
            }
            // In debug builds this logs the request count and the number of songs on the page,
            // read through the raw songsOf accessor.
            if (DebugLog.debugEnabled) {
                DebugLog.logErrorPair("history_sync", "HistoryUploadProtocol:getData request count: "
                        + requestCount + ",fetchData: "
                        + DataBean.songsOf(HistoryFetchData.dataOf(fetchData)).size());
            }
            //获取到了同步的数据，认为成功
            ApmMgrDelegate.getInstance().setFlag(ApmDataEnum.fa, true);
            // Reaching this point means the page carried a data object, and that alone is recorded
            // as success for APM. It holds even when the page's song list is empty.
            ApmMgrDelegate.getInstance().recordPoint(ApmDataEnum.fa, SystemClock.elapsedRealtime());

            //第一次拉取
            if (bp.equals(firstBp)) {
                //第一次
                result = fetchData;
            } else {
                // ListUtil.isNotEmpty guards against a null or empty song list on a follow-up page; such a
                // page adds nothing but still decides below whether paging continues.
                if (fetchData.getData() != null && ListUtil.isNotEmpty(fetchData.getData().getSongs())) {
                    //针对BP 返回的数据的songFlagList 做排重和赋值
                    for (DataBean.SongsBean songsBean : fetchData.getData().getSongs()) {
                        //重复数据加入到历史中,认为是更新单独的一条
                        //用 mxid+歌曲名 区分
                        String songFlag = DataBean.SongsBean.mxidOf(songsBean)
                                + (DataBean.SongsBean.infoOf(songsBean) != null
                                ? InfoBean.nameOf(DataBean.SongsBean.infoOf(songsBean)) : "");
                        //返回的songFlagList 做排重处理
                        if (!songFlagList.contains(songFlag)) {
                            // A flag is the mxid followed by the song name, or the mxid alone when
                            // info is null. For example, mxid 123 and name "Song" give "123Song".
                            // A flag enters the list only the first time it is seen, and contains
                            // is a linear scan, so a page costs roughly flags times songs
                            // comparisons. Only follow-up pages add flags, so first-page songs do
                            // not count toward the limit.
                            songFlagList.add(songFlag);
                            if (DebugLog.debugEnabled) {
                                // Logs each newly seen flag together with the running count of
                                // distinct flags.
                                DebugLog.logErrorPair("history_sync", "HistoryUploadProtocol:getData add songFlag: "
                                        + songFlag + "songFlagList.size(): " + songFlagList.size());
                            }
                        }
                        // Every song on a follow-up page is appended, including repeats of a flag
                        // already seen. De-duplication only affects the count checked against the
                        // limit, not what the result contains. result.getData() is non-null here
                        // because the first page passed the null-data check before it became the
                        // result.
                        result.getData().addSong(songsBean);
                    }
                }
            }

            //是否分页，分页，则继续拿后面的数据
            if (fetchData.getData() != null && fetchData.getData().getHasMore() == 1) {
                // Only has_more == 1 continues paging. The next request uses the cursor this page
                // returned; any other has_more value, 0 included, ends the loop.
                bp = fetchData.getData().getBp();
            } else {
                //没有更多了，结束，记录BP和ID
                DataBean.assignBpFinished(HistoryFetchData.dataOf(result),
                        DataBean.bpFinishedOf(HistoryFetchData.dataOf(fetchData)));
                DataBean.assignId(HistoryFetchData.dataOf(result),
                        DataBean.idOf(HistoryFetchData.dataOf(fetchData)));
                // finish ends the loop after this iteration, but the limit check below still runs
                // once more for this page.
                finish = true;
            }
            // The limit is checked after the paging decision, so it can stop the loop while
            // has_more is still 1. In that case bp_finished and id are not copied from the last
            // page. Worked case with limit 1000 and follow-up pages of 300 new distinct songs: the
            // count goes 300, 600, 900, then 1200 and the loop breaks. All 300 songs of that page
            // are already appended, so the result can hold more than the limit.
            if (songFlagList.size() >= limit) {
                break;
            }
            // Debug-only timing of the iteration, measured with wall-clock time, separate from the
            // elapsedRealtime values sent to APM.
            if (DebugLog.debugEnabled) {
                long end = System.currentTimeMillis();
                DebugLog.logErrorPair("history_sync", "HistoryUploadProtocol:getData  cost :" + (end - start));
                start = end;
            }
        }
        // The merged result: the first page's object, plus follow-up songs appended in page order,
        // plus the final page's bp_finished and id when paging ended normally.
        return result;
    }

    /**
     * Converts the response's trans_param bean into the app's MusicTransParamEnenty. Scalar fields
     * are copied one to one, while the nested qualitymap, ipmap, hash_offset, classmap and users
     * parts are applied only when present. A null argument returns null, which toKGMusic passes
     * straight to setMusicTransParamEnenty.
     */
    public static MusicTransParamEnenty toTransParam(DataBean.SongsBean.InfoBean.TransParamBean transParamBean) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(transParamBean, null, 408885183031328L);
            if (proxyResult.isSupported) {
                return (MusicTransParamEnenty) proxyResult.result;
            }
        }
        // trans_param is absent from the JSON when Gson leaves this field null, which happens when
        // the key is missing or null.
        if (transParamBean == null) {
            return null;
        }
        MusicTransParamEnenty transParamEnenty = new MusicTransParamEnenty();
        // These eight values are copied unconditionally. Absent JSON keys reach the entity as
        // Gson's defaults, 0 for ints and null for the language string.
        transParamEnenty.setMusicpackAdvance(transParamBean.getMusicpackAdvance());
        transParamEnenty.setAllQualityFree(transParamBean.getAllQualityFree());
        transParamEnenty.setFreeLimited(transParamBean.getFree_limited());
        transParamEnenty.setDisplay(transParamBean.getDisplay());
        transParamEnenty.setDisplayRate(transParamBean.getDisplayRate());
        transParamEnenty.setCpyAttr0(transParamBean.getCpyAttr0());
        transParamEnenty.setFreeForAd(transParamBean.getFreeForAd());
        transParamEnenty.setLanguage(transParamBean.getLanguage());
        // The two qualitymap attributes are packed into one value by
        // QualityEntityUtil.packIntPair. The song name suffix is set only inside this branch, so
        // an entry with a suffix but no qualitymap leaves the suffix unset. The suffix is read
        // through getSongNameSuffix, which means the sanitized text is what gets stored.
        if (transParamBean.getQualitymap() != null) {
            transParamEnenty.setQualityMap(QualityEntityUtil.packIntPair(transParamBean.getQualitymap().getAttr0(), transParamBean.getQualitymap().getAttr1()));
            transParamEnenty.setSongnameSuffix(transParamBean.getSongNameSuffix());
        }
        // ipmap is a public field read directly, and only its attr0 is carried over.
        if (transParamBean.ipmap != null) {
            transParamEnenty.setIpmapAttr0(transParamBean.ipmap.attr0);
        }
        transParamEnenty.setHashMultitrack(transParamBean.getHashMultitrack());
        // The hash offset type is set to 2 only when all three conditions hold: roaming is
        // allowed, hash_offset is present, and pay_block_tpl equals 1. Only the presence of
        // hash_offset matters here; none of its byte or millisecond fields are read. If any
        // condition fails, the entity keeps whatever default it had.
        if (RoamUtils.isRoamingAllowed() && transParamBean.getHashOffset() != null && transParamBean.getPayBlockTpl() == 1) {
            transParamEnenty.setHashOffsetType(2);
        }
        // A fresh TransParamClassmap receives only attr0. A missing classmap leaves the entity's
        // classmap unset.
        if (transParamBean.getClassmap() != null) {
            TransParamClassmap classmap = new TransParamClassmap();
            classmap.attr0 = TransParamBean.ClassmapBean.attr0Of(transParamBean.getClassmap());
            transParamEnenty.setClassmap(classmap);
        }

        // src_mixid is copied even when absent, in which case Gson's default of 0 is passed.
        transParamEnenty.setSrcMixid(TransParamBean.srcMixidOf(transParamBean));

        // The users list is converted one to one, in order, into TransParamUser objects. A null
        // list leaves users unset, while an empty list sets an empty list. The cast is unchecked
        // because usersOf returns a raw List.
        if (TransParamBean.usersOf(transParamBean) != null) {
            List<TransParamUser> params = new ArrayList<>();
            for (TransParamBean.UserBean userBean : (List<TransParamBean.UserBean>) TransParamBean.usersOf(transParamBean)) {
                // The constructor receives userid, nickname, pic and singerid in that order, which
                // differs from the order the fields are declared in UserBean.
                TransParamUser transParamUser = new TransParamUser(
                        UserBean.userIdOf(userBean),
                        UserBean.nicknameOf(userBean),
                        UserBean.picOf(userBean),
                        UserBean.singerIdOf(userBean));
                params.add(transParamUser);
            }
            transParamEnenty.setUsers(params);
        }

        // Both ogg variants are copied unconditionally, so a missing variant arrives as a null
        // hash and a size of 0.
        transParamEnenty.setOgg128Hash(TransParamBean.ogg128HashOf(transParamBean));
        transParamEnenty.setOgg128Filesize(TransParamBean.ogg128FileSizeOf(transParamBean));
        transParamEnenty.setOgg320Hash(TransParamBean.ogg320HashOf(transParamBean));
        transParamEnenty.setOgg320Filesize(TransParamBean.ogg320FileSizeOf(transParamBean));

        return transParamEnenty;
    }

    /**
     * Copies per-quality hash, size, bitrate and privilege from relate_goods onto music, then sets
     * the three charge privileges. Returns without changes when music is null or the list is null or empty.
     */
    private static void applyRelateGoods(KGMusic music, int privilege, List<DataBean.SongsBean.InfoBean.RelateGoodsBean> relate_goods) {
        // Same proxy guard as elsewhere. Because this method returns void, a supported proxy skips
        // the whole mapping and leaves the music untouched.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(music, privilege, relate_goods, null, 408880888063527L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Returning here also skips setMusicCharge, so with no relate_goods the music keeps
        // whatever charge state it had before.
        if (music == null || !ListUtil.isNotEmpty(relate_goods)) {
            return;
        }

        // The standard privilege starts from the entry's top-level privilege, and the 320 and
        // lossless privileges start at 0. A level that never appears in the list therefore
        // contributes its starting value to setMusicCharge.
        int sPrivilege = privilege;
        int hPrivilege = 0, superpriviliege = 0;
        int levelIndex;
        // Entries are read in list order. When two entries share a level, the later one overwrites
        // the earlier one's hash, size and privilege. Null entries are skipped, and levels other
        // than 2, 4, 5, 6 and 7 are ignored.
        for (levelIndex = 0; levelIndex < relate_goods.size(); levelIndex++) {
            DataBean.SongsBean.InfoBean.RelateGoodsBean relate_goodses = relate_goods.get(levelIndex);
            if (relate_goodses == null) {
                continue;
            }
            int level = relate_goodses.getLevel();
            final String hash = relate_goodses.getHash();
            // filesize is a long, but the 320, lossless, high and super setters receive it cast to
            // int, so sizes above 2147483647 bytes wrap to a negative value. The standard size
            // keeps the long.
            final long filesize = relate_goodses.getSize();
            final int bp = relate_goodses.getPrivilege();
            final int bitrate = relate_goodses.getBitrate();
            //320
            if (level == 4) {
                // Level 4 fills the 320 hash and size and supplies the second privilege passed to
                // setMusicCharge.
                music.setHash320(hash);
                music.setSize320((int) filesize);
                hPrivilege = bp;
            }
            //noloss
            else if (level == 5) {
                // Level 5 fills the lossless hash and size and supplies the third privilege passed
                // to setMusicCharge.
                music.setSqHash(hash);
                music.setSqSize((int) filesize);
                superpriviliege = bp;
            }
            //standard
            else if (level == 2) {
                // toKGMusic has already set hash, size and bitrate from the top-level info, so
                // level 2 only fills values that are empty or non-positive, while its privilege
                // always replaces the starting one. For example, with an info size of 4000000 and
                // a level-2 size of 4100000, the music keeps 4000000; with an info size of 0, it
                // takes 4100000.
                if (TextUtils.isEmpty(music.getHashValue())) {
                    music.setHashValue(hash);
                }
                if (music.getSize() <= 0) {
                    music.setSize(filesize);
                }
                if (music.getBitrate() <= 0) {
                    music.setBitrate(bitrate);
                }
                sPrivilege = bp;
            }
            //high
            else if (level == 6) {
                // Level 6 writes its privilege straight onto the music, together with its hash,
                // size and bitrate. It does not feed setMusicCharge.
                music.setHashHigh(hash);
                music.setSizeHigh((int) filesize);
                music.setPrivilegeHigh(bp);
                music.setBitrateHigh(bitrate);
            }
            //super
            else if (level == 7) {
                // Level 7 is handled like level 6, writing its own hash, size, privilege and
                // bitrate fields directly.
                music.setHashSuper(hash);
                music.setSizeSuper((int) filesize);
                music.setPrivilegeSuper(bp);
                music.setBitrateSuper(bitrate);
            }
        }
        if (DebugLog.debugEnabled) {
            // Logs the display name and the three privileges that are about to be passed to
            // setMusicCharge.
            DebugLog.logErrorPair("history_pl", "name " + music.getDisplayName() + ", s:" + sPrivilege + ", h:" + hPrivilege + ",s:" + superpriviliege);
        }
        // Takes effect only when the list had entries. For example, a top-level privilege of 8
        // with a level-2 entry of privilege 10, a level-4 entry of privilege 10 and no level-5
        // entry gives setMusicCharge(10, 10, 0).
        music.setMusicCharge(sPrivilege, hPrivilege, superpriviliege);
    }

    /**
     * Builds a KGMusic for one history entry, tagged with the given source. Order matters here.
     * Hash, size and bitrate are set before applyRelateGoods so that its level-2 branch only fills
     * gaps, and the name and artist are set before the MV block, which reads them back from the
     * music. The album name is applied last.
     */
    public static KGMusic toKGMusic(InfoBean infoBean, String source) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(infoBean, source, null, 408876593096230L);
            if (proxyResult.isSupported) {
                return (KGMusic) proxyResult.result;
            }
        }
        new KGMusic();
        KGMusic retValue = new KGMusic(source);
        // This value does not last: later in the method setBelriVikType is called again with the
        // entry's medistype, so the final type depends on that field.
        retValue.setBelriVikType("audio");

        String singerName = infoBean.getSingername();
        // The title is parsed from singername and name joined by "-", for example "Singer" and
        // "Song" give "Singer-Song". Java string concatenation turns a null singername into the
        // text "null" before normalizing. Display name and full name both come from the parsed
        // FileNameInfo.
        FileNameInfo nameBean = SongTitleParser.parseTitle(StringUtils2.normalizeFileName(singerName + "-" + infoBean.getName()));
        retValue.setDisplayName(nameBean.getDisplayName());
        retValue.setFullName(nameBean.getFullName());

        retValue.setAudioId(infoBean.getAudioId());
        retValue.setSize(infoBean.getSize());
        retValue.setHashValue(infoBean.getHash());
        // The top-level privilege is not stored directly. It becomes the starting standard
        // privilege inside applyRelateGoods, and it reaches setMusicCharge only when relate_goods
        // is non-empty.
        int privilege = infoBean.getPrivilege();

        // The hash type is fixed at 300 for every entry mapped here, whatever the response
        // contains.
        retValue.setHashType(300);

        retValue.setBitrate(infoBean.getBitrate());
        retValue.setDuration(infoBean.getTimelen());

        // Must run after the top-level hash, size and bitrate are set, because its level-2 branch
        // only replaces values that are empty or non-positive.
        applyRelateGoods(retValue, privilege, infoBean.getRelateGoods());

        retValue.setArtistName(singerName);
        retValue.setImgUrl(infoBean.getCover());

        // The obbligato flag and the fee album id are stored as strings, for example 0 becomes "0"
        // and album id 12345 becomes "12345". The album id is also stored as a number on the next
        // line.
        retValue.setHas_accompany(String.valueOf(infoBean.getHasObbligato()));
        retValue.setFeeAlbumId(String.valueOf(infoBean.getAlbumId()));
        retValue.setAlbumID(infoBean.getAlbumId());
        retValue.setBelriVikType(infoBean.getMedistype());
        retValue.setOldCpy(infoBean.getMediaOldCpy());
        // The fee status time is taken from the server clock at the moment of mapping, not from
        // the response.
        retValue.setUpdateFeeStatusTime(SystemUtils.getServerTime());
        retValue.setMixId(infoBean.getMixsongid());

        // Only the first download entry is read. Pay type and fail process stay at their defaults
        // when the list is null, empty, or starts with null.
        List<DataBean.SongsBean.InfoBean.DownloadBean> download = infoBean.getDownload();
        if (ListUtil.isNotEmpty(download)) {
            DataBean.SongsBean.InfoBean.DownloadBean downloadBean = download.get(0);
            if (downloadBean != null) {
                retValue.setPayType(downloadBean.getPayType());
                retValue.setFailProcess(downloadBean.getFailProcess());
            }
        }
        // A missing trans_param becomes a null MusicTransParamEnenty through toTransParam.
        retValue.setMusicTransParamEnenty(toTransParam(InfoBean.transParamOf(infoBean)));
        // The singer list is serialized back to JSON with a new Gson. Gson writes a null list as
        // the text "null". The getSingerInfos call that follows discards its return value.
        retValue.setSingers(new Gson().toJson(InfoBean.singersOf(infoBean)));
        retValue.getSingerInfos();

        // The MV block runs only for a non-empty mvhash. It reads the track and artist names back
        // from retValue, so it has to stay after those are set. The same hash is stored both on
        // the MV extra and as the music's MV hash.
        if (!TextUtils.isEmpty(infoBean.getMvhash())) {
            MV mv = new MV("");
            mv.setNormalizedName(retValue.getTrackName());
            mv.setSingerName(retValue.getArtistName());
            mv.setHash(infoBean.getMvhash());
            retValue.getMusicExtra().setMv(mv);

            retValue.setMvHashValue(infoBean.getMvhash());
            // mvtrack is stored as a string, for example 2 becomes "2", while mvtype stays an int.
            retValue.setMvTracks(String.valueOf(infoBean.getMvtrack()));
            retValue.setMvType(infoBean.getMvtype());
        }
        // Runs last, so the album name from albuminfo is applied after every other field of the
        // entry.
        applyAlbumInfo(retValue, infoBean);
        return retValue;
    }

    /** Carries the album name of the entry's albuminfo onto music (the album id is set above). */
    private static void applyAlbumInfo(KGMusic music, InfoBean infoBean) {
        InfoBean.AlbuminfoBean albuminfo = infoBean.getAlbuminfo();
        // The album name is set only when albuminfo exists and its name is non-empty; otherwise
        // the music's album name is left as it was.
        if (albuminfo != null && !TextUtils.isEmpty(albuminfo.getName())) {
            music.setAlbumName(albuminfo.getName());
        }
    }

    /**
     * 获取 bp_mxid 云端播放的时间列表
     */
    public static class HistoryFetchData implements PtcBaseEntity {
        /**
         * status is parsed but not read anywhere in this file, and its accessors have no proxy
         * guard.
         */
        @SerializedName("status")
        private int status;
        /**
         * fetchAll compares this error_code with 20017 and 20018 to decide on the token_illegal
         * broadcast.
         */
        @SerializedName("error_code")
        private int errorCode;
        /**
         * A null data object makes fetchAll treat the whole history fetch as failed.
         */
        @SerializedName("data")
        private DataBean data;

        public boolean isEnd;

        /**
         * Package-private accessor that reads the field directly and bypasses the proxy guard in
         * getData. fetchAll uses it for logging and for copying the final-page values.
         */
        static DataBean dataOf(HistoryFetchData fetchData) {
            return fetchData.data;
        }

        /**
         * Used by fetchAll both for the null check and for every read of the page; a supported
         * proxy result replaces the parsed field.
         */
        public DataBean getData() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408326837274150L);
                if (proxyResult.isSupported) {
                    return (DataBean) proxyResult.result;
                }
            }
            return data;
        }

        public void setData(DataBean dataBean) {
            if (SwordSwitches.switches4 != null) {
                if (SwordProxy.proxy1Arg(dataBean, this, 408331132241447L).isSupported) {
                    return;
                }
            }
            this.data = dataBean;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getErrorCode() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408318247339556L);
                if (proxyResult.isSupported) {
                    return (int) proxyResult.result;
                }
            }
            return errorCode;
        }

        public void setErrorCode(int errorCode) {
            if (SwordSwitches.switches4 != null) {
                if (SwordProxy.proxy1Arg(errorCode, this, 408322542306853L).isSupported) {
                    return;
                }
            }
            this.errorCode = errorCode;
        }

        /**
         * The payload of one page: the cursor for the next request, the has_more flag, the
         * bp_finished and id that fetchAll copies from the final page, and the song list that
         * fetchAll merges across pages.
         */
        public static class DataBean implements PtcBaseEntity {
            @SerializedName("userid")
            private String userid;
            @SerializedName("bp")
            private String bp;
            @SerializedName("bp_finished")
            private String bpFinished;
            @SerializedName("has_more")
            private int hasMore;
            @SerializedName("id")
            private String id;
            @SerializedName("songs")
            private List<SongsBean> songs;

            /**
             * Direct field reads and writes used by fetchAll to move bp_finished and id from the
             * last page onto the merged result, without going through the proxied accessors.
             */
            static String bpFinishedOf(DataBean dataBean) {
                return dataBean.bpFinished;
            }

            static String idOf(DataBean dataBean) {
                return dataBean.id;
            }

            static void assignBpFinished(DataBean dataBean, String bpFinished) {
                dataBean.bpFinished = bpFinished;
            }

            static void assignId(DataBean dataBean, String id) {
                dataBean.id = id;
            }

            /**
             * Returns the raw, untyped song list; fetchAll uses it only to log the page size.
             */
            static List songsOf(DataBean dataBean) {
                return dataBean.songs;
            }

            /**
             * Creates the list on first use, so a first page that arrived without songs can still
             * take songs from later pages. fetchAll appends through this method one song at a
             * time.
             */
            public void addSong(SongsBean songsBean) {
                if (SwordSwitches.switches4 != null) {
                    if (SwordProxy.proxy1Arg(songsBean, this, 408283887600676L).isSupported) {
                        return;
                    }
                }
                if (songs == null) {
                    songs = new ArrayList<>();
                }
                songs.add(songsBean);
            }

            /**
             * Lazily creates the list like addSong. ArrayList.addAll throws a NullPointerException
             * when given a null list.
             */
            public void addSongs(List<SongsBean> songsBeans) {
                if (SwordSwitches.switches4 != null) {
                    if (SwordProxy.proxy1Arg(songsBeans, this, 408288182567973L).isSupported) {
                        return;
                    }
                }
                if (songs == null) {
                    songs = new ArrayList<>();
                }
                songs.addAll(songsBeans);
            }

            public String getUserid() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408232347992608L);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }
                return userid;
            }

            public void setUserid(String userid) {
                if (SwordSwitches.switches4 != null) {
                    if (SwordProxy.proxy1Arg(userid, this, 408236642959905L).isSupported) {
                        return;
                    }
                }
                this.userid = userid;
            }

            /**
             * The cursor fetchAll sends with the next request, read only when has_more is 1.
             */
            public String getBp() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408240937927202L);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }
                return bp;
            }

            public void setBp(String bp) {
                if (SwordSwitches.switches4 != null) {
                    if (SwordProxy.proxy1Arg(bp, this, 408245232894499L).isSupported) {
                        return;
                    }
                }
                this.bp = bp;
            }

            public String getBpFinished() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408249527861796L);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }
                return bpFinished;
            }

            public void setBpFinished(String bpFinished) {
                if (SwordSwitches.switches4 != null) {
                    if (SwordProxy.proxy1Arg(bpFinished, this, 408253822829093L).isSupported) {
                        return;
                    }
                }
                this.bpFinished = bpFinished;
            }

            /**
             * fetchAll keeps paging only while this returns 1.
             */
            public int getHasMore() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408258117796390L);
                    if (proxyResult.isSupported) {
                        return (int) proxyResult.result;
                    }
                }
                return hasMore;
            }

            public void setHasMore(int hasMore) {
                if (SwordSwitches.switches4 != null) {
                    if (SwordProxy.proxy1Arg(hasMore, this, 408262412763687L).isSupported) {
                        return;
                    }
                }
                this.hasMore = hasMore;
            }

            public String getId() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408266707731488L);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }
                return id;
            }

            public void setId(String id) {
                if (SwordSwitches.switches4 != null) {
                    if (SwordProxy.proxy1Arg(id, this, 408271002698785L).isSupported) {
                        return;
                    }
                }
                this.id = id;
            }

            public List<SongsBean> getSongs() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408275297666082L);
                    if (proxyResult.isSupported) {
                        return (List<SongsBean>) proxyResult.result;
                    }
                }
                return songs;
            }

            public void setSongs(List<SongsBean> songs) {
                if (SwordSwitches.switches4 != null) {
                    if (SwordProxy.proxy1Arg(songs, this, 408279592633379L).isSupported) {
                        return;
                    }
                }
                this.songs = songs;
            }

            /**
             * One history record. mxid and the song name in info form the flag fetchAll uses for
             * de-duplication. op, ot, pc, osrs and sr are parsed and exposed but not read in this
             * file. osrs is declared as Object, so Gson fills it with generic maps, lists or
             * primitives depending on the JSON shape.
             */
            public static class SongsBean implements PtcBaseEntity {
                @SerializedName("mxid")
                private long mxid;
                @SerializedName("info")
                private InfoBean info;
                @SerializedName("op")
                private int op;
                @SerializedName("ot")
                private long ot;
                @SerializedName("pc")
                private long pc;
                @SerializedName("osrs")
                private Object osrs;
                @SerializedName("sr")
                private int sr;
                /**
                 * 表示该ID下关联的记录
                 */
                private List<OtherAction> otherActions;

                /**
                 * Direct field reads used by fetchAll to build the de-duplication flag without the
                 * proxied getters.
                 */
                static long mxidOf(SongsBean songsBean) {
                    return songsBean.mxid;
                }

                static InfoBean infoOf(SongsBean songsBean) {
                    return songsBean.info;
                }

                public long getMxid() {
                    if (SwordSwitches.switches4 != null) {
                        SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408606010152487L);
                        if (proxyResult.isSupported) {
                            return (long) proxyResult.result;
                        }
                    }
                    return mxid;
                }

                public void setMxid(long mxid) {
                    if (SwordSwitches.switches4 != null) {
                        if (SwordProxy.proxy1Arg(mxid, this, 408610305120288L).isSupported) {
                            return;
                        }
                    }
                    this.mxid = mxid;
                }

                public InfoBean getInfo() {
                    if (SwordSwitches.switches4 != null) {
                        SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408657549761059L);
                        if (proxyResult.isSupported) {
                            return (InfoBean) proxyResult.result;
                        }
                    }
                    return info;
                }

                public void setInfo(InfoBean info) {
                    if (SwordSwitches.switches4 != null) {
                        if (SwordProxy.proxy1Arg(info, this, 408661844728356L).isSupported) {
                            return;
                        }
                    }
                    this.info = info;
                }

                public int getOp() {
                    if (SwordSwitches.switches4 != null) {
                        SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408631779956773L);
                        if (proxyResult.isSupported) {
                            return (int) proxyResult.result;
                        }
                    }
                    return op;
                }

                public void setOp(int op) {
                    if (SwordSwitches.switches4 != null) {
                        if (SwordProxy.proxy1Arg(op, this, 408636074924070L).isSupported) {
                            return;
                        }
                    }
                    this.op = op;
                }

                public long getOt() {
                    if (SwordSwitches.switches4 != null) {
                        SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408614600087585L);
                        if (proxyResult.isSupported) {
                            return (long) proxyResult.result;
                        }
                    }
                    return ot;
                }

                public void setOt(long ot) {
                    if (SwordSwitches.switches4 != null) {
                        if (SwordProxy.proxy1Arg(ot, this, 408618895054882L).isSupported) {
                            return;
                        }
                    }
                    this.ot = ot;
                }

                public long getPc() {
                    if (SwordSwitches.switches4 != null) {
                        SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408623190022179L);
                        if (proxyResult.isSupported) {
                            return (long) proxyResult.result;
                        }
                    }
                    return pc;
                }

                public void setPc(long pc) {
                    if (SwordSwitches.switches4 != null) {
                        if (SwordProxy.proxy1Arg(pc, this, 408627484989476L).isSupported) {
                            return;
                        }
                    }
                    this.pc = pc;
                }

                public Object getOsrs() {
                    if (SwordSwitches.switches4 != null) {
                        SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408648959826465L);
                        if (proxyResult.isSupported) {
                            return proxyResult.result;
                        }
                    }
                    return osrs;
                }

                public void setOsrs(Object osrs) {
                    if (SwordSwitches.switches4 != null) {
                        if (SwordProxy.proxy1Arg(osrs, this, 408653254793762L).isSupported) {
                            return;
                        }
                    }
                    this.osrs = osrs;
                }

                public int getSr() {
                    if (SwordSwitches.switches4 != null) {
                        SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408640369891367L);
                        if (proxyResult.isSupported) {
                            return (int) proxyResult.result;
                        }
                    }
                    return sr;
                }

                /**
                 * The IntRange lower bound of Integer.MIN_VALUE allows every int; the annotation
                 * is only a lint hint and does no runtime check.
                 */
                public void setSr(@IntRange(from = Integer.MIN_VALUE) int sr) {
                    if (SwordSwitches.switches4 != null) {
                        if (SwordProxy.proxy1Arg(sr, this, 408644664859168L).isSupported) {
                            return;
                        }
                    }
                    this.sr = sr;
                }

                public List<OtherAction> getOtherActions() {
                    if (SwordSwitches.switches4 != null) {
                        SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408597420217893L);
                        if (proxyResult.isSupported) {
                            return (List<OtherAction>) proxyResult.result;
                        }
                    }
                    return otherActions;
                }

                public void setOtherActions(List<OtherAction> otherActions) {
                    if (SwordSwitches.switches4 != null) {
                        if (SwordProxy.proxy1Arg(otherActions, this, 408601715185190L).isSupported) {
                            return;
                        }
                    }
                    this.otherActions = otherActions;
                }

                /**
                 * A related record under the same ID. mixId and deviceType have no SerializedName,
                 * so Gson binds them to the JSON keys mixId and deviceType.
                 */
                public static class OtherAction implements PtcBaseEntity {
                    @SerializedName("ot")
                    private long ot;
                    @SerializedName("pc")
                    private long pc;
                    private long mixId;
                    @SerializedName("op")
                    private int op;

                    private int deviceType;

                    public long getOt() {
                        if (SwordSwitches.switches4 != null) {
                            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408189398318630L);
                            if (proxyResult.isSupported) {
                                return (long) proxyResult.result;
                            }
                        }
                        return ot;
                    }

                    /**
                     * The IntRange annotations on these setters start at Integer.MIN_VALUE and so
                     * allow every value; nothing is checked at runtime.
                     */
                    public void setOt(@IntRange(from = Integer.MIN_VALUE) long ot) {
                        if (SwordSwitches.switches4 != null) {
                            if (SwordProxy.proxy1Arg(ot, this, 408193693285927L).isSupported) {
                                return;
                            }
                        }
                        this.ot = ot;
                    }

                    public long getPc() {
                        if (SwordSwitches.switches4 != null) {
                            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408197988253728L);
                            if (proxyResult.isSupported) {
                                return (long) proxyResult.result;
                            }
                        }
                        return pc;
                    }

                    public void setPc(@IntRange(from = Integer.MIN_VALUE) long pc) {
                        if (SwordSwitches.switches4 != null) {
                            if (SwordProxy.proxy1Arg(pc, this, 408202283221025L).isSupported) {
                                return;
                            }
                        }
                        this.pc = pc;
                    }

                    public long getMixId() {
                        if (SwordSwitches.switches4 != null) {
                            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408215168122916L);
                            if (proxyResult.isSupported) {
                                return (long) proxyResult.result;
                            }
                        }
                        return mixId;
                    }

                    public void setMixId(@IntRange(from = Integer.MIN_VALUE) long mixId) {
                        if (SwordSwitches.switches4 != null) {
                            if (SwordProxy.proxy1Arg(mixId, this, 408219463090213L).isSupported) {
                                return;
                            }
                        }
                        this.mixId = mixId;
                    }

                    public int getOp() {
                        if (SwordSwitches.switches4 != null) {
                            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408206578188322L);
                            if (proxyResult.isSupported) {
                                return (int) proxyResult.result;
                            }
                        }
                        return op;
                    }

                    public void setOp(@IntRange(from = Integer.MIN_VALUE) int op) {
                        if (SwordSwitches.switches4 != null) {
                            if (SwordProxy.proxy1Arg(op, this, 408210873155619L).isSupported) {
                                return;
                            }
                        }
                        this.op = op;
                    }

                    public int getDeviceType() {
                        if (SwordSwitches.switches4 != null) {
                            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408223758057510L);
                            if (proxyResult.isSupported) {
                                return (int) proxyResult.result;
                            }
                        }
                        return deviceType;
                    }

                    public void setDeviceType(@IntRange(from = Integer.MIN_VALUE) int deviceType) {
                        if (SwordSwitches.switches4 != null) {
                            if (SwordProxy.proxy1Arg(deviceType, this, 408228053024807L).isSupported) {
                                return;
                            }
                        }
                        this.deviceType = deviceType;
                    }
                }

                /**
                 * The per-song payload that toKGMusic maps field by field into a KGMusic.
                 * relate_goods drives the per-quality fields, trans_param drives the
                 * MusicTransParamEnenty, and albuminfo supplies the album name.
                 */
                public static class InfoBean implements PtcBaseEntity {
                    @SerializedName("albuminfo")
                    private AlbuminfoBean albuminfo;
                    @SerializedName("audio_id")
                    private long audioId;
                    @SerializedName("hash")
                    private String hash;
                    @SerializedName("name")
                    private String name;
                    @SerializedName("privilege")
                    private int privilege;
                    @SerializedName("relate_goods")
                    private List<RelateGoodsBean> relateGoods;
                    @SerializedName("size")
                    private long size;
                    @SerializedName("timelen")
                    private long timelen;
                    @SerializedName("bitrate")
                    private int bitrate;
                    @SerializedName("singername")
                    private String singername;
                    @SerializedName("cover")
                    private String cover;
                    @SerializedName("singerinfo")
                    private List<SingerInfoBean> singers;
                    @SerializedName("has_obbligato")
                    private int hasObbligato;
                    @SerializedName("album_id")
                    private long albumId;
                    @SerializedName("medistype")
                    private String medistype;
                    @SerializedName("media_old_cpy")
                    private int mediaOldCpy;
                    @SerializedName("mixsongid")
                    private long mixsongid;
                    @SerializedName("download")
                    private List<DownloadBean> download;
                    @SerializedName("trans_param")
                    private TransParamBean transParam;
                    @SerializedName("mvhash")
                    private String mvhash;
                    @SerializedName("mvtype")
                    private int mvtype;
                    @SerializedName("mvtrack")
                    private int mvtrack;
                    @SerializedName("level")
                    private int level;

                    /**
                     * Direct accessors: nameOf feeds the de-duplication flag in fetchAll,
                     * singersOf supplies the raw list that toKGMusic serializes, and transParamOf
                     * supplies the bean passed to toTransParam.
                     */
                    static String nameOf(InfoBean infoBean) {
                        return infoBean.name;
                    }

                    static List singersOf(InfoBean infoBean) {
                        return infoBean.singers;
                    }

                    static TransParamBean transParamOf(InfoBean infoBean) {
                        return infoBean.transParam;
                    }

                    /**
                     * A non-empty mvhash is what makes toKGMusic build an MV for the song.
                     */
                    public String getMvhash() {
                        if (SwordSwitches.switches4 != null) {
                            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408683319565345L);
                            if (proxyResult.isSupported) {
                                return (String) proxyResult.result;
                            }
                        }
                        return mvhash;
                    }

                    public void setMvhash(String mvhash) {
                        if (SwordSwitches.switches4 != null) {
                            if (SwordProxy.proxy1Arg(mvhash, this, 408687614532642L).isSupported) {
                                return;
                            }
                        }
                        this.mvhash = mvhash;
                    }

                    public int getMvtype() {
                        if (SwordSwitches.switches4 != null) {
                            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408674729630247L);
                            if (proxyResult.isSupported) {
                                return (int) proxyResult.result;
                            }
                        }
                        return mvtype;
                    }

                    /**
                     * The IntRange lower bound of 0 is a lint hint only; negative values are still
                     * stored.
                     */
                    public void setMvtype(@IntRange(from = 0L) int mvtype) {
                        if (SwordSwitches.switches4 != null) {
                            if (SwordProxy.proxy1Arg(mvtype, this, 408679024598048L).isSupported) {
                                return;
                            }
                        }
                        this.mvtype = mvtype;
                    }

                    public int getMvtrack() {
                        if (SwordSwitches.switches4 != null) {
                            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408666139695653L);
                            if (proxyResult.isSupported) {
                                return (int) proxyResult.result;
                            }
                        }
                        return mvtrack;
                    }

                    public void setMvtrack(@IntRange(from = 0L) int mvtrack) {
                        if (SwordSwitches.switches4 != null) {
                            if (SwordProxy.proxy1Arg(mvtrack, this, 408670434662950L).isSupported) {
                                return;
                            }
                        }
                        this.mvtrack = mvtrack;
                    }

                    public long getAudioId() {
                        if (SwordSwitches.switches4 != null) {
                            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408773513879590L);
                            if (proxyResult.isSupported) {
                                return (long) proxyResult.result;
                            }
                        }
                        return audioId;
                    }

                    public void setAudioId(long audioId) {
                        if (SwordSwitches.switches4 != null) {
                            if (SwordProxy.proxy1Arg(audioId, this, 408777808846887L).isSupported) {
                                return;
                            }
                        }
                        this.audioId = audioId;
                    }

                    public String getName() {
                        if (SwordSwitches.switches4 != null) {
                            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408696204467236L);
                            if (proxyResult.isSupported) {
                                return (String) proxyResult.result;
                            }
                        }
                        return name;
                    }

                    public void setName(String name) {
                        if (SwordSwitches.switches4 != null) {
                            if (SwordProxy.proxy1Arg(name, this, 408700499434533L).isSupported) {
                                return;
                            }
                        }
                        this.name = name;
                    }

                    public String getHash() {
                        if (SwordSwitches.switches4 != null) {
                            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408713384336928L);
                            if (proxyResult.isSupported) {
                                return (String) proxyResult.result;
                            }
                        }
                        return hash;
                    }

                    public void setHash(String hash) {
                        if (SwordSwitches.switches4 != null) {
                            if (SwordProxy.proxy1Arg(hash, this, 408717679304225L).isSupported) {
                                return;
                            }
                        }
                        this.hash = hash;
                    }

                    public long getSize() {
                        if (SwordSwitches.switches4 != null) {
                            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408721974271522L);
                            if (proxyResult.isSupported) {
                                return (long) proxyResult.result;
                            }
                        }
                        return size;
                    }

                    public void setSize(long size) {
                        if (SwordSwitches.switches4 != null) {
                            if (SwordProxy.proxy1Arg(size, this, 408726269238819L).isSupported) {
                                return;
                            }
                        }
                        this.size = size;
                    }

                    public long getTimelen() {
                        if (SwordSwitches.switches4 != null) {
                            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408730564206116L);
                            if (proxyResult.isSupported) {
                                return (long) proxyResult.result;
                            }
                        }
                        return timelen;
                    }

                    public void setTimelen(long timelen) {
                        if (SwordSwitches.switches4 != null) {
                            if (SwordProxy.proxy1Arg(timelen, this, 408734859173413L).isSupported) {
                                return;
                            }
                        }
                        this.timelen = timelen;
                    }

                    public int getBitrate() {
                        if (SwordSwitches.switches4 != null) {
                            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408739154140710L);
                            if (proxyResult.isSupported) {
                                return (int) proxyResult.result;
                            }
                        }
                        return bitrate;
                    }

                    public void setBitrate(int bitrate) {
                        if (SwordSwitches.switches4 != null) {
                            if (SwordProxy.proxy1Arg(bitrate, this, 408743449108007L).isSupported) {
                                return;
                            }
                        }
                        this.bitrate = bitrate;
                    }

                    public int getPrivilege() {
                        if (SwordSwitches.switches4 != null) {
                            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408782103814688L);
                            if (proxyResult.isSupported) {
                                return (int) proxyResult.result;
                            }
                        }
                        return privilege;
                    }

                    public void setPrivilege(int privilege) {
                        if (SwordSwitches.switches4 != null) {
                            if (SwordProxy.proxy1Arg(privilege, this, 408786398781985L).isSupported) {
                                return;
                            }
                        }
                        this.privilege = privilege;
                    }

                    public String getSingername() {
                        if (SwordSwitches.switches4 != null) {
                            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408704794401830L);
                            if (proxyResult.isSupported) {
                                return (String) proxyResult.result;
                            }
                        }
                        return singername;
                    }

                    public void setSingername(String singername) {
                        if (SwordSwitches.switches4 != null) {
                            if (SwordProxy.proxy1Arg(singername, this, 408709089369127L).isSupported) {
                                return;
                            }
                        }
                        this.singername = singername;
                    }

                    public String getCover() {
                        if (SwordSwitches.switches4 != null) {
                            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408747744075808L);
                            if (proxyResult.isSupported) {
                                return (String) proxyResult.result;
                            }
                        }
                        return cover;
                    }

                    public void setCover(String cover) {
                        if (SwordSwitches.switches4 != null) {
                            if (SwordProxy.proxy1Arg(cover, this, 408752039043105L).isSupported) {
                                return;
                            }
                        }
                        this.cover = cover;
                    }

                    public List<SingerInfoBean> getSingers() {
                        if (SwordSwitches.switches4 != null) {
                            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408691909499939L);
                            if (proxyResult.isSupported) {
                                return (List<SingerInfoBean>) proxyResult.result;
                            }
                        }
                        return singers;
                    }

                    public int getHasObbligato() {
                        if (SwordSwitches.switches4 != null) {
                            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408825053488162L);
                            if (proxyResult.isSupported) {
                                return (int) proxyResult.result;
                            }
                        }
                        return hasObbligato;
                    }

                    public void setHasObbligato(int hasObbligato) {
                        if (SwordSwitches.switches4 != null) {
                            if (SwordProxy.proxy1Arg(hasObbligato, this, 408829348455459L).isSupported) {
                                return;
                            }
                        }
                        this.hasObbligato = hasObbligato;
                    }

                    public long getAlbumId() {
                        if (SwordSwitches.switches4 != null) {
                            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408764923944996L);
                            if (proxyResult.isSupported) {
                                return (long) proxyResult.result;
                            }
                        }
                        return albumId;
                    }

                    public void setAlbumId(long albumId) {
                        if (SwordSwitches.switches4 != null) {
                            if (SwordProxy.proxy1Arg(albumId, this, 408769218912293L).isSupported) {
                                return;
                            }
                        }
                        this.albumId = albumId;
                    }

                    public String getMedistype() {
                        if (SwordSwitches.switches4 != null) {
                            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408799283683876L);
                            if (proxyResult.isSupported) {
                                return (String) proxyResult.result;
                            }
                        }
                        return medistype;
                    }

                    public void setMedistype(String medistype) {
                        if (SwordSwitches.switches4 != null) {
                            if (SwordProxy.proxy1Arg(medistype, this, 408803578651173L).isSupported) {
                                return;
                            }
                        }
                        this.medistype = medistype;
                    }

                    public int getMediaOldCpy() {
                        if (SwordSwitches.switches4 != null) {
                            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408807873618470L);
                            if (proxyResult.isSupported) {
                                return (int) proxyResult.result;
                            }
                        }
                        return mediaOldCpy;
                    }

                    public void setMediaOldCpy(int mediaOldCpy) {
                        if (SwordSwitches.switches4 != null) {
                            if (SwordProxy.proxy1Arg(mediaOldCpy, this, 408812168585767L).isSupported) {
                                return;
                            }
                        }
                        this.mediaOldCpy = mediaOldCpy;
                    }

                    public long getMixsongid() {
                        if (SwordSwitches.switches4 != null) {
                            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408756334010402L);
                            if (proxyResult.isSupported) {
                                return (long) proxyResult.result;
                            }
                        }
                        return mixsongid;
                    }

                    public void setMixsongid(long mixsongid) {
                        if (SwordSwitches.switches4 != null) {
                            if (SwordProxy.proxy1Arg(mixsongid, this, 408760628977699L).isSupported) {
                                return;
                            }
                        }
                        this.mixsongid = mixsongid;
                    }

                    public List<DownloadBean> getDownload() {
                        if (SwordSwitches.switches4 != null) {
                            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408842233357350L);
                            if (proxyResult.isSupported) {
                                return (List<DownloadBean>) proxyResult.result;
                            }
                        }
                        return download;
                    }

                    public void setDownload(List<DownloadBean> download) {
                        if (SwordSwitches.switches4 != null) {
                            if (SwordProxy.proxy1Arg(download, this, 408846528324647L).isSupported) {
                                return;
                            }
                        }
                        this.download = download;
                    }

                    public TransParamBean getTransParam() {
                        if (SwordSwitches.switches4 != null) {
                            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408816463553568L);
                            if (proxyResult.isSupported) {
                                return (TransParamBean) proxyResult.result;
                            }
                        }
                        return transParam;
                    }

                    public void setTransParam(TransParamBean transParam) {
                        if (SwordSwitches.switches4 != null) {
                            if (SwordProxy.proxy1Arg(transParam, this, 408820758520865L).isSupported) {
                                return;
                            }
                        }
                        this.transParam = transParam;
                    }

                    /**
                     * The per-quality entries that applyRelateGoods walks in order; a null or
                     * empty list means no quality-specific fields are set.
                     */
                    public List<RelateGoodsBean> getRelateGoods() {
                        if (SwordSwitches.switches4 != null) {
                            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408850823292448L);
                            if (proxyResult.isSupported) {
                                return (List<RelateGoodsBean>) proxyResult.result;
                            }
                        }
                        return relateGoods;
                    }

                    public void setRelateGoods(List<RelateGoodsBean> relateGoods) {
                        if (SwordSwitches.switches4 != null) {
                            if (SwordProxy.proxy1Arg(relateGoods, this, 408855118259745L).isSupported) {
                                return;
                            }
                        }
                        this.relateGoods = relateGoods;
                    }

                    public AlbuminfoBean getAlbuminfo() {
                        if (SwordSwitches.switches4 != null) {
                            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408833643422756L);
                            if (proxyResult.isSupported) {
                                return (AlbuminfoBean) proxyResult.result;
                            }
                        }
                        return albuminfo;
                    }

                    public void setAlbuminfo(AlbuminfoBean albuminfo) {
                        if (SwordSwitches.switches4 != null) {
                            if (SwordProxy.proxy1Arg(albuminfo, this, 408837938390053L).isSupported) {
                                return;
                            }
                        }
                        this.albuminfo = albuminfo;
                    }

                    public int getLevel() {
                        if (SwordSwitches.switches4 != null) {
                            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408790693749282L);
                            if (proxyResult.isSupported) {
                                return (int) proxyResult.result;
                            }
                        }
                        return level;
                    }

                    public void setLevel(int level) {
                        if (SwordSwitches.switches4 != null) {
                            if (SwordProxy.proxy1Arg(level, this, 408794988716579L).isSupported) {
                                return;
                            }
                        }
                        this.level = level;
                    }

                    /**
                     * A download entry; toKGMusic reads only the first element of the list, taking
                     * pay_type and fail_process from it. hash and status are parsed but not read
                     * in this file.
                     */
                    public static class DownloadBean implements PtcBaseEntity {
                        @SerializedName("pay_type")
                        private int payType;
                        @SerializedName("fail_process")
                        private int failProcess;
                        @SerializedName("hash")
                        private String hash;
                        @SerializedName("status")
                        private int status;

                        public int getPayType() {
                            if (SwordSwitches.switches4 != null) {
                                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408571650413607L);
                                if (proxyResult.isSupported) {
                                    return (int) proxyResult.result;
                                }
                            }
                            return payType;
                        }

                        public void setPayType(int payType) {
                            if (SwordSwitches.switches4 != null) {
                                if (SwordProxy.proxy1Arg(payType, this, 408575945381408L).isSupported) {
                                    return;
                                }
                            }
                            this.payType = payType;
                        }

                        public int getFailProcess() {
                            if (SwordSwitches.switches4 != null) {
                                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408580240348705L);
                                if (proxyResult.isSupported) {
                                    return (int) proxyResult.result;
                                }
                            }
                            return failProcess;
                        }

                        public void setFailProcess(int failProcess) {
                            if (SwordSwitches.switches4 != null) {
                                if (SwordProxy.proxy1Arg(failProcess, this, 408584535316002L).isSupported) {
                                    return;
                                }
                            }
                            this.failProcess = failProcess;
                        }

                        public String getHash() {
                            if (SwordSwitches.switches4 != null) {
                                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408563060479013L);
                                if (proxyResult.isSupported) {
                                    return (String) proxyResult.result;
                                }
                            }
                            return hash;
                        }

                        public void setHash(String hash) {
                            if (SwordSwitches.switches4 != null) {
                                if (SwordProxy.proxy1Arg(hash, this, 408567355446310L).isSupported) {
                                    return;
                                }
                            }
                            this.hash = hash;
                        }

                        /**
                         * status has plain accessors without the proxy guard.
                         */
                        public int getStatus() {
                            return status;
                        }

                        public void setStatus(int status) {
                            this.status = status;
                        }
                    }

                    /**
                     * The trans_param object read by toTransParam. language has no SerializedName,
                     * so Gson binds it to the JSON key language. ipmap is public and read directly
                     * as a field. voice_ad is bound to mLormeTecBean, and free_plays is parsed but
                     * not copied by toTransParam.
                     */
                    public static class TransParamBean implements PtcBaseEntity {
                        @SerializedName("musicpack_advance")
                        private int musicpackAdvance;
                        @SerializedName("display")
                        private int display;
                        @SerializedName("display_rate")
                        private int displayRate;
                        @SerializedName("cpy_attr0")
                        private int cpyAttr0;
                        @SerializedName("all_quality_free")
                        private int allQualityFree;
                        @SerializedName("free_limited")
                        private int free_limited;
                        @SerializedName("classmap")
                        private ClassmapBean classmap;
                        @SerializedName("voice_ad")
                        private LormeTecBean mLormeTecBean;

                        @SerializedName("free_for_ad")
                        private int freeForAd;
                        @SerializedName("free_plays")
                        private int freePlays;
                        @SerializedName("ogg_320_hash")
                        private String ogg320Hash;
                        @SerializedName("ogg_320_filesize")
                        private long ogg320FileSize;
                        @SerializedName("ogg_128_hash")
                        private String ogg128Hash;
                        @SerializedName("ogg_128_filesize")
                        private long ogg128FileSize;
                        @SerializedName("hash_multitrack")
                        private String hashMultitrack;
                        @SerializedName("hash_offset")
                        private HashOffsetBean hashOffset;
                        @SerializedName("pay_block_tpl")
                        private int payBlockTpl;
                        private String language;
                        @SerializedName("qualitymap")
                        private QualityMapBean qualitymap;
                        @SerializedName("ipmap")
                        public MusicInfo.DataBean.IPMap ipmap;
                        @SerializedName("songname_suffix")
                        private String songNameSuffix;
                        @SerializedName("users") //协作人列表
                        private List<UserBean> users;
                        @SerializedName("src_mixid")
                        private long srcMixid;

                        /**
                         * Direct field reads used by toTransParam for users, src_mixid and the two
                         * ogg variants, skipping the proxied getters.
                         */
                        static List usersOf(TransParamBean transParamBean) {
                            return transParamBean.users;
                        }

                        static long srcMixidOf(TransParamBean transParamBean) {
                            return transParamBean.srcMixid;
                        }

                        static String ogg320HashOf(TransParamBean transParamBean) {
                            return transParamBean.ogg320Hash;
                        }

                        static long ogg320FileSizeOf(TransParamBean transParamBean) {
                            return transParamBean.ogg320FileSize;
                        }

                        static String ogg128HashOf(TransParamBean transParamBean) {
                            return transParamBean.ogg128Hash;
                        }

                        static long ogg128FileSizeOf(TransParamBean transParamBean) {
                            return transParamBean.ogg128FileSize;
                        }

                        public String getSongNameSuffix() {
                            if (SwordSwitches.switches4 != null) {
                                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408382671850019L);
                                if (proxyResult.isSupported) {
                                    return (String) proxyResult.result;
                                }
                            }
                            // The raw value goes through SongTextUtil.sanitize before it is returned, so callers
                            // may not get the stored text unchanged.
                            return SongTextUtil.sanitize(songNameSuffix);
                        }

                        public void setSongNameSuffix(String songNameSuffix) {
                            if (SwordSwitches.switches4 != null) {
                                if (SwordProxy.proxy1Arg(songNameSuffix, this, 408386966817316L).isSupported) {
                                    return;
                                }
                            }
                            this.songNameSuffix = songNameSuffix;
                        }

                        public String getOgg128Hash() {
                            if (SwordSwitches.switches4 != null) {
                                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408356902045733L);
                                if (proxyResult.isSupported) {
                                    return (String) proxyResult.result;
                                }
                            }
                            return ogg128Hash;
                        }

                        public long getOgg128FileSize() {
                            if (SwordSwitches.switches4 != null) {
                                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408361197013030L);
                                if (proxyResult.isSupported) {
                                    return (long) proxyResult.result;
                                }
                            }
                            return ogg128FileSize;
                        }

                        public String getOgg320Hash() {
                            if (SwordSwitches.switches4 != null) {
                                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408365491980327L);
                                if (proxyResult.isSupported) {
                                    return (String) proxyResult.result;
                                }
                            }
                            return ogg320Hash;
                        }

                        public long getOgg320FileSize() {
                            if (SwordSwitches.switches4 != null) {
                                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408369786948128L);
                                if (proxyResult.isSupported) {
                                    return (long) proxyResult.result;
                                }
                            }
                            return ogg320FileSize;
                        }

                        public int getMusicpackAdvance() {
                            if (SwordSwitches.switches4 != null) {
                                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408468571196967L);
                                if (proxyResult.isSupported) {
                                    return (int) proxyResult.result;
                                }
                            }
                            return musicpackAdvance;
                        }

                        public void setMusicpackAdvance(int musicpackAdvance) {
                            if (SwordSwitches.switches4 != null) {
                                if (SwordProxy.proxy1Arg(musicpackAdvance, this, 408472866164768L).isSupported) {
                                    return;
                                }
                            }
                            this.musicpackAdvance = musicpackAdvance;
                        }

                        public int getDisplay() {
                            if (SwordSwitches.switches4 != null) {
                                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408434211458087L);
                                if (proxyResult.isSupported) {
                                    return (int) proxyResult.result;
                                }
                            }
                            return display;
                        }

                        public void setDisplay(int display) {
                            if (SwordSwitches.switches4 != null) {
                                if (SwordProxy.proxy1Arg(display, this, 408438506425888L).isSupported) {
                                    return;
                                }
                            }
                            this.display = display;
                        }

                        public int getDisplayRate() {
                            if (SwordSwitches.switches4 != null) {
                                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408442801393185L);
                                if (proxyResult.isSupported) {
                                    return (int) proxyResult.result;
                                }
                            }
                            return displayRate;
                        }

                        public void setDisplayRate(int displayRate) {
                            if (SwordSwitches.switches4 != null) {
                                if (SwordProxy.proxy1Arg(displayRate, this, 408447096360482L).isSupported) {
                                    return;
                                }
                            }
                            this.displayRate = displayRate;
                        }

                        public int getCpyAttr0() {
                            if (SwordSwitches.switches4 != null) {
                                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408425621523493L);
                                if (proxyResult.isSupported) {
                                    return (int) proxyResult.result;
                                }
                            }
                            return cpyAttr0;
                        }

                        public void setCpyAttr0(int cpyAttr0) {
                            if (SwordSwitches.switches4 != null) {
                                if (SwordProxy.proxy1Arg(cpyAttr0, this, 408429916490790L).isSupported) {
                                    return;
                                }
                            }
                            this.cpyAttr0 = cpyAttr0;
                        }

                        public int getAllQualityFree() {
                            if (SwordSwitches.switches4 != null) {
                                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408408441654305L);
                                if (proxyResult.isSupported) {
                                    return (int) proxyResult.result;
                                }
                            }
                            return allQualityFree;
                        }

                        public void setAllQualityFree(int allQualityFree) {
                            if (SwordSwitches.switches4 != null) {
                                if (SwordProxy.proxy1Arg(allQualityFree, this, 408412736621602L).isSupported) {
                                    return;
                                }
                            }
                            this.allQualityFree = allQualityFree;
                        }

                        /**
                         * toTransParam reads free_limited through this getter and passes it to
                         * setFreeLimited.
                         */
                        public int getFree_limited() {
                            if (SwordSwitches.switches4 != null) {
                                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408399851719207L);
                                if (proxyResult.isSupported) {
                                    return (int) proxyResult.result;
                                }
                            }
                            return free_limited;
                        }

                        /**
                         * The annotation uses long bounds on an int parameter, so it limits
                         * nothing; the value is stored as given.
                         */
                        public void setFree_limited(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int free_limited) {
                            if (SwordSwitches.switches4 != null) {
                                if (SwordProxy.proxy1Arg(free_limited, this, 408404146687008L).isSupported) {
                                    return;
                                }
                            }
                            this.free_limited = free_limited;
                        }

                        public ClassmapBean getClassmap() {
                            if (SwordSwitches.switches4 != null) {
                                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408417031588899L);
                                if (proxyResult.isSupported) {
                                    return (ClassmapBean) proxyResult.result;
                                }
                            }
                            return classmap;
                        }

                        public void setClassmap(ClassmapBean classmap) {
                            if (SwordSwitches.switches4 != null) {
                                if (SwordProxy.proxy1Arg(classmap, this, 408421326556196L).isSupported) {
                                    return;
                                }
                            }
                            this.classmap = classmap;
                        }

                        public LormeTecBean getLormeTecBean() {
                            if (SwordSwitches.switches4 != null) {
                                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408502930935847L);
                                if (proxyResult.isSupported) {
                                    return (LormeTecBean) proxyResult.result;
                                }
                            }
                            return mLormeTecBean;
                        }

                        public void setLormeTecBean(LormeTecBean lormeTecBean) {
                            if (SwordSwitches.switches4 != null) {
                                if (SwordProxy.proxy1Arg(lormeTecBean, this, 408507225903648L).isSupported) {
                                    return;
                                }
                            }
                            this.mLormeTecBean = lormeTecBean;
                        }

                        public int getFreeForAd() {
                            if (SwordSwitches.switches4 != null) {
                                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408485751066659L);
                                if (proxyResult.isSupported) {
                                    return (int) proxyResult.result;
                                }
                            }
                            return freeForAd;
                        }

                        public void setFreeForAd(int freeForAd) {
                            if (SwordSwitches.switches4 != null) {
                                if (SwordProxy.proxy1Arg(freeForAd, this, 408490046033956L).isSupported) {
                                    return;
                                }
                            }
                            this.freeForAd = freeForAd;
                        }

                        public int getFreePlays() {
                            if (SwordSwitches.switches4 != null) {
                                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408494341001253L);
                                if (proxyResult.isSupported) {
                                    return (int) proxyResult.result;
                                }
                            }
                            return freePlays;
                        }

                        public void setFreePlays(int freePlays) {
                            if (SwordSwitches.switches4 != null) {
                                if (SwordProxy.proxy1Arg(freePlays, this, 408498635968550L).isSupported) {
                                    return;
                                }
                            }
                            this.freePlays = freePlays;
                        }

                        public String getHashMultitrack() {
                            if (SwordSwitches.switches4 != null) {
                                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408451391327779L);
                                if (proxyResult.isSupported) {
                                    return (String) proxyResult.result;
                                }
                            }
                            return hashMultitrack;
                        }

                        public void setHashMultitrack(String hashMultitrack) {
                            if (SwordSwitches.switches4 != null) {
                                if (SwordProxy.proxy1Arg(hashMultitrack, this, 408455686295076L).isSupported) {
                                    return;
                                }
                            }
                            this.hashMultitrack = hashMultitrack;
                        }

                        public HashOffsetBean getHashOffset() {
                            if (SwordSwitches.switches4 != null) {
                                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408459981262373L);
                                if (proxyResult.isSupported) {
                                    return (HashOffsetBean) proxyResult.result;
                                }
                            }
                            return hashOffset;
                        }

                        public void setHashOffset(HashOffsetBean hashOffset) {
                            if (SwordSwitches.switches4 != null) {
                                if (SwordProxy.proxy1Arg(hashOffset, this, 408464276229670L).isSupported) {
                                    return;
                                }
                            }
                            this.hashOffset = hashOffset;
                        }

                        /**
                         * toTransParam sets the hash offset type only when this equals 1, together
                         * with a present hash_offset and roaming being allowed.
                         */
                        public int getPayBlockTpl() {
                            if (SwordSwitches.switches4 != null) {
                                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408477161132065L);
                                if (proxyResult.isSupported) {
                                    return (int) proxyResult.result;
                                }
                            }
                            return payBlockTpl;
                        }

                        public void setPayBlockTpl(int payBlockTpl) {
                            if (SwordSwitches.switches4 != null) {
                                if (SwordProxy.proxy1Arg(payBlockTpl, this, 408481456099362L).isSupported) {
                                    return;
                                }
                            }
                            this.payBlockTpl = payBlockTpl;
                        }

                        public String getLanguage() {
                            if (SwordSwitches.switches4 != null) {
                                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408511520870945L);
                                if (proxyResult.isSupported) {
                                    return (String) proxyResult.result;
                                }
                            }
                            return language;
                        }

                        public void setLanguage(String language) {
                            if (SwordSwitches.switches4 != null) {
                                if (SwordProxy.proxy1Arg(language, this, 408515815838242L).isSupported) {
                                    return;
                                }
                            }
                            this.language = language;
                        }

                        public QualityMapBean getQualitymap() {
                            if (SwordSwitches.switches4 != null) {
                                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408391261784613L);
                                if (proxyResult.isSupported) {
                                    return (QualityMapBean) proxyResult.result;
                                }
                            }
                            return qualitymap;
                        }

                        public void setQualitymap(QualityMapBean qualitymap) {
                            if (SwordSwitches.switches4 != null) {
                                if (SwordProxy.proxy1Arg(qualitymap, this, 408395556751910L).isSupported) {
                                    return;
                                }
                            }
                            this.qualitymap = qualitymap;
                        }

                        public long getSrcMixid() {
                            if (SwordSwitches.switches4 != null) {
                                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408374081915425L);
                                if (proxyResult.isSupported) {
                                    return (long) proxyResult.result;
                                }
                            }
                            return srcMixid;
                        }

                        public List<UserBean> getUsers() {
                            if (SwordSwitches.switches4 != null) {
                                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408378376882722L);
                                if (proxyResult.isSupported) {
                                    return (List<UserBean>) proxyResult.result;
                                }
                            }
                            return users;
                        }

                        /**
                         * A hash_offset entry describing a byte range and a millisecond range
                         * together with two hashes and a file type. toTransParam only checks
                         * whether this object is present, and none of its fields are read in this
                         * file.
                         */
                        public static class HashOffsetBean implements PtcBaseEntity {
                            @SerializedName("end_byte")
                            private long endByte;

                            @SerializedName("end_ms")
                            private long endMs;

                            @SerializedName("file_type")
                            private int fileType;

                            @SerializedName("hash")
                            private String hash;

                            @SerializedName("offset_hash")
                            private String offsetHash;

                            @SerializedName("start_byte")
                            private long startByte;

                            @SerializedName("start_ms")
                            private long startMs;

                            public long getEndByte() {
                                if (SwordSwitches.switches4 != null) {
                                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408949607541287L);
                                    if (proxyResult.isSupported) {
                                        return (long) proxyResult.result;
                                    }
                                }
                                return endByte;
                            }

                            public void setEndByte(long endByte) {
                                if (SwordSwitches.switches4 != null) {
                                    if (SwordProxy.proxy1Arg(endByte, this, 408953902509088L).isSupported) {
                                        return;
                                    }
                                }
                                this.endByte = endByte;
                            }

                            public long getEndMs() {
                                if (SwordSwitches.switches4 != null) {
                                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408958197476385L);
                                    if (proxyResult.isSupported) {
                                        return (long) proxyResult.result;
                                    }
                                }
                                return endMs;
                            }

                            public void setEndMs(long endMs) {
                                if (SwordSwitches.switches4 != null) {
                                    if (SwordProxy.proxy1Arg(endMs, this, 408962492443682L).isSupported) {
                                        return;
                                    }
                                }
                                this.endMs = endMs;
                            }

                            public int getFileType() {
                                if (SwordSwitches.switches4 != null) {
                                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408966787410979L);
                                    if (proxyResult.isSupported) {
                                        return (int) proxyResult.result;
                                    }
                                }
                                return fileType;
                            }

                            public void setFileType(int fileType) {
                                if (SwordSwitches.switches4 != null) {
                                    if (SwordProxy.proxy1Arg(fileType, this, 408971082378276L).isSupported) {
                                        return;
                                    }
                                }
                                this.fileType = fileType;
                            }

                            public String getHash() {
                                if (SwordSwitches.switches4 != null) {
                                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408975377345573L);
                                    if (proxyResult.isSupported) {
                                        return (String) proxyResult.result;
                                    }
                                }
                                return hash;
                            }

                            public void setHash(String hash) {
                                if (SwordSwitches.switches4 != null) {
                                    if (SwordProxy.proxy1Arg(hash, this, 408979672312870L).isSupported) {
                                        return;
                                    }
                                }
                                this.hash = hash;
                            }

                            public String getOffsetHash() {
                                if (SwordSwitches.switches4 != null) {
                                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408983967280167L);
                                    if (proxyResult.isSupported) {
                                        return (String) proxyResult.result;
                                    }
                                }
                                return offsetHash;
                            }

                            public void setOffsetHash(String offsetHash) {
                                if (SwordSwitches.switches4 != null) {
                                    if (SwordProxy.proxy1Arg(offsetHash, this, 408988262247968L).isSupported) {
                                        return;
                                    }
                                }
                                this.offsetHash = offsetHash;
                            }

                            public long getStartByte() {
                                if (SwordSwitches.switches4 != null) {
                                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408992557215265L);
                                    if (proxyResult.isSupported) {
                                        return (long) proxyResult.result;
                                    }
                                }
                                return startByte;
                            }

                            public void setStartByte(long startByte) {
                                if (SwordSwitches.switches4 != null) {
                                    if (SwordProxy.proxy1Arg(startByte, this, 408996852182562L).isSupported) {
                                        return;
                                    }
                                }
                                this.startByte = startByte;
                            }

                            public long getStartMs() {
                                if (SwordSwitches.switches4 != null) {
                                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 409001147149859L);
                                    if (proxyResult.isSupported) {
                                        return (long) proxyResult.result;
                                    }
                                }
                                return startMs;
                            }

                            public void setStartMs(long startMs) {
                                if (SwordSwitches.switches4 != null) {
                                    if (SwordProxy.proxy1Arg(startMs, this, 409005442117156L).isSupported) {
                                        return;
                                    }
                                }
                                this.startMs = startMs;
                            }
                        }

                        /**
                         * Only attr0 is carried into TransParamClassmap by toTransParam; the
                         * static attr0Of reads it without the proxy guard.
                         */
                        public static class ClassmapBean implements PtcBaseEntity {
                            @SerializedName("attr0")
                            private long attr0;

                            static long attr0Of(ClassmapBean classmapBean) {
                                return classmapBean.attr0;
                            }

                            public long getAttr0() {
                                if (SwordSwitches.switches4 != null) {
                                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 409031211921442L);
                                    if (proxyResult.isSupported) {
                                        return (long) proxyResult.result;
                                    }
                                }
                                return attr0;
                            }

                            /**
                             * The long bounds cover every long value, so the annotation restricts
                             * nothing.
                             */
                            public void setAttr0(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long attr0) {
                                if (SwordSwitches.switches4 != null) {
                                    if (SwordProxy.proxy1Arg(attr0, this, 409035506888739L).isSupported) {
                                        return;
                                    }
                                }
                                this.attr0 = attr0;
                            }
                        }

                        /**
                         * A user entry from trans_param. Its JSON keys are userid, t_nickname,
                         * singerid and t_pic, and the static accessors supply the TransParamUser
                         * constructor in the order userid, nickname, pic, singerid.
                         */
                        public static class UserBean implements PtcBaseEntity {
                            @SerializedName("userid")
                            private long userid;
                            @SerializedName("t_nickname")
                            private String nickname;
                            @SerializedName("singerid")
                            private int singerid;
                            @SerializedName("t_pic")
                            private String pic;

                            static long userIdOf(UserBean userBean) {
                                return userBean.userid;
                            }

                            static String nicknameOf(UserBean userBean) {
                                return userBean.nickname;
                            }

                            static String picOf(UserBean userBean) {
                                return userBean.pic;
                            }

                            static int singerIdOf(UserBean userBean) {
                                return userBean.singerid;
                            }
                        }
                    }

                    /**
                     * Album details of a song; toKGMusic copies only a non-empty name. The album
                     * id on the music comes from the separate album_id field, not from this
                     * object's id.
                     */
                    public static class AlbuminfoBean implements PtcBaseEntity {
                        @SerializedName("id")
                        private long id;
                        @SerializedName("name")
                        private String name;
                        @SerializedName("publish")
                        private int publish;

                        public long getId() {
                            if (SwordSwitches.switches4 != null) {
                                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408932427672099L);
                                if (proxyResult.isSupported) {
                                    return (long) proxyResult.result;
                                }
                            }
                            return id;
                        }

                        public void setId(long id) {
                            if (SwordSwitches.switches4 != null) {
                                if (SwordProxy.proxy1Arg(id, this, 408936722639396L).isSupported) {
                                    return;
                                }
                            }
                            this.id = id;
                        }

                        public String getName() {
                            if (SwordSwitches.switches4 != null) {
                                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408923837737505L);
                                if (proxyResult.isSupported) {
                                    return (String) proxyResult.result;
                                }
                            }
                            return name;
                        }

                        public void setName(String name) {
                            if (SwordSwitches.switches4 != null) {
                                if (SwordProxy.proxy1Arg(name, this, 408928132704802L).isSupported) {
                                    return;
                                }
                            }
                            this.name = name;
                        }

                        public int getPublish() {
                            if (SwordSwitches.switches4 != null) {
                                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408941017606693L);
                                if (proxyResult.isSupported) {
                                    return (int) proxyResult.result;
                                }
                            }
                            return publish;
                        }

                        public void setPublish(int publish) {
                            if (SwordSwitches.switches4 != null) {
                                if (SwordProxy.proxy1Arg(publish, this, 408945312573990L).isSupported) {
                                    return;
                                }
                            }
                            this.publish = publish;
                        }
                    }

                    /**
                     * One purchasable quality of a song. level selects which KGMusic fields
                     * applyRelateGoods fills: 2 standard, 4 320, 5 lossless, 6 high and 7 super.
                     * Other values are ignored.
                     */
                    public static class RelateGoodsBean implements PtcBaseEntity {
                        @SerializedName("size")
                        private long size;
                        @SerializedName("hash")
                        private String hash;
                        @SerializedName("privilege")
                        private int privilege;
                        @SerializedName("level")
                        private int level;
                        @SerializedName("bitrate")
                        private int bitrate;

                        public long getSize() {
                            if (SwordSwitches.switches4 != null) {
                                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408528700740133L);
                                if (proxyResult.isSupported) {
                                    return (long) proxyResult.result;
                                }
                            }
                            return size;
                        }

                        public void setSize(long size) {
                            if (SwordSwitches.switches4 != null) {
                                if (SwordProxy.proxy1Arg(size, this, 408532995707430L).isSupported) {
                                    return;
                                }
                            }
                            this.size = size;
                        }

                        public String getHash() {
                            if (SwordSwitches.switches4 != null) {
                                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408520110805539L);
                                if (proxyResult.isSupported) {
                                    return (String) proxyResult.result;
                                }
                            }
                            return hash;
                        }

                        public void setHash(String hash) {
                            if (SwordSwitches.switches4 != null) {
                                if (SwordProxy.proxy1Arg(hash, this, 408524405772836L).isSupported) {
                                    return;
                                }
                            }
                            this.hash = hash;
                        }

                        public int getPrivilege() {
                            if (SwordSwitches.switches4 != null) {
                                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408545880609825L);
                                if (proxyResult.isSupported) {
                                    return (int) proxyResult.result;
                                }
                            }
                            return privilege;
                        }

                        public void setPrivilege(int privilege) {
                            if (SwordSwitches.switches4 != null) {
                                if (SwordProxy.proxy1Arg(privilege, this, 408550175577122L).isSupported) {
                                    return;
                                }
                            }
                            this.privilege = privilege;
                        }

                        public int getLevel() {
                            if (SwordSwitches.switches4 != null) {
                                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408554470544419L);
                                if (proxyResult.isSupported) {
                                    return (int) proxyResult.result;
                                }
                            }
                            return level;
                        }

                        public void setLevel(int level) {
                            if (SwordSwitches.switches4 != null) {
                                if (SwordProxy.proxy1Arg(level, this, 408558765511716L).isSupported) {
                                    return;
                                }
                            }
                            this.level = level;
                        }

                        public int getBitrate() {
                            if (SwordSwitches.switches4 != null) {
                                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408537290674727L);
                                if (proxyResult.isSupported) {
                                    return (int) proxyResult.result;
                                }
                            }
                            return bitrate;
                        }

                        public void setBitrate(int bitrate) {
                            if (SwordSwitches.switches4 != null) {
                                if (SwordProxy.proxy1Arg(bitrate, this, 408541585642528L).isSupported) {
                                    return;
                                }
                            }
                            this.bitrate = bitrate;
                        }
                    }

                    /**
                     * A singer entry. toKGMusic never reads these fields one by one; it serializes
                     * the whole list back to JSON with Gson, which writes the keys id, name and
                     * publish.
                     */
                    public static class SingerInfoBean implements PtcBaseEntity {
                        @SerializedName("id")
                        private int id;

                        @SerializedName("name")
                        private String name;

                        @SerializedName("publish")
                        private int publish;

                        /**
                         * getId has no proxy guard, unlike the other two getters of this class.
                         */
                        public int getId() {
                            return id;
                        }

                        public String getName() {
                            if (SwordSwitches.switches4 != null) {
                                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408915247802407L);
                                if (proxyResult.isSupported) {
                                    return (String) proxyResult.result;
                                }
                            }
                            return name;
                        }

                        public int getPublish() {
                            if (SwordSwitches.switches4 != null) {
                                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408919542770208L);
                                if (proxyResult.isSupported) {
                                    return (int) proxyResult.result;
                                }
                            }
                            return publish;
                        }
                    }

                    /**
                     * The voice_ad object of trans_param, holding a hash, a start time in
                     * milliseconds and a file size, all parsed as ints or a string. It is exposed
                     * through TransParamBean's getter but not read by toTransParam.
                     */
                    public static class LormeTecBean implements PtcBaseEntity {
                        @SerializedName("hash")
                        private String hash;
                        @SerializedName("start_ms")
                        private int startMs;
                        @SerializedName("filesize")
                        private int filesize;

                        public int getFilesize() {
                            if (SwordSwitches.switches4 != null) {
                                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408292477535270L);
                                if (proxyResult.isSupported) {
                                    return (int) proxyResult.result;
                                }
                            }
                            return filesize;
                        }

                        public void setFilesize(int filesize) {
                            if (SwordSwitches.switches4 != null) {
                                if (SwordProxy.proxy1Arg(filesize, this, 408296772502567L).isSupported) {
                                    return;
                                }
                            }
                            this.filesize = filesize;
                        }

                        public String getHash() {
                            if (SwordSwitches.switches4 != null) {
                                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408301067470368L);
                                if (proxyResult.isSupported) {
                                    return (String) proxyResult.result;
                                }
                            }
                            return hash;
                        }

                        public void setHash(String hash) {
                            if (SwordSwitches.switches4 != null) {
                                if (SwordProxy.proxy1Arg(hash, this, 408305362437665L).isSupported) {
                                    return;
                                }
                            }
                            this.hash = hash;
                        }

                        public int getStartMs() {
                            if (SwordSwitches.switches4 != null) {
                                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 408309657404962L);
                                if (proxyResult.isSupported) {
                                    return (int) proxyResult.result;
                                }
                            }
                            return startMs;
                        }

                        public void setStartMs(int startMs) {
                            if (SwordSwitches.switches4 != null) {
                                if (SwordProxy.proxy1Arg(startMs, this, 408313952372259L).isSupported) {
                                    return;
                                }
                            }
                            this.startMs = startMs;
                        }
                    }
                }
            }
        }
    }

}
