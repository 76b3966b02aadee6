/*
 * Holds integer message type codes and string model tags as constants inside source-retained
 * annotation types, and resolves incoming tags against ModelTag by reflection. Both lookups
 * compare against the names of ModelTag's public fields, not their values, so a new tag is a new
 * field whose name is that tag. isMsgTagLeagal answers yes or no for an exact or prefix match,
 * while findMatchingTag first extracts a tag with ChatActionHelper and returns the matching field
 * name or null.
 */
package com.zaltatro.common.msgcenter.uikitmsg.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import chataction.ChatActionHelper;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;

public class UikitMsg {

    /**
     * SOURCE retention only drops this annotation where it is applied; the constants stay in the
     * compiled interface, where getFields reads them.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MSGType {
        public static final int biz = 880;
        public static final int emoji = 205;
        public static final int groupsharesong = 256;
        public static final int local_type = 10000;
        public static final int location = 250;
        public static final int order_sys_notification = 5;
        public static final int pic = 802;
        public static final int sharesong = 251;
        public static final int state_delete = 401;
        public static final int state_read = 400;
        public static final int sys = 800;
        public static final int systext = 223;
        public static final int text = 801;
        public static final int voice = 803;
        public static final int voiceplay = 204;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ModelTag {
        public static final String yjpt = "yjpt";
    }

    // Checks the tag against the field names of ModelTag, either exactly or as a prefix.
    public static boolean isMsgTagLeagal(@NonNull String msgTag, boolean equal) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(msgTag, equal, null, 523917290761783L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        Field[] fields = ModelTag.class.getFields();
        boolean matched = false;
        for (Field field : fields) {
            if (field != null) {
                String f = field.getName();
                if (DebugLog.enabled) {
                    DebugLog.logPair("UikitMsgController", "isMsgTagLeagal() equal: " + equal + ", field: " + f + ", msgTag: " + msgTag);
                }
                // Example: for msgTag "yjpt_room", equal=false matches field yjpt through
                // startsWith, while equal=true fails because the two strings differ.
                matched = equal ? msgTag.equals(f) : msgTag.startsWith(f);
                if (matched) {
                    return true;
                }
            }
        }
        // Reached only after no field matched, so this is false, including when ModelTag declares
        // no fields.
        return matched;
    }

    public static String findMatchingTag(@NonNull String msgTag) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(msgTag, null, 523921585729584L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String tag = null;
        Field[] fields = ModelTag.class.getFields();
        try {
            int length = fields.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                }
                Field field = fields[i];
                if (field != null) {
                    String f = field.getName();
                    if (DebugLog.enabled) {
                        DebugLog.logPair("UikitMsgController", "isTagStartsWith() field: " + f + ", msgTag: " + msgTag);
                    }
                    // Compares the extracted tag, not the raw msgTag, exactly against each field
                    // name; the first match ends the loop.
                    if (TextUtils.equals(ChatActionHelper.extractTag(msgTag), f)) {
                        tag = f;
                        break;
                    }
                }
                i++;
            }
        } catch (Throwable th) {
            // A throw can only come before tag is assigned, so after reporting it the method
            // returns null.
            DebugLog.reportException(th);
        }
        return tag;
    }
}
