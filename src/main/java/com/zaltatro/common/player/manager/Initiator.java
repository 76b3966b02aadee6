/*
 * Describes where a media request came from, as an id plus source, detail and origin strings,
 * along with an extra argument kept only in memory. Static factories build it from a page record,
 * a page key, a bare id or JSON. The page and id factories set id and source through create()
 * before filling origin and the argument. The four core fields move across processes through
 * Parcelable and into storage through parseJson/toJson, which share the same JSON keys; the
 * argument goes through neither. Most methods first offer the call to SwordProxy when
 * SwordSwitches.switches5 is non-null, and return the proxy's result instead of running the local
 * body whenever it reports isSupported.
 */
package com.zaltatro.common.player.manager;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.pageinfo.MetadataResolver;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import albedor.PageKey;
import albedor.PageRecord;

import org.json.JSONException;
import org.json.JSONObject;

public class Initiator implements android.os.Parcelable {
    /**
     * withArg stores into slot 0 and getArg reads from it; the value is not written by
     * writeToParcel or toJson and is not carried over by copy().
     */
    private Object[] args = new Object[2];
    /**
     * An id of 0 makes isEmpty true, which sends parseJson and toJson to the backup; isDefaultType
     * tests this field against 1024.
     */
    public long id;
    public String source, detail, origin;

    /**
     * Private, so instances come only from the static factories, parseJson and the parcel CREATOR.
     */
    private Initiator() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: the long id, then source, detail and
     * origin; changing one side without the other misaligns every later field.
     */
    private Initiator(Parcel in) {
        id = in.readLong();
        source = in.readString();
        detail = in.readString();
        origin = in.readString();
    }

