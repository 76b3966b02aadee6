/*
 * Reads the font list text file, trying the primary directory first and then the fallback
 * directory when the first result is null or empty. readFile returns the whole file as text, or
 * null when the file is absent or reading throws.
 */
package widget.text;

import android.text.TextUtils;

import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.io.FileInputStream;

/**
 * 字体列表加载器
 * <p>
 * 包含加载字体列表的方法
 */
public class FontListLoader {
    /**
     * 读取字体列表文件
     *
     * @return 字体列表文件的文本内容
     */
    public static String readFontList() {
        if (SwordSwitches.switches1 != null) {
            final SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 93948116032521L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String fontList = readFile(GlobalEnv.resolveDir(GlobalEnv.PRIMARY_DIR) + "fontlist/font.txt");
        // TextUtils.isEmpty treats null and "" the same, so both lead to the fallback path.
        if (!TextUtils.isEmpty(fontList)) {
            return fontList;
        }
        fontList = readFile(GlobalEnv.FALLBACK_DIR + "fontlist/font.txt");
        // The fallback result is returned as is and may be null.
        return fontList;
    }

    /**
     * 读取字体列表文件
     *
     * @param fontDir 字体列表文件的路径
     * @return 字体列表文件的文本内容
     */
    private static String readFile(String fontDir) {
        if (SwordSwitches.switches1 != null) {
            final SwordProxyResult proxyResult = SwordProxy.proxy1Arg(fontDir, null, 93952410999818L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        try {
            File file = new File(fontDir);
            if (!file.exists()) {
                return null;
            }

            StringBuilder stringBuilder = new StringBuilder("");
            FileInputStream fileInputStream = new FileInputStream(file);
            int bufferlenth = 1024;
            byte[] data = new byte[bufferlenth];
            int readlen = fileInputStream.read(data);
            // read returns -1 at end of file, which ends the loop. Each chunk of up to 1024 bytes
            // is decoded on its own with the default charset.
            while (readlen > 0) {
                String filecontent = new String(data, 0, readlen);
                stringBuilder.append(filecontent);
                readlen = fileInputStream.read(data);
            }
            fileInputStream.close();
            return stringBuilder.toString();
        } catch (Exception e) {
            DebugLog.reportException(e);
            return null;
        }
    }
}
