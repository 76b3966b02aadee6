/*
 * Builds and launches the jump to the VIP info page. Callers get a VipJumpEntity from
 * createEntity, fill it through chained setters that return the same entity, and call jump, which
 * passes it to dispatchJump. dispatchJump takes the entity's own Intent, or a fallback that names
 * the VIP info fragment class. It adds the entity's extras, the entity itself under
 * "vip_jump_entity" and optional flags, reports the entity, and then either starts the page
 * through RouterManager with the intent's extras or posts an IntentLaunchParams on the default
 * EventBus. Because the entity is Parcelable, the receiving page sees only the fields
 * writeToParcel writes, read back by createFromParcel in the same order. Most methods first ask
 * SwordProxy when SwordSwitches.switches4 is non-null, and return the proxy's result instead of
 * running their own body when that result reports support.
 */
package com.zaltatro.framework.valrenix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.android.useraccount.vippage.VipIdentityUtils;
import com.zaltatro.android.useraccount.vippage.VipPrivilegeChecker;
import com.zaltatro.android.useraccount.vippage.VipUrlConst;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.entity.KuBiBuyInfo;
import com.zaltatro.framework.valrenix.vip.VipJumpConstants;
import com.zaltatro.framework.valrenix.vip.VipPageCloseEvent;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.trace2.IntentLaunchParams;
import app.lbook.util.ObtaNoVipUtils;
import app.lbook.LBookLogger;
import app.plugin2.RouterManager;
import app.belrivik.VipReportUtils;

/**
 * 跳转开通会员工具类
 */
