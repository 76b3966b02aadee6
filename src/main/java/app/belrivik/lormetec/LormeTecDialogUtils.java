/*
 * Static helpers for the ad-free intercept dialog. They decide whether the listen-based ad-free
 * option may appear, build its title and button texts from label content with fallbacks, and open
 * the VIP page with an intercept entity filled from the goods, the song and optional source data.
 * Each method first defers to a supported SwordProxy result.
 */
package app.belrivik.lormetec;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import app.freemode2.RewardAdObleVelConfigUtils;
import app.label.LabelContentManager;
import app.mediastore.FeeGoods;
import app.realtime.ConfigManager2;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.framework.valrenix.FeeTypeResolver;
import com.zaltatro.framework.valrenix.feefront.FeeFrontInterceptDialogEntity;
import com.zaltatro.framework.valrenix.feefront.FeeFrontInterceptDialogUtils;
import com.zaltatro.framework.valrenix.limited.LanleLixChecker;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.statistics.kpi.FunnelStatisticsListenPartUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

/**
 * @describe:免广弹窗调用统一管理类
 */
public class LormeTecDialogUtils {
    //听后免广可以展示
    public static boolean canShowLormeTec(KGTalleRel wrapper, boolean isVIPListen) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(wrapper, isVIPListen, null, 375891243771430L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // VIP listens are refused only while the reward record is valid; limited songs are refused
        // in every case.
        if (RewardAdObleVelConfigUtils.isObleVelRecordValid()) {
            if (isVIPListen) {
                return false;
            }
        }
        return !LanleLixChecker.isLimited(wrapper);
    }

    //听后免广弹窗文案
    public static String[] getObleVelDialogTexts() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 375912718608419L);
            if (result.isSupported) {
                return (String[]) result.result;
            }
        }
        String title = null;
        String btnTitle = null;
        // Label content 161 is parsed as JSON with the keys first and second3. A parse error is
        // swallowed and leaves both texts null, so the defaults below apply.
        final String content = LabelContentManager.getInstance().getContent(161);
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                title = jsonObject.optString("first");
                btnTitle = jsonObject.optString("second3");
            } catch (Exception e) {
            }
        }
        // The parsed title is kept only if isValidIntFormat accepts it; otherwise the built-in
        // title is used.
        if (!RewardAdObleVelConfigUtils.isValidIntFormat(title)) {
            title = "正在免费试听会员歌曲，开会员享付费好歌曲";
        }
        // An empty or missing button text falls back to the default.
        if (TextUtils.isEmpty(btnTitle)) {
            btnTitle = "开通会员";
        }
        return new String[]{title, btnTitle};
    }


    /**
     * 显示拦截弹窗
     */
    public static void showValbeNiaDialog(Context context,
                                              @IntRange(from = Integer.MIN_VALUE) int actionArea,
                                              FeeGoods feeGoods,
                                              KGTalleRel curSong,
                                              @IntRange(from = Integer.MIN_VALUE) long sourceType,
                                              Bundle bundle,
                                              @IntRange(from = Integer.MIN_VALUE) long otherResource) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy7Arg(context, actionArea, feeGoods, curSong, sourceType, bundle, otherResource,
                null, 375899833706528L).isSupported) {
            return;
        }

        // The configured intercept URL is used when set; an empty value falls back to the built-in
        // page.
        String defaultUrl = ConfigManager2.getInstance().getString(KGConfigKeysBase.interceptH5);
        defaultUrl = TextUtils.isEmpty(defaultUrl) ? "https://pay.example/vip/v2/prepay.html" : defaultUrl;
        //获取会员类型
        int defaultVipType = FeeTypeResolver.getInstance().resolveFeeType(feeGoods, true);
        // feeGoods must be non-null, because its goods info and price are read without a check.
        FeeFrontInterceptDialogEntity entity = new FeeFrontInterceptDialogEntity();
        entity.setVipType(defaultVipType);
        entity.setGoodsInfo(feeGoods.getGoodsInfo());
        entity.setPrice(feeGoods.getPrice());
        entity.setTipText("正在免费试听会员歌曲，开会员享付费好歌曲");
        entity.setActionArea(actionArea);//操作区域
        entity.setSource(111);
        entity.setGoodsTag(FeeFrontInterceptDialogUtils.getGoodsTag(feeGoods));
        //curSong可能为null
        entity.setFunnelTag(FunnelStatisticsListenPartUtil.getSourceOrDefault(curSong, 2147));
        // The optional source values are applied only when positive and are otherwise left at the
        // entity's defaults; the long sourceType is narrowed to int.
        if (sourceType > 0) {
            entity.setSourceType((int) sourceType);
        }
        if (bundle != null) {
            entity.setExtras(bundle);
        }

        if (otherResource > 0) {
            entity.setOtherSourceType(otherResource);
        }

        // The source id and media type are copied only when a song is given.
        if (curSong != null) {
            entity.setSourceId(curSong.getSourceId());
            entity.setMediaType(curSong.getMediaType());
        }
        FeeFrontInterceptDialogUtils.goToVipPageByUrl(context, defaultUrl, entity);
    }


}
