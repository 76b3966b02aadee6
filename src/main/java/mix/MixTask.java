/*
 * Holds one mix task with its media info and a list of timed segments, and converts it to and from
 * org.json objects. Every conversion method first offers the call to SwordProxy when
 * SwordSwitches.switches5 is set, and returns the proxy's result if it reports support; otherwise
 * the local code runs. Parsing and serializing report exceptions through DebugLog and return null
 * instead of throwing, so callers must check for null. The keys each toJson writes match those its
 * fromJson reads.
 */
package mix;

import androidx.annotation.NonNull;

import com.zaltatro.common.datacollect.vo.PlayerEvent;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MixTask {
    public int appVersion;
    public long seqTag;
    public String worker;
    public long totalDuration;
    /**
     * Set once in the constructor to 1 when the info has no sample and 0 otherwise; toJson does
     * not write it.
     */
    public final int sampleMissing;
    public int lastState;
    public List<Segment> segments;

    public MixInfo info;

    /**
     * totalDuration, lastState and segments keep their defaults here and are filled in by the
     * caller, as fromJson does.
     */
    public MixTask(int appVersion, long seqTag, String worker, @NonNull MixInfo info) {
        this.appVersion = appVersion;
        this.seqTag = seqTag;
        this.worker = worker;
        this.info = info;
        sampleMissing = info.sample == null ? 1 : 0;
    }

    public static MixTask fromJson(JSONObject jo) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(jo, null, 435247691150890L);
            if (result.isSupported) {
                return (MixTask) result.result;
            }
        }

        try {
            // getInt, getLong, getString and getJSONObject throw when a key is missing or
            // mistyped, which ends parsing in the catch block with a null result.
            int appVer = jo.getInt("appVer");
            long seqTag = jo.getLong("seqTag");
            String worker = jo.getString("worker");
            MixInfo mixInfo = MixInfo.fromJson(jo.getJSONObject("info"));
            // An info block that fails to parse falls back to an empty MixInfo instead of failing
            // the whole task.
            if (mixInfo == null) {
                mixInfo = new MixInfo();
            }
            long total = jo.getLong("totalDuration");
            // optInt gives 0 when lastState is absent, so a record without it still loads.
            int lastState = jo.optInt("lastState");
            List<Segment> segmentList = new ArrayList<>();
            JSONArray ja = jo.getJSONArray("segments");
            if (ja != null && ja.length() > 0) {
                // Segments that are null or fail to parse are dropped, so the list can be shorter
                // than the array.
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject seg = ja.getJSONObject(i);
                    if (seg == null) {
                        continue;
                    }
                    Segment segment = Segment.fromJson(seg);
                    if (segment == null) {
                        continue;
                    }
                    segmentList.add(segment);
                }
            }
            // The local MixInfo parsing leaves sample null, so a task built from it gets
            // sampleMissing 1.
            MixTask mixTask = new MixTask(appVer, seqTag, worker, mixInfo);
            mixTask.totalDuration = total;
            mixTask.lastState = lastState;
            mixTask.segments = segmentList;
            return mixTask;
        } catch (Exception e) {
            DebugLog.reportException(e);
            return null;
        }
    }

    public JSONObject toJson() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 435243396183593L);
            if (result.isSupported) {
                return (JSONObject) result.result;
            }
        }

        try {
            JSONObject jo = new JSONObject();
            jo.put("appVer", appVersion);
            jo.put("seqTag", seqTag);
            jo.put("worker", worker);
            // The constructor declares info non-null; its toJson may also refresh info's fields
            // from a live sample as a side effect.
            jo.put("info", info.toJson());
            jo.put("totalDuration", totalDuration);
            jo.put("lastState", lastState);
            JSONArray segArray = new JSONArray();
            // Null segments are skipped, and a null or empty list still writes an empty array, so
            // fromJson finds the key.
            if (segments != null && segments.size() > 0) {
                for (Segment segment : segments) {
                    if (segment != null) {
                        segArray.put(segment.toJson());
                    }
                }
            }
            jo.put("segments", segArray);
            return jo;
        } catch (Exception e) {
            DebugLog.reportException(e);
            return null;
        }
    }

    /**
     * fromJson leaves sample null; the four scalar fields are the only ones serialized.
     */
    public static class MixInfo {
        public PlayerEvent sample;
        public String name;
        public String hash;
        public long duration;
        public long mixId;

        public static MixInfo fromJson(JSONObject jo) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(jo, null, 435269165987375L);
                if (result.isSupported) {
                    return (MixInfo) result.result;
                }
            }

            try {
                MixInfo mixInfo = new MixInfo();
                mixInfo.sample = null;
                mixInfo.name = jo.getString("name");
                mixInfo.hash = jo.getString("hash");
                mixInfo.duration = jo.getLong("duration");
                // The key is lowercase "mixid", matching what toJson writes.
                mixInfo.mixId = jo.getLong("mixid");
                return mixInfo;
            } catch (Exception e) {
                DebugLog.reportException(e);
                return null;
            }
        }

        public JSONObject toJson() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 435264871020078L);
                if (result.isSupported) {
                    return (JSONObject) result.result;
                }
            }

            // a live sample refreshes the stored media fields before serializing
            if (sample != null && sample.getMediaInfo() != null) {
                // This overwrites the object's own fields, so calling toJson changes the MixInfo
                // even if serialization later fails.
                this.name = sample.getMediaInfo().name;
                this.hash = sample.getMediaInfo().hash;
                this.duration = sample.getMediaInfo().duration;
                this.mixId = sample.getMediaInfo().mixId;
            }

            try {
                JSONObject jo = new JSONObject();
                jo.put("name", name);
                jo.put("hash", hash);
                jo.put("duration", duration);
                jo.put("mixid", mixId);
                return jo;
            } catch (Exception e) {
                DebugLog.reportException(e);
                return null;
            }
        }
    }

    /**
     * The private constructor means create is the only place a Segment is built, so its tag rule
     * applies to every instance.
     */
    public static class Segment {
        public long pageCode;
        public long duration;
        public String tag;

        private Segment() {
        }

        public static Segment fromJson(JSONObject jo) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(jo, null, 435260576052781L);
                if (result.isSupported) {
                    return (Segment) result.result;
                }
            }

            try {
                long pageCode = jo.getLong("pageCode");
                long duration = jo.getLong("duration");
                // Tags are not part of the JSON, so null is passed as the tag here.
                return create(pageCode, duration, null);
            } catch (Exception e) {
                DebugLog.reportException(e);
                return null;
            }
        }

        public static Segment create(long pageCode, long duration, String tag) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy3Arg(pageCode, duration, tag, (Object) null, 435251986118187L);
                if (result.isSupported) {
                    return (Segment) result.result;
                }
            }

            Segment segment = new Segment();
            segment.pageCode = pageCode;
            segment.duration = duration;
            // the tag is only kept while logging is enabled
            segment.tag = DebugLog.anyLogEnabled ? tag : null;
            return segment;
        }

        public JSONObject toJson() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 435256281085484L);
                if (result.isSupported) {
                    return (JSONObject) result.result;
                }
            }

            try {
                JSONObject jo = new JSONObject();
                // Only pageCode and duration are written; tag is dropped, matching fromJson.
                jo.put("pageCode", pageCode);
                jo.put("duration", duration);
                return jo;
            } catch (Exception e) {
                DebugLog.reportException(e);
                return null;
            }
        }

        @NonNull
        @Override
        public String toString() {
            // For example, pageCode 3, tag null and duration 500 print as "(3@null:500)".
            return "(" + pageCode + "@" + tag + ":" + duration + ")";
        }
    }
}
