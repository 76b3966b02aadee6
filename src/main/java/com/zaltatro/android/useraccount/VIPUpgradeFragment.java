/*
 * Shows the price for upgrading an old music package, optionally together with VIP when the type
 * extra is 6, and closes itself when a purchase or package-state broadcast arrives. onCreate
 * builds the views and fills the three fee maps with linear fallback prices. It then starts two
 * handlers: DataHandler on the work looper fetches the fee config and the monthly fee, and
 * PriceHandler on the main looper turns those values into the month split and the total shown on
 * screen. Months, price and fee maps are written on the worker thread and read on the main thread,
 * handed over through the messages. onDestroy unregisters the receiver, clears both queues and
 * quits the worker looper.
 */
package com.zaltatro.android.useraccount;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.swipeback.KGSwipeBackActivity;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.zaltatro.framework.useraccount.protocol.ConfigMapProtocol;
import com.zaltatro.framework.useraccount.protocol.VipFeeProtocol;
import app.user.CommonEnvManager;
import app.broadcast.BroadcastUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;

/**
 * 老音乐包补差价界面
 */
public class VIPUpgradeFragment extends KGSwipeBackActivity implements View.OnClickListener {

    // 总费用
    TextView totalFeesView,
            buyDescView, buyDescSecView;

    // handler
    private DataHandler dataHandler;
    /**
     * Bound to the main looper, and every view update is sent through it.
     */
    private PriceHandler priceHandler;

    // 总价格
    private float totalPrice = 0.0f;

    // 几个月VIP
    private int vipMonths = 1;
    // 当前的折扣月
    private int discountMonths = 0;

    // 每月vip的价格
    private float pricePerMonth = 4.0f;

    // 购买成功或音乐包状态变化时关闭页面
    private BroadcastReceiver paySuccessReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (SwordSwitches.switches2 != null
                    && SwordProxy.proxy2Arg(context, intent, this, 105626130748432L).isSupported) {
                return;
            }
            String action = intent.getAction();

