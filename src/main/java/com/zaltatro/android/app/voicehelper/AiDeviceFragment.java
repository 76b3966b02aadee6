/*
 * Shows the settings page for one Bluetooth voice-helper device, chosen by the address in the
 * fragment arguments, and drives its firmware upgrade and key-action settings. onCreate loads the
 * DeviceInfo from VoiceHelperManager and registers two listeners. The Bluetooth listener sets or
 * clears the connected flag, or closes the page. The FirmwareOTAManager listener stores version
 * numbers and writes upgrade progress into the dialog on the UI thread. The view stacks up to four
 * panels (device info, settings menu, key settings, light settings); each is built on its first
 * click and then switched by visibility, and back navigation steps out one level at a time.
 * onDestroy removes the Bluetooth listener and resets the OTA manager.
 */
package com.zaltatro.android.app.voicehelper;

import android.bluetooth.BluetoothDevice;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.voicehelper.widget.AiDeviceItem;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.android.voicehelper.FirmwareOTAManager;
import com.zaltatro.android.voicehelper.OneshotConfig;
import com.zaltatro.android.voicehelper.VoiceHelperManager;
import com.zaltatro.android.voicehelper.api.model.DeviceInfo;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.widget.CircleImageView;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;
import app.voice.ByteUtils;
import resids.ColorRes2;

import java.io.File;
import java.util.List;

/**
 * 智能硬件支持 Ota 升级
 * 支持设灵灯的设置
 * 支持按键动作的设置
 *
 * @see FirmwareOTAManager
 */
@PageInfoAnnotation(id = 683425417)
public class AiDeviceFragment extends DelegateFragment implements View.OnClickListener {
    /**
     * Log tag, used when the user cancels an upgrade from the dialog.
     */
    private final String tag = AiDeviceFragment.class.getSimpleName();
    private String bluetoothName;
    /**
     * Read from the "btAdress" argument. The connect and connection-change callbacks compare
     * against it to ignore other devices, and it is the target address for sendCommand.
     */
    private String bluetoothAddress;
    /**
     * Fetched in onCreate and fetched again after a successful auth. When it is null in onCreate
     * the page finishes, and onViewCreated wires nothing.
     */
    private DeviceInfo deviceInfo;
    /**
     * Starts true and is cleared by onReset or onConnectionChanged. The clicks for the settings
     * panels, the firmware update and the colour toggle, and also showActionMenu, check it first
     * and only show a toast while it is false.
     */
    private boolean connected = true;

    /**
     * 蓝牙设备状态监听
     */
    private VoiceHelperManager.BluetoothDeviceStateListener bluetoothStateListener = new VoiceHelperManager.BluetoothDeviceStateListener() {
        @Override
        public void onStateChanged(boolean connected, BluetoothDevice device, int state) {
            // Like most methods in this class, the body is skipped when the proxy switch is set
            // and SwordProxy reports the call as supported; methods that return a value then
            // return the proxy's result instead.
            if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(connected, device, state, this, 101820791203338L).isSupported) {
                return;
            }
        }

