// Stand-in for the hot-patch hook library (not served by any registry): the switch tables that
// instrumented methods test before asking SwordProxy. They stay null until a patch loader fills them.
package com.tencent.qqmusic.sword;

public class SwordSwitches {
    public static byte[] switches1, switches2, switches3, switches4, switches5, switches6, switches7, switches8,
            switches9, switches10, switches11, switches12, switches13, switches14, switches15, switches16,
            switches17, switches18, switches19, switches20, switches21, switches22, switches23, switches24,
            switches25, switches26, switches27, switches28, switches29, switches30, switches31, switches32,
            switches33, switches34, switches35, switches36, switches37, switches38, switches39, switches40,
            switches41, switches42, switches43, switches44, switches45, switches46, switches47, switches48,
            switches49, switches50;
}
