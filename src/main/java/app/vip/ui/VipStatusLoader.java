/*
 * Fetches a star's VIP status value by id and hands it to the caller's Action1. The value comes
 * from LongValueCache when an entry exists; otherwise GetUserStarVipStatusProtocol runs on an IO
 * thread while a progress dialog is shown. Static weak references to the requesting fragment and
 * the running Subscription let the dialog helpers, the dismiss listener and cancelSubscription
 * reach the current load. Each call first cancels the previous subscription and clears both
 * references. Results arrive on the main thread, and failures show a toast instead of calling
 * back.
 */
package app.vip.ui;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import com.zaltatro.android.common.activity.AbsBaseFragment;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.DialogOfflineSetting;
import com.zaltatro.common.userCenter.LongValueCache;
import com.zaltatro.common.userCenter.protocol.GetUserStarVipStatusProtocol;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.page.core.KGFrameworkFragment;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import app.context2.AppState;
import app.user.CommonEnvManager;

public class VipStatusLoader {

    /**
     * Set only when a load reaches the network, so the dialog helpers and isHostAlive act on that
     * fragment without keeping it from being collected.
     */
    private static WeakReference<AbsFrameworkFragment> fragmentRef;

    /**
     * Lets a newer call or a dismissed dialog unsubscribe the running request.
     */
    private static WeakReference<Subscription> subscriptionRef;

    //查询歌星vip状态并回调结果，结果为 Integer.MIN_VALUE 表示查询失败
    public static void loadStarVip(final AbsFrameworkFragment fragment, final long starId, final Action1<Long> callback) {
        // When SwordSwitches.switches3 is set and SwordProxy reports the call as supported, the
        // method returns at once. Every method here opens with this check, and those that return a
        // value hand back the proxy's result instead.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(fragment, Long.valueOf(starId), callback, null, 236644108529177L).isSupported) {
            return;
        }
        // Cancelling and clearing first stops an earlier request from delivering to its callback,
        // so only the latest call stays active.
        cancelSubscription();
        releaseRefs();
        // A cached value is delivered synchronously, with no network check, dialog or fragment
        // liveness check.
        if (LongValueCache.containsCachedKey(starId)) {
            Long cachedValue = LongValueCache.getCachedValue(starId);
            cachedValue.longValue();
            callback.call(cachedValue);
            return;
        }
        // With no connection only a toast is shown, and the callback is never called.
        if (!DeviceInfoUtils.isNetworkConnected(fragment.getContext())) {
            ToastUtil.showToast(fragment.getContext(), fragment.getString(com.zaltatro.common.R.string.kg_not_found_available_net));
        } else if (!CommonEnvManager.checkNetMode()) {
            SystemUtils.showOfflineSettingDialog(fragment.getContext(), new DialogOfflineSetting.ButtonClickListener() {
                @Override
                public void onOptionClick(int option) {
                    if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(Integer.valueOf(option), this, 236656993431068L).isSupported) {
                        return;
                    } else {
                        VipStatusLoader.loadStarVip(fragment, starId, callback);
                    }
                }

                @Override
                public void onCancelClick() {
                    if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 236661288398365L).isSupported) {
                        return;
                    }
                }

