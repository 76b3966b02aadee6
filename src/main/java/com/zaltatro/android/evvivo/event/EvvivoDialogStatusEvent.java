package com.zaltatro.android.evvivo.event;

import org.json.JSONObject;

/**
 * State of an Evvivo dialog page: status 1 shown (resume), 2 closed; url is the dialog's page
 * url. Sent to the other Evvivo pages as KgWebMobileCall.evvivoPageStatus.
 */
public class EvvivoDialogStatusEvent {
    public int status;
    public String url;

    public EvvivoDialogStatusEvent(int status, String url) {
        this.status = status;
        this.url = url;
    }

    /** {"status":..,"url":..}, as WebStatusEvent writes it; "{}" if building fails. */
    public String toJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", status);
            jsonObject.put("url", url);
            return jsonObject.toString();
        } catch (Exception e) {
            return "{}";
        }
    }
}