public class VipJumpUtils implements VipJumpConstants {
    /**
     * 创建VipJumpEntity
     */
    public static VipJumpEntity createEntity() {
        // When the proxy does not take over, this returns a new entity holding only the field
        // initializers: fromType 1, openType -1, funnelSourceId -1, recPosition -1, nameplateId
        // -1, policyPriceType -1, coinPrice -1f, tag "", and showDialog, showLoading, hasAnim,
        // isUpdateVipInfo and needRequestVipInfo true. On that path each call yields its own
        // object, so one caller's settings never leak into another's jump.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 374448134738470L);
            if (proxyResult.isSupported) {
                return (VipJumpEntity) proxyResult.result;
            }
        }
        return new VipJumpEntity();
    }

    /**
     * @return 充值类型
     */
    public static String getVipTypeName(@IntRange(from = -1) int vipType, @IntRange(from = -1) int j_vipType) {
        // The proxy is given both arguments and may return its own name. The body below runs only
        // when the switch field is null or the proxy reports no support.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(vipType, j_vipType, null, 374465314608162L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Starting from the empty string means a vipType that matches none of the three flags
        // returns "" rather than null. Callers can append or compare it without a null check.
        String vip = "";
        // The checks run from hasFlag16 to hasFlag8 to hasFlag1, and the first match wins. A
        // vipType for which both hasFlag16 and hasFlag1 hold returns "superVip", not "music".
        // Reordering these branches changes the name returned for such combined values.
        if (VipPrivilegeChecker.hasFlag16(vipType)) {
            vip = "superVip";
        } else if (VipPrivilegeChecker.hasFlag8(vipType)) {
            vip = "vip";
        } else if (VipPrivilegeChecker.hasFlag1(vipType)) {
            vip = "music";
        }
        return vip;
    }

    /**
     * Carries out the launch for VipJumpEntity.jump. The steps must stay in this order: every
     * extra has to be on the intent before the router copies its extras or the EventBus event is
     * posted.
     */
    private static void dispatchJump(Context context, VipJumpEntity entity) {
        // If the proxy reports support, nothing below runs: no extras are added, no report is sent
        // and no page is started.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(context, entity, null, 374456724673568L).isSupported) {
            return;
        }
        // A caller-supplied Intent from setIntent is used and changed in place. Extras added by an
        // earlier dispatch of the same entity therefore stay on that intent when jump is called
        // again.
        Intent intent = entity.getIntent();
        // Without a caller intent, a fresh one names the fragment class by string. Only the
        // EventBus path looks at that component, because the router path passes the extras alone.
        if (intent == null) {
            intent = new Intent();
            intent.setClassName(context, "com.zaltatro.android.useraccount.VIPInfoFragment");
        }
        // The bundle built by putExtra is merged before the entity is added. A "vip_jump_entity"
        // key placed in extras is therefore replaced by the entity on the next line.
        if (entity.extras != null) {
            intent.putExtras(entity.extras);
        }
        // The receiver reads this back through the entity's parcel code. intent, extras,
        // paramList, autoClose, startByRouter, popType, policyPriceType and the launcher fields
        // declared after needCheck's block arrive with their defaults, whatever the caller set.
        intent.putExtra("vip_jump_entity", entity);
        // policyPriceType starts at -1, so by default the key is absent. A value of 0 or more,
        // such as 2, is written as the int extra "policy_price_type" = 2. This extra is the only
        // way that value reaches the page, because it is not parceled.
        if (entity.getPolicyPriceType() >= 0) {
            intent.putExtra("policy_price_type", entity.getPolicyPriceType());
        }
        // Only true is written. A false value leaves "need_return_result" out, so the receiver's
        // own default for a missing key applies.
        if (entity.isNeedSetResult()) {
            intent.putExtra("need_return_result", true);
        }
        // Runs after all entity extras are in place and before the report and the launch. Anything
        // it adds to the intent's extras is therefore carried by both launch paths.
        VipWebStatisticUtils.attachSourcePath(null, intent);

        // Reports once per dispatch, before either launch path is taken. The report sees the
        // entity exactly as it is passed to the page.
        VipReportUtils.reportVipJumpEntity(entity);

        // startByRouter defaults to false and is not parceled, so only the caller's own entity
        // decides the path.
        if (entity.isStartByRouter()) {
            // Only intent.getExtras() is handed to the router, with the VIPInfoFragment route
            // string naming the target. The intent's component, action and flags are not used on
            // this path, including the fallback class name set above.
            RouterManager.getInstance().startActivityByRoute(context, "kugou@common@VIPInfoFragment", intent.getExtras());
        } else {
            // Builds no activity start here. The intent and context are wrapped in an event, and
            // whichever EventBus subscriber handles IntentLaunchParams performs the actual launch.
            EventBus.getDefault().post(new IntentLaunchParams(context, intent));
        }

        // All logging below is gated on DebugLog.anyLogEnabled and has no effect on the launch. It
        // reads the entity through toString and getFunnelHash.
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("VipJumpUtils", "jumpVip---" + entity.toString());
            // The check runs on the final intent, after every extra has been added. With the
            // fallback intent, its result depends on the class name set above.
            if (ObtaNoVipUtils.isVipCenterIntent(intent)) {
                LBookLogger.logExternEnter("VipJumpUtils", "jumpVip---" + entity.funnelSourceId + "," + entity.getFunnelHash());
            }

            // The field is read directly, bypassing isEvbeVik(), so a proxied getter value does
            // not affect this log line.
            if (entity.isEvbeVik) {
                LBookLogger.logVipPay("H5收银台", "jumpVip:" + entity);
            }
        }
    }

    /**
     * The annotation is kept only in source and has no members, so it has no runtime presence and
     * cannot be checked by reflection.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RechargeType {

    }

    /**
     * Holds every parameter of one VIP page jump. The setters return this so calls can be chained
     * before jump. Parcelable support lets the entity travel as the "vip_jump_entity" intent
     * extra, but only the fields handled by writeToParcel and createFromParcel survive that trip.
     */
    public static class VipJumpEntity implements Parcelable {
        /**
         * Not parceled. dispatchJump uses it as the launch intent when it is non-null, and
         * otherwise builds a fallback.
         */
        private Intent intent;
        /* 漏斗来源ID */
        private int funnelSourceId = -1;
        /* 漏斗查询哈希 */
        private String funnelHash;
        /* 漏斗内容 */
        private String funnelExtContent;
        /* 业务来源ID */
        private String extendSourceId;
        /* 是否显示充值拦截弹窗 */
        private boolean showDialog = true;
        /* 酷币充值信息 */
        private KuBiBuyInfo kuBiBuyInfo;
        /* 充值弹窗描述文案 */
        private String interceptDialogText;
        /* 充值跳转的url */
        private String jumpUrl;
        /* 充值跳转的标题 */
        private String jumpTitle;
        /**
         * Parceled as a byte, 1 for true and 0 for false. It defaults to false on both the sending
         * and the receiving side.
         */
        private boolean newCpy = false;
        /* 跳转页面的类型：任意查看VipJumpConstants */
        private int fromType = 1;
        /* 跳入VIP中心的Tab类型：任意查看VipJumpConstants */
        private int openType = -1;
        /* 需要导航的TAB页 */
        private String tab;
        /* 从哪个来源进来的 */
        private int apmenterId;
        /* 订单信息 */
        private String orderInfo;
        /* 价格 */
        private float coinPrice = -1f;
        /*歌曲名称*/
        private String songName;
        /*歌曲哈希*/
        private String songHash;
        /**
         * Filled only by createFromParcel in this class. writeToParcel writes it back, so the
         * value survives when an entity is parceled again.
         */
        private String paySuccess164Data;
        /**
         * Parceled as an int after songHash. It defaults to 0, and its setter accepts any value,
         * including 0.
         */
        private int chargeEnterId;
        /* 是否跳到充值会员-成长版页 */
        private boolean gradePage;
        /* 是否是全屏 */
        private boolean fullScreen;
        /* 是否显示转动圆圈动画 */
        private boolean showLoading = true;
        /* 标题栏的背景色 */
        private Integer titleBackgroundColor;
        /*关闭vip页面事件*/
        private VipPageCloseEvent vipPageCloseEvent;
        /* 支付宝，支付状态 */
        private int aliStatus;
        /* 用于统计上报的推荐位 */
        private int recPosition = -1;
        /* 是否有动画 */
        private boolean hasAnim = true;
        /* 是否需要回调跳转结果 */
        private boolean needSetResult;
        /* 标记是否需要更新VIP信息 */
        private boolean isUpdateVipInfo = true;
        /* 返回时是否需要关闭 */
        private boolean needCloseOnBack = false;
        /*免密人脸类型*/
        private int faceAuthType;

        /* 专题id */
        private String specialId;
        /* 是否自动关闭VIP页，默认是false */
        private boolean autoClose;
        /* 是否通过路由启动 */
        private boolean startByRouter;

        /* 附加参数数组 */
        private ParamKeyValue[] paramKeyValues;
        /* 客户端统计埋点 */
        private String apmType;
        /*跳转来源*/
        private String jumpSource;
        /*跳转来源页id*/
        private int fromPage;
        /* 是否有开通权限 */
        private boolean hasPayPermission = false;
        /* 是否长文有声 */
        private boolean isEvbeVik = false;
        /* 充值参数 */
        private String payParams = "";
        /* 歌曲id */
        private String songId;
        /* 调用接口时间戳 */
        private long requestTime;
        /* 充值额外参数 */
        private String payExtra;
        /**
         * Like paySuccess164Data, it is filled here only from a parcel. It is written right after
         * payExtra, and that order must hold on both sides.
         */
        private String payExtraSecond;
        /* 挽留功能开关，默认0 */
        private int popType = 0;
        /* 标签 */
        private String tag = "";
        /**
         * Defaults to -1. Unlike setFunnelSourceId, its setter stores any int, so -1 can be set
         * again explicitly.
         */
        private int nameplateId = -1;
        /* 进入会员页面前是否请求接口获取VipInfo数据,默认要请求接口 */
        private boolean needRequestVipInfo = true;
        /* 多价格类型，默认-1 */
        private int policyPriceType = -1;

        /*附加参数，key=value形式*/
        private List<ParamKeyValue> paramList;
        /*是否需要检查*/
        private boolean needCheck = false;

        public VipJumpEntity setAutoClose(boolean autoClose) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(autoClose, this, 368460950238756L);
                if (proxyResult.isSupported) {
                    return (VipJumpEntity) proxyResult.result;
                }
            }
            this.autoClose = autoClose;
            return this;
        }

        public VipJumpEntity setFullScreen(boolean fullScreen) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(fullScreen, this, 368684288541728L);
                if (proxyResult.isSupported) {
                    return (VipJumpEntity) proxyResult.result;
                }
            }
            this.fullScreen = fullScreen;
            return this;
        }

        public VipJumpEntity setStartByRouter(boolean startByRouter) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(startByRouter, this, 368778777823270L);
                if (proxyResult.isSupported) {
                    return (VipJumpEntity) proxyResult.result;
                }
            }
            this.startByRouter = startByRouter;
            return this;
        }

        public VipJumpEntity setEvbeVik(boolean evbeVik) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(evbeVik, this, 368383640826402L);
                if (proxyResult.isSupported) {
                    return (VipJumpEntity) proxyResult.result;
                }
            }
            this.isEvbeVik = evbeVik;
            return this;
        }

        public VipJumpEntity setHasPayPermission(boolean hasPayPermission) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(hasPayPermission, this, 368400820695590L);
                if (proxyResult.isSupported) {
                    return (VipJumpEntity) proxyResult.result;
                }
            }
            this.hasPayPermission = hasPayPermission;
            return this;
        }

        public VipJumpEntity setJumpSource(String jumpSource) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(jumpSource, this, 368349281087522L);
                if (proxyResult.isSupported) {
                    return (VipJumpEntity) proxyResult.result;
                }
            }
            if (!TextUtils.isEmpty(jumpSource)) {
                this.jumpSource = jumpSource;
            }
            return this;
        }

        public VipJumpEntity setSpecialId(String specialId) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(specialId, this, 368508194879527L);
                if (proxyResult.isSupported) {
                    return (VipJumpEntity) proxyResult.result;
                }
            }
            if (!TextUtils.isEmpty(specialId)) {
                this.specialId = specialId.trim();
            }
            return this;
        }

        public VipJumpEntity setApmType(String apmType) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(apmType, this, 368452360304162L);
                if (proxyResult.isSupported) {
                    return (VipJumpEntity) proxyResult.result;
                }
            }
            this.apmType = apmType;
            return this;
        }

        public VipJumpEntity setFunnelSourceId(int funnelSourceId) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(funnelSourceId, this, 368486720043042L);
                if (proxyResult.isSupported) {
                    return (VipJumpEntity) proxyResult.result;
                }
            }
            if (funnelSourceId != -1) {
                this.funnelSourceId = funnelSourceId;
            }
            return this;
        }

        public VipJumpEntity setFunnelHash(String funnelHash) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(funnelHash, this, 368516784814625L);
                if (proxyResult.isSupported) {
                    return (VipJumpEntity) proxyResult.result;
                }
            }
            if (!TextUtils.isEmpty(funnelHash)) {
                this.funnelHash = funnelHash;
            }
            return this;
        }

        public VipJumpEntity setFunnelExtContent(String funnelExtContent) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(funnelExtContent, this, 368538259651110L);
                if (proxyResult.isSupported) {
                    return (VipJumpEntity) proxyResult.result;
                }
            }
            if (!TextUtils.isEmpty(funnelExtContent)) {
                this.funnelExtContent = funnelExtContent;
            }
            return this;
        }

        public VipJumpEntity setExtendSourceId(String extendSourceId) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(extendSourceId, this, 368787367758368L);
                if (proxyResult.isSupported) {
                    return (VipJumpEntity) proxyResult.result;
                }
            }
            if (!TextUtils.isEmpty(extendSourceId)) {
                this.extendSourceId = extendSourceId;
            }
            return this;
        }

        public VipJumpEntity setShowDialog(boolean showDialog) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(showDialog, this, 368353576054819L);
                if (proxyResult.isSupported) {
                    return (VipJumpEntity) proxyResult.result;
                }
            }
            this.showDialog = showDialog;
            return this;
        }

        public VipJumpEntity setKuBiBuyInfo(KuBiBuyInfo kuBiBuyInfo) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(kuBiBuyInfo, this, 368551144553505L);
                if (proxyResult.isSupported) {
                    return (VipJumpEntity) proxyResult.result;
                }
            }
            this.kuBiBuyInfo = kuBiBuyInfo;
            return this;
        }

        public VipJumpEntity setInterceptDialogText(String interceptDialogText) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(interceptDialogText, this, 368559734488099L);
                if (proxyResult.isSupported) {
                    return (VipJumpEntity) proxyResult.result;
                }
            }
            if (!TextUtils.isEmpty(interceptDialogText)) {
                this.interceptDialogText = interceptDialogText;
            }
            return this;
        }

        public VipJumpEntity setJumpUrl(String jumpUrl) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(jumpUrl, this, 368568324422693L);
                if (proxyResult.isSupported) {
                    return (VipJumpEntity) proxyResult.result;
                }
            }
            if (!TextUtils.isEmpty(jumpUrl)) {
                this.jumpUrl = jumpUrl;
                this.openType = 7;
            }
            return this;
        }

        public VipJumpEntity setJumpTitle(String jumpTitle) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(jumpTitle, this, 368576914357287L);
                if (proxyResult.isSupported) {
                    return (VipJumpEntity) proxyResult.result;
                }
            }
            if (!TextUtils.isEmpty(jumpTitle)) {
                this.jumpTitle = jumpTitle;
            }
            return this;
        }

        public VipJumpEntity setNewCpy(boolean newCpy) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(newCpy, this, 368585504292385L);
                if (proxyResult.isSupported) {
                    return (VipJumpEntity) proxyResult.result;
                }
            }
            this.newCpy = newCpy;
            return this;
        }

        /*
         * Set by VipJumpLauncher and SkinHelper: transaction id, recommend position, charge goods
         * type, count, vip type, caller page, source, ECM payment mark, entrance, source id, bid
         * and force jump. Not parceled (the receiver's copy keeps the defaults).
         */
        private String transId;
        private int recommend;
        private int chargeGoodsType;
        private int num;
        private int vipType;
        private String from;
        private String source;
        /**
         * Only markPayByEcm changes this flag, and only to true. Once marked, an entity cannot be
         * unmarked, so reuse a fresh entity when the flag must be false.
         */
        private boolean payByEcm;
        private int entrance;
        private int sourceId;
        private int bid;
        private boolean forceJump;
        /* Extras added to the launch intent by dispatchJump */
        private Bundle extras;

        /* Set by JumpLauncher.openVipInfo/openVipJumpWithIntent: the entry position and the buy type. Not parceled. */
        private String pos;
        /**
         * Not parceled. It keeps its default of 0 on an entity read back from the intent extra.
         */
        private int payType;

        /* Set by VipJumpLauncher: the trans type of the caller's dialog config (PredictionConfig.getTransTypeOfHolder). Not parceled. */
        private int dialogConfig;

        /* Set by RewardAdObleVelJumpUtils.openVipPage: whether the jump is enabled and whether the page opens in a child window. Not parceled. */
        private boolean enabled;
        /**
         * Not parceled, like enabled above. A receiver sees false for both unless it is given the
         * caller's own object.
         */
        private boolean useChildWindow;

        /* Read by VipFelxoWebFragment.initFromIntent: the brand type (PredictionConfig.isOwnBrand adds zycp=1), the last visited url and the is_new_song flag. Parceled after needCheck. */
        private int brandType;
        /**
         * Parceled with writeString after brandType, so a null value is read back as null.
         */
        private String lastVisitedUrl;
        /**
         * Parceled as an int, 1 for true and 0 for false, and read back with a comparison to 1.
         */
        private boolean newSong;

        /**
         * From here to putExtra the setters skip the SwordProxy check. Each one writes its field
         * directly and returns this.
         */
        public VipJumpEntity setBrandType(int brandType) {
            this.brandType = brandType;
            return this;
        }

        public int getBrandType() {
            return brandType;
        }

        /**
         * Stores null or empty values as given. There is no emptiness filter here, unlike
         * setJumpUrl.
         */
        public VipJumpEntity setLastVisitedUrl(String lastVisitedUrl) {
            this.lastVisitedUrl = lastVisitedUrl;
            return this;
        }

        public String getLastVisitedUrl() {
            return lastVisitedUrl;
        }

        /**
         * The flag travels as the last value in the parcel. Both sides must keep it last, or the
         * earlier fields shift.
         */
        public VipJumpEntity setNewSong(boolean newSong) {
            this.newSong = newSong;
            return this;
        }

        public boolean isNewSong() {
            return newSong;
        }

        /**
         * Only this setter writes the flag. There is no getter in this class, so readers use the
         * field through their own access.
         */
        public VipJumpEntity setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public VipJumpEntity setUseChildWindow(boolean useChildWindow) {
            this.useChildWindow = useChildWindow;
            return this;
        }

        /**
         * Stores the value as given, with no range check, and it is not parceled.
         */
        public VipJumpEntity setDialogConfig(int dialogConfig) {
            this.dialogConfig = dialogConfig;
            return this;
        }

        /**
         * Accepts null. The value exists only on the caller's object, because pos is not written
         * to the parcel.
         */
        public VipJumpEntity setPos(String pos) {
            this.pos = pos;
            return this;
        }

        public VipJumpEntity setPayType(int payType) {
            this.payType = payType;
            return this;
        }

        /**
         * Overwrites any earlier id. Null is accepted.
         */
        public VipJumpEntity setTransId(String transId) {
            this.transId = transId;
            return this;
        }

        public VipJumpEntity setRecommend(int recommend) {
            this.recommend = recommend;
            return this;
        }

        public VipJumpEntity setChargeGoodsType(int chargeGoodsType) {
            this.chargeGoodsType = chargeGoodsType;
            return this;
        }

        /**
         * Stores the count as given, so zero or negative counts are not rejected here.
         */
        public VipJumpEntity setNum(int num) {
            this.num = num;
            return this;
        }

        /**
         * This is the entity's own vipType field. It is separate from the argument of
         * VipJumpUtils.getVipTypeName, and it is not parceled.
         */
        public VipJumpEntity setVipType(int vipType) {
            this.vipType = vipType;
            return this;
        }

        public VipJumpEntity setFrom(String from) {
            this.from = from;
            return this;
        }

        public VipJumpEntity setSource(String source) {
            this.source = source;
            return this;
        }

        /**
         * Takes no argument and always sets true. Calling it twice has the same effect as calling
         * it once.
         */
        public VipJumpEntity markPayByEcm() {
            this.payByEcm = true;
            return this;
        }

        public VipJumpEntity setEntrance(int entrance) {
            this.entrance = entrance;
            return this;
        }

        /**
         * Distinct from funnelSourceId. This id defaults to 0, has no -1 filter, and is not
         * parceled.
         */
        public VipJumpEntity setSourceId(int sourceId) {
            this.sourceId = sourceId;
            return this;
        }

        public int getSourceId() {
            return sourceId;
        }

        public VipJumpEntity setBid(int bid) {
            this.bid = bid;
            return this;
        }

        /**
         * Stores the flag as given. It is not parceled, so the page never receives it through the
         * entity.
         */
        public VipJumpEntity setForceJump(boolean forceJump) {
            this.forceJump = forceJump;
            return this;
        }

        /**
         * Creates the Bundle on first use, so extras stays null until this is called. A repeated
         * key replaces the earlier value; for example, ("a","1") then ("a","2") leaves "2". The
         * bundle is not parceled and reaches the page only as separate intent extras added in
         * dispatchJump.
         */
        public VipJumpEntity putExtra(String key, String value) {
            if (extras == null) {
                extras = new Bundle();
            }
            extras.putString(key, value);
            return this;
        }

        /**
         * Overwrites the default of 1 with any value. The value is parceled right after newCpy.
         */
        public VipJumpEntity setFromType(int fromType) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(fromType, this, 368594094226979L);
                if (proxyResult.isSupported) {
                    return (VipJumpEntity) proxyResult.result;
                }
            }
            this.fromType = fromType;
            return this;
        }

        /**
         * Interacts with setJumpUrl, which forces openType to 7 for a non-empty url.
         * setOpenType(3) then setJumpUrl("u") ends at 7, while setJumpUrl("u") then setOpenType(3)
         * ends at 3.
         */
        public VipJumpEntity setOpenType(int openType) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(openType, this, 368602684161573L);
                if (proxyResult.isSupported) {
                    return (VipJumpEntity) proxyResult.result;
                }
            }
            this.openType = openType;
            return this;
        }

        /**
         * Unlike setTag, this stores null and empty strings too, replacing any earlier tab.
         */
        public VipJumpEntity setTab(String tab) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(tab, this, 368615569063968L);
                if (proxyResult.isSupported) {
                    return (VipJumpEntity) proxyResult.result;
                }
            }
            this.tab = tab;
            return this;
        }

        public VipJumpEntity setApmenterId(int apmenterId) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(apmenterId, this, 368624158998562L);
                if (proxyResult.isSupported) {
                    return (VipJumpEntity) proxyResult.result;
                }
            }
            this.apmenterId = apmenterId;
            return this;
        }

        /**
         * The default of -1f survives until this is called. Any float, including -1f, is stored
         * and parceled with writeFloat.
         */
        public VipJumpEntity setCoinPrice(float coinPrice) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(coinPrice, this, 368641338867750L);
                if (proxyResult.isSupported) {
                    return (VipJumpEntity) proxyResult.result;
                }
            }
            this.coinPrice = coinPrice;
            return this;
        }

        /**
         * Stores null as given. The value is parceled with writeString, after tag and before
         * requestTime.
         */
        public VipJumpEntity setSongId(String songId) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(songId, this, 368314921348642L);
                if (proxyResult.isSupported) {
                    return (VipJumpEntity) proxyResult.result;
                }
            }
            this.songId = songId;
            return this;
        }

        public VipJumpEntity setSongName(String songName) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(songName, this, 368649928802848L);
                if (proxyResult.isSupported) {
                    return (VipJumpEntity) proxyResult.result;
                }
            }
            this.songName = songName;
            return this;
        }

        public VipJumpEntity setSongHash(String songHash) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(songHash, this, 368658518737442L);
                if (proxyResult.isSupported) {
                    return (VipJumpEntity) proxyResult.result;
                }
            }
            this.songHash = songHash;
            return this;
        }

        public VipJumpEntity setChargeEnterId(int chargeEnterId) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(chargeEnterId, this, 368667108672036L);
                if (proxyResult.isSupported) {
                    return (VipJumpEntity) proxyResult.result;
                }
            }
            this.chargeEnterId = chargeEnterId;
            return this;
        }

        /**
         * The boxed type lets null mean "no color". writeToParcel writes a 0 flag for null, and
         * createFromParcel then leaves the field null.
         */
        public VipJumpEntity setTitleBackgroundColor(Integer titleBackgroundColor) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(titleBackgroundColor, this, 368701468410916L);
                if (proxyResult.isSupported) {
                    return (VipJumpEntity) proxyResult.result;
                }
            }
            this.titleBackgroundColor = titleBackgroundColor;
            return this;
        }

        /**
         * The event object is parceled with writeParcelable, so it must itself be Parcelable to
         * reach the page.
         */
        public VipJumpEntity setVipPageCloseEvent(VipPageCloseEvent vipPageCloseEvent) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(vipPageCloseEvent, this, 368710058345510L);
                if (proxyResult.isSupported) {
                    return (VipJumpEntity) proxyResult.result;
                }
            }
            this.vipPageCloseEvent = vipPageCloseEvent;
            return this;
        }

        public VipJumpEntity setAliStatus(int aliStatus) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(aliStatus, this, 368718648280608L);
                if (proxyResult.isSupported) {
                    return (VipJumpEntity) proxyResult.result;
                }
            }
            this.aliStatus = aliStatus;
            return this;
        }

        /**
         * -1 is ignored, so the value cannot be reset to -1 through this setter: setRecPosition(3)
         * followed by setRecPosition(-1) leaves 3.
         */
        public VipJumpEntity setRecPosition(int recPosition) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(recPosition, this, 368727238215202L);
                if (proxyResult.isSupported) {
                    return (VipJumpEntity) proxyResult.result;
                }
            }
            if (recPosition != -1) {
                this.recPosition = recPosition;
            }
            return this;
        }

        /**
         * Null or empty input keeps the previous tag, so the default "" is replaced only by a
         * non-empty string.
         */
        public VipJumpEntity setTag(String tag) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(tag, this, 368795957692962L);
                if (proxyResult.isSupported) {
                    return (VipJumpEntity) proxyResult.result;
                }
            }
            if (!TextUtils.isEmpty(tag)) {
                this.tag = tag;
            }
            return this;
        }

        /**
         * Any int is stored. The annotation only documents that the full int range is allowed.
         */
        public VipJumpEntity setNameplateId(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int nameplateId) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(nameplateId, this, 368332101217830L);
                if (proxyResult.isSupported) {
                    return (VipJumpEntity) proxyResult.result;
                }
            }
            this.nameplateId = nameplateId;
            return this;
        }

        /**
         * Defaults to true and is parceled as a byte, so false set here reaches the page.
         */
        public VipJumpEntity setUpdateVipInfo(boolean updateVipInfo) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(updateVipInfo, this, 368753008019488L);
                if (proxyResult.isSupported) {
                    return (VipJumpEntity) proxyResult.result;
                }
            }
            isUpdateVipInfo = updateVipInfo;
            return this;
        }

        /**
         * Defaults to true. Both values are parceled as a byte right after isUpdateVipInfo.
         */
        public VipJumpEntity setNeedRequestVipInfo(boolean needRequestVipInfo) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(needRequestVipInfo, this, 368761597954082L);
                if (proxyResult.isSupported) {
                    return (VipJumpEntity) proxyResult.result;
                }
            }
            this.needRequestVipInfo = needRequestVipInfo;
            return this;
        }

        /**
         * Parceled as an int near the end of the parcel, after showDialog.
         */
        public VipJumpEntity setNeedCloseOnBack(boolean needCloseOnBack) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(needCloseOnBack, this, 368357871022116L);
                if (proxyResult.isSupported) {
                    return (VipJumpEntity) proxyResult.result;
                }
            }
            this.needCloseOnBack = needCloseOnBack;
            return this;
        }

        /**
         * Not parceled. The value stays on the caller's entity and keeps its default of 0 on a
         * received copy.
         */
        public VipJumpEntity setPopType(int popType) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(popType, this, 368362165989413L);
                if (proxyResult.isSupported) {
                    return (VipJumpEntity) proxyResult.result;
                }
            }
            this.popType = popType;
            return this;
        }

        /**
         * The intent is used by dispatchJump and changed there. Passing null makes dispatchJump
         * build its fallback intent.
         */
        public VipJumpEntity setIntent(Intent intent) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(intent, this, 368770187888676L);
                if (proxyResult.isSupported) {
                    return (VipJumpEntity) proxyResult.result;
                }
            }
            this.intent = intent;
            return this;
        }

        public VipJumpEntity setFromPage(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int fromPage) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(fromPage, this, 368340691152928L);
                if (proxyResult.isSupported) {
                    return (VipJumpEntity) proxyResult.result;
                }
            }
            this.fromPage = fromPage;
            return this;
        }

        /**
         * Parceled as a long, the only 64-bit value in the parcel. Reader and writer must both use
         * the long form here.
         */
        public VipJumpEntity setRequestTime(long requestTime) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(requestTime, this, 368409410630688L);
                if (proxyResult.isSupported) {
                    return (VipJumpEntity) proxyResult.result;
                }
            }
            this.requestTime = requestTime;
            return this;
        }

        /**
         * Stored as given, including null. It is written before payExtraSecond in the parcel.
         */
        public VipJumpEntity setPayExtra(String payExtra) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(payExtra, this, 368418000565282L);
                if (proxyResult.isSupported) {
                    return (VipJumpEntity) proxyResult.result;
                }
            }
            this.payExtra = payExtra;
            return this;
        }

        /**
         * Defaults to true and is parceled as a byte between fullScreen and the title color flag.
         */
        public VipJumpEntity setShowLoading(boolean showLoading) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(showLoading, this, 368692878476322L);
                if (proxyResult.isSupported) {
                    return (VipJumpEntity) proxyResult.result;
                }
            }
            this.showLoading = showLoading;
            return this;
        }

        /**
         * Appends ("form_index", "1") through addParam on every call. Calling it twice leaves two
         * identical entries, because the list does not remove duplicates.
         */
        public VipJumpEntity addFormIndex() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 368495309977636L);
                if (proxyResult.isSupported) {
                    return (VipJumpEntity) proxyResult.result;
                }
            }
            addParam("form_index", "1");
            return this;
        }

        /**
         * Must run after setJumpUrl, since it reads the current jumpUrl.
         */
        public VipJumpEntity addFormIndexIfNeeded() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 368542554618407L);
                if (proxyResult.isSupported) {
                    return (VipJumpEntity) proxyResult.result;
                }
            }
            // When the config check passes, the parameter is added only for a non-empty jumpUrl
            // that contains FORM_INDEX_URL_PART. When the check fails, it is added
            // unconditionally.
            if (VipIdentityUtils.isAllowSSvipConfig()) {
                if (!TextUtils.isEmpty(jumpUrl) && jumpUrl.contains(VipUrlConst.FORM_INDEX_URL_PART)) {
                    addFormIndex();
                }
            } else {
                addFormIndex();
            }
            return this;
        }

        /**
         * A null or empty key is ignored. A null value is kept. Duplicate keys are all kept, in
         * call order.
         */
        public VipJumpEntity addParam(String key, String value) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy2Arg(key, value, this, 368473835140647L);
                if (proxyResult.isSupported) {
                    return (VipJumpEntity) proxyResult.result;
                }
            }
            if (TextUtils.isEmpty(key)) {
                return this;
            }
            // The list is created lazily. On an entity read from a parcel, paramList is null even
            // when paramKeyValues was received, so the first addParam rebuilds the array from the
            // new entries alone.
            if (paramList == null) {
                paramList = new ArrayList<>();
            }
            paramList.add(new ParamKeyValue(key, value));
            // The array is rebuilt from the whole list after each addition. For example, adding
            // ("a","1") then ("b","2") ends with a two-element array. An array returned earlier by
            // getParamKeyValues is not updated.
            if (paramList != null) {
                paramKeyValues = new ParamKeyValue[paramList.size()];
                paramKeyValues = paramList.toArray(paramKeyValues);
            }
            return this;
        }


        /**
         * A null list is ignored. The entries are appended in list order and the array is rebuilt,
         * like addParam, but empty keys in the list are not filtered.
         */
        public VipJumpEntity addParams(List<ParamKeyValue> list) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(list, this, 368478130108448L);
                if (proxyResult.isSupported) {
                    return (VipJumpEntity) proxyResult.result;
                }
            }
            if (list == null) {
                return this;
            }
            if (paramList == null) {
                paramList = new ArrayList<>();
            }
            paramList.addAll(list);
            if (paramList != null) {
                paramKeyValues = new ParamKeyValue[paramList.size()];
                paramKeyValues = paramList.toArray(paramKeyValues);
            }
            return this;
        }

        /**
         * Parceled as an int right after needCloseOnBack and before brandType.
         */
        public VipJumpEntity setNeedCheck(boolean needCheck) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(needCheck, this, 368293446511653L);
                if (proxyResult.isSupported) {
                    return (VipJumpEntity) proxyResult.result;
                }
            }
            this.needCheck = needCheck;
            return this;
        }

        /**
         * autoClose is not parceled, so on a received entity this returns false unless the proxy
         * says otherwise.
         */
        public boolean isAutoClose() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 368456655271459L);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
            }
            return autoClose;
        }

        public boolean isEvbeVik() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 368387935793699L);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
            }
            return isEvbeVik;
        }

        public boolean isFullScreen() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 368679993573927L);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
            }
            return fullScreen;
        }

        /**
         * dispatchJump reads this to choose between the router and the EventBus. A received copy
         * always carries false here, because the flag is not parceled.
         */
        public boolean isStartByRouter() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 368774482855973L);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
            }
            return startByRouter;
        }

        public boolean isNewCpy() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 368581209325088L);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
            }
            return newCpy;
        }

        public boolean hasPayPermission() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 368289151544356L);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
            }
            return hasPayPermission;
        }

        public boolean isGradePage() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 368671403639333L);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
            }
            return gradePage;
        }

        public boolean isShowLoading() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 368688583509025L);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
            }
            return showLoading;
        }

        public boolean isUpdateVipInfo() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 368748713051687L);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
            }
            return isUpdateVipInfo;
        }

        public boolean hasAnim() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 368740123117093L);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
            }
            return hasAnim;
        }

        public boolean isNeedRequestVipInfo() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 368757302986785L);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
            }
            return needRequestVipInfo;
        }

        public boolean isNeedCheck() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 368297741478950L);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
            }
            return needCheck;
        }

        public boolean isShowDialog() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 368370755924007L);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
            }
            return showDialog;
        }

        /**
         * dispatchJump turns true into the "need_return_result" extra. The field is also parceled
         * as a byte after recPosition.
         */
        public boolean isNeedSetResult() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 368731533182499L);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
            }
            return needSetResult;
        }

        /**
         * A null result makes dispatchJump create the fallback intent that names the fragment
         * class.
         */
        public Intent getIntent() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 368765892921379L);
                if (proxyResult.isSupported) {
                    return (Intent) proxyResult.result;
                }
            }
            return intent;
        }

        public String getJumpTitle() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 368572619389990L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return jumpTitle;
        }

        public String getExtendSourceId() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 368783072790567L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return extendSourceId;
        }

        public String getInterceptDialogText() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 368555439520802L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return interceptDialogText;
        }

        public String getJumpUrl() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 368564029455396L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return jumpUrl;
        }

        public int getFromType() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 368589799259682L);
                if (proxyResult.isSupported) {
                    return (int) proxyResult.result;
                }
            }
            return fromType;
        }

        /**
         * Returns -1 by default, and 7 after a non-empty setJumpUrl, unless setOpenType was called
         * later.
         */
        public int getOpenType() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 368598389194276L);
                if (proxyResult.isSupported) {
                    return (int) proxyResult.result;
                }
            }
            return openType;
        }

        public String getTab() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 368611274096167L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return tab;
        }

        public int getApmenterId() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 368619864031265L);
                if (proxyResult.isSupported) {
                    return (int) proxyResult.result;
                }
            }
            return apmenterId;
        }

        public String getOrderInfo() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 368628453965859L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return orderInfo;
        }

        /**
         * Returns -1f until setCoinPrice stores a value, so callers can treat -1f as not set.
         */
        public float getCoinPrice() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 368637043900453L);
                if (proxyResult.isSupported) {
                    return (float) proxyResult.result;
                }
            }
            return coinPrice;
        }

        public String getSongName() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 368645633835047L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return songName;
        }

        public String getSongHash() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 368654223770145L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return songHash;
        }

        public int getChargeEnterId() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 368662813704739L);
                if (proxyResult.isSupported) {
                    return (int) proxyResult.result;
                }
            }
            return chargeEnterId;
        }

        /**
         * Null means no color was set. The parcel keeps that distinction through its presence
         * flag.
         */
        public Integer getTitleBackgroundColor() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 368697173443619L);
                if (proxyResult.isSupported) {
                    return (Integer) proxyResult.result;
                }
            }
            return titleBackgroundColor;
        }

        public VipPageCloseEvent getVipPageCloseEvent() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 368705763378213L);
                if (proxyResult.isSupported) {
                    return (VipPageCloseEvent) proxyResult.result;
                }
            }
            return vipPageCloseEvent;
        }

        public int getAliStatus() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 368714353312807L);
                if (proxyResult.isSupported) {
                    return (int) proxyResult.result;
                }
            }
            return aliStatus;
        }

        public int getRecPosition() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 368722943247905L);
                if (proxyResult.isSupported) {
                    return (int) proxyResult.result;
                }
            }
            return recPosition;
        }

        /**
         * Never null on the plain path, because the default is "" and setTag stores only non-empty
         * strings.
         */
        public String getTag() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 368791662725665L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return tag;
        }

        public int getNameplateId() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 368327806250533L);
                if (proxyResult.isSupported) {
                    return (int) proxyResult.result;
                }
            }
            return nameplateId;
        }

        public int getFaceAuthType() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 368529669716516L);
                if (proxyResult.isSupported) {
                    return (int) proxyResult.result;
                }
            }
            return faceAuthType;
        }

        /**
         * Returns the array built by the last addParam or addParams, or the one read from a
         * parcel. It is null when no parameter was ever added.
         */
        public ParamKeyValue[] getParamKeyValues() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 368469540173350L);
                if (proxyResult.isSupported) {
                    return (ParamKeyValue[]) proxyResult.result;
                }
            }
            return paramKeyValues;
        }

        public String getJumpSource() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 368344986120225L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return jumpSource;
        }

        public String getSpecialId() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 368503899912230L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return specialId;
        }

        public int getFromPage() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 368336396185127L);
                if (proxyResult.isSupported) {
                    return (int) proxyResult.result;
                }
            }
            return fromPage;
        }

        public String getPaySuccess164Data() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 368302036446247L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return paySuccess164Data;
        }

        public String getApmType() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 368448065336865L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return apmType;
        }

        public long getRequestTime() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 368405115662887L);
                if (proxyResult.isSupported) {
                    return (long) proxyResult.result;
                }
            }
            return requestTime;
        }

        public String getSongId() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 368310626381345L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return songId;
        }

        public String getPayExtra() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 368413705597985L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return payExtra;
        }

        public String getFunnelHash() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 368512489847328L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return funnelHash;
        }

        /**
         * Returns -1 until a value other than -1 is set, because the setter filters out -1.
         */
        public int getFunnelSourceId() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 368482425075745L);
                if (proxyResult.isSupported) {
                    return (int) proxyResult.result;
                }
            }
            return funnelSourceId;
        }

        public String getFunnelExtContent() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 368533964683813L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return funnelExtContent;
        }

        public KuBiBuyInfo getKuBiBuyInfo() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 368546849586208L);
                if (proxyResult.isSupported) {
                    return (KuBiBuyInfo) proxyResult.result;
                }
            }
            return kuBiBuyInfo;
        }

        /**
         * On an entity read from a parcel this is 0, because popType is not written.
         */
        public int getPopType() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 368366460956710L);
                if (proxyResult.isSupported) {
                    return (int) proxyResult.result;
                }
            }
            return this.popType;
        }

        /**
         * dispatchJump forwards values of 0 or more as "policy_price_type". The default -1 is
         * never sent.
         */
        public int getPolicyPriceType() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 368323511283236L);
                if (proxyResult.isSupported) {
                    return (int) proxyResult.result;
                }
            }
            return policyPriceType;
        }

        @Override
        public String toString() {
            // Used by dispatchJump's debug logging. It lists the fields named here and leaves out
            // others, such as the intent, the extras and the parameter array.
            return "VipJumpEntity{ " +
                    "isEvbeVik='" + isEvbeVik + '\'' +
                    ", funnelSourceId='" + funnelSourceId + '\'' +
                    ", funnelHash='" + funnelHash + '\'' +
                    ", payParams='" + payParams + '\'' +
                    ", funnelExtContent='" + funnelExtContent + '\'' +
                    ", extendSourceId='" + extendSourceId + '\'' +
                    ", kuBiBuyInfo=" + kuBiBuyInfo +
                    ", interceptDialogText='" + interceptDialogText + '\'' +
                    ", jumpUrl='" + jumpUrl + '\'' +
                    ", jumpTitle='" + jumpTitle + '\'' +
                    ", isNewCpy=" + newCpy +
                    ", fromType=" + fromType +
                    ", openType=" + openType +
                    ", tab='" + tab + '\'' +
                    ", apmenterId=" + apmenterId +
                    ", orderInfo='" + orderInfo + '\'' +
                    ", coinPrice=" + coinPrice +
                    ", paySuccess164Data=" + paySuccess164Data +
                    ", songName='" + songName + '\'' +
                    ", songHash='" + songHash + '\'' +
                    ", chargeEnterId=" + chargeEnterId +
                    ", isGradePage=" + gradePage +
                    ", isFullScreen=" + fullScreen +
                    ", isShowLoading=" + showLoading +
                    ", titleBackgroudColor=" + titleBackgroundColor +
                    ", vipPageCloseEvent=" + vipPageCloseEvent +
                    ", aliStatus=" + aliStatus +
                    ", recPosition=" + recPosition +
                    ", needSetresult=" + needSetResult +
                    ", hasAnim=" + hasAnim +
                    ", isUpdateVipInfo=" + isUpdateVipInfo +
                    ", faceAuthType=" + faceAuthType +
                    ", specialId=" + specialId +
                    ", nameplate_id=" + nameplateId +
                    ", apmType=" + apmType +
                    ", isNeedRequestVipInfo=" + needRequestVipInfo +
                    '}';
        }

        /**
         * Returns 0 on the plain path, which means the parcel carries no file descriptors.
         */
        @Override
        public int describeContents() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 368804547627556L);
                if (proxyResult.isSupported) {
                    return (int) proxyResult.result;
                }
            }
            return 0;
        }

        /**
         * The Parcelable contract requires a public static field named CREATOR. The platform finds
         * it by that name to rebuild the entity from the "vip_jump_entity" extra.
         */
        public static final Creator<VipJumpEntity> CREATOR = new Creator<VipJumpEntity>() {
            @Override
            public VipJumpEntity createFromParcel(Parcel in) {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy1Arg(in, this, 368946281550373L);
                    if (proxyResult.isSupported) {
                        return (VipJumpEntity) proxyResult.result;
                    }
                }
                // Starting from a new entity means any field not read below keeps its initializer.
                // For example, policyPriceType is -1 and popType is 0.
                VipJumpEntity vipJumpEntity = new VipJumpEntity();
                // Every read must mirror writeToParcel in type and order. Reading an int where a
                // byte was written misaligns all later fields.
                vipJumpEntity.funnelSourceId = in.readInt();
                vipJumpEntity.funnelHash = in.readString();
                vipJumpEntity.funnelExtContent = in.readString();
                vipJumpEntity.extendSourceId = in.readString();
                vipJumpEntity.kuBiBuyInfo = in.readParcelable(KuBiBuyInfo.class.getClassLoader());
                vipJumpEntity.interceptDialogText = in.readString();
                vipJumpEntity.jumpUrl = in.readString();
                vipJumpEntity.jumpTitle = in.readString();
                // These booleans were written as bytes, so they are read as bytes, and any nonzero
                // value counts as true.
                vipJumpEntity.newCpy = in.readByte() != 0;
                vipJumpEntity.fromType = in.readInt();
                vipJumpEntity.openType = in.readInt();
                vipJumpEntity.tab = in.readString();
                vipJumpEntity.apmenterId = in.readInt();
                vipJumpEntity.orderInfo = in.readString();
                vipJumpEntity.coinPrice = in.readFloat();
                vipJumpEntity.songName = in.readString();
                vipJumpEntity.songHash = in.readString();
                vipJumpEntity.chargeEnterId = in.readInt();
                vipJumpEntity.gradePage = in.readByte() != 0;
                vipJumpEntity.fullScreen = in.readByte() != 0;
                vipJumpEntity.showLoading = in.readByte() != 0;
                // A flag of 1 means a color int follows. Any other flag leaves the field null and
                // reads nothing more, matching the writer's single 0.
                if (in.readInt() == 1) {
                    vipJumpEntity.titleBackgroundColor = in.readInt();
                }
                vipJumpEntity.vipPageCloseEvent = in.readParcelable(VipPageCloseEvent.class.getClassLoader());
                vipJumpEntity.aliStatus = in.readInt();
                vipJumpEntity.recPosition = in.readInt();
                vipJumpEntity.needSetResult = in.readByte() != 0;
                vipJumpEntity.hasAnim = in.readByte() != 0;
                vipJumpEntity.isUpdateVipInfo = in.readByte() != 0;
                vipJumpEntity.needRequestVipInfo = in.readByte() != 0;
                vipJumpEntity.faceAuthType = in.readInt();
                // A null array written by the sender comes back null and leaves the field null.
                // Otherwise the elements are copied into a ParamKeyValue[], and Arrays.copyOf
                // throws ArrayStoreException if one of them is another type.
                Object[] objs = in.readParcelableArray(VipPageCloseEvent.class.getClassLoader());
                if (objs != null) {
                    vipJumpEntity.paramKeyValues = Arrays.copyOf(objs, objs.length, ParamKeyValue[].class);
                }
                // From here on, booleans travel as ints, and only the value 1 counts as true.
                vipJumpEntity.hasPayPermission = in.readInt() == 1;
                vipJumpEntity.isEvbeVik = in.readInt() == 1;
                vipJumpEntity.payParams = in.readString();
                vipJumpEntity.specialId = in.readString();
                vipJumpEntity.apmType = in.readString();
                vipJumpEntity.jumpSource = in.readString();
                vipJumpEntity.fromPage = in.readInt();
                vipJumpEntity.nameplateId = in.readInt();
                vipJumpEntity.tag = in.readString();
                vipJumpEntity.songId = in.readString();
                vipJumpEntity.requestTime = in.readLong();
                vipJumpEntity.payExtra = in.readString();
                vipJumpEntity.payExtraSecond = in.readString();
                vipJumpEntity.paySuccess164Data = in.readString();
                vipJumpEntity.showDialog = in.readInt() == 1;
                vipJumpEntity.needCloseOnBack = in.readInt() == 1;
                vipJumpEntity.needCheck = in.readInt() == 1;
                // These last three fields sit after needCheck. Any new field must be appended
                // after newSong on both sides.
                vipJumpEntity.brandType = in.readInt();
                vipJumpEntity.lastVisitedUrl = in.readString();
                vipJumpEntity.newSong = in.readInt() == 1;
                return vipJumpEntity;
            }

            @Override
            public VipJumpEntity[] newArray(int size) {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy1Arg(size, this, 368950576517670L);
                    if (proxyResult.isSupported) {
                        return (VipJumpEntity[]) proxyResult.result;
                    }
                }
                // Returns an array of nulls of the requested size, as the Parcelable contract
                // expects.
                return new VipJumpEntity[size];
            }
        };

        /**
         * The write order below is the exact order createFromParcel reads. Any field added,
         * removed or retyped must change in both places at once.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(dest, flags, this, 368800252660259L).isSupported) {
                return;
            }
            dest.writeInt(this.funnelSourceId);
            dest.writeString(this.funnelHash);
            dest.writeString(this.funnelExtContent);
            dest.writeString(this.extendSourceId);
            dest.writeParcelable(this.kuBiBuyInfo, flags);
            dest.writeString(this.interceptDialogText);
            dest.writeString(this.jumpUrl);
            dest.writeString(this.jumpTitle);
            dest.writeByte((byte) (this.newCpy ? 1 : 0));
            dest.writeInt(this.fromType);
            dest.writeInt(this.openType);
            dest.writeString(this.tab);
            dest.writeInt(this.apmenterId);
            dest.writeString(this.orderInfo);
            dest.writeFloat(this.coinPrice);
            dest.writeString(this.songName);
            dest.writeString(this.songHash);
            dest.writeInt(this.chargeEnterId);
            dest.writeByte((byte) (this.gradePage ? 1 : 0));
            dest.writeByte((byte) (this.fullScreen ? 1 : 0));
            dest.writeByte((byte) (this.showLoading ? 1 : 0));
            // A presence flag comes first because a null Integer cannot be written with writeInt.
            // Unboxing a null here would throw.
            if (titleBackgroundColor != null) {
                dest.writeInt(1);
                dest.writeInt(this.titleBackgroundColor);
            } else {
                dest.writeInt(0);
            }
            dest.writeParcelable(this.vipPageCloseEvent, flags);
            dest.writeInt(this.aliStatus);
            dest.writeInt(this.recPosition);
            dest.writeByte((byte) (this.needSetResult ? 1 : 0));
            dest.writeByte((byte) (this.hasAnim ? 1 : 0));
            dest.writeByte((byte) (this.isUpdateVipInfo ? 1 : 0));
            dest.writeByte((byte) (this.needRequestVipInfo ? 1 : 0));
            dest.writeInt(this.faceAuthType);
            // The array is written even when it is null. The reader then gets null back, and
            // paramList is not written at all.
            dest.writeParcelableArray(this.paramKeyValues, flags);
            dest.writeInt(this.hasPayPermission ? 1 : 0);
            dest.writeInt(this.isEvbeVik ? 1 : 0);
            dest.writeString(this.payParams);
            dest.writeString(this.specialId);
            dest.writeString(this.apmType);
            dest.writeString(this.jumpSource);
            dest.writeInt(this.fromPage);
            dest.writeInt(this.nameplateId);
            dest.writeString(this.tag);
            dest.writeString(songId);
            dest.writeLong(requestTime);
            dest.writeString(this.payExtra);
            dest.writeString(this.payExtraSecond);
            dest.writeString(this.paySuccess164Data);
            dest.writeInt(this.showDialog ? 1 : 0);
            dest.writeInt(this.needCloseOnBack ? 1 : 0);
            dest.writeInt(this.needCheck ? 1 : 0);
            // Appended last, matching the end of createFromParcel.
            dest.writeInt(this.brandType);
            dest.writeString(this.lastVisitedUrl);
            dest.writeInt(this.newSong ? 1 : 0);

        }

        /**
         * The only way into dispatchJump from outside, because dispatchJump is private. The entity
         * passes itself, so every setter call must happen before jump.
         */
        public void jump(Context context) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(context, this, 368808842594853L).isSupported) {
                return;
            }
            dispatchJump(context, this);
        }
    }
}
