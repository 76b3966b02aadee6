package app.evbevik;

import android.text.TextUtils;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.context2.AppState;
import app.realtime.ConfigManager2;

/**
 * VIP 开通按钮文案与价格配置读取
 */
public class VipPriceHelper {

    /**
     * Parsed once per distinct config string.
     */
    private static PriceConfig cachedPriceConfig = null;
    private static String cachedPriceJson = null;

    public static class PriceConfig {
        public int discountPrice; // 单位：分
        public int normalPrice;   // 单位：分

        public PriceConfig(int discountPrice, int normalPrice) {
            this.discountPrice = discountPrice;
            this.normalPrice = normalPrice;
        }

        public PriceConfig() {
            this.discountPrice = 100;
            this.normalPrice = 300;
        }
    }

    /**
     * 获取 VIP 开通按钮文案
     * @param showContinuePay true 使用原价的续费文案，false 使用优惠价的首月文案
     */
    public static String getVipButtonText(boolean showContinuePay) {
        PriceConfig priceConfig = loadPriceConfig();
        if (showContinuePay) {
            // Fen to yuan, e.g. 300 gives "3.0", trimmed to "3"; 150 gives "1.5".
            float normalPrice = (float) priceConfig.normalPrice / 100;
            return AppState.getContext().getString(
                    R.string.kg_program_vip_open_continue_btn_text,
                    trimPriceZeros(String.valueOf(normalPrice)));
        } else {
            float discountPrice = (float) priceConfig.discountPrice / 100;
            return AppState.getContext().getString(
                    R.string.kg_program_vip_open_first_month_btn_text,
                    trimPriceZeros(String.valueOf(discountPrice)));
        }
    }

    /**
     * 从 ConfigManager2 读取价格配置，配置变化时才重新解析
     * 格式: {"discountPrice":100,"normalPrice":300}  单位：分
     */
    public static PriceConfig loadPriceConfig() {
        ConfigManager2 configManager = ConfigManager2.getInstance();
        String jsonStr = configManager.getString(KGConfigKeys.lbookVipPrice);
        PriceConfig config = null;

        // A new string is remembered before parsing. If it fails parsing or validation, this call
        // returns defaults and later calls with the same string return the config from an earlier
        // string, or defaults.
        if (!TextUtils.isEmpty(jsonStr) && !jsonStr.equals(cachedPriceJson)) {
            cachedPriceJson = jsonStr;
            try {
                JSONObject json = new JSONObject(jsonStr);
                int discountPrice = json.optInt("discountPrice", 0);
                int normalPrice = json.optInt("normalPrice", 0);
                // Both prices must be positive; zero or missing fields fall back to defaults.
                if (discountPrice > 0 && normalPrice > 0) {
                    config = new PriceConfig(discountPrice, normalPrice);
                    cachedPriceConfig = config;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (!TextUtils.isEmpty(jsonStr)) {
            config = cachedPriceConfig;
        }

        if (config != null) {
            return config;
        }

        // Defaults of 100 and 300 fen, also used when the config string is empty.
        return new PriceConfig();
    }


    public static String trimPriceZeros(String priceStr) {
        // The dot check keeps "300" from losing its zeros. Trailing zeros go first, then a bare
        // trailing dot, e.g. "1.50" becomes "1.5" and "3.0" becomes "3".
        if (priceStr.indexOf(".") > 0) {
            priceStr = priceStr.replaceAll("0+?$", "");
            priceStr = priceStr.replaceAll("[.]$", "");
        }
        return priceStr;
    }
}
