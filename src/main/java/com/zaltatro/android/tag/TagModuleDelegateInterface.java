package com.zaltatro.android.tag;

import android.content.Context;

import java.util.ArrayList;

/**
 * The tag plugin's entry, loaded through CommonModuleFactory (TagPluginBridge): records a tag
 * event of a type for a user type and source id, and gives the tag names.
 */
public interface TagModuleDelegateInterface {
    void recordEvent(Context context, int eventType, long userType, long sourceId);

    ArrayList<String> getTagList(Context context);
}