    public static Initiator create(long id, String source) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(id, source, null, 451276509338158L);
            if (result.isSupported) {
                return (Initiator) result.result;
            }
        }
        // detail, origin and the argument stay null here; callers such as fromRequest fill them in
        // afterwards.
        Initiator initiator = new Initiator();
        initiator.id = id;
        initiator.source = source;
        return initiator;
    }

    public static Initiator fromRequest(@NonNull PageRecord pr) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(pr, null, 451272214370861L);
            if (result.isSupported) {
                return (Initiator) result.result;
            }
        }
        // The page id becomes the id and the page stack the source; origin is resolved by
        // MetadataResolver from the record, and the page path is stored as the argument.
        Initiator record = create(pr.getPageId(), pr.getPageStack());
        record.origin = MetadataResolver.resolveOrigin(pr);
        return record.withArg(pr.getPagePath());
    }

    public static Initiator fromEvent(@NonNull PageKey pk) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(pk, null, 451267919403564L);
            if (result.isSupported) {
                return (Initiator) result.result;
            }
        }
        Initiator record = create(pk.getPageId(), pk.getPageStack());
        // Unlike fromRequest, origin is taken directly from the key's page hierarchy instead of
        // being resolved.
        record.origin = pk.getPageHierarchy();
        return record.withArg(pk.getPagePath());
    }

    /** The initiator of a page: fromEvent of its page key (the name 11 callers use). */
    public static Initiator fromPageKey(@NonNull PageKey pk) {
        return fromEvent(pk);
    }

    public static Initiator fromId(long id) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(id, null, 451263624436267L);
            if (result.isSupported) {
                return (Initiator) result.result;
            }
        }
        // Source stays null; only the id and the origin that MetadataResolver finds for that id
        // are set.
        Initiator initiator = create(id, null);
        initiator.origin = MetadataResolver.resolveOriginById(id);
        return initiator;
    }

    public static Initiator parseJson(JSONObject json, Initiator backup) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(json, backup, null, 451280804305455L);
            if (result.isSupported) {
                return (Initiator) result.result;
            }
        }
        Initiator it = new Initiator();
        if (json != null) {
            // optLong yields 0 when key "a" is missing or cannot be read as a number, so such JSON
            // gives an empty initiator and triggers the backup below.
            it.id = json.optLong("a");
            it.source = json.optString("d");
            it.detail = json.optString("c");
            it.origin = json.optString("f");
        }
        // Example: for {"d":"x"} the id parses as 0, so copyFrom(backup) overwrites all four
        // fields, including the parsed source; with a null backup, copyFrom does nothing and the
        // parsed values stay.
        if (json == null || it.isEmpty()) {
            it.copyFrom(backup);
        }
        return it;
    }

    public static JSONObject toJson(Initiator it, Initiator backup) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(it, backup, null, 451285099273256L);
            if (result.isSupported) {
                return (JSONObject) result.result;
            }
        }
        JSONObject json = new JSONObject();
        try {
            // backup is read only on this branch, when it is null or has id 0, and then its four
            // fields are written in place of the first argument's.
            if (it == null || it.isEmpty()) {
                // These keys must match the ones parseJson reads: id, source, detail and origin go
                // under a, d, c and f.
                json.put("a", backup.id);
                json.put("d", backup.source);
                json.put("c", backup.detail);
                json.put("f", backup.origin);
            } else {
                json.put("a", it.id);
                json.put("d", it.source);
                json.put("c", it.detail);
                json.put("f", it.origin);
            }
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
        return json;
    }

    public Initiator withArg(String arg) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(arg, this, 451255034501673L);
            if (result.isSupported) {
                return (Initiator) result.result;
            }
        }
        // Mutates and returns this same instance rather than a copy, which lets the factories end
        // with a chained call.
        args[0] = arg;
        return this;
    }

    /**
     * Mutates this instance: sets the source and returns it for chaining, as withArg does for the
     * argument.
     */
    public Initiator withSource(String source) {
        this.source = source;
        return this;
    }

    public Initiator copy() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 451293689207850L);
            if (result.isSupported) {
                return (Initiator) result.result;
            }
        }
        // Goes through create() for id and source; detail and origin are copied afterwards, and
        // the argument is left unset on the copy.
        Initiator ret = create(id, source);
        ret.detail = detail;
        ret.origin = origin;
        return ret;
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 451297984175147L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 0;
    }

    public boolean isDefaultType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 451250739534376L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Media builds its default initiator with fromId(1024), so that initiator reports true
        // here.
        return id == 1024;
    }

    public boolean isEmpty() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 451246444566575L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Only the id counts: an initiator with id 0 but non-null strings is still empty.
        return id == 0;
    }

    public String getArg() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 451259329468970L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return (String) args[0];
    }

    public void copyFrom(Initiator it) {
        // A null argument leaves this instance unchanged; otherwise all four core fields are
        // overwritten and the argument is not touched.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(it, this, 451289394240553L).isSupported) {
            return;
        }
        if (it != null) {
            id = it.id;
            source = it.source;
            detail = it.detail;
            origin = it.origin;
        }
    }

    @Override
    public String toString() {
        // The capacity 6 is only an initial size; the builder grows to fit the whole text.
        return new StringBuilder(6).append("[").append(id).append("; ").append(source).append("; ").append(detail).append(";").append(origin).append("]").toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(dest, flags, this, 451302279142444L).isSupported) {
            return;
        }
        // This order defines the parcel layout that the private Parcel constructor reads back.
        dest.writeLong(id);
        dest.writeString(source);
        dest.writeString(detail);
        dest.writeString(origin);
    }

    /**
     * createFromParcel hands the parcel to the private constructor; newArray returns a null-filled
     * array of the requested size.
     */
    public static final Creator<Initiator> CREATOR = new Creator<Initiator>() {
        @Override
        public Initiator createFromParcel(Parcel in) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(in, this, 449906414750255L);
                if (result.isSupported) {
                    return (Initiator) result.result;
                }
            }
            return new Initiator(in);
        }

        @Override
        public Initiator[] newArray(int size) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 449910709718056L);
                if (result.isSupported) {
                    return (Initiator[]) result.result;
                }
            }
            return new Initiator[size];
        }
    };
}
