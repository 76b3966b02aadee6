/*
 * Builds a set of request options through chained setters. create returns a fresh builder, each
 * setter stores one option and returns the builder, and copy makes a new builder from the current
 * values. The proxied getters and setters, along with create and copy, first let SwordProxy answer
 * when SwordSwitches.switches6 is non-null and the proxy reports support. In that case a getter
 * returns the proxy's value, and a setter skips the assignment and returns the proxy's object.
 * setPlay, setVipUser and setAudiobook skip that check.
 */
package app.mediastore;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONArray;

public class ParamsBuilder {
    /**
     * offline, allowCache, allowPreload and allowLyric start false; sourceId and extras start
     * null.
     */
    private boolean offline, allowCache, allowPreload, allowLyric;
    private String bitrate, sourceId;
    private JSONArray extras;
    private boolean highQuality;
    /**
     * What the fee query is made for (BelriVikHelper's play query): a play, by a VIP user, of an
     * audiobook. Stored like the other flags; start false.
     */
    private boolean play, vipUser, audiobook;

    /**
     * The constructor is private, so outside code gets a builder from create or copy. The only
     * explicit defaults are highQuality false and bitrate "128"; everything else keeps Java's
     * default value.
     */
    private ParamsBuilder() {
        this.highQuality = false;
        this.bitrate = "128";
    }

    public static ParamsBuilder create() {
        SwordProxyResult result;
        // The static call passes null as the receiver to proxy0Arg, since no instance exists yet.
        if (SwordSwitches.switches6 == null || !(result = SwordProxy.proxy0Arg(null, 533774240853046L)).isSupported) {
            return new ParamsBuilder();
        }
        return (ParamsBuilder) result.result;
    }

    public ParamsBuilder copy() {
        SwordProxyResult result;
        if (SwordSwitches.switches6 == null || !(result = SwordProxy.proxy0Arg(this, 533769945885749L)).isSupported) {
            // Builds the copy with new ParamsBuilder() rather than create, so create's proxy is
            // not consulted. Each getter's value feeds the matching setter, and if a setter is
            // proxied, the chain continues on whatever object that proxy returned. play, vipUser
            // and audiobook are not carried over, so they read false in the copy.
            return new ParamsBuilder().setOffline(isOffline()).setAllowCache(isAllowCache()).setAllowPreload(isAllowPreload()).setAllowLyric(isAllowLyric()).setBitrate(getBitrate()).setSourceId(getSourceId()).setHighQuality(isHighQuality()).setExtras(getExtras());
        }
        return (ParamsBuilder) result.result;
    }

    public JSONArray getExtras() {
        SwordProxyResult result;
        if (SwordSwitches.switches6 == null || !(result = SwordProxy.proxy0Arg(this, 533709816342583L)).isSupported) {
            // Returns the stored array itself. After copy, both builders hold the same JSONArray
            // unless a getter or setter was proxied, so adding to it through one changes the
            // other.
            return this.extras;
        }
        return (JSONArray) result.result;
    }

    public String getBitrate() {
        SwordProxyResult result;
        if (SwordSwitches.switches6 == null || !(result = SwordProxy.proxy0Arg(this, 533701226407989L)).isSupported) {
            return this.bitrate;
        }
        return (String) result.result;
    }

    public String getSourceId() {
        SwordProxyResult result;
        if (SwordSwitches.switches6 == null || !(result = SwordProxy.proxy0Arg(this, 533718406277681L)).isSupported) {
            return this.sourceId;
        }
        return (String) result.result;
    }

    public boolean isOffline() {
        SwordProxyResult result;
        if (SwordSwitches.switches6 == null || !(result = SwordProxy.proxy0Arg(this, 533726996212275L)).isSupported) {
            return this.offline;
        }
        return (Boolean) result.result;
    }

    public boolean isHighQuality() {
        SwordProxyResult result;
        if (SwordSwitches.switches6 == null || !(result = SwordProxy.proxy0Arg(this, 533735586146869L)).isSupported) {
            return this.highQuality;
        }
        return (Boolean) result.result;
    }

    public boolean isAllowCache() {
        SwordProxyResult result;
        if (SwordSwitches.switches6 == null || !(result = SwordProxy.proxy0Arg(this, 533752766016561L)).isSupported) {
            return this.allowCache;
        }
        return (Boolean) result.result;
    }

