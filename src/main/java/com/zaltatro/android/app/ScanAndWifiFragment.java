/*
 * Runs the transfer entry screen: an activity with four buttons, each opening a screen whose class
 * is looked up by name from the transfer plugin. Three of the buttons first ask for runtime
 * permissions. onCreate sets up the title bar, wires the click listeners and registers a local
 * broadcast receiver. onDestroy unregisters that receiver and clears the handler's queued work.
 * Before each lookup the code calls DexLoadManager.isEnabled for the transfer plugin, and any
 * exception from the lookup or from startActivity is reported through notifyLoadFailure, so a
 * failed load does not crash the screen.
 */
package com.zaltatro.android.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import app.realtime.ConfigManager2;
import app.stats.EasyTraceReporter;
import com.zaltatro.android.app.swipeback.KGSwipeBackActivity;
import com.zaltatro.common.R;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.permission.DenyAction;
import com.zaltatro.common.permission.GrantAction;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.permission.Permission;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.service.ipc.iservice.pctransfer.PcTransferClient;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;

import plugin2.DexLoadManager;
import plugin2.PluginInfo;

import resids.StringRes2;

import transfertrace.TransferTraceKeys;

import java.util.List;

public class ScanAndWifiFragment extends KGSwipeBackActivity {
	private int miniAppType;
	private boolean active =true;
	private WifiTransferReceiver receiver=null;

    public boolean hasMenu() {
		return false;
	}

	public boolean hasPlayingBar() {
		return false;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.zaltatro.android.R.layout.scan_and_wifi_activity);
        // Defaults to -1 when the launching intent carries no miniapptype extra.
        miniAppType = getIntent().getIntExtra("miniapptype", -1);
		DexLoadManager.getInstance(AppState.getContext()).isEnabled(PluginInfo.TRANSFER);
		// Stops any running PC transfer each time the screen is created, before the user picks a
		// transfer mode.
		PcTransferClient.stopTransfer();
        
        BackgroundServiceUtil.reportTask(new FunctionTraceTask(ScanAndWifiFragment.this, EasyTraceEvents.ENTER_TRANSFER_PAGE));

		// Enables the title delegate ahead of initDelegates, because the title calls that follow
		// go through getTitleDelegate.
		enableTitleDelegate();
		initDelegates();
		
