package com.zaltatro.android.app.flexowebview;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import com.zaltatro.android.app.eq.EqualizerPresets;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.app.flexowebview.upload.CustomMultiPartEntity;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.utils.SongTitleParser;
import com.zaltatro.common.event.IKGFlexoWebEvent;
import com.zaltatro.common.valrenix.mediastore.entity.HashOffset;
import com.zaltatro.common.permission.Action;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.player.manager.PlayMode;
import com.zaltatro.common.segue.WebSegueListener;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.PreferenceUtils;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.TakingUserImageUtil;
import com.zaltatro.common.utils.UrlUtils;
import com.zaltatro.common.web.BaseWebLogic;
import com.zaltatro.common.web.IKugouWebLogicCallbackEx;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;
import device.DeviceInfoHelper;
import app.user.CommonEnvManager;
import app.braleren.ObleVelBarText;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.mediapath.MediaPaths;
import drabenor.DrabeNorDispatcher;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.picker.ChooserItem;
import app.picker.PickerFactory;
import app.zenvizo.PlayQueueCache;
import resids.StringRes;
import track.FileNameInfo;

@Deprecated
public class KugouTingWebLogicOld extends BaseWebLogic implements CustomMultiPartEntity.ProgressListener,
        IKugouWebLogicCallbackEx, WebSegueListener {
    private boolean backEnabled;
    private int errorCount;
    private boolean cardFlag;
    private boolean isPaused;
    /**
     * -1 means no index. The values 2 and 24 change how parsed songs get their list name and link
     * source.
     */
    public int currentIndex = -1;
    protected int errorCode = -3;
    private HashMap<Integer, Integer> countMap = new HashMap<>();
    private Activity activity;
    public DelegateFragment fragment;
    private Context context;
    private IKGFlexoWebEvent webEvent;
    public final WebBridgeManager bridgeManager;

    private void resetEqualizer() {
        // When the proxy switch is set and the proxy reports the call supported, the method
        // returns before its own body runs. The same guard opens each method below, and where the
        // method returns a value, the proxy's result is returned in its place.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 70699457712652L).isSupported) {
            return;
        }
        setEqualizerValues(0, 0, 50);
        // Sets the equalizer values before removing the zero-gain preset items.
        PlaybackServiceUtil.removeQueueItems(EqualizerPresets.zeroGains);
    }

    private String buildStatusJson(int statusCode) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(statusCode, this, 70235601238024L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        String result;
        try {
            result = new JSONObject().put("status", statusCode).toString();
        }
        catch (JSONException exception) {
            exception.printStackTrace();
            // The caller gets an empty string, not a partial object, when building the JSON fails.
            result = "";
        }
        return result;
    }

    static void callUploadStatus(KugouTingWebLogicOld old, String payload) {
        old.uploadStatus(payload);
    }

    private String copyToClipboard(String stringObj) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(stringObj, this, 69677255480846L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        try {
            JSONObject object = new JSONObject(stringObj);
            // A missing "value" copies an empty string. Invalid JSON, a missing clipboard service
            // or any exception yields the false status.
            String str = object.optString("value");
            ClipboardManager c = (ClipboardManager) this.fragment.getContext().getSystemService("clipboard");
            if (c != null) {
                c.setPrimaryClip(ClipData.newPlainText(null, str));
                return buildBoolStatus(true);
            }
        }
        catch (Exception ex) {
            DebugLog.reportException(ex);
        }
        return buildBoolStatus(false);
    }

    private String getCarrierName(int code) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(code, this, 69604241035789L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        // Codes 1 to 3 map to fixed names; every other code, including 0 and negatives, maps to
        // the unknown label.
        switch (code) {
            case 1:
            return "移动";

                case 2:
                     return "联通";

                case 3:
                        return "电信";

                default:
                     return "未知";
        }
    }

    private List<KGMusic> parseSongs(String jsonText) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(jsonText, this, 70549133855241L);
            if (proxy.isSupported) {
                return (List) proxy.result;
            }
        }
        return parseSongListJson(jsonText, false);
    }

    private String openWebPage(String jsonText) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(jsonText, this, 69810399469069L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        try {
            JSONObject json = new JSONObject(jsonText);
            String url = json.optString("url");
            // A missing "anim" reads as 1, so swiping stays on; any other number turns it off.
            boolean anim = 1 == json.optInt("anim", 1);
            Intent intent = new Intent(this.fragment.getContext(), KGFlexoWebActivity.class);
            Bundle args = new Bundle();
            args.putString("web_url", url);
            args.putBoolean("extra_full_page_transparent", true);
            args.putBoolean("canSwipe", anim);
            intent.putExtras(args);
            this.fragment.startActivity(intent);
        }
        catch (JSONException err) {
            DebugLog.reportException(err);
        }
        // Always returns an empty string. Only JSONException is caught here; anything thrown by
        // the intent or startActivity reaches the caller.
        return "";
    }

    static void callNoopCall(KugouTingWebLogicOld old) {
        old.noopCall();
    }

    public static String create1043CallbackJs(String funcName, boolean value) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(funcName, value, null, 69479686982664L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        JSONObject json = new JSONObject();
        try {
            json.put("state", value ? 1 : 0);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON argument is URL-encoded before it is placed in the javascript: call. A true
        // value sends {"state":1} and false sends {"state":0}.
        String param = UrlUtils.encodeUrl(json.toString());
        String js = String.format(Locale.CHINESE, "javascript:%s(%s)", new Object[] {funcName, param});
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("KugouTingWebLogic", "create1043CallbackJs:" + js);
        }
        return js;
    }

    private String getPagePathWithIndex(int index) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(index, this, 70527659018252L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        if (this.fragment != null) {
            String base = this.fragment.getPagePath();
            // A non-negative index is appended after a comma: base "A" with index 3 gives "A,3". A
            // negative index returns the bare page path.
            if (index >= 0) {
                String result = base + "," + index;
                return result;

            }
            return base;

        }
        // Used when there is no fragment to supply a path.
        return "82";

    }

    /**
     * Returns null for empty text, for an empty "info" array and for any parse error, so callers
     * must treat null as "nothing to play". Otherwise it returns one KGMusic per entry. The player
     * style is set as a side effect before any item is read, even when the method later returns
     * null.
     */
    private List<KGMusic> parseSongListJson(String text, boolean flag) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(text, flag, this, 70553428822538L);
            if (proxy.isSupported) {
                return (List) proxy.result;
            }
        }
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        String sourceName = this.fragment != null ? this.fragment.getSourcePath() : "";
        try {
            JSONObject root = new JSONObject(text);
            // getString coerces the value to text and it is parsed again, so "info" may arrive as
            // a JSON array or as a string holding one.
            JSONArray list = new JSONArray(root.getString("info"));
            List<KGMusic> book = new ArrayList<>();
            int len = list.length();
            String exists = root.optString("isFromH5PageUrl");
            String kpiSource = root.optString("sendKPISource");
            String grp = "";
            int listType = root.optInt("sourceId", -1);
            // The page's sourceId is used only when flag is set and the key is present; every
            // other case falls back to 2006.
            if (flag && listType != -1) {
                CommonEnvManager.setPlayerStyle(listType);
            }
            else {
                CommonEnvManager.setPlayerStyle(2006);
            }
            this.setListType(kpiSource);
            if (!TextUtils.isEmpty(exists)) {
                // the last non-empty path segment names the source page
                String[] parts = exists.split("/");
                String last = "";
                if (parts != null && parts.length > 0) {
                    int i = parts.length - 1;
                    while (i >= 0) {
                        if (!TextUtils.isEmpty(parts[i])) {
                            last = parts[i];
                            break;
                        }
                        i--;
                    }
                }
                if (last.contains("歌单")) {
                    grp = "歌单";
                }
                else if (last.contains("专辑")) {
                    grp = "专辑";
                }
                else if (last.contains("排行榜")) {
                    grp = "排行榜";
                }
                else {
                    grp = last;
                }
                sourceName = MediaPaths.newBuilder().withSource(sourceName).withTitle(grp).build();
            }
            int specialId = root.optInt("specialId");
            String globalCollectionId = root.optString("global_collection_id");
            // grp is reused here. It becomes the list name only on 歌单 or 专辑 pages and is null
            // otherwise. This value later labels the songs.
            if (("歌单".equals(grp) || "专辑".equals(grp))) {
                grp = root.optString("listName");
            }
            else {
                grp = null;
            }
            if (len > 0) {
                for (int c = 0; c < len; c++) {
                    JSONObject item = list.getJSONObject(c);
                    KGMusic song = new KGMusic();
                    song.setSourceType(this.mapListTypeCode(kpiSource));
                    String filename = "";
                    if (item.has("filename")) {
                        filename = StringUtils2.decodeFileName(item.getString("filename"));
                    }
                    FileNameInfo info = SongTitleParser.parseTitle(filename);
                    song.setDisplayName(info.getDisplayName());
                    song.setFullName(info.getFullName());
                    if (item.has("filesize")) {
                        song.setSize(item.getLong("filesize"));
                    }
                    if (item.has("hash")) {
                        song.setHashValue(item.getString("hash"));
                    }
                    // The hash type is fixed at 300 for every parsed song, whatever fields the
                    // item carries.
                    song.setHashType(300);
                    if (item.has("bitrate")) {
                        song.setBitrate(item.getInt("bitrate"));
                    }
                    if (item.has("duration")) {
                        // The duration arrives in seconds and is stored in milliseconds; 215
                        // becomes 215000.
                        song.setDuration(item.getLong("duration") * 1000L);
                    }
                    if (item.has("mvhash")) {
                        song.setMvHashValue(item.getString("mvhash"));
                    }
                    song.setM4aSize(item.optInt("m4afilesize"));
                    if (item.has("320hash")) {
                        song.setHash320(item.getString("320hash"));
                    }
                    if (item.has("320filesize")) {
                        song.setSize320(item.getInt("320filesize"));
                    }
                    if (item.has("sqhash")) {
                        song.setSqHash(item.getString("sqhash"));
                    }
                    song.setSqSize(item.optInt("sqfilesize"));
                    song.setHashHigh(item.optString("hash_high"));
                    song.setSizeHigh(item.optLong("filesize_high"));
                    song.setPrivilegeHigh(item.optLong("privilege_high"));
                    song.setFeeType(item.optInt("feetype"));
                    song.setFeeAlbumId(item.optString("album_id"));
                    song.setAlbumSource(root.optInt("album_source"));
                    song.setDownloadCoupon(item.optString("download_coupon_id"));
                    song.setAudition(item.optInt("audition"));
                    if (item.has("mixId")) {
                        song.setMixId(item.optLong("mixId"));
                    }
                    // The album id is taken from the root "listId" only when currentIndex is 24.
                    if (this.currentIndex == 24) {
                        song.setAlbumID(root.optInt("listId"));
                    }
                    song.setSongSource(16);
                    song.setSource(sourceName);
                    song.setSpecialId(specialId);
                    song.setGlobalCollectionId(globalCollectionId);
                    switch (this.currentIndex) {
                        case 2:
                            song.setmSpecialOrAlbumName(grp);
                            song.musicLinkSource = 1013;
                            break;
                        case 24:
                            song.setmSpecialOrAlbumName(grp);
                            song.musicLinkSource = 1017;
                            break;
                        default:
                            break;
                    }
                    // This runs after the switch, so with no KPI source and type 1 it sets link
                    // source 1013 even when currentIndex chose 1017.
                    if (TextUtils.isEmpty(kpiSource) && 1 == root.optInt("type")) {
                        song.setmSpecialOrAlbumName(grp);
                        song.musicLinkSource = 1013;
                    }
                    // A failure while setting the charge is only logged; the song is still added
                    // to the list.
                    try {
                        song.setMusicCharge(item.optInt("privilege"), item.optInt("320privilege"), item.optInt("sqprivilege"));
                        if (DebugLog.anyLogEnabled) {
                            String chargeLog = "privilege:" + song.getCharge();
                            DebugLog.logInfoWithStack("inflateKGSong", chargeLog);
                        }
                    }
                    catch (Exception ex) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logErrorPair("inflateKGSong", Log.getStackTraceString(ex));
                        }
                    }
                    // These run after every field is set, so both see the complete song.
                    MusicPkgFeeUtilsV3.applyTransParam(item, song);
                    DrabeNorDispatcher.transformMusic(song, item);
                    book.add(song);
                }
                return book;
            }
            return null;
        }
        catch (Exception ex) {
            DebugLog.reportException(ex);
            return null;
        }
    }

    private void emptyHandler() {
        if (SwordSwitches.switches1 != null) {
            boolean isSupported = SwordProxy.proxy0Arg(this, 70403104964623L).isSupported;
        }
    }

    private void setVolumeLevel(String payload) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(payload, this, 69831874306058L).isSupported) {
            return;
        }
        try {
            JSONObject json = new JSONObject(payload);
            int level = json.optInt("volumeLevel", -5);
            // A missing level defaults to -5, and values are clamped to [-5, 5]; 9 becomes 5 and
            // -8 becomes -5.
            level = level < -5 ? -5 : (level > 5 ? 5 : level);
            // Track 0 is used for "accompany", a missing key or any unknown value; only "voice"
            // selects track 1.
            int trackIndex = 0;
            String track = json.optString("trackIndex", "accompany");
            if (!"accompany".equals(track)) {
                if ("voice".equals(track)) {
                    trackIndex = 1;
                }
            }
            // Keeps the last level sent for each track; a later call for the same track replaces
            // it.
            countMap.put(trackIndex, level);
            PlaybackServiceUtil.setPlaybackRange(level, trackIndex);
        }
        catch (JSONException e) {
            DebugLog.reportException(e);
        }
    }

    private void postBannerState(String payload) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(payload, this, 70042327706635L).isSupported) {
            return;
        }
        try {
            JSONObject json = new JSONObject(payload);
            int hasBanner = json.optInt("hasBanner");
            // A missing height defaults to 0.0. A missing hasBanner reads as 0, which gives state
            // 2 when swiping is allowed.
            double height = json.optDouble("height", 0.0D);
            // 0: no swipe, 1: swipe with banner, 2: swipe without banner
            int state = json.optBoolean("canSwipe") ? (1 == hasBanner ? 1 : 2) : 0;
            EventBus.getDefault().postSticky(new IndexScalePair(state, height));
        }
        catch (JSONException e) {
            DebugLog.reportException(e);
        }
    }

    public String buildErrorJson(String status, String message) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(status, message, this, 70639328169486L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        JSONObject json = new JSONObject();
        String out = "";
        try {
            json.put("status", status);
            // The message is stored under the "errorCode" key, next to "status". Returns "" if
            // building fails.
            json.put("errorCode", message);
            out = json.toString();
        }
        catch (JSONException e) {
            DebugLog.reportException(e);
        }
        return out;
    }

    public void setFullScreen(boolean enabled) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(enabled, this, 69419557439498L).isSupported) {
            return;
        }
        // Only records the flag; nothing here changes the window.
        this.backEnabled = enabled;
    }

    public void requestStoragePermission(final int requestCode) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(requestCode, this, 70617853333001L).isSupported) {
            return;
        }
        KGPermission.with(this.activity).runtime().permission(TakingUserImageUtil.storagePermissions)
                .rationale(
                        new KGCommonRational.Builder(this.activity).setTitleResId(StringRes.tt_popup_title)
                                .setContentResId(com.zaltatro.common.R.string.tt_message_for_requiring_storage_permission)
                                .setLocationResId(com.zaltatro.common.R.string.tt_message_for_dismissing_required_permission).build())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> grantedList) {
                        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(grantedList, this, 81157703234063L).isSupported) {
                            return;
                        }
                        // The camera picker starts with the caller's request code only after the
                        // storage permission is granted. A denial starts nothing.
                        PickerFactory.forFragment(KugouTingWebLogicOld.this.fragment).addType(ChooserItem.camera()).build().start(requestCode);
                    }
                }).onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> deniedList) {
                        if (SwordSwitches.switches1 != null) {
                            boolean isSupported = SwordProxy.proxy1Arg(deniedList, this, 71382357522955L).isSupported;
                        }
                    }
                }).start();
    }

    public void togglePlayback(String payload) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(payload, this, 70665097973772L).isSupported) {
            return;
        }
        // Empty payloads are ignored without touching the player.
        if (!TextUtils.isEmpty(payload)) {
            try {
                JSONObject json = new JSONObject(payload);
                // A missing "type" reads as 0 and takes the else branch.
                int type = json.optInt("type");
                if (type == 1) {
                    // Type 1 releases the player only if an earlier non-1 call left a positive
                    // count; the count is not re-read here.
                    if (this.errorCount > 0) {
                        PlaybackServiceUtil.releasePlayer();
                    }
                }
                else {
                    // The count is refreshed from preferences on every non-1 call, before the
                    // flush check.
                    this.errorCount = DefaultPrefs.getInstance().getSwingAccuracy();
                    if (this.errorCount > 0) {
                        PlaybackServiceUtil.flushPlayer();
                    }
                }
            }
            catch (JSONException e) {
                DebugLog.reportException(e);
            }
        }
    }

    public void showWebMenu(String prefKey) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(prefKey, this, 70166881760264L).isSupported) {
            return;
        }
        List<WebViewMenuFactory.MenuItemData> menuItems = new ArrayList<>();
        // bit flags: 1 refresh, 2 open in browser, 4 copy url, 8 history
        int itemState = PreferenceUtils.getInt(fragment.getActivity(), prefKey, 0b111);
        if ((itemState & 1) == 1) {
            menuItems.add(new WebViewMenuFactory.MenuItemData(0, com.zaltatro.common.R.string.web_menu_refresh,
                    com.zaltatro.common.R.drawable.svg_kg_common_menu_ic_refresh_playlist));
        }
        if ((itemState & 2) == 2) {
            menuItems.add(new WebViewMenuFactory.MenuItemData(1, com.zaltatro.common.R.string.web_menu_out_open_url,
                    com.zaltatro.common.R.drawable.svg_kg_common_ic_menu_bowser));
        }
        if ((itemState & 4) == 4) {
            menuItems.add(new WebViewMenuFactory.MenuItemData(2, com.zaltatro.common.R.string.web_menu_copy_url,
                    com.zaltatro.common.R.drawable.svg_kg_common_ic_copy_link));
        }
        if ((itemState & 8) == 8) {
            menuItems.add(new WebViewMenuFactory.MenuItemData(3, com.zaltatro.common.R.string.web_menu_history,
                    com.zaltatro.android.R.drawable.ic_identify_identify_menu));
        }
        String shareVal = PreferenceUtils.getString(this.fragment.getActivity(), "kg_felxo_web_fragment_show_hide_share", "");
        // The share item appears whenever the stored share preference is non-empty.
        if (!StringUtils2.isEmptyString(shareVal)) {
            menuItems.add(new WebViewMenuFactory.MenuItemData(4, com.zaltatro.common.R.string.web_menu_share,
                    com.zaltatro.common.R.drawable.svg_kg_common_ic_share));
        }
        // The nickname comparison ignores case, and a logged-out user never gets this item.
        if (CommonEnvManager.isLoggedIn() && "salestester".equalsIgnoreCase(CommonEnvManager.getUserNickname())) {
            menuItems.add(new WebViewMenuFactory.MenuItemData(5, com.zaltatro.common.R.string.web_menu_input_url,
                    com.zaltatro.common.R.drawable.svg_kg_common_ic_menu_bowser));
        }
        this.fragment.getTitleDelegate().setMenuPopup(new WebViewMenuFactory().createMenu(this.fragment, webCallback, menuItems));
    }

    public String buildPlayerStateJson(String status) {
        String result = "";
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(status, this, 70647918104584L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        JSONObject json = new JSONObject();
        try {
            json.put("status", status);
            json.put("totalDuration", PlaybackServiceUtil.getPlayPosition2());
            json.put("curPlayTime", PlaybackServiceUtil.getPlayPosition());
            json.put("albumId", PlaybackServiceUtil.getCurrentSongKey());
            // radioID carries the queue position only in repeat-one; every other mode sends 0.
            if (PlaybackServiceUtil.isRepeatOne()) {
                json.put("radioID", PlaybackServiceUtil.getQueuePosition());
            }
            else {
                json.put("radioID", 0);
            }
            DeviceInfoHelper.addDeviceInfo(json);
            // start_ms and end_ms are sent only when the player is busy, the setting is on and an
            // offset exists.
            if (PlaybackServiceUtil.isPlayerBusy() && MusicPkgFeeUtilsV3.isSettingOn()) {
                HashOffset offset = PlaybackServiceUtil.getHashOffset();
                if (offset != null) {
                    json.put("start_ms", offset.getStartMs());
                    json.put("end_ms", offset.getEndMs());
                }
            }
            json.put("tag", PlayQueueCache.getInstance().getValidResult());
            ObleVelBarText.putAuditionFields(PlaybackServiceUtil.getCurrentPlayItem(), json);
            PlayMode playMode = PlaybackServiceUtil.getPlayMode();
            if (playMode == PlayMode.REPEAT_ALL) {
                json.put("playMode", "repeatList");
            }
            else if (PlayMode.REPEAT_SINGLE == playMode) {
                json.put("playMode", "repeatSingle");
            }
            else if (PlayMode.RANDOM == playMode) {
                json.put("playMode", "randPlay");
            }
            else {
                // Any mode other than the three listed is sent as an empty string.
                json.put("playMode", "");
            }
            json.put("currentTime", PlaybackServiceUtil.getPosition(false));
            json.put("globalCollectionId", PlaybackServiceUtil.getCurrentPlayInfo());
            KGTalleRel current = PlaybackServiceUtil.getCurrentWrapper(true);
            // aikSongId is added only for a current song whose id is greater than 0.
            if (current != null && current.getMusic() != null && current.getMusic().getAikH5SongId() > 0L) {
                json.put("aikSongId", current.getMusic().getAikH5SongId());
            }
            result = json.toString();
        }
        catch (JSONException e) {
            DebugLog.reportException(e);
        }
        return result;
    }

    public void playSongList(String json) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(json, this, 70536248952846L).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // parseSongs passes false, so on this path the player style is always set to 2006.
        List<KGMusic> songs = this.parseSongs(json);
        // A null or empty parse result queues nothing.
        if (songs != null && songs.size() > 0) {
            KGMusic[] playlist = this.toMusicArray(songs);
            PlaybackServiceUtil.insertMusics(context, playlist, false, this.createInitiator("82"), this.fragment.getContext().getValreNixDelegate());
        }
    }
}