    public boolean isAllowPreload() {
        SwordProxyResult result;
        if (SwordSwitches.switches6 == null || !(result = SwordProxy.proxy0Arg(this, 533761355951155L)).isSupported) {
            return this.allowPreload;
        }
        return (Boolean) result.result;
    }

    public boolean isAllowLyric() {
        SwordProxyResult result;
        if (SwordSwitches.switches6 == null || !(result = SwordProxy.proxy0Arg(this, 533744176081463L)).isSupported) {
            return this.allowLyric;
        }
        return (Boolean) result.result;
    }

    public ParamsBuilder setOffline(boolean offline) {
        SwordProxyResult result;
        // Setters return this for chaining. When the proxy handles the call, the field stays as it
        // was and the proxy's result, cast to ParamsBuilder, is returned instead, so callers
        // should keep using the returned object rather than the original reference.
        if (SwordSwitches.switches6 == null || !(result = SwordProxy.proxy1Arg(offline, this, 533731291179572L)).isSupported) {
            this.offline = offline;
            return this;
        }
        return (ParamsBuilder) result.result;
    }

    public ParamsBuilder setHighQuality(boolean highQuality) {
        SwordProxyResult result;
        if (SwordSwitches.switches6 == null || !(result = SwordProxy.proxy1Arg(highQuality, this, 533739881114166L)).isSupported) {
            this.highQuality = highQuality;
            return this;
        }
        return (ParamsBuilder) result.result;
    }

    public ParamsBuilder setAllowCache(boolean allowCache) {
        SwordProxyResult result;
        if (SwordSwitches.switches6 == null || !(result = SwordProxy.proxy1Arg(allowCache, this, 533757060983858L)).isSupported) {
            this.allowCache = allowCache;
            return this;
        }
        return (ParamsBuilder) result.result;
    }

    public ParamsBuilder setAllowPreload(boolean allowPreload) {
        SwordProxyResult result;
        if (SwordSwitches.switches6 == null || !(result = SwordProxy.proxy1Arg(allowPreload, this, 533765650918452L)).isSupported) {
            this.allowPreload = allowPreload;
            return this;
        }
        return (ParamsBuilder) result.result;
    }

    public ParamsBuilder setAllowLyric(boolean allowLyric) {
        SwordProxyResult result;
        if (SwordSwitches.switches6 == null || !(result = SwordProxy.proxy1Arg(allowLyric, this, 533748471049264L)).isSupported) {
            this.allowLyric = allowLyric;
            return this;
        }
        return (ParamsBuilder) result.result;
    }

    public ParamsBuilder setExtras(JSONArray extras) {
        SwordProxyResult result;
        if (SwordSwitches.switches6 == null || !(result = SwordProxy.proxy1Arg(extras, this, 533714111310384L)).isSupported) {
            this.extras = extras;
            return this;
        }
        return (ParamsBuilder) result.result;
    }

    /**
     * Replaces the "128" default. The value is kept as a string and not checked, so null or any
     * text is stored as given.
     */
    public ParamsBuilder setBitrate(String bitrate) {
        SwordProxyResult result;
        if (SwordSwitches.switches6 == null || !(result = SwordProxy.proxy1Arg(bitrate, this, 533705521375286L)).isSupported) {
            this.bitrate = bitrate;
            return this;
        }
        return (ParamsBuilder) result.result;
    }

    public ParamsBuilder setSourceId(String sourceId) {
        SwordProxyResult result;
        if (SwordSwitches.switches6 == null || !(result = SwordProxy.proxy1Arg(sourceId, this, 533722701244978L)).isSupported) {
            this.sourceId = sourceId;
            return this;
        }
        return (ParamsBuilder) result.result;
    }

    /**
     * Unlike the other setters, this has no proxy check; the flag is always stored and this is
     * always returned.
     */
    public ParamsBuilder setPlay(boolean play) {
        this.play = play;
        return this;
    }

    public ParamsBuilder setVipUser(boolean vipUser) {
        this.vipUser = vipUser;
        return this;
    }

    public ParamsBuilder setAudiobook(boolean audiobook) {
        this.audiobook = audiobook;
        return this;
    }
}
