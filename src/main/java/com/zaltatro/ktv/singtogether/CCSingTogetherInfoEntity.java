package com.zaltatro.ktv.singtogether;

/**
 * Response entity of the sing-together info: the user's sing-together level card (text, icon,
 * colours) and task tip, and the proficiency an opus list entry carries.
 */
public class CCSingTogetherInfoEntity {
    public CCSingTogetherInfo data;

    /** The level card shown in the KTV center and the task tip reported with its clicks. */
    public static class CCSingTogetherInfo {
        public String levelTips;
        public String iconUrl;
        public String colorStart;
        public String colorEnd;
        public String borderColor;
        public String taskTips;
    }

    /** A user's sing-together proficiency level. */
    public static class CCSingTogetherProficiency {
        public int level;
        public String levelTips;
        public String iconUrl;
    }
}
