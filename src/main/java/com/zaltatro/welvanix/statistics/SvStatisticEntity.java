package com.zaltatro.welvanix.statistics;

import java.util.Map;

/**
 * One statistics event of the short-video part, handed to the host through
 * SvEnvInnerManager.trace: the event type ("type_click", "type_exposure", ...), the business it
 * belongs to, the page and view it happened on, and other values by name.
 */
public class SvStatisticEntity {

    public String type;

    public String businessType;

    public String pageName;

    public String viewName;

    public Map<String, String> other;

    public SvStatisticEntity(String type, String businessType, String pageName) {
        this(type, businessType, pageName, null, null);
    }

    public SvStatisticEntity(String type, String businessType, String pageName, String viewName,
                             Map<String, String> other) {
        this.type = type;
        this.businessType = businessType;
        this.pageName = pageName;
        this.viewName = viewName;
        this.other = other;
    }
}
