/*
 * Holds one play grant and converts it between three JSON forms. The full form, written by toJson
 * and read by fromJson, carries every serialized field; the compact form keeps twelve fields under
 * one-letter keys; the short form is the compact form. A parcel carries the full JSON as one
 * string. The static predicates build on isValid, so a null grant, an expired one, or one with
 * neither url nor auth fails nearly every check. The KGTalleRel overloads read the entry's grant
 * through getTrackerInfo, and the attach, config and clear methods move the entry's primary grant
 * onto or off its file.
 */
package com.zaltatro.common.valrenix.mediastore.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.framework.service.entity.KGTalleRel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The play grant ("tracker") the server gives a song: the url and auth to play it with, what kind of
 * grant it is (auth type), how long it holds (open time) and the page/module it was granted for.
 * Carried by a song, its file and its queue entry; kept as JSON (full, compact and short keys).
 */
public class TrackerInfo implements Parcelable {

    // Auth types the code compares against.
    public static final int AUTH_TYPE_NONE = 0;
    /**
     * Types 1 to 7 are exactly the full-play kinds that isNeedFullPlay accepts.
     */
    public static final int AUTH_TYPE_DAILY_FULL_PLAY = 1;
    public static final int AUTH_TYPE_DAILYBILL_FULL_PLAY = 2;
    public static final int AUTH_TYPE_QUEUE_REC_FULL_PLAY = 3;
    public static final int AUTH_TYPE_108_CMD_FULL_PLAY = 4;
    public static final int AUTH_TYPE_NEW_SONG_FULL_PLAY = 5;
    public static final int AUTH_TYPE_SPECIAL_LIST_FULL_PLAY = 6;
    public static final int AUTH_TYPE_OTHER_FULL_PLAY = 7;
    /**
     * Types 8 to 12 are the free kinds that canPlayFullFree accepts.
     */
    public static final int AUTH_TYPE_LIMITED_FREE = 8;
    public static final int AUTH_TYPE_LIMITED_AD_FREE = 9;
    public static final int AUTH_TYPE_LIMITED_CARD_FREE = 10;
    public static final int AUTH_TYPE_LIMITED_TIME_FREE = 11;
    public static final int AUTH_TYPE_LIMITED_VIP_FREE = 12;
    /**
     * Types 13 and 17 count as limited in isLimitedSong; 14 is matched only by isSpecialLimited.
     */
    public static final int AUTH_TYPE_LIMITED_LISTEN = 13;
    public static final int AUTH_TYPE_SPECIAL_LIMITED = 14;
    /**
     * Type 15 drives canPlayFullTrial and isTrialSong; type 16 is matched by isExemptTracker.
     */
    public static final int AUTH_TYPE_TRIAL = 15;
    public static final int AUTH_TYPE_EXEMPT = 16;
    /** Free part of a song (ObleVelUtils reads its free length). */
    public static final int AUTH_TYPE_LIMITED_PART = 17;
    /**
     * Types 20 and 22 are the two that isObleVelTracker accepts.
     */
    public static final int AUTH_TYPE_OBLEVEL = 20;
    public static final int AUTH_TYPE_OBLEVEL_AD = 22;
    /** Chargeable grant (ObleVelUtils: charge type 23). */
    public static final int AUTH_TYPE_CHARGE = 23;

    // Where the grant came from.
    public static final int SOURCE_SERVER = 0;
    /**
     * Values of trackerSource, read by hasListenTracker, hasPlayTracker and isCacheTracker.
     */
    public static final int SOURCE_LISTEN = 1;
    public static final int SOURCE_PLAY = 2;
    public static final int SOURCE_CACHE = 3;