                @Override
                public void onOKClick() {
                    if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 236652698463771L).isSupported) {
                        return;
                    }
                }
            });
        } else {
            fragmentRef = new WeakReference<>(fragment);
            // The upstream subscribeOn(io) runs the request in map on an IO thread. The later
            // subscribeOn(mainThread) makes doOnSubscribe, and with it the dialog, run on the main
            // thread. observeOn then brings the result back to the main thread.
            Subscription subscription = Observable.just(Long.valueOf(starId)).subscribeOn(Schedulers.io()).doOnSubscribe(new Action0() {
                @Override
                public void call() {
                    if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 236669878332959L).isSupported) {
                        return;
                    }
                    VipStatusLoader.showProgress(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(dialog, this, 236665583365662L).isSupported) {
                                return;
                            }
                            // Dismissing the dialog unsubscribes the request, so its result is
                            // dropped and the callback never runs.
                            VipStatusLoader.cancelSubscription();
                        }
                    });
                }
            }).subscribeOn(AndroidSchedulers.mainThread()).map(new Func1<Long, Long>() {
                @Override
                public Long call(Long id) {
                    if (SwordSwitches.switches3 != null) {
                        SwordProxyResult proxyResult = SwordProxy.proxy1Arg(id, this, 236674173300760L);
                        if (proxyResult.isSupported) {
                            return (Long) proxyResult.result;
                        }
                    }
                    // On success the value is read back from LongValueCache for starId rather than
                    // taken from statusResult.
                    GetUserStarVipStatusProtocol.StatusResult statusResult = new GetUserStarVipStatusProtocol().request(String.valueOf(id));
                    if (statusResult != null && statusResult.isSuccess()) {
                        return LongValueCache.getCachedValue(starId);
                    }
                    // This is the failure sentinel: Integer.MIN_VALUE widened to the long
                    // -2147483648.
                    return (long) Integer.MIN_VALUE;
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                @Override
                public void call(Long result) {
                    if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(result, this, 236648403496474L).isSupported) {
                        return;
                    }
                    VipStatusLoader.dismissProgress();
                    // A -2147483648 result shows the failure toast. Any other value reaches the
                    // callback only while isHostAlive holds. The dialog is always dismissed first
                    // and the references cleared last.
                    if (result.longValue() == Integer.MIN_VALUE) {
                        ToastUtil.toastMessage(AppState.getContext(), "加载失败，请稍后重试");
                    } else if (VipStatusLoader.isHostAlive()) {
                        callback.call(result);
                    }
                    VipStatusLoader.releaseRefs();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // Errors end the same way as the sentinel: the dialog is dismissed, a toast is
                    // shown, the callback is skipped and the references are cleared.
                    VipStatusLoader.dismissProgress();
                    ToastUtil.toastMessage(AppState.getContext(), "加载失败，请稍后重试");
                    VipStatusLoader.releaseRefs();
                }
            });
            // Stored after subscribe returns, so cancelSubscription and the dismiss listener can
            // reach this request.
            subscriptionRef = new WeakReference<>(subscription);
        }
    }

    //释放fragment和Subscription的引用
    public static void releaseRefs() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(null, 236635518594079L).isSupported) {
            return;
        }
        // Only the referents are cleared, so findFragment returns null until the next network load
        // sets a new fragment.
        Reference reference = fragmentRef;
        if (reference != null) {
            reference.clear();
        }
        Reference reference2 = subscriptionRef;
        if (reference2 != null) {
            reference2.clear();
        }
    }

    //隐藏 弹窗
    public static void dismissProgress() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(null, 236626928659485L).isSupported) {
            return;
        }
        // Prefers the fragment's dialog when that fragment is alive and showing one; otherwise the
        // activity's dialog is dismissed if it is showing.
        AbsBaseFragment fragment = findBaseFragment();
        if (fragment != null && fragment.isAlive() && fragment.isProgressDialogShowing()) {
            fragment.dismissProgressDialog();
            return;
        }
        AbsFrameworkActivity activity = findActivity();
        if (activity != null && activity.isProgressDialogShowing()) {
            activity.dismissProgressDialog();
        }
    }

    public static AbsFrameworkActivity findActivity() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 236631223626782L);
            if (proxyResult.isSupported) {
                return (AbsFrameworkActivity) proxyResult.result;
            }
        }
        // The activity is reached only through the held fragment, and only when it is an
        // AbsFrameworkActivity.
        AbsFrameworkFragment fragment = findFragment();
        if (fragment != null) {
            FragmentActivity activity = fragment.getActivity();
            if (activity != null && (activity instanceof AbsFrameworkActivity)) {
                return (AbsFrameworkActivity) activity;
            }
        }
        return null;
    }

    public static AbsBaseFragment findBaseFragment() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 236618338724891L);
            if (proxyResult.isSupported) {
                return (AbsBaseFragment) proxyResult.result;
            }
        }
        // Returns null when the held fragment is missing or is not an AbsBaseFragment, so the
        // dialog helpers fall back to the activity.
        AbsFrameworkFragment fragment = findFragment();
        if (fragment == null || !(fragment instanceof AbsBaseFragment)) {
            return null;
        }
        return (AbsBaseFragment) fragment;
    }

    public static AbsFrameworkFragment findFragment() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 236614043757594L);
            if (proxyResult.isSupported) {
                return (AbsFrameworkFragment) proxyResult.result;
            }
        }
        // Null when no load has reached the network, after releaseRefs, or once the fragment has
        // been collected.
        Reference reference = fragmentRef;
        if (reference != null) {
            return (AbsFrameworkFragment) reference.get();
        }
        return null;
    }

    public static boolean isHostAlive() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 236609748790297L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        KGFrameworkFragment fragment = findFragment();
        if (fragment != null) {
            return fragment.isAlive();
        }
        // With no fragment held the host counts as alive, so a result that arrives after the
        // fragment is gone still reaches the callback.
        return true;
    }

    //显示弹窗
    public static void showProgress(DialogInterface.OnDismissListener listener) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(listener, null, 236622633692188L).isSupported) {
            return;
        }
        AbsBaseFragment fragment = findBaseFragment();
        if (fragment == null || !fragment.isAlive()) {
            // With no usable fragment and no activity, nothing is shown, but the request still
            // runs.
            AbsFrameworkActivity activity = findActivity();
            if (activity != null) {
                activity.showProgressDialog(listener);
                return;
            }
            return;
        }
        fragment.showProgressDialog(listener);
    }

    //关闭订阅
    public static void cancelSubscription() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(null, 236639813561880L).isSupported) {
            return;
        }
        // Only a held request that is not yet unsubscribed is unsubscribed, so repeat calls do
        // nothing.
        Reference reference = subscriptionRef;
        if (reference != null) {
            Subscription subscription = (Subscription) reference.get();
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }

}
