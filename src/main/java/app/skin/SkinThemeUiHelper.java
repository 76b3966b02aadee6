/*
 * Gives skin screens their display helpers: HSV colour arrays for pickers, thumbnail sizes
 * computed from screen width, an out-of-date dialog, a countdown check, pinyin-based search
 * highlighting, title splitting into search keys, and a theme's download or use state. All methods
 * are static and share no state, so every size and colour array is computed afresh on each call.
 */
package app.skin;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import app.context2.AppState;
import app.dialog3.MessageDialog;
import app.download8.DownloadChecker;
import skincolor.SkinColorKey;
import skin.custom.SkinManager;
import ugc.ui.DownloadStatus;

import com.zaltatro.android.skin.entity.ThemeItem;
import com.zaltatro.common.R;
import com.zaltatro.common.dialog8.OnPopDialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.skinpro.utils.SkinVerChecker;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.NameSplitter;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.unifydialog.DialogInfoBean;

import java.util.Date;

public class SkinThemeUiHelper {
    /**
     * Produces one fully saturated, full-brightness colour per whole degree of hue, from 0 to 359.
     */
    public static int[] createFullHueGradient() {
        int[] iArr = new int[360];
        for (int i = 0; i < 360; i++) {
            iArr[i] = Color.HSVToColor(new float[]{(float) i, 1.0f, 1.0f});
        }
        return iArr;
    }

    /**
     * Keeps hue i fixed while the value rises from 0 (black) at index 0 to 359/360 at the last
     * index, so brightness 1.0 itself is never reached.
     */
    public static int[] createHueGradient(int i) {
        int[] iArr = new int[360];
        for (int i2 = 0; i2 < 360; i2++) {
            iArr[i2] = Color.HSVToColor(new float[]{(float) i, 1.0f, (((float) i2) * 1.0f) / 360.0f});
        }
        return iArr;
    }

    /**
     * Keeps hue i fixed at value 0.9, with saturation running from 72/360 = 0.2 at index 0 to
     * 359/360 at index 287, so the palest near-grey shades are left out.
     */
    public static int[] createSaturationGradient(int i) {
        int[] iArr = new int[288];
        for (int i2 = 0; i2 < 288; i2++) {
            iArr[i2] = Color.HSVToColor(new float[]{(float) i, (((float) (i2 + 72)) * 1.0f) / 360.0f, 0.9f});
        }
        return iArr;
    }

    /**
     * This column count is shared by the compact and medium sizes.
     */
    public static int getGridColumnCount() {
        return 3;
    }

    /**
     * Width is the screen width less 18dp, split across the columns, and height is width times
     * 1.778. Example: a 1080 px screen where 18dp is 54 px gives (1080 - 54) / 3 = 342 wide and
     * 608 high. padding is dip2px of 0, so it adds nothing.
     */
    public static int[] getThumbSizeCompact() {
        int[] iArr = new int[2];
        int padding = SystemUtils.dip2px(AppState.getContext(), 0.0f);
        int[] screenSize = SystemUtils.getScreenSize(AppState.getContext());
        int gridColumnCount = getGridColumnCount();
        int itemWidth = (int) ((((float) (screenSize[0] - SystemUtils.dip2px(AppState.getContext(), 18.0f))) * 1.0f) / ((float) gridColumnCount));
        iArr[0] = itemWidth + padding;
        iArr[1] = ((int) (((double) itemWidth) * 1.778d)) + padding;
        return iArr;
    }

    /**
     * Fits about 3.33 thumbnails across after reserving 31dp. Example: (1080 - 93) / 3.33 = 296.4,
     * which the int cast truncates to 296 wide, and 526 high.
     */
    public static int[] getThumbSizeLarge() {
        int[] iArr = new int[2];
        int itemWidth = (int) ((((float) (SystemUtils.getScreenSize(AppState.getContext())[0] - SystemUtils.dip2px(AppState.getContext(), 31.0f))) * 1.0f) / 3.33f);
        iArr[0] = itemWidth;
        iArr[1] = (int) (((double) itemWidth) * 1.778d);
        return iArr;
    }

    /**
     * Works like the compact size but reserves 28dp: (1080 - 84) / 3 = 332 wide and 590 high at 3
     * px per dp.
     */
    public static int[] getThumbSizeMedium() {
        int[] iArr = new int[2];
        int padding = SystemUtils.dip2px(AppState.getContext(), 0.0f);
        int[] screenSize = SystemUtils.getScreenSize(AppState.getContext());
        int gridColumnCount = getGridColumnCount();
        int itemWidth = (int) (((float) (screenSize[0] - SystemUtils.dip2px(AppState.getContext(), 28.0f))) / ((float) gridColumnCount));
        iArr[0] = itemWidth + padding;
        iArr[1] = ((int) (((double) itemWidth) * 1.778d)) + padding;
        return iArr;
    }