    /**
     * At least one of url and auth must be non-empty for isValid.
     */
    private String url;
    private String auth;
    private String authKey;
    /**
     * Compared against the AUTH_TYPE_ values by the predicates below.
     */
    private int authType;
    private int authSource;
    private String authorization;
    private String authorizationId;
    private String openTime;
    private int moduleId;
    private int specialPlayStatus;
    private int trackerType;
    /**
     * Compared against the SOURCE_ values; 0 is the default when the grant came from readTracker
     * or the compact form.
     */
    private int trackerSource;
    private int type;
    private String ticket;
    /**
     * Any non-zero value makes a valid grant a tracked source.
     */
    private int sourceType;
    /**
     * A non-empty value alone makes isObleVel true, with no validity check.
     */
    private String obleVelAuth;
    private String obleVelTicket;
    private long obleVelPageId;
    private String obleVelPPageId;
    private int obleVelType;
    private long pageId;
    private String pPageId;
    /**
     * readTracker stamps it with the wall-clock time in ms; the full JSON form stores it and reads
     * it back.
     */
    private long timestamp;
    /**
     * True makes isValid false whatever url and auth hold.
     */
    private boolean expired;
    private int fromType;
    private boolean fromTracker;
    private boolean fromRecommend;
    private int billingType;
    private int scene;
    private String radioToken;
    private String token;
    private int tokenType;
    private String traceId;
    private long trackerId;
    private int trackerFlag;
    /**
     * A non-empty tag alone makes a valid grant a trial song.
     */
    private String trialTag;
    private String sourceTag;
    private String card;
    private String format;
    private String hash;
    private String qualityKey;
    private String extraInfo;
    private int timeLength;
    private int chargeType;
    /**
     * Counts as limited in isLimitedSong and keeps a trial grant from playing in full in
     * canPlayFullTrial.
     */
    private boolean limitedPart;
    private boolean limitedTrial;
    private boolean marked;
    private boolean renroVo;
    private boolean restricted;
    private int qualityFlag;

    /**
     * All fields start at their defaults: authType 0 (AUTH_TYPE_NONE) and null strings, so the
     * grant is not valid until url or auth is set.
     */
    public TrackerInfo() {
    }

    // ------------------------------------------------------------------ JSON

    /** Full keys, as KGFile and the song caches keep it. */
    public JSONObject toJson() {
        JSONObject o = new JSONObject();
        // JSONObject.put only throws for non-finite numbers, and every value here is a string,
        // int, long or boolean, so the catch never runs. A null string removes the name instead of
        // storing it, and fromJson's null fallback restores it as null.
        try {
            o.put("url", url);
            o.put("auth", auth);
            o.put("auth_key", authKey);
            o.put("auth_type", authType);
            o.put("auth_source", authSource);
            o.put("authorization", authorization);
            o.put("authorization_id", authorizationId);
            o.put("open_time", openTime);
            o.put("module_id", moduleId);
            o.put("special_play_status", specialPlayStatus);
            o.put("tracker_type", trackerType);
            o.put("tracker_source", trackerSource);
            o.put("type", type);
            o.put("ticket", ticket);
            o.put("source_type", sourceType);
            o.put("oblevel_auth", obleVelAuth);
            o.put("oblevel_ticket", obleVelTicket);
            o.put("oblevel_page_id", obleVelPageId);
            o.put("oblevel_ppage_id", obleVelPPageId);
            o.put("oblevel_type", obleVelType);
            o.put("page_id", pageId);
            o.put("ppage_id", pPageId);
            o.put("timestamp", timestamp);
            o.put("expired", expired);
            o.put("from_type", fromType);
            o.put("from_tracker", fromTracker);
            o.put("from_recommend", fromRecommend);
            o.put("billing_type", billingType);
            o.put("scene", scene);
            o.put("radio_token", radioToken);
            o.put("token", token);
            o.put("token_type", tokenType);
            o.put("trace_id", traceId);
            o.put("tracker_id", trackerId);
            o.put("tracker_flag", trackerFlag);
            o.put("trial_tag", trialTag);
            o.put("source_tag", sourceTag);
            o.put("card", card);
            o.put("format", format);
            o.put("hash", hash);
            o.put("quality_key", qualityKey);
            o.put("extra_info", extraInfo);
            o.put("time_length", timeLength);
            o.put("charge_type", chargeType);
            o.put("limited_part", limitedPart);
            o.put("limited_trial", limitedTrial);
            o.put("marked", marked);
            o.put("renrovo", renroVo);
            o.put("restricted", restricted);
            o.put("quality_flag", qualityFlag);
        } catch (JSONException ignored) {
        }
        return o;
    }

