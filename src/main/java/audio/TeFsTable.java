package audio;

/**
 * The play error table: each entry carries its error code, which is also the "fs" value reported
 * to APM, and the error source ("te"). The player's own errors are reported as client-side (E4);
 * codes outside the table are handled by the callers (E4 raw above 2000, else E6).
 */
public final class TeFsTable {

    public enum TeFsSource {
        E1, E2, E3, E4, E5, E6;

        public String getName() {
            return name();
        }
    }

    public enum TeFsEntry {
        ErrorCode_1003(1003),
        ErrorCode_1005(1005),
        ErrorCode_1010(1010),
        ErrorCode_1012(1012),
        ErrorCode_1013(1013),
        ErrorCode_1014(1014),
        ErrorCode_1015(1015),
        ErrorCode_1017(1017),
        ErrorCode_1019(1019),
        ErrorCode_1020(1020),
        ErrorCode_1022(1022),
        ErrorCode_1024(1024),
        ErrorCode_1025(1025),
        ErrorCode_1026(1026),
        ErrorCode_1027(1027),
        ErrorCode_1028(1028),
        ErrorCode_1029(1029),
        ErrorCode_1030(1030),
        ErrorCode_1031(1031),
        ErrorCode_1032(1032),
        ErrorCode_1033(1033),
        ErrorCode_1034(1034),
        ErrorCode_1035(1035),
        ErrorCode_1036(1036),
        ErrorCode_1037(1037),
        ErrorCode_1038(1038),
        ErrorCode_1039(1039),
        ErrorCode_1040(1040),
        ErrorCode_1041(1041),
        ErrorCode_1051(1051),
        ErrorCode_1052(1052),
        ErrorCode_1053(1053),
        ErrorCode_1054(1054),
        ErrorCode_1055(1055),
        ErrorCode_1056(1056),
        ErrorCode_1057(1057),
        ErrorCode_1058(1058),
        ErrorCode_1059(1059),
        ErrorCode_1060(1060),
        ErrorCode_1061(1061),
        ErrorCode_1062(1062),
        ErrorCode_1063(1063),
        ErrorCode_1064(1064),
        ErrorCode_1065(1065),
        ErrorCode_1066(1066),
        ErrorCode_1067(1067),
        ErrorCode_1068(1068),
        ErrorCode_1200(1200),
        ErrorCode_1201(1201),
        ErrorCode_1301(1301),
        ErrorCode_1302(1302),
        ErrorCode_1303(1303),
        ErrorCode_1304(1304),
        ErrorCode_1305(1305),
        ErrorCode_1306(1306),
        ErrorCode_1307(1307),
        ErrorCode_1308(1308);

        private final int code;

        TeFsEntry(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /** The "fs" value reported to APM: the error code. */
        public int getFileSize() {
            return code;
        }

        public TeFsSource getSource() {
            return TeFsSource.E4;
        }

        /**
         * The tip shown for this error: the message KGPlayerManager's error switch gives the same
         * code (1029, 1030, 1033: copyright; 1031: network; 1032: no offline play); "" for the
         * others (1034 has an empty message there too).
         */
        public String getErrorTip() {
            switch (code) {
                case 1029:
                case 1030:
                case 1033:
                    return "\u6b4c\u66f2\u53d7\u7248\u6743\u9650\u5236\u6682\u4e0d\u652f\u6301\u64ad\u653e";
                case 1031:
                    return "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5";
                case 1032:
                    return "\u8be5\u6b4c\u66f2\u6682\u4e0d\u652f\u6301\u79bb\u7ebf\u64ad\u653e";
                default:
                    return "";
            }
        }
    }

    private TeFsTable() {
    }

    /** The entry with this code, or null when the code is not in the table. */
    public static TeFsEntry getEntry(int code) {
        for (TeFsEntry entry : TeFsEntry.values()) {
            if (entry.code == code) {
                return entry;
            }
        }
        return null;
    }
}
