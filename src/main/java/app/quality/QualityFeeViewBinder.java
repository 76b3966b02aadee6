/*
 * Marks VIP icons on quality-setting rows through VipIconStyler, using fee types read from
 * QualityFeeUtils. One method fills three auto-download Wi-Fi rows; the other fills six rows, 2G
 * and Wi-Fi, from one set of three values.
 */
package app.quality;

import android.app.Activity;

import com.zaltatro.android.R;
import com.zaltatro.framework.valrenix.utils.QualityFeeUtils;

import app.trace2.VipIconStyler;

/**
 * Quality Fee View Binder Utility
 */
public class QualityFeeViewBinder {

    /**
     * Views are looked up by ID in the Activity's content. The three icons take the highest
     * download fee config, the super download fee type and getHifiHighFeeType.
     */
    public static void bindWifiQualityViews(Activity rootView) {
        int highestDownloadFee = QualityFeeUtils.getHighestDownloadFeeConfig();
        int superDownloadFee = QualityFeeUtils.getSuperDownloadFeeType();
        int hifiHighFee = QualityFeeUtils.getHifiHighFeeType();

        VipIconStyler.applyVipIconStyle(rootView.findViewById(R.ViewIdResources.autodownload_quality_wifi_high_vip), highestDownloadFee);
        VipIconStyler.applyVipIconStyle(rootView.findViewById(R.ViewIdResources.autodownload_quality_wifi_super_vip), superDownloadFee);
        VipIconStyler.applyVipIconStyle(rootView.findViewById(R.ViewIdResources.autodownload_quality_wifi_hires_vip), hifiHighFee);
    }

    public static void bindCellularQualityViews(Activity rootView) {
        // Despite the Download names, these values come from the play and super fee configs. Each
        // value goes to both the 2G icon and the Wi-Fi icon of the same tier.
        int highestDownloadFee = QualityFeeUtils.getHighestPlayFeeConfig();
        int superDownloadFee = QualityFeeUtils.getSuperFeeConfig();
        int hifiHighFee = QualityFeeUtils.getHifiHighFeeType();

        VipIconStyler.applyVipIconStyle(rootView.findViewById(R.ViewIdResources.quality_2g_high_vip), highestDownloadFee);
        VipIconStyler.applyVipIconStyle(rootView.findViewById(R.ViewIdResources.quality_2g_super_vip), superDownloadFee);
        VipIconStyler.applyVipIconStyle(rootView.findViewById(R.ViewIdResources.quality_2g_hires_vip), hifiHighFee);
        VipIconStyler.applyVipIconStyle(rootView.findViewById(R.ViewIdResources.quality_wifi_high_vip), highestDownloadFee);
        VipIconStyler.applyVipIconStyle(rootView.findViewById(R.ViewIdResources.quality_wifi_super_vip), superDownloadFee);
        VipIconStyler.applyVipIconStyle(rootView.findViewById(R.ViewIdResources.quality_wifi_hires_vip), hifiHighFee);
    }


}