    /**
     * A null object gives null. A missing key leaves a number at 0, a boolean false and a string
     * null.
     */
    public static TrackerInfo fromJson(JSONObject o) {
        if (o == null) return null;
        TrackerInfo t = new TrackerInfo();
        // The null fallback keeps an absent string null rather than the empty string that plain
        // optString returns.
        t.url = o.optString("url", null);
        t.auth = o.optString("auth", null);
        t.authKey = o.optString("auth_key", null);
        // org.json's optInt also takes numeric strings, so "auth_type":"5" gives 5; any other text
        // gives 0.
        t.authType = o.optInt("auth_type");
        t.authSource = o.optInt("auth_source");
        t.authorization = o.optString("authorization", null);
        t.authorizationId = o.optString("authorization_id", null);
        t.openTime = o.optString("open_time", null);
        t.moduleId = o.optInt("module_id");
        t.specialPlayStatus = o.optInt("special_play_status");
        t.trackerType = o.optInt("tracker_type");
        t.trackerSource = o.optInt("tracker_source");
        t.type = o.optInt("type");
        t.ticket = o.optString("ticket", null);
        t.sourceType = o.optInt("source_type");
        t.obleVelAuth = o.optString("oblevel_auth", null);
        t.obleVelTicket = o.optString("oblevel_ticket", null);
        t.obleVelPageId = o.optLong("oblevel_page_id");
        t.obleVelPPageId = o.optString("oblevel_ppage_id", null);
        t.obleVelType = o.optInt("oblevel_type");
        t.pageId = o.optLong("page_id");
        t.pPageId = o.optString("ppage_id", null);
        t.timestamp = o.optLong("timestamp");
        t.expired = o.optBoolean("expired");
        t.fromType = o.optInt("from_type");
        t.fromTracker = o.optBoolean("from_tracker");
        t.fromRecommend = o.optBoolean("from_recommend");
        t.billingType = o.optInt("billing_type");
        t.scene = o.optInt("scene");
        t.radioToken = o.optString("radio_token", null);
        t.token = o.optString("token", null);
        t.tokenType = o.optInt("token_type");
        t.traceId = o.optString("trace_id", null);
        t.trackerId = o.optLong("tracker_id");
        t.trackerFlag = o.optInt("tracker_flag");
        t.trialTag = o.optString("trial_tag", null);
        t.sourceTag = o.optString("source_tag", null);
        t.card = o.optString("card", null);
        t.format = o.optString("format", null);
        t.hash = o.optString("hash", null);
        t.qualityKey = o.optString("quality_key", null);
        t.extraInfo = o.optString("extra_info", null);
        t.timeLength = o.optInt("time_length");
        t.chargeType = o.optInt("charge_type");
        t.limitedPart = o.optBoolean("limited_part");
        t.limitedTrial = o.optBoolean("limited_trial");
        t.marked = o.optBoolean("marked");
        t.renroVo = o.optBoolean("renrovo");
        t.restricted = o.optBoolean("restricted");
        t.qualityFlag = o.optInt("quality_flag");
        return t;
    }

    /** The fields a play needs, under one-letter keys (queue snapshots). */
    public JSONObject toCompactJson() {
        // Only these twelve fields are written. After fromCompactJson every other field is at its
        // default: expired false, trackerSource 0, trialTag and authorization null, limitedPart
        // and limitedTrial false.
        JSONObject o = new JSONObject();
        try {
            o.put("u", url);
            o.put("a", auth);
            o.put("k", authKey);
            o.put("t", authType);
            o.put("o", openTime);
            o.put("m", moduleId);
            o.put("s", specialPlayStatus);
            o.put("y", trackerType);
            o.put("i", trackerId);
            o.put("e", extraInfo);
            o.put("q", qualityKey);
            o.put("l", timeLength);
        } catch (JSONException ignored) {
        }
        return o;
    }

    /**
     * Mirror of toCompactJson: the same one-letter keys, with the same defaults for missing keys
     * as fromJson.
     */
    public static TrackerInfo fromCompactJson(JSONObject o) {
        if (o == null) return null;
        TrackerInfo t = new TrackerInfo();
        t.url = o.optString("u", null);
        t.auth = o.optString("a", null);
        t.authKey = o.optString("k", null);
        t.authType = o.optInt("t");
        t.openTime = o.optString("o", null);
        t.moduleId = o.optInt("m");
        t.specialPlayStatus = o.optInt("s");
        t.trackerType = o.optInt("y");
        t.trackerId = o.optLong("i");
        t.extraInfo = o.optString("e", null);
        t.qualityKey = o.optString("q", null);
        t.timeLength = o.optInt("l");
        return t;
    }

    /** Same fields as the compact form: KGFile's numbered short JSON keeps it under "39". */
    public JSONObject toShortJson() {
        // Shares the compact key set, so changing toCompactJson also changes what KGFile's short
        // form stores.
        return toCompactJson();
    }

    public static TrackerInfo fromShortJson(JSONObject o) {
        return fromCompactJson(o);
    }

    // ------------------------------------------------------------------ parsing a song's grant

    /** Reads the song's grant from a song item ("tracker" object with url/auth/open_time/module_id). */
    public static void parseTracker(JSONObject json, KGSong song) {
        // A null item or song, or an item with neither key, leaves the song's current grant as it
        // is.
        if (json == null || song == null) return;
        JSONObject tracker = json.optJSONObject("tracker");
        // "tracker_info" is read only when "tracker" is absent or is not a JSON object.
        if (tracker == null) tracker = json.optJSONObject("tracker_info");
        if (tracker == null) return;
        // Replaces the song's grant with a new object built from the item.
        song.setTrackerInfo(readTracker(tracker));
    }

