/*
 * Bundles skin-screen helpers bound to one Activity: opening a theme preview from a thumbnail,
 * deciding whether a theme may be applied, building the built-in theme items, cropping bitmaps,
 * and scanning the skin directory for downloaded themes. showPreview funnels into
 * showPreviewImage, which packs the preview arguments into a Bundle and ends in
 * openBlurredPreview, either directly or from a Glide callback. checkThemeUsable picks a branch by
 * the item's privilege kind and, when showAlert is set, calls the private open* methods; the VIP
 * openers also report a funnel event through sendVipEvent. loadThemeMap is built on
 * loadLocalThemes, which uses isPresetId to skip built-in themes.
 */
package app.skin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.theme.ThemeExtraInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.android.app.flexowebview.KGFlexoWebActivity;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.android.skin.entity.ThemeItem;
import com.zaltatro.android.skin.widget.SkinPreviewDelegate;
import com.zaltatro.android.skin.widget.SkinPreviewWebDelegate;
import com.zaltatro.android.useraccount.VIPInfoFragment;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.valrenix.VipJumpUtils;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

import statistics2.FunnelReport;
import statistics2.StatisticsReporter;

import app.funnel.FunnelEntity;
import app.user.CommonEnvManager;
import app.account3.BelriVikStateUtils;
import app.skin2.PrivilegeUtils;
import app.skin2.KsFileFilter;
import app.download8.InfoFileFilter;
import app.core2.JumpLauncher;
import app.context2.AppState;
import ugc.ui.DownloadStatus;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import nightmode.NightModeUtils;
import skincommon.SkinColors;
import skinconfig.SkinPaths;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class SkinHelper {

	/**
	 * Held for the object's lifetime and used for resources, Glide requests, trace tasks and every
	 * page launch made here.
	 */
	private Activity activity;

	public SkinHelper(Activity activity) {
		this.activity = activity;
	}

	public void onDestroy() {
	}

	public void showPreview(DelegateFragment fragment, View v, ThemeItem item,
			SkinPreviewDelegate.PreviewSource previewSource, boolean autoUpdate,
			int preViewSource, boolean isFromStore, int from) {
		// Always asks for the blurred path, so the preview is only opened when v is an ImageView
		// and item is non-null.
		showPreviewImage(fragment, v, item, previewSource, autoUpdate, preViewSource, true, isFromStore, from);
	}

	public void showPreviewImage(final DelegateFragment fragment, View v, ThemeItem item,
			SkinPreviewDelegate.PreviewSource previewSource, boolean autoUpdate,
			int preViewSource, boolean isBlur, boolean isFromStore, int from) {
		// With blur on, nothing happens unless the view is an ImageView with a non-null item; with
		// blur off, the view is never read and the thumbnail is always fetched through Glide.
		if ((v instanceof ImageView && item != null) || !isBlur) {
			final Bundle bundle = new Bundle();
			bundle.putSerializable("item", item);
			bundle.putSerializable("type", previewSource);
			bundle.putBoolean("autoUpdate", autoUpdate);
			bundle.putInt("from", from);
			bundle.putInt("preview_source", preViewSource);
			bundle.putBoolean("check_category", isFromStore);
			Bitmap bigBitmap = null;
			if (isBlur) {
				ImageView iv = (ImageView) v;
				if (previewSource == SkinPreviewDelegate.PreviewSource.LOCAL) {
					BackgroundServiceUtil.trace(new WidgetTraceTask(activity, EasyTraceEvent.SKIN_PREVIEW_LOCAL));
				} else {
					BackgroundServiceUtil.trace(new WidgetTraceTask(activity, EasyTraceEvent.SKIN_PREVIEW_ONLINE));
				}

				Drawable drawable = iv.getDrawable();
				final Drawable defaultDrawable = activity.getResources().getDrawable(com.zaltatro.android.R.drawable.kg_skin_thumb_default);
				Drawable.ConstantState csDrawable = defaultDrawable.getConstantState();
				// A view still showing the placeholder thumbnail has the same ConstantState as a
				// fresh copy of that resource, so the preview opens at once without any bitmap.
				if (drawable.getConstantState() != null && drawable.getConstantState().equals(csDrawable)) {
					openBlurredPreview(fragment, null, bundle);
					return;
				} else if (drawable instanceof LayerDrawable || GlideDrawable.class.isInstance(drawable)) {
					// Layered and Glide drawables have no single backing bitmap, so they are
					// rasterized at their intrinsic size; a non-positive width or height returns
					// without opening any preview.
					int width = drawable.getIntrinsicWidth();
					int height = drawable.getIntrinsicHeight();
					if (width <= 0 || height <= 0) {
						return;
					}
					try {
						// RGB_565 uses two bytes per pixel instead of four; if allocation still
						// fails, the error is logged and bigBitmap stays null.
						Bitmap drawnBitmap = Bitmap.createBitmap(width, height,
								Bitmap.Config.RGB_565);
						Canvas canvas = new Canvas(drawnBitmap);
						drawable.setBounds(0, 0, canvas.getWidth(),
								canvas.getHeight());
						drawable.draw(canvas);
						bigBitmap = drawnBitmap;
					} catch (OutOfMemoryError e) {
						DebugLog.logThrowable(e);
					}
				} else {
					// Any other drawable is assumed to be a BitmapDrawable and its bitmap is
					// reused directly.
					bigBitmap = ((BitmapDrawable) drawable).getBitmap();
				}
			}
			// Glide reloads the thumbnail only when blur is off or the extracted bitmap has
			// already been recycled; a null bigBitmap on the blur path skips this and opens the
			// preview with no bitmap.
			if ((bigBitmap != null && bigBitmap.isRecycled()) || !isBlur) {
				Glide.with(activity).load(item.getThumb()).asBitmap().into(new SimpleTarget<Bitmap>() {

					@Override
					public void onLoadFailed(Exception e, Drawable errorDrawable) {
						// A failed load still opens the preview, only without a bitmap.
						openBlurredPreview(fragment, null, bundle);
					}

					@Override
					public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
						if (resource != null && !resource.isRecycled()) {
							openBlurredPreview(fragment, resource, bundle);
						} else {
							openBlurredPreview(fragment, null, bundle);
						}
					}
				});
			} else {
				openBlurredPreview(fragment, bigBitmap, bundle);
			}
		}
	}

	private void openBlurredPreview(DelegateFragment fragment, Bitmap b, Bundle bundle) {
		// Every preview path funnels here, so need_blur is always true in the bundle handed to
		// SkinPreviewWebDelegate.showPreview.
		bundle.putBoolean("need_blur", true);
		SkinPreviewWebDelegate.showPreview(bundle);
	}

	private void openSkinStore() {
		JumpLauncher.openFeeDialog(activity);
	}

	private void openVipInfoForTheme(ThemeItem item) {
		VipJumpUtils.createEntity()
				.setIntent(new Intent(activity, VIPInfoFragment.class))
				.setEntrance(0)
				.setVipType(8)
				.setSourceId(201903)
				.jump(activity);
		// Reports the funnel event with the item, so sendVipEvent can pick the source id that
		// matches the one set on this jump.
		sendVipEvent(item);
	}

	private void openVipPurchase() {
		JumpLauncher.openVipInfo(activity, 2, null, 2019, "");
		sendVipEvent(null);
	}

	private void openVipInfoPage() {
		VipJumpUtils.createEntity()
				.setIntent(new Intent(activity, VIPInfoFragment.class))
				.setEntrance(0)
				.setVipType(4)
				.putExtra("now_v", "-12")
				.setForceJump(true)
				.setSourceId(2019)
				.jump(activity);
		sendVipEvent(null);
	}

	/**
	 * @方法名: createDefaultTheme
	 * @描述: 默认皮肤
	 * @return: com.zaltatro.android.skin.entity.ThemeItem
	 */
	public static ThemeItem createDefaultTheme() {
		Context context = AppState.getContext();
		ThemeItem defaultItem = new ThemeItem();
		defaultItem.setThemeType(0);
		defaultItem.setSkinVersion(NightModeUtils.getSkinVersion());
		defaultItem.setThemeTitle(context.getString(com.zaltatro.common.R.string.skin_name_default));
		defaultItem.setFileSize("默认皮肤");
		defaultItem.setThemeFilePath("default_skin");
		// Preview entries hold drawable resource ids turned into strings, not file paths or URLs.
		defaultItem.addPreview(String.valueOf(com.zaltatro.android.R.drawable.kg_skin_store_preveiew_navigation));
		defaultItem.addPreview(String.valueOf(com.zaltatro.android.R.drawable.kg_skin_store_preveiew_playlist));
		// The priority slot carries the thumbnail's drawable resource id.
		defaultItem.setPriority(com.zaltatro.android.R.drawable.kg_skin_center_thumb_blue);
		return defaultItem;
	}

	/**
	 * @方法名: createDarkNightTheme
	 * @描述: 曜夜皮肤
	 * @return: com.zaltatro.android.skin.entity.ThemeItem
	 */
	public static ThemeItem createDarkNightTheme() {
		Context context = AppState.getContext();
		ThemeItem darkItem = new ThemeItem();
		darkItem.setThemeType(6);
		darkItem.setSkinVersion(NightModeUtils.getSkinVersion());
		darkItem.setThemeTitle(context.getString(com.zaltatro.common.R.string.skin_name_default_dark_night));
		darkItem.setFileSize("曜夜");
		darkItem.setThemeFilePath(SkinPaths.PRESET_SKIN_DIR + "default_dark_night_skin.ks");
		darkItem.addPreview(String.valueOf(com.zaltatro.android.R.drawable.kg_skin_store_preveiew_navigation));
		darkItem.addPreview(String.valueOf(com.zaltatro.android.R.drawable.kg_skin_store_preveiew_playlist));
		darkItem.setPriority(com.zaltatro.android.R.drawable.kg_skin_center_thumb_dark_night);
		return darkItem;
	}

	/**
	 * @方法名: createSimpleTheme
	 * @描述: 简约皮肤
	 * @return: com.zaltatro.android.skin.entity.ThemeItem
	 */
	public static ThemeItem createSimpleTheme() {
		Context context = AppState.getContext();
		ThemeItem simpleItem = new ThemeItem();
		simpleItem.setThemeType(5);
		simpleItem.setSkinVersion(NightModeUtils.getSkinVersion());
		simpleItem.setThemeTitle(context.getString(com.zaltatro.common.R.string.skin_name_default_simple));
		simpleItem.setFileSize("简约");
		simpleItem.setThemeFilePath(SkinPaths.PRESET_SKIN_DIR + "default_simple_skin.ks");
		simpleItem.addPreview(String.valueOf(com.zaltatro.android.R.drawable.kg_skin_store_preveiew_navigation));
		simpleItem.addPreview(String.valueOf(com.zaltatro.android.R.drawable.kg_skin_store_preveiew_playlist));
		simpleItem.setPriority(com.zaltatro.android.R.drawable.kg_skin_center_thumb_simple);
		return simpleItem;
	}

	/**
	 * @方法名: createSolidTheme
	 * @描述: 纯色主题
	 * @return: com.zaltatro.android.skin.entity.ThemeItem
	 */
	public static ThemeItem createSolidTheme() {
		// Unlike the other built-in themes, no theme file path is set here.
		Context context = AppState.getContext();
		ThemeItem solidItem = new ThemeItem();
		solidItem.setThemeType(3);
		solidItem.setSkinVersion(NightModeUtils.getSkinVersion());
		solidItem.setThemeTitle(context.getString(com.zaltatro.common.R.string.skin_color_theme));
		solidItem.setFileSize("纯色");
		solidItem.addPreview(String.valueOf(com.zaltatro.android.R.drawable.kg_skin_store_preveiew_navigation));
		solidItem.addPreview(String.valueOf(com.zaltatro.android.R.drawable.kg_skin_store_preveiew_playlist));
		solidItem.setPriority(com.zaltatro.android.R.drawable.kg_skin_center_thumb_solid);
		return solidItem;
	}

	public void openWebUrl(String url) {
		// The web page is launched only when this check passes; otherwise a no-network toast is
		// shown and nothing starts.
		if (SystemUtils.isLegacySpecialDevice(AppState.getContext())) {
			Intent intent = new Intent(activity, KGFlexoWebActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("web_url", url);
			bundle.putBoolean("felxo_fragment_has_menu", false);
			bundle.putBoolean("felxo_fragment_has_title_menu", false);
			bundle.putBoolean("felxo_fragment_has_playing_bar", false);
			bundle.putBoolean("sendDestoryMsg", true);
			intent.putExtras(bundle);
			// Started for a result with request code 101, so the Activity's onActivityResult sees
			// the page closing.
			activity.startActivityForResult(intent, 101);
		} else {
			ToastUtil.show(AppState.getContext(), activity.getResources().getString(com.zaltatro.common.R.string.no_network));
		}
	}

	/**
	 * 检查主题是否可用；不可用且 showAlert 为 true 时引导登录或开通
	 */
	public boolean checkThemeUsable(ThemeItem item, boolean showAlert) {

		if (item == null) {
			return false;
		}

		// Side effect: a theme marked in use whose file is gone is reset to the download state
		// before any privilege check, and that reset also affects the basic-privilege branch
		// below.
		if (!FileUtil.isFileExist(item.getThemeFilePath()) && item.getThemeState() == DownloadStatus.USE) {
			item.setThemeState(DownloadStatus.DOWNLOAD);
		}

		// Privilege branches are tested in a fixed order and only the first match applies; each
		// branch first sends logged-out users to login, then returns true for the qualifying
		// account, and otherwise falls through to return false.
		if (PrivilegeUtils.isFree(item.getPrivilegesSet())) {
			return true;
		}

		if (item.hasFirstTestPrivilege()) {
			if (!CommonEnvManager.isLoggedIn()) {
				if (showAlert) {
					KGSystemUtil.startLoginFragment(activity, true, "其他");
				}
			} else {
				// Besides being a super VIP, the account's svip level must be at least the item's
				// version code.
				if (CommonEnvManager.isSuperVip() && BelriVikStateUtils.getVipInfo().getSvipLevel() >= item.getVersionCode()) {
					return true;
				} else {
					if (showAlert) {
						openVipPurchase();
						BackgroundServiceUtil.trace(new WidgetTraceTask(activity, FunctionPart1.SKIN_OPEN_VIP));
					}
				}
			}
		} else if (item.hasSpecialPrivilege()) {
			if (!CommonEnvManager.isLoggedIn()) {
				if (showAlert) {
					KGSystemUtil.startLoginFragment(activity, true, "其他");
				}
			} else {
				if (CommonEnvManager.isSvipUserAnyTier()) {
					return true;
				} else {
					if (showAlert) {
						openVipPurchase();
						BackgroundServiceUtil.trace(new WidgetTraceTask(activity, FunctionPart1.SKIN_OPEN_VIP));
					}
				}
			}
		} else if (item.hasPaidPrivilege()) {
			if (!CommonEnvManager.isLoggedIn()) {
				if (showAlert) {
					KGSystemUtil.startLoginFragment(activity, true, "其他");
				}
			} else {
				if (CommonEnvManager.isUnicomUser()) {
					return true;
				} else {
					if (showAlert) {
						openSkinStore();
						BackgroundServiceUtil.trace(new WidgetTraceTask(activity, FunctionPart1.SKIN_OPEN_FEE));
					}
				}
			}
		} else if (item.hasLimitedFreePrivilege()) {
			if (!CommonEnvManager.isLoggedIn()) {
				if (showAlert) {
					KGSystemUtil.startLoginFragment(activity, true, "其他");
				}
			} else {
				if (CommonEnvManager.isVipUserValid()) {
					return true;
				} else {
					if (showAlert) {
						openVipInfoPage();
						BackgroundServiceUtil.trace(new WidgetTraceTask(activity, FunctionPart1.SKIN_OPEN_VIP));
					}
				}
			}
		} else if (item.hasFreePrivilege()) {
			if (!CommonEnvManager.isLoggedIn()) {
				if (showAlert) {
					KGSystemUtil.startLoginFragment(activity, true, "其他");
				}
			} else {
				if (CommonEnvManager.isUnicomVipLevel()) {
					return true;
				} else {
					if (showAlert) {
						openVipInfoForTheme(item);
						BackgroundServiceUtil.trace(new WidgetTraceTask(activity, FunctionPart1.SKIN_OPEN_VIP));
					}
				}
			}
		} else if (item.hasBasicPrivilege()) {
			// ei is dereferenced only when the user is logged in and the theme still needs
			// downloading or updating; themes already downloaded pass without any check.
			ThemeExtraInfo ei = item.getAlbum();

			if (item.getThemeState() == DownloadStatus.DOWNLOAD
					|| item.getThemeState() == DownloadStatus.UPDATE
					|| item.getThemeState() == DownloadStatus.UPDATE_USING) {
				if (!CommonEnvManager.isLoggedIn()) {
					if (showAlert) {
						KGSystemUtil.startLoginFragment(activity, true, "其他");
					}
				} else {
					if (ei.getStatus() == 1) {
						return true;
					} else {
						if (showAlert) {
							// The theme's label is used as the web URL, opened through openWebUrl.
							openWebUrl(ei.getLabel());
							BackgroundServiceUtil.trace(new WidgetTraceTask(activity, FunctionPart1.SKIN_OPEN_WEB));
						}
					}
				}
			} else {
				return true;
			}
		} else {
			// A theme with none of the known privilege kinds is always usable.
			return true;
		}
		// Reached only when a gated branch did not grant access, whether or not an alert was
		// shown.
		return false;
	}

	private void sendVipEvent(ThemeItem item) {
		FunnelEntity entity = new FunnelEntity();
		// Only an item with the free privilege gets 201903, the same source id openVipInfoForTheme
		// sets on its jump; a null item or any other privilege kind gets 2019.
		if (item == null || !item.hasFreePrivilege()) {
			entity.setSourceId(2019);
		} else {
			entity.setSourceId(201903);
		}
		entity.setPageId(3014);
		entity.setButtonId(4001);
		entity.setShowType(false);
		StatisticsReporter.reportTaskEvent(new FunnelReport(entity));
	}

	/**
	 * Crops to the target aspect ratio and, when isMustInWidth is set, scales down so the crop
	 * fits the target. Example: 1000x500 into 100x100 takes the else branch, crops x 250..750 to
	 * 500x500, then scales by 0.2 to 100x100. Returns null for a null or recycled source, or when
	 * allocation fails.
	 */
	public static Bitmap cropBitmapToSize(Bitmap bitmap, int width, int height, boolean isMustInWidth) {
		Bitmap bitmap1 = null;
		if (bitmap == null || bitmap.isRecycled()) {
			return null;
		}
		try {
			float sourceRate = bitmap.getWidth() * 1.0f / bitmap.getHeight();
			float desRate = width * 1.0f / height;
			Matrix matrix = new Matrix();
			// Target wider than source: full width is kept and the height is cut from the top (y
			// 0), not centred. Example: 500x1000 into 100x100 keeps rows 0..500, then scales by
			// 0.2 if isMustInWidth.
			if (desRate > sourceRate) {
				if (isMustInWidth && bitmap.getWidth() > width) {
					matrix.setScale(width * 1.0f / bitmap.getWidth(), width * 1.0f / bitmap.getWidth());
				}
				bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight() / 2 + (int) (bitmap.getWidth() / desRate / 2) - (bitmap.getHeight() / 2 - (int) (bitmap.getWidth() / desRate / 2)), matrix, true);
			} else {
				if (isMustInWidth && bitmap.getHeight() > height) {
					matrix.setScale(height * 1.0f / bitmap.getHeight(), height * 1.0f / bitmap.getHeight());
				}
				// Target narrower or equal: full height is kept and a width of twice the truncated
				// half-span is cut around the centre, never narrower than 1 pixel.
				bitmap1 = Bitmap.createBitmap(bitmap, bitmap.getWidth() / 2 - (int) (bitmap.getHeight() * desRate / 2), 0, Math.max(1, bitmap.getWidth() / 2 + (int) (bitmap.getHeight() * desRate / 2) - (bitmap.getWidth() / 2 - (int) (bitmap.getHeight() * desRate / 2))), bitmap.getHeight(), matrix, true);
			}
		} catch (OutOfMemoryError err) {
			DebugLog.logThrowableError(err);
		}
		return bitmap1;
	}

	/**
	 * Builds a local in-use theme with privilege 0 and no theme file path.
	 */
	public ThemeItem createUsingTheme(String name) {
		ThemeItem item = new ThemeItem();
		item.setLocal(true);
		item.setThemeType(1);
		item.setSkinVersion(NightModeUtils.getSkinVersion());
		item.setThemeTitle(name);
		item.addPrivilege(0);
		item.setThemeState(DownloadStatus.USE);
		return item;
	}

	public ArrayList<ThemeItem> loadLocalThemes(boolean loadAll, boolean isModifyTimeSort) {
		// 查找本地皮肤
		ArrayList<ThemeItem> themes = new ArrayList<>();
		// Each subdirectory of the skin directory is treated as one theme; a directory is skipped
		// unless its package folder has files accepted by KsFileFilter and its root has files
		// accepted by InfoFileFilter.
		File[] themeDirs = FileUtil.listFiles(SkinPaths.SKIN_DIR);
		if (themeDirs != null && themeDirs.length > 0) {
			for (File file : themeDirs) {
				if (file.isFile()) {
					continue;
				}
				File[] ksFiles = FileUtil.listFiles(SkinPaths.SKIN_DIR + file.getName() + "/package/", new KsFileFilter());
				File[] infoFiles = FileUtil.listFiles(SkinPaths.SKIN_DIR + file.getName() + "/", new InfoFileFilter());
				if (ksFiles == null || ksFiles.length == 0 || infoFiles == null || infoFiles.length == 0) {
					continue;
				}
				ThemeItem skin = SkinThemeManager.loadThemeInfo(file.getName());
				// Themes whose id is in the preset list are skipped, so built-in themes never
				// appear here.
				if (skin != null && !isPresetId(skin.getThemeId())) {
					DebugLog.logErrorPair("xyzManageSkin", "file name :" + file.getName() + "--modify name :" + file.lastModified());
					// The directory's modification time becomes the sort key used below.
					skin.setLastModifyTime(file.lastModified());
					FileUtil.copyFile(skin.getPackageDirPath(), skin.getThemeFilePath());
					themes.add(skin);
					// With loadAll false, the scan stops at the first accepted theme, so at most
					// one is returned, in whatever order the listing gave.
					if (!loadAll) {
						break;
					}
				}
			}
		}
		if (isModifyTimeSort && !themes.isEmpty()) {
			Collections.sort(themes, new Comparator<ThemeItem>() {
				@Override
				public int compare(ThemeItem skinTheme1, ThemeItem skinTheme2) {
					// Orders by modification time, newest first; equal times compare as 0.
					if (skinTheme1.getLastModifyTime() > skinTheme2.getLastModifyTime()) {
						return -1;
					} else if (skinTheme1.getLastModifyTime() == skinTheme2.getLastModifyTime()) {
						return 0;
					}
					return 1;
				}
			});
		}
		return themes;
	}

	public HashMap<Integer, ThemeItem> loadThemeMap(boolean loadAll) {
		ArrayList<ThemeItem> themes = loadLocalThemes(loadAll, false);
		HashMap<Integer, ThemeItem> skinThemeMap = new HashMap<>();
		if (themes != null && !themes.isEmpty()) {
			for (ThemeItem skinTheme : themes) {
				// Keyed by theme id; if two directories share an id, the later one in the listing
				// replaces the earlier.
				skinThemeMap.put(skinTheme.getThemeId(), skinTheme);
			}
		}
		return skinThemeMap;
	}

	public boolean isPresetId(int id) {
		// Linear scan over the preset id array.
		for (int presetId : SkinColors.PRESET_THEME_IDS) {
			if (id == presetId) {
				return true;
			}
		}
		return false;
	}
}