    /**
     * Fits four across after reserving 32dp, with the shorter 1.531 ratio: (1080 - 96) / 4 = 246
     * wide and 376 high.
     */
    public static int[] getThumbSizeSmall() {
        int[] iArr = new int[2];
        int itemWidth = (int) ((((float) (SystemUtils.getScreenSize(AppState.getContext())[0] - SystemUtils.dip2px(AppState.getContext(), 32.0f))) * 1.0f) / 4.0f);
        iArr[0] = itemWidth;
        iArr[1] = (int) (((double) itemWidth) * 1.531d);
        return iArr;
    }

    /**
     * Uses the same width as the small size with the 1.778 ratio, so 246 wide gives 437 high.
     */
    public static int[] getThumbSizeWide() {
        int[] iArr = new int[2];
        int itemWidth = (int) ((((float) (SystemUtils.getScreenSize(AppState.getContext())[0] - SystemUtils.dip2px(AppState.getContext(), 32.0f))) * 1.0f) / 4.0f);
        iArr[0] = itemWidth;
        iArr[1] = (int) (((double) itemWidth) * 1.778d);
        return iArr;
    }

    /**
     * Shows a message dialog that an outside tap cannot dismiss. A positive click sends statistic
     * code 1, a negative click sends 2, and option clicks do nothing.
     */
    public static void showOutOfDateDialog(Context context) {
        MessageDialog messageDialog = new MessageDialog(context);
        messageDialog.mDialogInfoBean = new DialogInfoBean("D-468").setDialogType(1);
        messageDialog.setCanceledOnTouchOutside(false);
        messageDialog.setButtonMode(0);
        messageDialog.setTitle(R.string.skin_vip_no_update_dialog_title);
        messageDialog.setNegativeHint("我知道了");
        messageDialog.setMessageResId(R.string.skin_out_of_date_message);
        messageDialog.setOnDialogClickListener(new OnPopDialogClickListener() {
            @Override
            public void onPositiveClick() {
                messageDialog.sendStatistic(1);
            }

            @Override
            public void onOptionClick(OptionRow optionRow) {
            }

            @Override
            public void onNegativeClick() {
                messageDialog.sendStatistic(2);
            }
        });
        messageDialog.show();
    }

    /**
     * Returns true only while the parsed deadline is still in the future and the download count is
     * below 50000. A missing or unparsable time gives false. Example: a deadline tomorrow with
     * 49999 downloads is true; with 50000 downloads it is false.
     */
    public static boolean isCountdownActive(ThemeItem themeItem) {
        String endTime = themeItem.getNewDeadlineTime();
        if (TextUtils.isEmpty(endTime)) {
            return false;
        }
        Date date = DateUtils2.parseDate(endTime, "yyyy-MM-dd HH:mm:ss");
        if (date == null) {
            return false;
        }
        if (date.getTime() - new Date().getTime() <= 0 || themeItem.getDownloadCount() >= 50000) {
            return false;
        }
        return true;
    }