    /** Same as parseTracker for items that name it "trackerinfo"/"tracker_info". */
    public static void parseTrackerInfo(JSONObject json, KGSong song) {
        if (json == null || song == null) return;
        // Lookup order differs from parseTracker. An item holding both "trackerinfo" and "tracker"
        // gives the "trackerinfo" grant here and the "tracker" grant there.
        JSONObject tracker = json.optJSONObject("trackerinfo");
        if (tracker == null) tracker = json.optJSONObject("tracker_info");
        if (tracker == null) tracker = json.optJSONObject("tracker");
        if (tracker == null) return;
        song.setTrackerInfo(readTracker(tracker));
    }

    /**
     * Reads ten keys of a server grant. All other fields keep their defaults, including expired
     * false and trackerSource 0, and any "timestamp" key in the item is ignored.
     */
    private static TrackerInfo readTracker(JSONObject tracker) {
        TrackerInfo t = new TrackerInfo();
        t.url = tracker.optString("url", null);
        t.auth = tracker.optString("auth", null);
        t.authKey = tracker.optString("auth_key", null);
        t.authType = tracker.optInt("auth_type");
        t.openTime = tracker.optString("open_time", null);
        t.moduleId = tracker.optInt("module_id");
        t.ticket = tracker.optString("ticket", null);
        t.trackerId = tracker.optLong("tracker_id");
        t.timeLength = tracker.optInt("time_length");
        t.trialTag = tracker.optString("trial_tag", null);
        // Marks when the grant was parsed on this device, not any server time.
        t.timestamp = System.currentTimeMillis();
        return t;
    }

    // ------------------------------------------------------------------ rules over a grant

    /** A grant that can be played with: an url or an auth, and not expired. */
    public static boolean isValid(TrackerInfo t) {
        // For example, url "" with auth "x" is valid, url and auth both empty is not, and expired
        // true fails even with a url.
        return t != null && !t.expired && (!TextUtils.isEmpty(t.url) || !TextUtils.isEmpty(t.auth));
    }

    /** A valid grant with an auth key for its url. */
    public static boolean isValidTracker(TrackerInfo t) {
        // Adds a non-empty authKey to isValid.
        return isValid(t) && !TextUtils.isEmpty(t.authKey);
    }

    public static boolean hasQualityFlag(TrackerInfo t) {
        // No validity check, so an expired grant that still has a qualityKey gives true.
        return t != null && (t.qualityFlag != 0 || !TextUtils.isEmpty(t.qualityKey));
    }

    public static boolean isAuthorized(TrackerInfo t) {
        // A grant valid only through its url, with no authorization and no auth, gives false.
        return isValid(t) && (!TextUtils.isEmpty(t.authorization) || !TextUtils.isEmpty(t.auth));
    }

    public static boolean isExemptTracker(TrackerInfo t) {
        return isValid(t) && t.authType == AUTH_TYPE_EXEMPT;
    }

    public static boolean isLimitedSong(TrackerInfo t) {
        // True when either limited flag is set, or when authType is 17 or 13, provided the grant
        // is valid.
        return isValid(t) && (t.limitedPart || t.limitedTrial || t.authType == AUTH_TYPE_LIMITED_PART
                || t.authType == AUTH_TYPE_LIMITED_LISTEN);
    }

    public static boolean isSpecialLimited(TrackerInfo t) {
        return isValid(t) && t.authType == AUTH_TYPE_SPECIAL_LIMITED;
    }

    /** A grant from a known source kind (a page's, a list's ...). */
    public static boolean isTrackedSource(TrackerInfo t) {
        return isValid(t) && t.sourceType != 0;
    }

    public static boolean isDailyBillOrNewSongFullPlay(TrackerInfo t) {
        return isValid(t) && (t.authType == AUTH_TYPE_DAILYBILL_FULL_PLAY || t.authType == AUTH_TYPE_NEW_SONG_FULL_PLAY);
    }

    /** The grant lets the whole song play. */
    public static boolean isNeedFullPlay(TrackerInfo t) {
        // Invalid grants are never full-play, whatever their type.
        if (!isValid(t)) return false;
        switch (t.authType) {
            case AUTH_TYPE_DAILY_FULL_PLAY:
            case AUTH_TYPE_DAILYBILL_FULL_PLAY:
            case AUTH_TYPE_QUEUE_REC_FULL_PLAY:
            case AUTH_TYPE_108_CMD_FULL_PLAY:
            case AUTH_TYPE_NEW_SONG_FULL_PLAY:
            case AUTH_TYPE_SPECIAL_LIST_FULL_PLAY:
            case AUTH_TYPE_OTHER_FULL_PLAY:
                return true;
            // AUTH_TYPE_NONE and every free, limited, trial and charge type land here.
            default:
                return false;
        }
    }