            // Both actions registered in onCreate close the page in the same way.
            if (("com.zaltatro.android.action.buy_vip_success".equals(action)
                    || "com.zaltatro.android.action.music_package_state_change".equals(action))) {
                finishPage();
            }
        }
    };

    // 充值类型
    private int payType = 3;
    // 数据加载的what
    private int loadDataWhat = 10;
    // 配置Map
    HashMap<String, HashMap<String, String>> feesMaps = null;
    // 到PackageUpgrade的费用
    private HashMap<String, String> upgradeFeesMap = new HashMap<String, String>();
    // 到VIP的费用
    private HashMap<String, String> vipFeesMap = new HashMap<String, String>();
    // 老音乐包的费用
    private HashMap<String, String> monthlyFeesMap = new HashMap<String, String>();

    // 价格分布
    private int[] priceSplit = new int[4];

    // 刷新价格的what
    private int refreshPriceWhat = 1;
    // 显示界面的what
    private int showContentWhat = 2;
    // 显示loading的what
    private int showLoadingWhat = 3;
    // 更新总金额的what
    private int updateTotalWhat = 4;

    // Worker线程
    private class DataHandler extends SafeHandler {

        public DataHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 初始化配置
            if (msg.what == loadDataWhat) {
                // 获取配置
                ConfigMapProtocol configProtocol = new ConfigMapProtocol();
                // Fetched on the work looper, not on the main thread.
                feesMaps = configProtocol.fetchConfigMap();

                // Config keys 1, 13 and 33 replace upgradeFeesMap, vipFeesMap and monthlyFeesMap.
                // A missing key keeps the fallback map that initData built.
                if (feesMaps.get("1") != null) {
                    upgradeFeesMap = feesMaps.get("1");
                }
                if (feesMaps.get("13") != null) {
                    vipFeesMap = feesMaps.get("13");
                }
                if (feesMaps.get("33") != null) {
                    monthlyFeesMap = feesMaps.get("33");
                }

                // 获取VIP费用信息
                VipFeeProtocol.FeeInfo feeInfo = new VipFeeProtocol().queryFee();
                // A valid result (status 1) sets vipMonths equal to discountMonths, so
                // computePriceSplit takes its else branch. Example: fee 5.0 and month 3 give split
                // {3,0,0,0} for type 3 and a total of 15.0. For type 6 the split is {3,0,0,3},
                // which adds the upgrade entry for key 3 (30.0 from the fallback) for a total of
                // 45.0.
                if (feeInfo != null && feeInfo.status == 1) { //拿到合法的配置
                    pricePerMonth = feeInfo.fee;
                    discountMonths = feeInfo.month;
                    vipMonths = feeInfo.month;

                    // Content is shown before the refresh message that follows, so both messages
                    // queue on the main looper in that order.
                    priceHandler.sendEmptyMessage(showContentWhat);
                } else {
                    // Leaves vipMonths at its current value (1 unless a config set it) and sets
                    // discountMonths to 1. With one month, the split is all at the 4.0 monthly
                    // price.
                    pricePerMonth = 4.0f;
                    discountMonths = 1;

                    priceHandler.sendEmptyMessage(showContentWhat);
                }

                // 发起一次价格刷新
                priceHandler.sendEmptyMessage(refreshPriceWhat);

            }
        }
    }

    // GUI线程
    private class PriceHandler extends SafeHandler {

        public PriceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 处理刷新价格的what
            if (msg.what == refreshPriceWhat) {
                // Rebuilt on each refresh because vipMonths may have changed since initView first
                // set this text.
                buyDescView.setText(buildUpgradeDesc());

                computePriceSplit();
                // The total is the discounted months at pricePerMonth plus three table lookups
                // keyed by month count as a string. Example: split {1,0,0,1} at 4.0 with fallback
                // tables gives 4.0 + 0.0 + 0.0 + 10.0 = 14.0. A missing key yields null, which
                // parseFloat turns into 0.
                totalPrice = priceSplit[0] * pricePerMonth + parseFloat(monthlyFeesMap.get("" + priceSplit[1])) + parseFloat(vipFeesMap.get("" + priceSplit[2]))
                        + parseFloat(upgradeFeesMap.get("" + priceSplit[3]));
                // The text update goes through a separate message instead of being set directly
                // here.
                priceHandler.sendEmptyMessage(updateTotalWhat);

            } else if (msg.what == showContentWhat) {
                showContentView();
            } else if (msg.what == showLoadingWhat) {
                showLoadingView();
            } else if (msg.what == updateTotalWhat) {
                totalFeesView.setText("\uffe5" + BelriVikUtils.formatFloatSmart(totalPrice));
            }

        }
    }

    private String buildUpgradeDesc() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 107558866060306L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // 主描述
        String desc;
        desc = "升级" + vipMonths + "个月音乐包为豪华音乐包";
        // Only type 6 appends +VIP to the description.
        desc += (payType == 6 ? "+VIP" : "");
        return desc;
    }

    // 开启工作线程
    private void startWorkers() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 107537391223317L).isSupported) {
            return;
        }
        // Both handlers are created here, which is why onCreate calls this before it sends
        // showLoadingWhat.
        dataHandler = new DataHandler(getWorkLooper());
        priceHandler = new PriceHandler(getMainLooper());

        // 初始化界面数值
        priceHandler.sendEmptyMessage(refreshPriceWhat);

        // 拉取折扣信息
        dataHandler.sendEmptyMessage(loadDataWhat);
    }

    private void showContentView() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 107550276125712L).isSupported) {
            return;
        }
        findViewById(R.ViewIdResources.kg_vip_upgrade_container).setVisibility(View.VISIBLE);
        findViewById(R.ViewIdResources.kg_user_recharge_loading).setVisibility(View.GONE);
    }

    private void showLoadingView() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 107545981157911L).isSupported) {
            return;
        }
        findViewById(R.ViewIdResources.kg_vip_upgrade_container).setVisibility(View.GONE);
        findViewById(R.ViewIdResources.kg_user_recharge_loading).setVisibility(View.VISIBLE);
    }

    // 确定费用划分
    private void computePriceSplit() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 107571750962197L).isSupported) {
            return;
        }
        // Months beyond the discount are priced from the tables. With type 6 they go to the VIP
        // table and the upgrade table gets the remainder; otherwise they go to the old-package
        // table. Example: vipMonths 5 and discountMonths 2 give {2,0,3,2} for type 6 and {2,3,0,0}
        // for type 3.
        if (vipMonths > discountMonths) {
            priceSplit[0] = discountMonths;
            // Vip不计算老包
            priceSplit[1] = (payType == 6 ? 0 : vipMonths - discountMonths);
            priceSplit[2] = (payType == 6 ? vipMonths - discountMonths
                    : 0);
            priceSplit[3] = (payType == 6 ? vipMonths
                    - priceSplit[2] : 0);
        } else {
            // Every month is charged at the discount price, and type 6 also adds the upgrade fee
            // for all of those months.
            priceSplit[0] = vipMonths;
            priceSplit[1] = 0;
            priceSplit[2] = 0;
            priceSplit[3] = (payType == 6 ? vipMonths : 0);
        }
    }

    private float parseFloat(String floatStr) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(floatStr, this, 107567455994900L);
            if (result.isSupported) {
                return (Float) result.result;
            }
        }
        try {
            // Parses strings such as 12.0 written by initFeesMaps or returned by the config.
            return Float.valueOf(floatStr);
        } catch (Exception e) {
            DebugLog.reportException(e);
            // A null or unparseable value counts as 0, so one bad entry does not stop the total
            // from being computed.
            return 0.0f;
        }
    }

    // 初始化数据
    private void initData() {
        // The calls below fill the upgrade, VIP and old-package maps with single-month fees of 10,
        // 15 and 12, used while or when the config has no usable table.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 107541686190614L).isSupported) {
            return;
        }
        // 初始化Map为Single的支出, 针对配置不能用的case
        initFeesMaps(upgradeFeesMap, 10);
        initFeesMaps(vipFeesMap, 15);
        initFeesMaps(monthlyFeesMap, 12);
    }

    // 初始化界面
    private void initView() {
        // The content stays hidden until DataHandler sends showContentWhat.
        showLoadingView();

        TextView username = (TextView) findViewById(R.ViewIdResources.kg_user_recharge_username);
        username.setText("账号:  " + CommonEnvManager.getUserNickname());

        TextView userId = (TextView) findViewById(R.ViewIdResources.kg_user_recharge_userid);
        userId.setVisibility(View.GONE);

        totalFeesView = (TextView) findViewById(R.ViewIdResources.kg_vip_upgrade_totle_fees);
        TextView rechargeDesc = (TextView) findViewById(R.ViewIdResources.kg_vip_upgrade_info);
        //隐藏充值描述
        buyDescView = (TextView) findViewById(R.ViewIdResources.kg_vip_upgrade_buy_desc);
        buyDescSecView = (TextView) findViewById(R.ViewIdResources.kg_vip_upgrade_buy_desc_sec);
        rechargeDesc.setVisibility(View.INVISIBLE);
        rechargeDesc.setOnClickListener(this);
        Button vipUpgradebutton = (Button) findViewById(R.ViewIdResources.kg_vip_upgrade);
        vipUpgradebutton.setOnClickListener(this);

        buyDescView.setText(buildUpgradeDesc());
        buyDescSecView.setText("升级后当月可多下载200首VIP歌曲");
    }

    void initTitleBar() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 107524506321426L).isSupported) {
            return;
        }
        enableTitleDelegate(null);
        initDelegates();
        getTitleDelegate().setTitle("升级音乐包");
        getTitleDelegate().setSearchVisible(false);
        getTitleDelegate().setMenuVisible(false);
        getTitleDelegate().setShareVisible(false);
    }

    // 读取充值类型
    private void readIntentType() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 107533096256020L).isSupported) {
            return;
        }
        try {
            // A missing extra keeps type 3, while 6 selects the upgrade with VIP.
            payType = getIntent().getIntExtra("type", 3);
        } catch (Exception e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("valrenix", e.toString());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy1Arg(savedInstanceState, this, 107520211354129L).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kg_upgrade_vip_activity);

        // 读取充值种类
        readIntentType();

        initTitleBar();

        // 初始化界面
        initView();

        // 初始化数据
        initData();

        // 发起异步任务
        startWorkers();

        swipeBackLayout.setEnableGesture(true);

        // 包充值成功后需要退出Activity
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zaltatro.android.action.buy_vip_success");
        filter.addAction("com.zaltatro.android.action.music_package_state_change");
        // The receiver only finishes the page. It is unregistered again in onDestroy.
        BroadcastUtils.registerLocalReceiver(paySuccessReceiver, filter);

        // 先显示Loading
        priceHandler.sendEmptyMessage(showLoadingWhat);
    }

    public void finishPage() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 107528801288723L).isSupported) {
            return;
        }
        finish();
    }

    /**
     * Fills only an empty map and leaves a non-empty one unchanged.
     */
    public void initFeesMaps(HashMap<String, String> map, int singleFee) {
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy2Arg(map, singleFee, this, 107563161027603L).isSupported) {
            return;
        }

        // 如果服务返回的Map无效, 以单价填充-1到36个月的费用
        if (map == null || map.size() == 0) {
            for (int i = -1; i < 37; i++) {
                // Keys run from -1 to 36, and each value is the absolute singleFee × i as a float
                // string. With 10, key 3 maps to 30.0 and key -1 maps to 10.0.
                map.put(i + "", Math.abs((float) (singleFee * i)) + "");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.ViewIdResources.kg_vip_upgrade_info:
                break;
        }

    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 107576045929494L).isSupported) {
            return;
        }
        super.onDestroy();
        BroadcastUtils.unregisterReceiver(paySuccessReceiver);
        // Drops pending messages so that neither handler touches views after the activity is
        // destroyed.
        priceHandler.removeCallbacksAndMessages(null);
        dataHandler.removeCallbacksAndMessages(null);
        if (dataHandler.getLooper() != null) {
            // Stops the work looper used by DataHandler, so it processes no further messages.
            dataHandler.getLooper().quit();
        }
    }

}