    /**
     * Highlights the characters of {@code text} whose pinyin in {@code pinyin} covers {@code keyword}.
     */
    public static SpannableString highlightMatch(String text, String keyword, String pinyin, boolean allowPartial) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(pinyin)) {
            return null;
        }
        // The match covers pinyin positions indexOf through end, inclusive; for example, keyword
        // "hao" found at 2 gives end 4.
        int indexOf = pinyin.indexOf(keyword);
        if (indexOf == -1) {
            return null;
        }
        int end = keyword.length() + indexOf - 1;
        SpannableString spannable = new SpannableString(text);
        int pos = 0;
        // pos tracks a position in the pinyin as text is walked. Without allowPartial, letters and
        // CJK characters advance it by their pinyin length; with allowPartial, they advance it by
        // one. Digits advance it by one, and other characters do not move it.
        for (int i = 0; i < text.length() && pos <= end; i++) {
            char charAt = text.charAt(i);
            if (charAt >= 'a' && charAt <= 'z' || charAt >= 'A' && charAt <= 'Z'
                    || charAt >= '\u4e00' && charAt <= '\u9fbb') {
                int length = StringUtils2.toPinyin(String.valueOf(charAt)).length();
                // Example: if toPinyin gives "ni" and "hao" for the two characters of a title with
                // pinyin "nihao", keyword "hao" colours only the second character, while "ihao"
                // returns null.
                if (!allowPartial) {
                    // A character whose pinyin straddles the start of the match fails the match
                    if (pos < indexOf && pos + length > indexOf) {
                        return null;
                    }
                    if (pos >= indexOf) {
                        // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, and the colour is the
                        // skin's headline text colour.
                        spannable.setSpan(new ForegroundColorSpan(SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT)), i, i + 1, 33);
                    }
                    pos += length;
                    // Returns as soon as the matched pinyin has been consumed.
                    if (pos > end) {
                        return spannable;
                    }
                    continue;
                }
                if (pos >= indexOf) {
                    spannable.setSpan(new ForegroundColorSpan(SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT)), i, i + 1, 33);
                }
            } else if (charAt < '0' || charAt > '9') {
                continue;
            } else if (pos == indexOf) {
                return null;
            }
            pos++;
        }
        return spannable;
    }

    /**
     * Fills the four singer search fields from the title. The two parts from
     * NameSplitter.splitName become the pinyin names, and their toDigitName forms become the digit
     * names. It returns the same item, or null when the item or its title is missing.
     */
    public static ThemeItem splitThemeTitle(ThemeItem themeItem2) {
        if (themeItem2 == null || TextUtils.isEmpty(themeItem2.getThemeTitle())) {
            return null;
        }
        String[] splitName = NameSplitter.splitName(themeItem2.getThemeTitle());
        String firstDigitName = NameSplitter.toDigitName(splitName[0].toCharArray());
        String secondDigitName = NameSplitter.toDigitName(splitName[1].toCharArray());
        themeItem2.setSingerPinyinName(splitName[0]);
        themeItem2.setSingerPinyinNameSimple(splitName[1]);
        themeItem2.setSingerDigitName(firstDigitName);
        themeItem2.setSingerDigitNameSimple(secondDigitName);
        return themeItem2;
    }

    /**
     * Sets a theme's DownloadStatus, and an active download wins over everything else. z holds
     * when themeItem2 is non-null and both the skin file and the info file exist. A theme that is
     * neither local nor z gets USING when its path ends with str, and DOWNLOAD otherwise. Other
     * themes are graded by SkinVerChecker, then switched to USING or UPDATE_USING when their path
     * ends with str.
     */
    public static void updateThemeState(ThemeItem themeItem, ThemeItem themeItem2, DownloadChecker downloadChecker, String str) {
        String skinPath = themeItem.getThemeFilePath();
        if (!TextUtils.isEmpty(skinPath) && downloadChecker.contains(skinPath)) {
            themeItem.setThemeState(DownloadStatus.DOWNLOADING);
            return;
        }
        boolean z = themeItem2 != null && !TextUtils.isEmpty(skinPath) && FileUtil.exists(skinPath)
                && FileUtil.exists(themeItem.getInfoPath());
        if (!themeItem.isLocal() && !z) {
            if (str != null && themeItem.getThemeFilePath() != null && themeItem.getThemeFilePath().endsWith(str)) {
                themeItem.setThemeState(DownloadStatus.USING);
            } else {
                themeItem.setThemeState(DownloadStatus.DOWNLOAD);
            }
            return;
        }
        // With z, the version of themeItem2 is checked against the current one; otherwise this
        // item's own version is checked.
        String result = SkinVerChecker.getInstance().compareWithCurrent(z ? themeItem2.getSkinVersion() : themeItem.getSkinVersion());
        switch (result) {
            case "MIN_HIGHER":
            case "EQUAL": {
                // When themeItem2 is null, the value stays UNKNOWN, which leads to USE.
                String str2 = "UNKNOWN";
                if (themeItem2 != null) {
                    str2 = SkinVerChecker.getInstance().compareVersions(themeItem.getSkinVersion(), themeItem2.getSkinVersion());
                }
                // Gives UPDATE only when compareVersions of this item against themeItem2 returns
                // MIN_LOWER.
                if (!str2.equals("") && "MIN_LOWER".equals(str2)) {
                    themeItem.setThemeState(DownloadStatus.UPDATE);
                    break;
                }
                themeItem.setThemeState(DownloadStatus.USE);
                break;
            }
            case "MAX_LOWER":
            case "MAX_HIGHER":
            case "MIN_LOWER":
                themeItem.setThemeState(DownloadStatus.UPDATE);
                break;
            // Any other result leaves the state unchanged.
            default:
                break;
        }
        // A path ending in str marks the theme in use, and UPDATE_USING keeps a pending update
        // visible in that case.
        if (skinPath != null && skinPath.endsWith(str)) {
            if (themeItem.getThemeState() == DownloadStatus.UPDATE) {
                themeItem.setThemeState(DownloadStatus.UPDATE_USING);
            } else {
                themeItem.setThemeState(DownloadStatus.USING);
            }
        }
    }
}
