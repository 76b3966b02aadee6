/*
 * Lets the user choose a new avatar. showAvatarPicker offers a camera or album choice, and the
 * results with request codes 11 and 12 come back through handleActivityResult and go to cropImage.
 * The crop result, code 13, is decoded into a bitmap, checked against network availability and
 * handed to the presenter's updateAvatar. attachPresenter must run first, because it supplies both
 * the presenter and the Activity used to start every intent and dialog; detach clears only the
 * Activity.
 */
package com.zaltatro.common.useraccount.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.zaltatro.android.common.imagecrop.CropImage;
import com.zaltatro.common.R;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.utils.BitmapUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TakingUserImageUtil;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import dialog.ChoiceDialog;
import resids.StringRes;
import app.user.CommonEnvManager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

/**
 * 头像选择Picker
 */
public class AvatarPicker {
	/**
	 * Set once a cropped bitmap has been decoded and passed to the presenter; nothing in this
	 * class resets it.
	 */
	boolean hasNewAvatar = false;
	IUpdateAvatarPresenter presenter;

	/**
	 * Taken from the presenter in attachPresenter and nulled by detach; cropImage and the choice
	 * dialog need it non-null.
	 */
	Activity activity;

	/**
	 * Starts the crop screen for the given image with a fixed 800 by 800 output; its result
	 * returns to handleActivityResult with request code 13. When SwordSwitches.switches1 is
	 * non-null and the proxy reports isSupported, the body is skipped, and every guarded method in
	 * these files follows the same pattern.
	 */
	private void cropImage(Uri picUri) {
		if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(picUri, this, 35437775687178L).isSupported) {
			Intent intent = TakingUserImageUtil.createCropIntent(AppState.getContext(), CropImage.class);
			intent.putExtra("moduleId", 1);
			intent.putExtra("outputX", 800);
			intent.putExtra("outputY", 800);
			intent.setData(picUri);
			activity.startActivityForResult(intent, 13);
		}
	}

	public void attachPresenter(IUpdateAvatarPresenter presenter) {
		if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(presenter, this, 35424890784783L).isSupported) {
			this.presenter = presenter;
			// The Activity is cached here so later intents and dialogs can be started without
			// going back to the presenter.
			activity = presenter.getActivity2();
		}
	}

	/**
	 * requestCode 11: picked from the album, 12: taken with the camera, 13: cropped image.
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
			// Any result other than RESULT_OK is ignored, so backing out of the camera, album or
			// crop screen changes nothing.
			if (resultCode == Activity.RESULT_OK) {
				Uri picUri;
				Bitmap avatar;
				switch (requestCode) {
					case 11:
						if (data != null) {
							cropImage(data.getData());
						}
						break;
					case 12:
						// Camera images are read from the shared temporary path rather than from
						// the result intent. The flag is cleared only once the file exists and
						// cropping has started, so a missing file leaves it set.
						if (TakingUserImageUtil.cameraLaunched) {
							String path = TakingUserImageUtil.tmpImagePath;
							if (FileUtil.isFileExist(path)) {
								picUri = Uri.fromFile(new PathFile(path));
								cropImage(picUri);
								TakingUserImageUtil.cameraLaunched = false;
							}
						}
						break;
					case 13:
						String action = data.getAction();

						avatar = null;

						// The crop result carries either a content Uri string in its action,
						// loaded through the content resolver, or the action "inline-data" with a
						// file path in the "data" extra, decoded from disk. Load failures are only
						// logged and leave avatar null.
						if (TextUtils.isEmpty(action) || !"inline-data".equals(action)) {
							picUri = Uri.parse(action);
							try {
								avatar = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), picUri);
							} catch (FileNotFoundException e1) {
								if (DebugLog.anyLogEnabled) {
									DebugLog.logDebug(e1.getMessage());
								}
							} catch (IOException e1) {
								if (DebugLog.anyLogEnabled) {
									DebugLog.logDebug(e1.getMessage());
								}
							}
						} else {
							String picpath = data.getStringExtra("data");
							if (!TextUtils.isEmpty(picpath)) {
								avatar = BitmapUtil.decodeFile(picpath);
							}
						}
						//如果设备无网络
						if (!SystemUtils.isNetworkAvailable(AppState.getContext())) {
							ToastUtil.showResToast(AppState.getContext(), R.string.no_network);
							return;
						}
						if (!CommonEnvManager.checkNetMode()) {
							SystemUtils.showNetModeDialog(activity);
							return;
						}

						if (avatar != null) {
							hasNewAvatar = true;
							presenter.updateAvatar(avatar);
						}
						break;
					default:
						break;
				}
			}
	}

	public void detach() {
		if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 35433480719881L).isSupported) {
			activity = null;
		}
	}

	public void showAvatarPicker() {
		if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 35429185752584L).isSupported) {
			// The labels read "take photo" and "album"; position 0 is the camera and position 1 is
			// the album in onItemClick below.
			final ChoiceDialog dialog = new ChoiceDialog(activity, new CharSequence[]{
					"拍照",
					"相册"
			}, new CharSequence[]{
					"0",
					"1"
			}, -1);
			dialog.mDialogInfoBean = new DialogInfoBean("D-778").setDialogType(1);
			dialog.setTitle("修改头像");
			dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				private static void onCameraDenied(List<String> permissions) {
					if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(permissions, null, 34089155936264L).isSupported) {
						ToastUtil.showStateToast(AppState.getContext(), false, AppState.getContext().getString(R.string.kg_edit_information_select_camera_fail));
					}
				}

				// Runs only after the camera permission is granted. If no activity can handle the
				// camera intent, the exception is reported when logging is on and a toast asks the
				// user to retry or check the SD card.
				private void openCamera(String permission, List<String> permissions) {
					if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(permission, permissions, this, 34084860968463L).isSupported) {
						try {
							TakingUserImageUtil.startCamera(activity);
						} catch (ActivityNotFoundException e) {
							if (DebugLog.anyLogEnabled) {
								DebugLog.reportReleaseException(e);
							}
							ToastUtil.showStateToast(AppState.getContext(), false, "相机启动失败，稍后重试，或检测SD卡是否可用");
						}
					}
				}

				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
					if (SwordSwitches.switches1 == null || !SwordProxy.proxy4Arg(adapterView, view, i, l, this, 34080566001166L).isSupported) {
						switch (i) {
							case 0:
								// The camera needs the runtime CAMERA permission first. If it is
								// granted, openCamera runs; denying it or cancelling the rationale
								// dialog shows the same failure toast. The album branch asks for
								// no permission here.
								KGPermission.with(view.getContext()).runtime().permission("android.permission.CAMERA").rationale(
										new KGCommonRational.Builder(activity).setTitleResId(StringRes.camera_permission_title).setContentResId(StringRes.camera_permission_content).setLocationResId(R.string.tt_message_for_dismissing_required_permission).setCancelRequestListener(new KGCommonRational.OnPermissionListener() {
											@Override
											public void callback() {
												if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 33079838606349L).isSupported) {
													ToastUtil.showStateToast(AppState.getContext(), false, AppState.getContext().getString(R.string.kg_edit_information_select_camera_fail));
												}
											}
										}
								).build()
								).onDenied(permissions -> onCameraDenied(permissions)).onGranted((permission, permissions) -> openCamera(permission, permissions)).start();
								dialog.sendStatistic(1);
								break;
							case 1:
								TakingUserImageUtil.requestImagePick(activity);
								dialog.sendStatistic(1);
								break;
							default:
								break;
						}
						// The dialog is dismissed for every position, including unknown ones,
						// after the choice has been handed off.
						dialog.dismiss();
					}
				}
			});
			dialog.askShow();
		}
	}
}
