/*
 * Singleton holding the current lyric style selection plus a fixed catalogue of lyric styles. The
 * catalogue is built once in the private constructor from five parallel static arrays read at the
 * same index, so entry i takes the i-th name, font path, cover URL, type and font URL. The other
 * instance fields keep the chosen index, font path, scale and display mode, read and written
 * through plain accessors with no synchronization. The instance is created on the first
 * getInstance call through a holder class.
 */
package app.lyric.style;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;

import com.zaltatro.android.shortvideo.player.immlyric.bean.CCImmLyricData;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class ImmLyricConfig {

    /**
     * Stays null until setSelectedFontPath is called.
     */
    private String selectedFontPath = null;
    private int selectedIndex;
    private int subIndex;
    /**
     * Starts at 0, and setScale stores any float without clamping.
     */
    private float scale = 0;
    /**
     * Converted from 23 dp once at class initialization, so every instance reports the same pixel
     * size.
     */
    private static int iconSize = SystemUtils.dipToPx(23.0F);
    /**
     * Defaults to 1; setDisplayMode accepts any int.
     */
    private int displayMode = 1;

    /**
     * Each font path is a file name appended to the same GlobalEnv.C0 prefix.
     */
    static String xihaFontPath = GlobalEnv.C0 + "xiha.ttf";
    static String wenyiFontPath = GlobalEnv.C0 + "wenyi.ttf";
    static String paihuaiFontPath = GlobalEnv.C0 + "paihuai.ttf";
    static String lingdongFontPath = GlobalEnv.C0 + "lingdong.ttf";
    static String huiyiFontPath = GlobalEnv.C0 + "huiyi.otf";
    static String xiandianFontPath = GlobalEnv.C0 + "xiandian.otf";

    // 歌词样式封面地址
    static String templateUrl1 = "https://static.example/346192c8f4eab58773342d11f5365096.json"; // 卡拉OK
    static String templateUrl2 = "https://static.example/42ab9e2497b74efabf7bffe232c3c8eb.json";
    static String templateUrl3 = "https://static.example/40832038a10c5df8bb63ddfd9cf2e3ca.json"; // 徘徊
    static String templateUrl4 = "https://static.example/7bc0357d9dc8d914cca020d96c1c95e6.json"; // 文艺
    static String templateUrl5 = "https://static.example/e52067229fa6a8e51f90a2a10a59a9d7.json"; // 回忆
    static String templateUrl6 = "https://static.example/be72bedcd22bc8a753352f28d14de415.json"; // 灵动
    static String templateUrl7 = "https://static.example/670b0e53a1324e69a47694bd0960389c.json"; // 嘻哈
    static String templateUrl8 = "https://static.example/0a686ac051cd08b98d99a7b04e3f7321.json"; // 现代


    // 字体下载地址
    static String fontUrl1 = "http://static.example/9d213e772af2da414c1765eb7ae9c216.TTF"; // 徘徊
    static String fontUrl2 = "http://static.example/31954009fd565be12b92d4a96ad97653.TTF"; // 文艺
    static String fontUrl3 = "http://static.example/a92226e3152e356e856aaf17ef794843.otf"; // 回忆
    static String fontUrl4 = "http://static.example/6e2f9ebd4d4d9204c7ca2e630fd45d09.ttf"; // 嘻哈
    static String fontUrl5 = "http://static.example/51442a34b9ff4c9e6a9468ae7629f344.ttf"; // 灵动
    static String fontUrl6 = "http://static.example/4125b836b037ff348c37a62b494ee528.ttf"; // 现代

    /**
     * The JVM initializes InstanceHolder only on the first getInstance call, so the single
     * instance and its list are built lazily, and class initialization runs that construction
     * exactly once even across threads.
     */
    private static class InstanceHolder {
        private final static ImmLyricConfig instance = new ImmLyricConfig();

        static ImmLyricConfig getInstance() {
            return instance;
        }
    }

    /**
     * Static initializers run top to bottom, so these arrays see the already assigned path and URL
     * strings; declared above those fields they would hold nulls. Index 0 has an empty font path
     * and font URL.
     */
    public static String[] fontPaths = {"", huiyiFontPath,
            paihuaiFontPath, xiandianFontPath, wenyiFontPath, lingdongFontPath, xihaFontPath
    };

    public static String[] lyricNames = {"卡拉OK", "回忆", "徘徊", "现代", "文艺", "灵动", "嘻哈"};

    public static String[] coverUrls = {templateUrl1, templateUrl5, templateUrl3, templateUrl8, templateUrl4, templateUrl6, templateUrl7};

    public static String[] fontUrls = {"", fontUrl3, fontUrl1, fontUrl6, fontUrl2, fontUrl5, fontUrl4};

    /**
     * Type values are not unique: both index 0 and index 3 map to type 0.
     */
    public static int[] lyricTypes = {0, 2, 1, 0, 3, 5, 4};

    List<CCImmLyricData> lyricList = new ArrayList<>();

    private ImmLyricConfig() {

        int len = lyricNames.length;
        // The bound comes from lyricNames, so any shorter parallel array throws
        // ArrayIndexOutOfBoundsException here, and extra elements in a longer one are ignored.
        for (int i = 0; i < len; i++) {
            CCImmLyricData data = new CCImmLyricData();

            data.lyricName = lyricNames[i];
            data.fontPath = fontPaths[i];
            data.lyricCover = coverUrls[i];
            data.lyricType = lyricTypes[i];
            data.lyricFontUrl = fontUrls[i];

            lyricList.add(data);
        }
    }

    public static ImmLyricConfig getInstance() {
        return InstanceHolder.getInstance();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public int getIconSize() {
        return iconSize;
    }

    public float getScale() {
        return scale;
    }

    public String getSelectedFontPath() {
        return selectedFontPath;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    /**
     * Indexes lyricList by list position, not by the lyricTypes value: 2 returns paihuaiFontPath
     * although that entry's type is 1. Any out-of-range argument is caught and returns "", and
     * index 0 also returns "".
     */
    public String getFontPath(@IntRange(from = 0) int lyricType) {
        try {
            return lyricList.get(lyricType).fontPath;
        } catch (Exception e) {
            return "";
        }
    }

    public int getSubIndex() {
        return subIndex;
    }

    /**
     * Keys on type values rather than list positions: types 1 and 2 share 0.089, 3 gives 0.086,
     * and 0 or any unknown value falls to 0.15.
     */
    public float getSpacingRatio(@IntRange(from = Integer.MIN_VALUE) int lyricType) {
        switch (lyricType) {
            case 1:
            case 2:
                return 0.089F;

            case 3:
                return 0.086F;

            case 4:
                return 0.106F;

            case 5:
                return 0.084F;

            default:
                return 0.15F;
        }
    }

    /**
     * Stored without a range check against the catalogue size.
     */
    public void setSelectedIndex(@IntRange(from = Integer.MIN_VALUE) int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * 设置缩放大小
     *
     */
    public void setScale(@FloatRange(from = -Float.MAX_VALUE) float scale) {
        this.scale = scale;
    }

    /**
     * 设置字体
     *
     */
    public void setSelectedFontPath(String selectedFontPath) {
        this.selectedFontPath = selectedFontPath;
    }

    /**
     * 设置显示模式
     */
    public void setDisplayMode(@IntRange(from = Integer.MIN_VALUE) int displayMode) {
        this.displayMode = displayMode;
    }
}