        @Override
        public void onDeviceConnected(BluetoothDevice device) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(device, this, 101816496236041L).isSupported) {
                return;
            }
            // Only events for this page's device count. The state row may not exist yet if the
            // view has not been created, hence the null check.
            if (bluetoothAddress.equals(device.getAddress())) {
                connected = true;
                if (stateItem != null) {
                    stateItem.setText("已连接");
                }
                ToastUtil.show(getApplicationContext(), "设备已连接");
            }
        }

        @Override
        public void onReset() {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 101833676105229L).isSupported) {
                return;
            }
            // Clears the flag and closes any open upgrade dialog so it does not stay on screen,
            // then finishes the fragment.
            connected = false;
            ToastUtil.show(getApplicationContext(), "设备已断开连接");
            if (upgradeDialog != null && upgradeDialog.isShowing()) {
                upgradeDialog.dismiss();
            }
            finish();
        }

        @Override
        public void onAuthStateChanged(boolean success) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(success, this, 101825086170635L).isSupported) {
                return;
            }
            // After a successful auth the device info is read again and the OTA listener is
            // attached with it, so the upgrade manager works with the fresh DeviceInfo instead of
            // the one from onCreate.
            if (success) {
                deviceInfo = VoiceHelperManager.getInstance().getDeviceInfo(bluetoothAddress);
                FirmwareOTAManager.getInstance().attach(deviceInfo, otaListener);
            }
        }

        @Override
        public void onConnectionChanged(boolean isConnected, BluetoothDevice device) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(isConnected, device, this, 101829381137932L).isSupported) {
                return;
            }
            // Any connection change reported for this device marks it disconnected and closes the
            // page.
            if (bluetoothAddress.equals(device.getAddress())) {
                connected = false;
                ToastUtil.show(getApplicationContext(), "设备已断开连接");
                finish();
            }
        }
    };

    /**
     * The four stacked panels. All but deviceInfoLayout stay null until their panel is first
     * opened, and setViewVisible skips null ones.
     */
    private View settingLayout;
    private View deviceInfoLayout;
    private View lightSettingLayout;
    private LinearLayout keySettingLayout;

    private ImageView deviceImage;
    private TextView deviceNameText;

    /**
     * 初始化按键设置
     */
    private void initKeySettingViews() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 101777841529864L).isSupported) {
            return;
        }
        // Looked up here instead of in onViewCreated, so keySettingLayout stays null until the key
        // panel is first opened; onClick relies on that to build the rows only once.
        keySettingLayout = (LinearLayout) findViewById(R.ViewIdResources.ll_key_setting);

        // Rows are added only when the device reports a Oneshot with a config list; otherwise the
        // panel stays empty.
        DeviceInfo.Oneshot oneshot = deviceInfo.getOneshot();
        if (oneshot != null) {
            List<DeviceInfo.Oneshot.Config> configs = oneshot.getConfigs();
            if (configs == null) {
                return;
            }

            // valueNames maps an action value to its display name. The same map labels each row
            // and fills the choice menu.
            final SparseArray<String> valueNames = OneshotConfig.effectApplied;
            // When the device has no enabled light, the entry under key 6 is removed before any
            // row or menu is built, so the menu does not offer it.
            if (deviceInfo.getLight() == null || !deviceInfo.getLight().isEnable()) {
                valueNames.remove(6);
            }

            // Each config becomes one block: a divider (skipped before the first block), a row
            // with the key name, then one row per action. Example: two configs with three actions
            // each give 1 + 3 + divider + 1 + 3 = nine views.
            for (int i = 0; i < configs.size(); i++) {
                //添加一条分隔线
                if (i > 0) {
                    View divider = new View(getContext());
                    // The divider height is 10dp converted to pixels.
                    divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SystemUtils.dipToPx(10.0F)));
                    divider.setBackgroundResource(com.zaltatro.common.R.color.titlemenu_divider_color);
                    keySettingLayout.addView(divider);
                }

                DeviceInfo.Oneshot.Config config = configs.get(i);
                final String keyName = config.getKeyName();

                //添加一个标题项，显示按键名称
                final AiDeviceItem nameItem = new AiDeviceItem(getApplicationContext());
                nameItem.setLeftText("按键名称");
                nameItem.setText(keyName);
                keySettingLayout.addView(nameItem);

                //添加一个按键动作选项
                List<DeviceInfo.Oneshot.Config.Action> actions = config.getActions();
                if (actions != null) {
                    for (int j = 0; j < actions.size(); j++) {
                        DeviceInfo.Oneshot.Config.Action action = actions.get(j);
                        // actionKey identifies the action when it is sent to the device.
                        // actionValue is the current setting, and it picks the label from
                        // valueNames.
                        final int actionKey = action.getValue();
                        int actionValue = action.getCustomValue();

                        final AiDeviceItem actionItem = new AiDeviceItem(getApplicationContext());
                        actionItem.setLeftText(action.getAction());
                        // Fixed actions show their name with a default marker and get no click
                        // handler. Custom actions show an arrow and open the choice menu.
                        if (!action.canCustom()) {
                            //默认值，不可修改
                            String valueName = valueNames.get(actionValue);
                            actionItem.setText(valueName + "（默认）");
                        } else {
                            //可以修改动作响应，设置当前对应的名称到控件上
                            String valueName = valueNames.get(actionValue);
                            actionItem.setText(valueName);
                            actionItem.setShowArrow(true);

                            //点击进入动作选择，可修改
                            actionItem.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The row, actionKey and valueNames are captured so the menu
                                    // writes the new value back for exactly this action.
                                    showActionMenu(actionItem, actionKey, valueNames);
                                }
                            });
                        }
                        keySettingLayout.addView(actionItem);
                    }
                }
            }
        }
    }

    /**
     * Created on first use and then reused. onDestroyView dismisses it and clears the field.
     */
    private PopupMenu actionMenu;

    /**
     * 弹出可选择的动作列表
     */
    private void showActionMenu(final AiDeviceItem actionItem, final int actionKey, final SparseArray<String> valueNames) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(actionItem, actionKey, valueNames, this, 101786431464458L).isSupported) {
            return;
        }
        // The menu will not open while disconnected, because a pick is sent straight to the
        // device.
        if (!connected) {
            ToastUtil.show(getApplicationContext(), "设备已断开连接");
            return;
        }

        // Built only once, with the popup theme and right gravity. Later calls reuse it and only
        // rebuild the items.
        if (actionMenu == null) {
            ContextThemeWrapper wrapper = new ContextThemeWrapper(getApplicationContext(), R.style.AiDevicePopupMenu);
            actionMenu = new PopupMenu(wrapper, actionItem);
            actionMenu.setGravity(Gravity.RIGHT);
        }
        final Menu menu = actionMenu.getMenu();
        // Clearing first stops items from piling up across openings. The click listener below is
        // replaced on each call so it captures the current row and actionKey.
        menu.clear();

        //插入选项到列表
        for (int i = 0, size = valueNames.size(); i < size; i++) {
            // Item id is position + 1, order is the position, and the title is the value name.
            // Example: valueNames {1:"A", 3:"B"} gives items (id 1, "A") and (id 2, "B").
            menu.add(0, i + 1, i, valueNames.valueAt(i));
        }

        actionMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (SwordSwitches.switches1 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(item, this, 101812201268744L);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                }
                String title = (String) item.getTitle();
                // The value is recovered from the title, not from the item id: indexOfValue finds
                // the title's position and keyAt reads the key there. With the map above, picking
                // "B" gives index 1 and actionValue 3.
                int index = valueNames.indexOfValue(title);

                int actionValue = valueNames.keyAt(index);

                // 这里还要发送协议
                actionItem.setText(title);
                // Updates the row label, the cached DeviceInfo and the device itself, in that
                // order, then closes the menu and reports the click as handled.
                deviceInfo.setOneshotCustomValue(actionKey, actionValue);
                VoiceHelperManager.getInstance().sendCommand(bluetoothAddress, actionKey, actionValue);
                actionMenu.dismiss();
                return true;
            }
        });
        actionMenu.show();
    }

    /**
     * 照明设置
     */
    private TextView colorChangeText;

    private void initLightSettingViews() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 101782136497161L).isSupported) {
            return;
        }
        // The light panel lives in a ViewStub, and a ViewStub can be inflated only once. The
        // inflated root is kept as lightSettingLayout, and onClick checks that field so inflate
        // runs only on the first call.
        if (lightSettingLayout == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.ViewIdResources.vs_light_setting);
            lightSettingLayout = viewStub.inflate();
        }

        CircleImageView colorImage = (CircleImageView) findViewById(R.ViewIdResources.civ_color);
        colorImage.setImageDrawable(new ColorDrawable(PlaybackServiceUtil.getCurrentIndex()));

        colorChangeText = (TextView) findViewById(R.ViewIdResources.color_change);
        // Kept in a field because onClick later changes its label, text colour and background.
        colorChangeText.setOnClickListener(this);
    }


    /**
     * Assigned in onViewCreated. The OTA callbacks null-check these views because the manager can
     * report before the view exists.
     */
    private View firmwareLayout;
    private View firmwareUpdateButton;
    private TextView firmwareVersionText;
    private AiDeviceItem brandItem;
    private AiDeviceItem nameItem;
    private AiDeviceItem macItem;
    private AiDeviceItem stateItem;

    /**
     * 初始化设置面板
     */
    private void initSettingViews() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 101773546562063L).isSupported) {
            return;
        }
        // Assigned here, so a null settingLayout tells onClick that this setup has not run yet.
        settingLayout = findViewById(R.ViewIdResources.ll_setting);

        /* 按键设置
         * 如果该设备不支持 OneshotConfig, 隐藏入口，否则点击有效
         * */
        if(deviceInfo.getOneshot() == null || !deviceInfo.getOneshot().isEnable()) {
            findViewById(R.ViewIdResources.item_key_setting).setVisibility(View.GONE);
        }else {
            findViewById(R.ViewIdResources.item_key_setting).setOnClickListener(this);
        }

        //照明设置入口隐藏
        findViewById(R.ViewIdResources.item_light_setting).setVisibility(View.GONE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(savedInstanceState, this, 101760661660172L).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);

        // The name and address come from the "btName" and "btAdress" arguments; without arguments
        // the address stays null.
        if (getArguments() != null) {
            bluetoothName = getArguments().getString("btName");
            bluetoothAddress = getArguments().getString("btAdress");
        }

        // The device must already be known to VoiceHelperManager. If it is not, the page shows a
        // toast and finishes.
        deviceInfo = VoiceHelperManager.getInstance().getDeviceInfo(bluetoothAddress);
        if (deviceInfo == null) {
            showToast("未获取到设备信息或者设备已断开连接");
            finish();
        }

        // Both listeners are registered before any view exists, and the Bluetooth one is removed
        // in onDestroy. This is why the OTA callbacks store version numbers in fields for
        // onViewCreated to apply later.
        VoiceHelperManager.getInstance().addListener(bluetoothStateListener);
        FirmwareOTAManager.getInstance().attach(deviceInfo, otaListener);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(inflater, container, savedInstanceState, this, 101769251594766L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        // The root is inflated without being attached; the fragment framework adds it to the
        // container.
        return inflater.inflate(R.layout.aidevice_fragment, container, false);
    }

    /**
     * 设备升级弹窗
     */
    private AiDeviceOtaDialog upgradeDialog;

    //升级监听
    private FirmwareOTAManager.FirmwarOTAListener otaListener = new FirmwareOTAManager.FirmwarOTAListener() {
        // Every OTA callback below checks isAlive and the views or dialog it touches before
        // changing the UI. All except onNewFirmware post their change with runOnUiThread.
        @Override
        public void onNewFirmware(final int latestVersion) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(latestVersion, this, 102280352710669L).isSupported) {
                return;
            }
            // The version is stored before the UI check, so onViewCreated can still show the
            // update button if the view is built later.
            AiDeviceFragment.this.latestVersion = latestVersion;
            if (isAlive() && firmwareVersionText != null && firmwareUpdateButton != null) {
                firmwareVersionText.setText("发现新版本" + ByteUtils.toDottedDigits(latestVersion));
                firmwareUpdateButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onDeviceState(final int version) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(version, this, 102276057743372L).isSupported) {
                return;
            }
            // currentVersion is also kept for onViewCreated, which shows the firmware row only
            // when the value is above zero.
            currentVersion = version;
            if (isAlive() && firmwareLayout != null && firmwareVersionText != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        firmwareLayout.setVisibility(View.VISIBLE);
                        firmwareVersionText.setText("当前版本" + ByteUtils.toDottedDigits(version));
                    }
                });
            }
        }

        @Override
        public void onVerifyFailed() {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 102331892319241L).isSupported) {
                return;
            }
            if (isAlive() && upgradeDialog != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        upgradeDialog.setProgressText("设备异常断开，请检查后重试");
                    }
                });
            }
        }

        @Override
        public void onVerifyPassed() {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 102310417482252L).isSupported) {
                return;
            }
            if (isAlive() && upgradeDialog != null) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        upgradeDialog.setProgressText("正在获取设备状态，准备开始升级");
                    }
                });
            }
        }

        @Override
        public void onPreparing(int value) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(value, this, 102306122514955L).isSupported) {
                return;
            }
            // Turns the dialog into a failure notice that asks the user to charge the device, and
            // relabels the cancel button as a confirm.
            if (isAlive() && upgradeDialog != null) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        upgradeDialog.setContentText("设备升级失败");
                        upgradeDialog.setProgressText("电量太低，请充电后再进行升级");
                        upgradeDialog.setCancelText("确定");
                    }
                });
            }
        }

        @Override
        public void onDownloadStart() {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 102284647677966L).isSupported) {
                return;
            }
            if (isAlive() && upgradeDialog != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        upgradeDialog.setProgressText("开始下载升级文件");
                    }
                });
            }
        }

        @Override
        public void onDownloadProgress(final int progress) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(progress, this, 102288942645263L).isSupported) {
                return;
            }
            if (isAlive() && upgradeDialog != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        upgradeDialog.setProgressText("升级文件下载中，进度：" + progress + "%");
                    }
                });
            }
        }

        @Override
        public void onDownloaded(File path) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(path, this, 102293237613064L).isSupported) {
                return;
            }
            if (isAlive() && upgradeDialog != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        upgradeDialog.setProgressText("升级文件下载完成");
                    }
                });
            }
        }

        @Override
        public void onDownloadFailed() {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 102297532580361L).isSupported) {
                return;
            }
            // The failure callbacks all work the same way: the headline says the upgrade failed,
            // the progress line gives the reason, and the cancel button is relabelled as a
            // confirm. Its listener still calls cancelOta and dismisses the dialog.
            if (isAlive() && upgradeDialog != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        upgradeDialog.setContentText("设备升级失败");
                        upgradeDialog.setProgressText("升级文件下载失败，请重试");
                        upgradeDialog.setCancelText("确定");
                    }
                });
            }
        }

        @Override
        public void onReadFailed() {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 102314712449549L).isSupported) {
                return;
            }
            if (isAlive() && upgradeDialog != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        upgradeDialog.setContentText("设备升级失败");
                        upgradeDialog.setProgressText("升级文件读取出错，请重试");
                        upgradeDialog.setCancelText("确定");
                    }
                });
            }
        }

        @Override
        public void onFileInvalid() {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 102301827547658L).isSupported) {
                return;
            }
            if (isAlive() && upgradeDialog != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        upgradeDialog.setContentText("设备升级失败");
                        upgradeDialog.setProgressText("升级文件异常，请重试");
                        upgradeDialog.setCancelText("确定");
                    }
                });
            }
        }

        @Override
        public void onOtaFailed() {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 102319007416846L).isSupported) {
                return;
            }
            if (isAlive() && upgradeDialog != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        upgradeDialog.setContentText("设备升级失败");
                        upgradeDialog.setProgressText("文件传输读取出错，请重试");
                        upgradeDialog.setCancelText("确定");
                    }
                });
            }
        }

        @Override
        public void onOtaProgress(final int progress) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(progress, this, 102323302384143L).isSupported) {
                return;
            }
            if (isAlive() && upgradeDialog != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        upgradeDialog.setProgressText("升级文件传输中，进度：" + progress + "%");
                    }
                });
            }
        }

        @Override
        public void onTransferComplete() {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 102327597351944L).isSupported) {
                return;
            }
            if (isAlive() && upgradeDialog != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        upgradeDialog.setProgressText("升级文件传输完成，校验中");
                    }
                });
            }
        }

        @Override
        public void onOtaResult(final boolean success) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(success, this, 102336187286538L).isSupported) {
                return;
            }
            if (isAlive() && upgradeDialog != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 是否更新成功
                        if (success) {
                            upgradeDialog.setProgressText("校验通过，请等待设备自动完成升级");
                        } else {
                            upgradeDialog.setContentText("设备升级失败");
                            upgradeDialog.setProgressText("校验失败，请重试");
                        }
                        upgradeDialog.setCancelText("确定");
                    }
                });
            }
        }
    };

    /**
     * 版本信息
     */
    private int currentVersion;
    /**
     * Both stay zero until the OTA manager reports. onViewCreated treats values above zero as
     * known.
     */
    private int latestVersion;

    /**
     * 设置 UI 按钮
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Without device info onCreate has already called finish, so no views are wired.
        if (deviceInfo == null) {
            return;
        }

        enableTitleDelegate();
        getTitleDelegate().setSearchVisible(false);
        initDelegates();

        getTitleDelegate().setTitle("设备设置");
        getTitleDelegate().setBackClickCallback(new TitleDelegate.OnBackClickCallback() {
            @Override
            public void onBackClick(View view) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(view, this, 101807906300943L).isSupported) {
                    return;
                }
                // Back in the title bar first steps out one panel. The page closes only at the
                // outer level, or while the upgrade dialog is showing.
                if (!switchBackPanel()) {
                    finish();
                }
            }
        });

        //设备信息
        deviceImage = (ImageView) view.findViewById(R.ViewIdResources.iv_device);
        deviceNameText = (TextView) view.findViewById(R.ViewIdResources.tv_device_name);

        deviceInfoLayout = view.findViewById(R.ViewIdResources.ll_deviceinfo);
        firmwareLayout = view.findViewById(R.ViewIdResources.llfirmware);
        firmwareUpdateButton = view.findViewById(R.ViewIdResources.btn_firmware_update);
        firmwareVersionText = (TextView) view.findViewById(R.ViewIdResources.tv_firmware_version);
        // 设置版本号
        if (currentVersion > 0) {
            firmwareLayout.setVisibility(View.VISIBLE);
            if (latestVersion > 0) {
                firmwareVersionText.setText("有新版本");
                firmwareUpdateButton.setVisibility(View.VISIBLE);
            } else {
                firmwareVersionText.setText("当前版本" + ByteUtils.toDottedDigits(currentVersion));
            }
        }

        brandItem = (AiDeviceItem) view.findViewById(R.ViewIdResources.item_brand);
        nameItem = (AiDeviceItem) view.findViewById(R.ViewIdResources.item_name);
        macItem = (AiDeviceItem) view.findViewById(R.ViewIdResources.item_mac);
        stateItem = (AiDeviceItem) view.findViewById(R.ViewIdResources.item_state);
        // Shows the flag as it is when the view is created. A later reconnect updates this row
        // through onDeviceConnected.
        stateItem.setText(connected ? "已连接" : "未连接");

        /* 设置入口
         * 照明设置和按键设置都不支持时隐藏，否则点击有效
         * */
        if ((deviceInfo.getLight() == null || !deviceInfo.getLight().isEnable()) &&
                (deviceInfo.getOneshot() == null || !deviceInfo.getOneshot().isEnable())) {

            //隐藏设置
            view.findViewById(R.ViewIdResources.item_setting).setVisibility(View.GONE);
        } else {
            view.findViewById(R.ViewIdResources.item_setting).setOnClickListener(this);
        }
        view.findViewById(R.ViewIdResources.item_instruction).setOnClickListener(this);


        //升级和更多智能硬件
        view.findViewById(R.ViewIdResources.btn_firmware_update).setOnClickListener(this);
        view.findViewById(R.ViewIdResources.more_aidevice).setOnClickListener(this);

        // The product picture and name are optional. Without a product, the image and the name
        // rows keep their layout defaults.
        if (deviceInfo.getProduct() != null) {
            Glide.with(this).load(deviceInfo.getProduct().getPic()).into(deviceImage);
            nameItem.setText(deviceInfo.getProduct().getName());
            deviceNameText.setText(deviceInfo.getProduct().getName());
        }

        brandItem.setText(deviceInfo.getBrandName());
        macItem.setText(bluetoothAddress);

        //如果正在升级，需要弹窗显示
        if (FirmwareOTAManager.getInstance().isRunning()) {
            // If the view is created while an upgrade is running, a new dialog is shown with
            // generic progress text. The running OTA then updates it through otaListener.
            upgradeDialog = new AiDeviceOtaDialog(getContext(), new DialogInfoBean("D-860"));
            upgradeDialog.setContentText("设备升级中，请勿断开蓝牙和网络");
            upgradeDialog.setProgressText("正在升级");
            upgradeDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair(tag, "取消升级");
                    }
                    // Stops the OTA in the manager first, then closes the dialog.
                    FirmwareOTAManager.getInstance().cancelOta();
                    upgradeDialog.dismiss();
                }
            });
            upgradeDialog.askShowWillBeBlock();
        }
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 101803611333646L).isSupported) {
            return;
        }
        // Unregisters the Bluetooth listener so its callbacks stop arriving here, and resets the
        // OTA manager that this page attached in onCreate.
        VoiceHelperManager.getInstance().removeListener(bluetoothStateListener);
        FirmwareOTAManager.getInstance().reset();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 101799316366349L).isSupported) {
            return;
        }
        // The popup is anchored to a row of the destroyed view, so it is dismissed and dropped;
        // showActionMenu will build a new one next time.
        if (actionMenu != null) {
            actionMenu.dismiss();
            actionMenu = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        // Panel clicks all follow one pattern: refuse while disconnected, build the panel on first
        // use (its field is still null), then show it and hide the other three.
        int id = view.getId();
        if (id == R.ViewIdResources.item_setting) {
            if (!connected) {
                ToastUtil.show(getApplicationContext(), "设备已断开连接");
                return;
            }

            if (settingLayout == null) {
                initSettingViews();
            }

            setViewVisible(deviceInfoLayout, false);
            setViewVisible(settingLayout, true);
            setViewVisible(keySettingLayout, false);
            setViewVisible(lightSettingLayout, false);
        } else if (id == R.ViewIdResources.item_instruction) {
            // 不做处理
        } else if (id == R.ViewIdResources.btn_firmware_update) {
            //升级
            if (!connected) {
                ToastUtil.show(getApplicationContext(), "设备已断开连接");
                return;
            }

            // The dialog is created once and reused. Its texts are reset on every start because an
            // earlier failure callback may have changed the headline and the button.
            if (upgradeDialog == null) {
                upgradeDialog = new AiDeviceOtaDialog(getContext(), new DialogInfoBean("D-861"));
                upgradeDialog.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair(tag, "取消升级");
                        }
                        FirmwareOTAManager.getInstance().cancelOta();
                        upgradeDialog.dismiss();
                    }
                });
            }

            upgradeDialog.setContentText("设备升级中，请勿断开蓝牙和网络");
            upgradeDialog.setProgressText("准备下载升级文件");
            upgradeDialog.setCancelText("取消");
            upgradeDialog.askShowWillBeBlock();

            //开始下载
            int pid = deviceInfo.getPid();
            FirmwareOTAManager.getInstance().startDownload(pid);
        } else if (id == R.ViewIdResources.more_aidevice) {
            // Opens a web page titled for smart hardware, whose URL is read from remote config.
            NavigationUtils.startWebFragment(this, "智能硬件", ConfigManager2.getInstance().getConfig(KGConfigKeys.listenStaticHardwareList));
        } else if (id == R.ViewIdResources.item_key_setting) {
            if (!connected) {
                ToastUtil.show(getApplicationContext(), "设备已断开连接");
                return;
            }

            if (keySettingLayout == null) {
                initKeySettingViews();
            }
            setViewVisible(deviceInfoLayout, false);
            setViewVisible(settingLayout, false);
            setViewVisible(keySettingLayout, true);
            setViewVisible(lightSettingLayout, false);
        } else if (id == R.ViewIdResources.item_light_setting) {
            if (!connected) {
                ToastUtil.show(getApplicationContext(), "设备已断开连接");
                return;
            }

            if (lightSettingLayout == null) {
                initLightSettingViews();
            }
            setViewVisible(deviceInfoLayout, false);
            setViewVisible(settingLayout, false);
            setViewVisible(keySettingLayout, false);
            setViewVisible(lightSettingLayout, true);
        } else if (id == R.ViewIdResources.color_change) {
            if (!connected) {
                ToastUtil.show(getApplicationContext(), "设备已断开连接");
                return;
            }

            // The label, colour and background switch between OFF and ON based on
            // PlaybackServiceUtil.isServiceActive, and setPlayOnPrepare is set to match.
            if (PlaybackServiceUtil.isServiceActive()) {
                colorChangeText.setText("变色 OFF");
                colorChangeText.setTextColor(getApplicationContext().getResources().getColor(com.zaltatro.common.R.color.color_0090ff));
                colorChangeText.setBackgroundResource(R.drawable.aidevice_btn_color_change_off_corner);

                PlaybackServiceUtil.setPlayOnPrepare(false);
            } else {
                colorChangeText.setText("变色 ON");
                colorChangeText.setTextColor(getApplicationContext().getResources().getColor(ColorRes2.colorRes09));
                colorChangeText.setBackgroundResource(R.drawable.aidevice_btn_color_change_on_corner);
                PlaybackServiceUtil.setPlayOnPrepare(true);
            }
        }
    }

    /**
     * 拦截返回事件，逐级返回面板
     */
    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        // Hardware back first steps out one panel. Default handling runs only when switchBackPanel
        // returns false.
        if (keycode == KeyEvent.KEYCODE_BACK && switchBackPanel()) {
            return true;
        }
        return super.onKeyDown(keycode, event);
    }

    /**
     * 切换面板，返回上一层页面
     */
    private boolean switchBackPanel() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 101795021399052L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // While the upgrade dialog is showing, the panels are left as they are and false is
        // returned.
        if (upgradeDialog != null && upgradeDialog.isShowing()) {
            return false;
        }

        // Three levels: settings visible goes back to device info; key or light panel visible goes
        // back to settings; device info alone returns false, so callers close the page. Example:
        // from the key panel, back shows settings, a second back shows device info, and a third
        // returns false.
        if (settingLayout == null || settingLayout.getVisibility() != View.VISIBLE) {
            if (keySettingLayout != null && keySettingLayout.getVisibility() == View.VISIBLE ||
                    (lightSettingLayout != null && lightSettingLayout.getVisibility() == View.VISIBLE)) {
                setViewVisible(deviceInfoLayout, false);
                setViewVisible(settingLayout, true);
                setViewVisible(keySettingLayout, false);
                setViewVisible(lightSettingLayout, false);
                return true;
            }
            return false;
        }

        //切换到最外层
        setViewVisible(deviceInfoLayout, true);
        setViewVisible(settingLayout, false);
        setViewVisible(keySettingLayout, false);
        setViewVisible(lightSettingLayout, false);
        return true;
    }

    private void setViewVisible(View view, boolean visible) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(view, visible, this, 101790726431755L).isSupported) {
            return;
        }
        // Null views are skipped because panels that are built on first use may not exist yet.
        // Hidden means GONE, so hidden panels take up no space.
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(isVisibleToUser, this, 101764956627469L).isSupported) {
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
