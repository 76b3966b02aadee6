/*
 * Decides whether the ringtone fee dialog applies and opens the VIP page with a
 * FeeFrontInterceptDialogEntity. shouldShowFeeDialog is true only when
 * RingtoneFeeCheck.isFeeAllowed() holds and none of three CommonEnvManager Unicom checks is true.
 * showFeeDialog sends logged-out users to login instead; otherwise it fills the entity and hands
 * it, with the VIP page URL carrying songKey's custom fields, to FeeFrontInterceptDialogUtils.
 */
package ringtone;

import android.content.Context;

import androidx.annotation.Nullable;

import app.calredex.info.SongKeyEntity;
import app.calredex.info.UrlCustomFieldAppender;
import app.belrivik.RingtoneTextProvider;
import app.user.CommonEnvManager;

import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.framework.valrenix.feefront.FeeFrontInterceptDialogEntity;
import com.zaltatro.framework.valrenix.feefront.FeeFrontInterceptDialogUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 付费弹窗
 */

public class FeeDialog {

    public static boolean shouldShowFeeDialog() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 415477956392495L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Any one of the three checks counts as VIP and suppresses the dialog.
        boolean isVip = CommonEnvManager.isUnicomVipLevel() || CommonEnvManager.isUnicomSvipRole() ||
                CommonEnvManager.isUnicomUser();
        return RingtoneFeeCheck.isFeeAllowed() && !isVip;
    }

    public static void showFeeDialog(Context context, @Nullable SongKeyEntity songKey) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(context, songKey, null, 415482251360296L).isSupported) {
            return;
        }
        // A logged-out user gets the login screen and no dialog at all.
        if (!CommonEnvManager.isLoggedIn()) {
            KGSystemUtil.startLoginFragment(context, "铃声付费新策略-会员弹窗", "铃声付费弹窗");
            return;
        }
        // 2110 is used when songKey is null or its position is 0 or negative; a positive position
        // such as 5 replaces it.
        int freeSongCount = 2110;
        if (songKey != null && songKey.position > 0) {
            freeSongCount = songKey.position;
        }
        FeeFrontInterceptDialogEntity dialogEntity = new FeeFrontInterceptDialogEntity();
        dialogEntity.setEntranceSource(190);
        dialogEntity.setFreeSongCount(freeSongCount);
        dialogEntity.setCoverUrl("免费");
        // The text choice follows isFeeAllowed alone, without the VIP checks used by
        // shouldShowFeeDialog.
        if (RingtoneFeeCheck.isFeeAllowed()) {
            dialogEntity.setText(RingtoneTextProvider.getPaidStrategyText());
        } else {
            dialogEntity.setText(RingtoneTextProvider.getSettingText());
        }
        FeeFrontInterceptDialogUtils.goToVipPageByUrl(
                context,
                UrlCustomFieldAppender.appendCustomField(FeeFrontInterceptDialogUtils.getVipPageUrl(), songKey),
                dialogEntity
        );
    }

}