		getTitleDelegate().setTitle(R.string.title_wifi_transfering);
		getTitleDelegate().setMenuVisible(false);
		getTitleDelegate().setSearchVisible(false);
		findViewById(com.zaltatro.android.R.ViewIdResources.pc_transfer_id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback runs only once both storage and camera are granted.
				requestStorageAndCameraPermission(new GrantAction<List<String>>() {
					@Override
					public void onTokenAction(String s, List<String> strings) {
						BackgroundServiceUtil.reportTask(new FunctionTraceTask(ScanAndWifiFragment.this, EasyTraceEvents.CLICK_PC_TRANSFER));
						// This is a three-way choice. A non-empty status from PcTransferClient
						// goes straight to the transfer-song screen. If the client is not enabled,
						// the QR scanner opens, but only when external storage is mounted;
						// otherwise a toast is shown. If the client is enabled and the status is
						// empty, the transfer-song screen opens as well.
						if(!TextUtils.isEmpty(PcTransferClient.getStatus())){
							//跳到传输界面
							try {
								DexLoadManager.getInstance(AppState.getContext()).isEnabled(PluginInfo.TRANSFER);
								// The target class is resolved by name at run time, so an unloaded
								// plugin throws ClassNotFoundException, and the catch turns that
								// into notifyLoadFailure.
								Class cls = Class.forName("com.zaltatro.android.mediatransfer.pctransfer.activity.TransferSongActivity");
								Intent intent = new Intent(getApplicationContext(), cls);
								startActivity(intent);
							} catch (Exception e) {
								DexLoadManager.getInstance(AppState.getContext()).notifyLoadFailure();
							}
						}else if(!PcTransferClient.isEnabled()){
							if (SystemUtils.isExternalStorageMounted2()) {
								openQrCodeCapture();
							}else{
								// Shown when external storage is not mounted, in place of opening
								// the scanner.
								showToast("SD卡未挂载,暂不能用传歌功能");
							}
						}else{
							try {
								DexLoadManager.getInstance(AppState.getContext()).isEnabled(PluginInfo.TRANSFER);
								Class cls = Class.forName("com.zaltatro.android.mediatransfer.pctransfer.activity.TransferSongActivity");
								Intent intent = new Intent(getApplicationContext(), cls);
								startActivity(intent);
							} catch (Exception e) {
								DexLoadManager.getInstance(AppState.getContext()).notifyLoadFailure();
							}
						}
					}
				});
			}
		});
		
		findViewById(com.zaltatro.android.R.ViewIdResources.wifi_web_server_id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// The web-server screen needs only the storage group, so the lighter request is
				// used here.
				requestStoragePermission(new GrantAction<List<String>>() {
					@Override
					public void onTokenAction(String s, List<String> strings) {
						try {
							DexLoadManager.getInstance(AppState.getContext()).isEnabled(PluginInfo.TRANSFER);
							Class cls = Class.forName("com.zaltatro.android.mediatransfer.webtransfer.fragment.WifiWebServerFragment");
							Intent intent = new Intent(getApplicationContext(), cls);
							startActivity(intent);
						} catch (Exception e) {
							DexLoadManager.getInstance(AppState.getContext()).notifyLoadFailure();
						}
					}
				});
			}
		});
		
		findViewById(com.zaltatro.android.R.ViewIdResources.bluetooth_id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestStoragePermission(new GrantAction<List<String>>() {
					@Override
					public void onTokenAction(String s, List<String> strings) {
						try {
							// The Bluetooth entry trace is reported before the class lookup, so it
							// is counted even when the plugin fails to load.
							EasyTraceReporter.reportSimple(TransferTraceKeys.BLUETOOTHENTER);
							DexLoadManager.getInstance(AppState.getContext()).isEnabled(PluginInfo.TRANSFER);
							Class cls = Class.forName("com.zaltatro.android.mediatransfer.bluetooth.BlueToothTransferFragment");
							Intent intent = new Intent(getApplicationContext(), cls);
							startActivity(intent);
						} catch (Exception e) {
							DexLoadManager.getInstance(AppState.getContext()).notifyLoadFailure();
						}
					}
				});
			}
		});
		// Marks both labels as selected; for a TextView set to marquee ellipsize, this is what
		// lets long text scroll.
		findViewById(com.zaltatro.android.R.ViewIdResources.pc_transfer_id_text).setSelected(true);
		findViewById(com.zaltatro.android.R.ViewIdResources.wifi_transfer_id_text).setSelected(true);
		// Unlike the other three buttons, Wi-Fi transfer opens with no permission request.
		findViewById(com.zaltatro.android.R.ViewIdResources.wifi_transfer_id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					EasyTraceReporter.reportSimple(TransferTraceKeys.WIFIENTER);
					DexLoadManager.getInstance(AppState.getContext()).isEnabled(PluginInfo.TRANSFER);
                    Class cls = Class.forName("com.zaltatro.android.mediatransfer.aptransfer.fragment.WifiTransferSelectFragment");
                    Intent intent = new Intent(getApplicationContext(), cls);
                    startActivity(intent);
                    // The click is reported after startActivity, so it is recorded only when the
                    // lookup and launch did not throw.
                    BackgroundServiceUtil.reportTask(new FunctionTraceTask(getApplicationContext(), EasyTraceEvents.CLICK_WIFI_TRANSFER));
				} catch (Exception e) {
					DexLoadManager.getInstance(AppState.getContext()).notifyLoadFailure();
				}
			}
		});
		
		receiver=new WifiTransferReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zaltatro.android.action.wifi.transfer.goto.local");
        intentFilter.addAction("com.zaltatro.android.user_login_success");
        // The receiver is registered through the local broadcast helper and is released in
        // onDestroy. Only the go-to-local action is handled; the login-success action also passes
        // the filter but reaches onReceive without effect.
        BroadcastUtils.registerLocalReceiver(receiver, intentFilter);
	}
	
	/**
	 * An inner class, so it can finish the enclosing activity; it therefore holds that activity
	 * until onDestroy unregisters it.
	 */
	private class WifiTransferReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if("com.zaltatro.android.action.wifi.transfer.goto.local".equals(intent.getAction())){
				// Closing this screen is the whole response, leaving the screen underneath to
				// show.
				ScanAndWifiFragment.this.finish();
			}
		}
		
	}


	@Override
	public void onDestroy() {
		// The flag is cleared before the base teardown runs.
		this.active = false;
		super.onDestroy();
		BroadcastUtils.unregisterReceiver(receiver);
		if(handler != null){
			// A null token matches every entry, so all pending callbacks and messages are dropped
			// and none runs after the activity is gone.
			handler.removeCallbacksAndMessages(null);
		}
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the menu key, so pressing it does nothing here; all other keys
		// go to the base class.
		if(keyCode == KeyEvent.KEYCODE_MENU){
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private Handler handler = new SafeHandler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
		}
	};

    @Override
    public void onResume() {
        super.onResume();
    }
	private void requestStorageAndCameraPermission(GrantAction<List<String>> grantAction){
		// Requests the storage and camera groups together, with a rationale dialog built from the
		// storage-and-camera title and description. grantAction runs only when the request is
		// granted, and denial runs an empty callback, so nothing happens then.
		KGPermission.with(mContext).runtime().permission(Permission.Group.STORAGE, Permission.Group.CAMERA).rationale(new KGCommonRational.Builder(getActivity()).setTitleResId(StringRes2.lz_rational_title_storage_camera).setContentResId(StringRes2.lz_permission_rational_description_storage).setLocationResId(R.string.tt_message_for_dismissing_required_permission).build()).onGranted(grantAction).onDenied(new DenyAction<List<String>>() {

			@Override
			public void onAction(List<String> permissions) {

			}
		}).start();
	}
	private void requestStoragePermission(GrantAction<List<String>> grantAction){
		// Works the same way as the combined request but asks only for the storage group and uses
		// its own rationale title and description.
		KGPermission.with(mContext).runtime().permission(Permission.Group.STORAGE).rationale(new KGCommonRational.Builder(getActivity()).setTitleResId(StringRes2.lz_rational_title_storage).setContentResId(StringRes2.lz_permission_rational_description_new).setLocationResId(R.string.tt_message_for_dismissing_required_permission).build()).onGranted(grantAction).onDenied(new DenyAction<List<String>>() {

			@Override
			public void onAction(List<String> permissions) {

			}
		}).start();
	}


    /**
     * Reached only from the PC-transfer branch where the client is not enabled and external
     * storage is mounted.
     */
    private void openQrCodeCapture() {
                try {
                    DexLoadManager.getInstance(AppState.getContext()).isEnabled(PluginInfo.TRANSFER);
                    Class cls = Class.forName("com.zaltatro.android.mediatransfer.pctransfer.activity.QRCodeCaptureActivity");
                    Intent intent = new Intent(getApplicationContext(), cls);
                    startActivity(intent);
                } catch (Exception e) {
                    DexLoadManager.getInstance(AppState.getContext()).notifyLoadFailure();
                }

    }
	/**
	 * Static, so callers need no instance; it returns the boolean value stored in the realtime
	 * config under the PC-transfer switch key.
	 */
	public static boolean isNewtransfer() {
		return ConfigManager2.getInstance().getBoolean(CommonConfigKeys.pcTransferSwitch);
	}
}
