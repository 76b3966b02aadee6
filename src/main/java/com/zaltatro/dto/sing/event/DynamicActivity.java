package com.zaltatro.dto.sing.event;

import com.zaltatro.dto.sing.main.KtvMainBanner;

/**
 * An activity card of the dynamic feed: a banner jump with its type name, image url, text and
 * button title.
 */
public class DynamicActivity extends KtvMainBanner {
    private String typeName;
    private String url;
    private String title;
    private String buttonTitle;

    public String getTypeName() {
        return typeName;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }
}