    /**
     * A null entry gives a null grant, so every KGTalleRel overload below accepts null and returns
     * false, or does nothing.
     */
    private static TrackerInfo of(KGTalleRel w) {
        return w == null ? null : w.getTrackerInfo();
    }

    /**
     * Validity is checked before the type, so an expired grant of the right type gives false.
     */
    private static boolean authTypeIs(KGTalleRel w, int authType) {
        TrackerInfo t = of(w);
        return isValid(t) && t.authType == authType;
    }

    public static boolean isNeedFullPlay(KGTalleRel w) {
        return isNeedFullPlay(of(w));
    }

    public static boolean isDailyFullPlay(KGTalleRel w) {
        return authTypeIs(w, AUTH_TYPE_DAILY_FULL_PLAY);
    }

    public static boolean isDailybillFullPlay(KGTalleRel w) {
        return authTypeIs(w, AUTH_TYPE_DAILYBILL_FULL_PLAY);
    }

    public static boolean isQueueRecFullPlay(KGTalleRel w) {
        return authTypeIs(w, AUTH_TYPE_QUEUE_REC_FULL_PLAY);
    }

    public static boolean is108CmdFullPlay(KGTalleRel w) {
        return authTypeIs(w, AUTH_TYPE_108_CMD_FULL_PLAY);
    }

    public static boolean isNewSongFullPlay(KGTalleRel w) {
        return authTypeIs(w, AUTH_TYPE_NEW_SONG_FULL_PLAY);
    }

    public static boolean isSpecialListFullPlay(KGTalleRel w) {
        return authTypeIs(w, AUTH_TYPE_SPECIAL_LIST_FULL_PLAY);
    }

    public static boolean isOtherFullPlay(KGTalleRel w) {
        return authTypeIs(w, AUTH_TYPE_OTHER_FULL_PLAY);
    }

    public static boolean isLimitedFree(KGTalleRel w) {
        return authTypeIs(w, AUTH_TYPE_LIMITED_FREE);
    }

    public static boolean isLimitedAdFree(KGTalleRel w) {
        return authTypeIs(w, AUTH_TYPE_LIMITED_AD_FREE);
    }

    public static boolean isLimitedCardFree(KGTalleRel w) {
        return authTypeIs(w, AUTH_TYPE_LIMITED_CARD_FREE);
    }

    public static boolean isLimitedTimeFree(KGTalleRel w) {
        return authTypeIs(w, AUTH_TYPE_LIMITED_TIME_FREE);
    }

    public static boolean isLimitedVipFree(KGTalleRel w) {
        return authTypeIs(w, AUTH_TYPE_LIMITED_VIP_FREE);
    }

    public static boolean isLimitedListen(KGTalleRel w) {
        return authTypeIs(w, AUTH_TYPE_LIMITED_LISTEN);
    }

    public static boolean isSpecialLimitedSong(KGTalleRel w) {
        return isSpecialLimited(of(w));
    }

    /** Played whole for free under the grant (a full-play or free kind). */
    public static boolean isFreeTrackPlay(KGTalleRel w) {
        // The same as canPlayFull(w) || canPlayFullFree(w): types 1 to 12 on a valid grant.
        return isNeedFullPlay(w) || isLimitedFree(w) || isLimitedAdFree(w) || isLimitedCardFree(w)
                || isLimitedTimeFree(w) || isLimitedVipFree(w);
    }

    public static boolean canPlayFull(KGTalleRel w) {
        return isNeedFullPlay(w);
    }

    public static boolean canPlayFullFree(KGTalleRel w) {
        return isLimitedFree(w) || isLimitedAdFree(w) || isLimitedCardFree(w) || isLimitedTimeFree(w)
                || isLimitedVipFree(w);
    }

    public static boolean canPlayFullTrial(KGTalleRel w) {
        TrackerInfo t = of(w);
        // A valid type-15 grant with limitedPart set gives false here, while isTrialSong still
        // gives true.
        return isValid(t) && t.authType == AUTH_TYPE_TRIAL && !t.limitedPart;
    }

    public static boolean isTrialSong(KGTalleRel w) {
        TrackerInfo t = of(w);
        // Any of the three is enough. For example, limitedTrial set with authType 0 counts as a
        // trial.
        return isValid(t) && (t.authType == AUTH_TYPE_TRIAL || t.limitedTrial || !TextUtils.isEmpty(t.trialTag));
    }

