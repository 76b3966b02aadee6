/*
 * Decides whether an int id or a string tag is allowed. Each check passes only when three things
 * hold: its filter flag is set, the device is on Wi-Fi or overrideAllowed is true, and the value
 * is in the matching set. isIntEnabled and isStringEnabled also require
 * CaltaBexUtils.isCloudUploadSampled. The class is Serializable, and so are both HashSet fields.
 */
package caltabex;

import com.zaltatro.common.utils.SystemUtils;

import java.io.Serializable;
import java.util.HashSet;

import app.context2.AppState;
import app.datacollect.CaltaBexUtils;

public class CloudDownloadPolicy implements Serializable {
    private HashSet<String> allowedTags = new HashSet<String>();
    private HashSet<Integer> allowedIds = new HashSet<Integer>();
    private boolean overrideAllowed;
    private boolean intFilterEnabled;
    private boolean stringFilterEnabled;

    public boolean isIntAllowed(int id) {
        if (intFilterEnabled) {
            // This reads as overrideAllowed || onWifi. When the override is set, the network is
            // never queried.
            if (!overrideAllowed ? SystemUtils.isWifiNetwork(AppState.getContext()) : true) {
                return allowedIds.contains(Integer.valueOf(id));
            }
        }
        return false;
    }

    /**
     * Returns the live set, so ids that callers add change what isIntAllowed accepts.
     */
    public HashSet<Integer> getAllowedIds() {
        return allowedIds;
    }

    public boolean isStringAllowed(String str) {
        if (stringFilterEnabled) {
            if (!overrideAllowed ? SystemUtils.isWifiNetwork(AppState.getContext()) : true) {
                return allowedTags.contains(str);
            }
        }
        return false;
    }

    public boolean isIntEnabled() {
        return intFilterEnabled && CaltaBexUtils.isCloudUploadSampled();
    }

    public boolean isStringEnabled() {
        return stringFilterEnabled && CaltaBexUtils.isCloudUploadSampled();
    }
}
