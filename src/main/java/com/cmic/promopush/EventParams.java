/*
 * Names the parameter keys of a promo event and provides static helpers that write them into a
 * ConcurrentBundle made by newBundle. The exit, expose and click helpers store "1" under their key
 * as a presence flag. Every other helper replaces a null value with an empty string first, so each
 * key is always stored as a string. The three eventreachstate constants are the values that
 * PromoCacheManager.mergeContent assigns to a promo's reach state.
 */
package com.cmic.promopush;

import com.cmic.tyrz_android_common.utils.ConcurrentBundle;

import sdk.SdkLoadIndicator_108;
import sdk.SdkMark;

@SdkMark(code = 108)
public class EventParams {

    static {
        SdkLoadIndicator_108.trigger();
    }

    /**
     * Each call returns a new empty bundle, so parameters of separate events never share state.
     */
    public static ConcurrentBundle newBundle() {
        ConcurrentBundle cb = new ConcurrentBundle();
        return cb;
    }

    public static final String exit = "exit";
    /**
     * Flag helpers carry no value of their own; a "1" under the key marks that the action
     * happened.
     */
    public static void putExit(ConcurrentBundle cb) {
        cb.putString(exit,"1");
    }

    public static final String expose = "expose";
    public static void putExpose(ConcurrentBundle cb) {
        cb.putString(expose,"1");
    }

    public static final String click = "click";

    public static void putClick(ConcurrentBundle cb) {
        cb.putString(click,"1");
    }

    public static final String adUrl = "adUrl";

    /**
     * The parameter shadows the constant of the same name, so the key must be written as
     * EventParams.adUrl; an unqualified adUrl here would use the URL itself as the key. The
     * setters below follow the same pattern.
     */
    public static void putAdUrl(ConcurrentBundle cb, String adUrl) {
        if (adUrl == null) {
            adUrl = "";
        }
        cb.putString(EventParams.adUrl, adUrl);
    }

    /**
     * 广告位
     */
    public static final String contactId = "contactId";

    public static void putContactId(ConcurrentBundle cb, String contactId) {
        if (contactId == null) {
            contactId = "";
        }
        cb.putString(EventParams.contactId, contactId);
    }

    /**
     * 活动的编号
     */
    public static final String actId = "actId";

    public static void putActId(ConcurrentBundle cb, String actId) {
        if (actId == null) {
            actId = "";
        }
        cb.putString(EventParams.actId, actId);
    }

    public static final String contactType = "contactType";

    public static void putContactType(ConcurrentBundle cb, String contactType) {
        if (contactType == null) {
            contactType = "";
        }
        cb.putString(EventParams.contactType, contactType);
    }

    public static final String eventName = "eventName";

    public static void putEventName(ConcurrentBundle cb, String eventName) {
        if (eventName == null) {
            eventName = "";
        }
        cb.putString(EventParams.eventName, eventName);
    }
    /**
     * Reach-state values: add when no old promo has the same contactId, keep when the old and new
     * promos' JSON strings are equal, and replace when they differ.
     */
    public static final String eventreachstate_eventAdd = "eventAdd";
    public static final String eventreachstate_eventKeep = "eventKeep";
    public static final String eventreachstate_eventReplace = "eventReplace";


    /**
     * 广告项的更新状态
     */
    public static final String eventReachState = "eventReachState";

    /**
     * Takes one of the eventreachstate values above; null is stored as an empty string like the
     * other setters.
     */
    public static void putEventReachState(ConcurrentBundle cb, String eventReachState) {
        if (eventReachState == null) {
            eventReachState = "";
        }
        cb.putString(EventParams.eventReachState, eventReachState);
    }

    public static final String goURL = "goURL";

    public static void putGoUrl(ConcurrentBundle cb, String goUrl) {
        if (goUrl == null) {
            goUrl = "";
        }
        cb.putString(EventParams.goURL, goUrl);
    }

    public static final String isPullExist = "isPullExist";
    public static void putIsPullExist(ConcurrentBundle cb, String isPullExist) {

        if (isPullExist == null) {
            isPullExist = "";
        }
        cb.putString(EventParams.isPullExist, isPullExist);
    }
    public static final String isLoadSuccess = "isLoadSuccess";
    public static void putIsLoadSuccess(ConcurrentBundle cb, String isLoadSuccess) {
        if (isLoadSuccess == null) {
            isLoadSuccess = "";
        }
        cb.putString(EventParams.isLoadSuccess, isLoadSuccess);
    }


    /**
     * 媒资类型
     */
    public static final String mediaType = "mediaType";
    public static void putMediaType(ConcurrentBundle cb, String mediaType) {
        if (mediaType == null) {
            mediaType = "";
        }
        cb.putString(EventParams.mediaType, mediaType);
    }


    public static final String notifyText = "notifyText";

    public static void putNotifyText(ConcurrentBundle cb, String notifyText) {
        if (notifyText == null) {
            notifyText = "";
        }
        cb.putString(EventParams.notifyText, notifyText);
    }
    public static final String notifyTitle = "notifyTitle";

    public static void putNotifyTitle(ConcurrentBundle cb, String notifyTitle) {
        if (notifyTitle == null) {
            notifyTitle = "";
        }
        cb.putString(EventParams.notifyTitle, notifyTitle);
    }
    /**
     * The key is the lowercase "rzzzid", the same key EventCache.EventRecord uses in its JSON
     * form.
     */
    public static final String rzzzId = "rzzzid";

    public static void putRzzzId(ConcurrentBundle cb, String rzzzid) {
        if (rzzzid == null) {
            rzzzid = "";
        }
        cb.putString(EventParams.rzzzId, rzzzid);
    }

}