    /** A trial grant for an entry that has no file to play yet. */
    public static boolean isNoFileTrial(KGTalleRel w) {
        // isTrialSong is false for a null entry, so getKgFile is never called on null.
        return isTrialSong(w) && w.getKgFile() == null;
    }

    public static boolean isObleVel(KGTalleRel w) {
        TrackerInfo t = of(w);
        // Checks only the text, so an expired grant with obleVelAuth set still gives true.
        return t != null && !TextUtils.isEmpty(t.obleVelAuth);
    }

    public static boolean isObleVelTracker(KGTalleRel w) {
        TrackerInfo t = of(w);
        return isValid(t) && (t.authType == AUTH_TYPE_OBLEVEL || t.authType == AUTH_TYPE_OBLEVEL_AD);
    }

    public static boolean hasTrackerInfo(KGTalleRel w) {
        // True for any grant, even an expired or empty one; isTracker is the validity check.
        return of(w) != null;
    }

    public static boolean isTracker(KGTalleRel w) {
        return isValid(of(w));
    }

    public static boolean hasListenTracker(KGTalleRel w) {
        TrackerInfo t = of(w);
        return isValid(t) && t.trackerSource == SOURCE_LISTEN;
    }

    public static boolean hasPlayTracker(KGTalleRel w) {
        TrackerInfo t = of(w);
        return isValid(t) && t.trackerSource == SOURCE_PLAY;
    }

    public static boolean isCacheTracker(KGTalleRel w) {
        TrackerInfo t = of(w);
        return isValid(t) && t.trackerSource == SOURCE_CACHE;
    }

    /** The entry's file carries a valid grant of its own. */
    public static boolean isTrackerFile(KGTalleRel w) {
        KGFile file = w == null ? null : w.getKgFile();
        // Reads the file's own grant only; the entry's grant is not consulted.
        return file != null && isValid(file.getTrackerInfo());
    }

    /** Fee must still be checked: the entry has no valid grant. */
    public static boolean needCheckFee(KGTalleRel w) {
        // A null entry gives false, while an entry with no grant or an invalid one gives true.
        return w != null && !isValid(of(w));
    }

    /** A grant is there but can no longer be played with. */
    public static boolean checkNeedInterceptTrackInfo(KGTalleRel w) {
        TrackerInfo t = of(w);
        // Narrower than needCheckFee: an entry with no grant gives false here, and one with an
        // expired grant or one lacking url and auth gives true.
        return t != null && !isValid(t);
    }

    public static boolean shouldClearTrackerInfo(KGTalleRel w) {
        TrackerInfo t = of(w);
        // Only the expired flag counts; a grant without url or auth is not cleared by this test.
        return t != null && t.expired;
    }

    /** Puts the entry's primary grant on it (and its file) when it has none. */
    public static void attachTracker(KGTalleRel w) {
        // Nothing happens for a null entry, an entry with no primary grant, or one whose grant is
        // already valid.
        if (w == null || w.getPrimaryTrackerInfo() == null || isValid(w.getTrackerInfo())) return;
        KGFile file = w.getKgFile();
        if (file != null) {
            // With a file present, the grant goes on the file, not on the entry.
            file.setTrackerInfo(w.getPrimaryTrackerInfo());
        } else {
            w.setTrackerInfo(w.getPrimaryTrackerInfo());
        }
    }

    public static boolean isClearInnerTracker(KGTalleRel w) {
        return w != null && w.isClearInnerTracker();
    }

    public static boolean needClearInnerFile(KGTalleRel w) {
        // The file's grant need not be valid: any grant on a flagged entry's file is to be
        // cleared.
        return isClearInnerTracker(w) && w.getKgFile() != null && w.getKgFile().getTrackerInfo() != null;
    }

    public static boolean needConfigInnerFile(KGTalleRel w) {
        // Only a valid primary grant is put on the file.
        return w != null && w.isConfigInnerTracker() && w.getKgFile() != null && isValid(w.getPrimaryTrackerInfo());
    }

    public static boolean needClearInnerFileTrackerInfo(KGTalleRel w) {
        return needClearInnerFile(w);
    }

    public static boolean needConfigInnerFileTrackerInfo(KGTalleRel w) {
        return needConfigInnerFile(w);
    }

    /** Takes the grant off the entry's file; true when one was taken. */
    public static boolean clearInnerFileTrackerInfo(KGTalleRel w) {
        // Uses the same test as needClearInnerFile, so the file is non-null when it is cleared.
        if (!needClearInnerFile(w)) return false;
        w.getKgFile().setTrackerInfo(null);
        return true;
    }

