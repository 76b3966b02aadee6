/*
 * Base class for share presenters with two helpers. requestStoragePermission wraps a runtime
 * request for read and write external storage in an Observable. Each of its callbacks emits one
 * Boolean and then completes: true when granted, and false when denied, cancelled, or when the
 * rationale dialog is dismissed. shareAlbumImage builds a ShareAlbumEntity by reflection and sets
 * its imgPath or videoPath. It then constructs an AlbumShareDelegate and calls its startShare
 * method reflectively. Reflection failures are printed and swallowed, so callers get no signal
 * that sharing did not start.
 */
package album.share;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import androidx.annotation.IntRange;

import com.zaltatro.common.permission.Action;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.framework.share.delegateImpl.AlbumShareDelegate;
import com.zaltatro.framework.share.entity.ShareAlbumEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import resids.StringRes2;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

import com.zaltatro.common.utils.ToastUtil;

/**
 * 处理分享的核心基类
 */
public abstract class BaseShareDelegate {

	/**
	 * Nothing is requested until the Observable is subscribed, and each new subscription starts a
	 * fresh permission request; results are observed on the main thread.
	 */
	public Observable<Boolean> requestStoragePermission(final Activity activity) {
		if (SwordSwitches.switches2 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(activity, this, 114147345990672L);
			if (result.isSupported) {
				return (Observable<Boolean>) result.result;
			}
		}
		return Observable.create(new Observable.OnSubscribe<Boolean>() {
			@Override
			public void call(final Subscriber<? super Boolean> emitter) {
				if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(emitter, this, 114319144685072L).isSupported) {
					return;
				}
				KGPermission.with(activity)
						.runtime()
						.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
						.rationale(new KGCommonRational.Builder(activity)
								.setTitleResId(StringRes2.common_permission_storage_denied_confirm)
								.setContentResId(StringRes2.common_permission_storage)
								.setLocationResId(StringRes2.common_permission_location)
								.setCancelRequestListener(new KGCommonRational.OnPermissionListener() {
											  @Override
											  public void callback() {
												  if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 114233245337620L).isSupported) {
													  return;
												  }
												  ToastUtil.showToast(activity, "没有存储权限", Toast.LENGTH_SHORT);
												  emitter.onNext(false);
												  emitter.onCompleted();
											  }
										}

								)
								.setDismissRequestListener(new KGCommonRational.OnPermissionListener() {
											 @Override
											 public void callback() {
												 if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 114228950370323L).isSupported) {
													 return;
												 }
												 ToastUtil.showToast(activity, "没有存储权限", Toast.LENGTH_SHORT);
												 emitter.onNext(false);
												 emitter.onCompleted();
											 }
										 }
								)
								.build())
						.onDenied(new Action<List<String>>() {
							@Override
							public void onAction(List<String> strings) {
								if (SwordSwitches.switches2 != null
										&& SwordProxy.proxy1Arg(strings, this, 114138756055574L).isSupported) {
									return;
								}
								// The Runnable runs at once on the same thread, so false is
								// emitted and the stream completed before onAction returns.
								if (activity != null) {
									Runnable action = new Runnable() {
										@Override
										public void run() {
											emitter.onNext(false);
											emitter.onCompleted();
										}
									};
									action.run();
								}
							}
						}).onGranted(new Action<List<String>>() {
					@Override
					public void onAction(List<String> strings) {
						if (SwordSwitches.switches2 != null
								&& SwordProxy.proxy1Arg(strings, this, 114366389325843L).isSupported) {
							return;
						}
						// Granted is the only path that emits true.
						emitter.onNext(true);
						emitter.onCompleted();
					}
				}).rationaleDeniedNoticeType(1).start();
			}
		}).observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * One path argument serves both cases: isImg true stores it as imgPath, false as videoPath;
	 * sharePlatform is passed unchanged to the delegate's constructor.
	 */
	public void shareAlbumImage(String imgPath, @IntRange(from = 0) int sharePlatform,
	                                              boolean isImg, Context context, Initiator initiator) {
		if (SwordSwitches.switches2 != null
				&& SwordProxy.proxy5Arg(imgPath, sharePlatform, isImg, context, initiator, this, 114151640957969L).isSupported) {
			return;
		}
		try {
			// 使 ClassNotFoundException 分支可以编译
			if (false) {
				throw (ClassNotFoundException) null;
			}
			// Needs an accessible no-argument constructor; otherwise the InstantiationException or
			// IllegalAccessException branch ends the share.
			ShareAlbumEntity entity = ShareAlbumEntity.class.newInstance();
			if (isImg) {
				// setAccessible is not called on these fields, so field.set succeeds only if the
				// field is accessible from this class; otherwise IllegalAccessException ends the
				// share.
				Field field = ShareAlbumEntity.class.getDeclaredField("imgPath");
				field.set(entity, imgPath);
			} else {
				Field field = ShareAlbumEntity.class.getDeclaredField("videoPath");
				field.set(entity, imgPath);
			}
			// 读取静态字段以触发 AlbumShareDelegate 的类初始化
			int defaultShareType = AlbumShareDelegate.DEFAULT_SHARE_TYPE;
			// getConstructor finds only a public constructor whose parameters are exactly
			// (ShareAlbumEntity, int, boolean).
			Constructor<AlbumShareDelegate> constructor = AlbumShareDelegate.class.getConstructor(ShareAlbumEntity.class, int.class,
					boolean.class);
			AlbumShareDelegate delegate = constructor.newInstance(entity, sharePlatform, isImg);
			// 反射调用 startShare
			Method method = AlbumShareDelegate.class.getDeclaredMethod("startShare", new Class[]{Context.class, Initiator.class});
			method.setAccessible(true);
			// Any exception thrown inside startShare arrives wrapped in InvocationTargetException
			// and is only printed.
			method.invoke(delegate, context, initiator);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
	}
}