    /** Puts the primary grant on the entry's file; true when it was put. */
    public static boolean configInnerFileTrackerInfo(KGTalleRel w) {
        // Uses the same test as needConfigInnerFile, so the file and a valid primary grant both
        // exist.
        if (!needConfigInnerFile(w)) return false;
        w.getKgFile().setTrackerInfo(w.getPrimaryTrackerInfo());
        return true;
    }

    // ------------------------------------------------------------------ Parcelable

    protected TrackerInfo(Parcel in) {
        TrackerInfo t = null;
        try {
            // Reads the single string that writeToParcel wrote. A null or unparseable string is
            // caught and leaves every field at its default, giving an empty grant instead of an
            // exception.
            t = fromJson(new JSONObject(in.readString()));
        } catch (Exception ignored) {
        }
        if (t != null) copyFrom(t);
    }

    /**
     * Copies by another toJson and fromJson pass, so only fields that toJson writes survive a
     * parcel.
     */
    private void copyFrom(TrackerInfo t) {
        JSONObject o = t.toJson();
        TrackerInfo c = fromJson(o);
        // A new serialized field must be added to toJson, fromJson and this list, or it is lost
        // when a grant passes through a parcel.
        url = c.url; auth = c.auth; authKey = c.authKey; authType = c.authType; authSource = c.authSource;
        authorization = c.authorization; authorizationId = c.authorizationId; openTime = c.openTime;
        moduleId = c.moduleId; specialPlayStatus = c.specialPlayStatus; trackerType = c.trackerType;
        trackerSource = c.trackerSource; type = c.type; ticket = c.ticket; sourceType = c.sourceType;
        obleVelAuth = c.obleVelAuth; obleVelTicket = c.obleVelTicket; obleVelPageId = c.obleVelPageId;
        obleVelPPageId = c.obleVelPPageId; obleVelType = c.obleVelType; pageId = c.pageId; pPageId = c.pPageId;
        timestamp = c.timestamp; expired = c.expired; fromType = c.fromType; fromTracker = c.fromTracker;
        fromRecommend = c.fromRecommend; billingType = c.billingType; scene = c.scene; radioToken = c.radioToken;
        token = c.token; tokenType = c.tokenType; traceId = c.traceId; trackerId = c.trackerId;
        trackerFlag = c.trackerFlag; trialTag = c.trialTag; sourceTag = c.sourceTag; card = c.card;
        format = c.format; hash = c.hash; qualityKey = c.qualityKey; extraInfo = c.extraInfo;
        timeLength = c.timeLength; chargeType = c.chargeType; limitedPart = c.limitedPart;
        limitedTrial = c.limitedTrial; marked = c.marked; renroVo = c.renroVo; restricted = c.restricted;
        qualityFlag = c.qualityFlag;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel holds only the full-key JSON string, so reader and writer stay in step as
        // long as toJson and fromJson share keys.
        dest.writeString(toJson().toString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TrackerInfo> CREATOR = new Creator<TrackerInfo>() {
        @Override
        public TrackerInfo createFromParcel(Parcel in) {
            return new TrackerInfo(in);
        }

        @Override
        public TrackerInfo[] newArray(int size) {
            return new TrackerInfo[size];
        }
    };

    @Override
    public String toString() {
        // Prints the full-key JSON, so it shows exactly the fields toJson writes.
        return "TrackerInfo" + toJson();
    }

    // ------------------------------------------------------------------ accessors

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public int getAuthType() {
        return authType;
    }

    /**
     * Set to one of the AUTH_TYPE_ values for the predicates to match; any other value fails all
     * of them.
     */
    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public int getAuthSource() {
        return authSource;
    }

    public void setAuthSource(int authSource) {
        this.authSource = authSource;
    }

    public String getAuthorization() {
        return authorization;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public String getAuthorizationId() {
        return authorizationId;
    }

    public void setAuthorizationId(String authorizationId) {
        this.authorizationId = authorizationId;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public int getSpecialPlayStatus() {
        return specialPlayStatus;
    }

    public void setSpecialPlayStatus(int specialPlayStatus) {
        this.specialPlayStatus = specialPlayStatus;
    }

    public int getTrackerType() {
        return trackerType;
    }

    public void setTrackerType(int trackerType) {
        this.trackerType = trackerType;
    }

    public int getTrackerSource() {
        return trackerSource;
    }

    /**
     * Set to a SOURCE_ value for hasListenTracker, hasPlayTracker or isCacheTracker to match.
     */
    public void setTrackerSource(int trackerSource) {
        this.trackerSource = trackerSource;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getObleVelAuth() {
        return obleVelAuth;
    }

    public void setObleVelAuth(String obleVelAuth) {
        this.obleVelAuth = obleVelAuth;
    }

    public String getObleVelTicket() {
        return obleVelTicket;
    }

    public void setObleVelTicket(String obleVelTicket) {
        this.obleVelTicket = obleVelTicket;
    }

    public long getObleVelPageId() {
        return obleVelPageId;
    }

    public void setObleVelPageId(long obleVelPageId) {
        this.obleVelPageId = obleVelPageId;
    }

    public String getObleVelPPageId() {
        return obleVelPPageId;
    }

    public void setObleVelPPageId(String obleVelPPageId) {
        this.obleVelPPageId = obleVelPPageId;
    }

    public int getObleVelType() {
        return obleVelType;
    }

    public void setObleVelType(int obleVelType) {
        this.obleVelType = obleVelType;
    }

    public long getPageId() {
        return pageId;
    }

    public void setPageId(long pageId) {
        this.pageId = pageId;
    }

    public String getPPageId() {
        return pPageId;
    }

    public void setPPageId(String pPageId) {
        this.pPageId = pPageId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isExpired() {
        return expired;
    }

    /**
     * True turns isValid false, and with it every predicate that needs a valid grant.
     */
    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public boolean isFromTracker() {
        return fromTracker;
    }

    public void setFromTracker(boolean fromTracker) {
        this.fromTracker = fromTracker;
    }

    public boolean isFromRecommend() {
        return fromRecommend;
    }

    public void setFromRecommend(boolean fromRecommend) {
        this.fromRecommend = fromRecommend;
    }

    public int getBillingType() {
        return billingType;
    }

    public void setBillingType(int billingType) {
        this.billingType = billingType;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public String getRadioToken() {
        return radioToken;
    }

    public void setRadioToken(String radioToken) {
        this.radioToken = radioToken;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getTokenType() {
        return tokenType;
    }

    public void setTokenType(int tokenType) {
        this.tokenType = tokenType;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public long getTrackerId() {
        return trackerId;
    }

    public void setTrackerId(long trackerId) {
        this.trackerId = trackerId;
    }

    public int getTrackerFlag() {
        return trackerFlag;
    }

    public void setTrackerFlag(int trackerFlag) {
        this.trackerFlag = trackerFlag;
    }

    public String getTrialTag() {
        return trialTag;
    }

    /**
     * Any non-empty tag makes a valid grant a trial song in isTrialSong.
     */
    public void setTrialTag(String trialTag) {
        this.trialTag = trialTag;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getQualityKey() {
        return qualityKey;
    }

    public void setQualityKey(String qualityKey) {
        this.qualityKey = qualityKey;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public int getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(int timeLength) {
        this.timeLength = timeLength;
    }

    public int getChargeType() {
        return chargeType;
    }

    public void setChargeType(int chargeType) {
        this.chargeType = chargeType;
    }

    public boolean isLimitedPart() {
        return limitedPart;
    }

    /**
     * Setting it makes the grant limited and stops canPlayFullTrial for a trial grant.
     */
    public void setLimitedPart(boolean limitedPart) {
        this.limitedPart = limitedPart;
    }

    public boolean isLimitedTrial() {
        return limitedTrial;
    }

    public void setLimitedTrial(boolean limitedTrial) {
        this.limitedTrial = limitedTrial;
    }

    public boolean isMarked() {
        return marked;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    public boolean isRenroVo() {
        return renroVo;
    }

    public void setRenroVo(boolean renroVo) {
        this.renroVo = renroVo;
    }

    public boolean isRestricted() {
        return restricted;
    }

    public void setRestricted(boolean restricted) {
        this.restricted = restricted;
    }

    public int getQualityFlag() {
        return qualityFlag;
    }

    public void setQualityFlag(int qualityFlag) {
        this.qualityFlag = qualityFlag;
    }

    /** A chargeable grant (its charge type tells which). */
    public boolean isChargeable() {
        // No validity check. For example, authType 0 with chargeType 1 gives true, and so does
        // authType 23 with chargeType 0.
        return authType == AUTH_TYPE_CHARGE || chargeType != 0;
    }

    /** The song was switched to automatically (autoCut) when its grant was recorded; set by the player. */
    private boolean autoSwitched;
    /** The song is still in the full play queue (repeat-one, source type 3); set by the player. */
    private boolean inQueue;

    public void setAutoSwitched(boolean autoSwitched) {
        this.autoSwitched = autoSwitched;
    }

    public void setInQueue(boolean inQueue) {
        this.inQueue = inQueue;
    }
}
