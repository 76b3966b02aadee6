/*
 * Static helpers that turn a caller's parameters into navigation. Each one builds a Bundle of
 * arguments and passes it on in one of four ways: to RouterManager by fragment route name, to
 * Router by numeric page id, to startActivity with an explicit class name, or to VipJumpUtils for
 * the VIP center. Every method first asks SwordProxy whether the call is intercepted; when
 * SwordSwitches.switches3 is non-null and the proxy reports isSupported, the method returns
 * without doing its own work. Web destinations receive their address under the "web_url" key, and
 * the VIP center openers send a user who is not logged in to the login fragment instead. No state
 * is kept between calls.
 */
package app.core2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.network.Utils;
import com.zaltatro.framework.valrenix.VipJumpUtils;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.user.CommonEnvManager;
import app.vip.ui.VipStatusLoader;
import app.plugin2.RouterManager;
import router2.Router;

import rx.functions.Action1;

public class PageNavigator {

    /**
     * vip2.0，获取schema动态参数后回调接口
     */
    public static void fetchWithCallback(final AbsFrameworkFragment fragment, final long type , Action1<Long> action1){
        // On an intercepted call action1 is not passed to VipStatusLoader, so the caller should
        // not rely on this method alone to deliver the callback.
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy3Arg(fragment, type, action1, null, 236102942641691L).isSupported) {
            return;
        }
        VipStatusLoader.loadStarVip(fragment, type, action1);
    }

    /**
     * 打开pullphp地址
     */
    public static void openFelxoWebActivity(Context context, String pullphpUrl, String title) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy3Arg(context, pullphpUrl, title, null, 236111532576285L).isSupported) {
            return;
        }
        // The arguments travel as Intent extras because this opens an Activity by class name
        // rather than through the router; if no activity with that name exists in the package,
        // startActivity throws ActivityNotFoundException.
        Bundle args = new Bundle();
        args.putString("web_url", pullphpUrl);
        args.putString("web_title", title);
        args.putBoolean("kg_felxo_web_fragment_is_waitfor_fragmentfirststart", false);
        Intent intent = new Intent();
        intent.setClassName(context, "com.zaltatro.android.app.flexowebview.KGFlexoWebActivity");
        intent.putExtras(args);
        context.startActivity(intent);
    }

    /**
     * @deprecated 使用{@link #startLogin(DelegateFragment, String)}
     */
    @Deprecated
    public static void loginFromFragment(DelegateFragment fragment) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(fragment, null, 235995568457754L).isSupported) {
            return;
        }
        // Delegates with a fixed login-source string; callers that know their own source should
        // call startLogin directly.
        startLogin(fragment, "\u5176\u4ed6");
    }

    public static void startLogin(DelegateFragment fragment, @NonNull String loginFrom) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy2Arg(fragment, loginFrom, null, 235999863425051L).isSupported) {
            return;
        }
        // Precondition: the fragment must be attached, so that getContext() yields a context for
        // starting the login screen.
        KGSystemUtil.startLoginFragment(fragment.getContext(), false, loginFrom);
    }

    /**
     * 打开音乐人使用指南页面
     */
    public static void openMusicianEnter(String from) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(from, null, 236055698000920L).isSupported) {
            return;
        }
        // Utils.getConfigOrDefault supplies the base address, given the built-in default, and from
        // is appended as the only query parameter; for example, from "home" gives the base
        // followed by "?from=home".
        String url = Utils.getConfigOrDefault(KGConfigKeys.listenStaticMusicianEnterBuild, "https://h5.example/apps/musician-enter/build/index.html") + "?from=" + from;
        Bundle args = new Bundle();
        args.putString("web_url", url);
        RouterManager.getInstance().openFragment("kugou@common@KGFelxoWebFragment", args);
    }

    /**
     * 打开专辑详情页
     *
     * @param identifier           打开曲单详情页的入口(可以根据不同入口展示不同的功能)
     */
    public static void openSpecialDetail(int specialid, String global_collection_id, String identifier, Bundle bundle) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy4Arg(specialid, global_collection_id, identifier, bundle, null, 235991273490457L).isSupported) {
            return;
        }
        // A caller-supplied bundle is reused and mutated, so its existing entries reach the detail
        // page alongside the ids written below; a null bundle is replaced by a fresh one.
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putInt("specialid", specialid);
        bundle.putString("global_collection_id", global_collection_id);
        // The identifier is written only when it is non-empty, so a null or "" identifier leaves
        // any key_identifier already in the caller's bundle untouched.
        if (!TextUtils.isEmpty(identifier)) {
            bundle.putString("key_identifier", identifier);
        }
        RouterManager.getInstance().openFragment("kugou@common@SpecialDetailFragment", bundle);
    }

    /**
     * 按路由id打开页面，携带fo参数
     */
    public static void openLegacyPage(String fo) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(fo, null, 236107237608988L).isSupported) {
            return;
        }
        // Unlike the other openers, this one goes through Router by numeric page id, with fo as
        // the only argument.
        Bundle bundle = new Bundle();
        bundle.putString("fo", fo);
        Router.getInstance().buildPageRoute(669663333)
                .setArguments(bundle)
                .navigate();
    }

    /**
     * 默认类型 打开搜索页
     */
    public static void openSearchMain(AbsFrameworkFragment fragment) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(fragment, null, 236008453359645L).isSupported) {
            return;
        }
        // The search page opens with a null bundle and the third flag set to true; the trace task
        // is then built from the fragment's activity at the moment of the call.
        RouterManager.getInstance().openFragment("kugou@common@SearchMainFragment", null, true);
        BackgroundServiceUtil.reportTask(new WidgetTraceTask(fragment.getActivity(), EasyTraceEvent.SEARCH_ENTRY));
    }

    /**
     * 打开vkg 页面
     */
    public static void openVkgWeb(String url, Bundle extras) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(url, extras, null, 236068582902811L).isSupported) {
            return;
        }
        // Same pattern as openWebWithArgs: the caller's extras are mutated, and any web_url they
        // already held is overwritten by url.
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putString("web_url", url);
        RouterManager.getInstance().openFragment("kugou@common@VKGFelxoWebFragment", extras);
    }

    /**
     * 打开vip中心页（默认类型）
     */
    public static void openVipDefault(Context context) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(context, null, 236012748326942L).isSupported) {
            return;
        }
        // Passes open type 0; the login check happens inside openVipWithType, so this method needs
        // no check of its own.
        openVipWithType(context, 0);
    }

    /**
     * 打开vip中心页
     */
    public static void openVipWithType(Context context, int extraKey) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(context, extraKey, null, 236017043294239L).isSupported) {
            return;
        }
        // A user who is not logged in gets the login screen with the fixed source string, and this
        // code does not open the VIP center after login.
        if (!CommonEnvManager.isLogin()) {
            KGSystemUtil.startLoginFragment(context, false, "\u5176\u4ed6");
            return;
        }
        // The from type is fixed at 0 here, whereas openVipWithTypes passes payType; extraKey
        // becomes the open type.
        VipJumpUtils.createEntity().setFromType(0).setOpenType(extraKey).jump(context);
    }

    /**
     * 打开vip中心页
     */
    public static void openVipWithTypes(Context context, int intFrom, int payType) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy3Arg(context, intFrom, payType, null, 236021338262040L).isSupported) {
            return;
        }
        // payType becomes the jump (page) type and intFrom the VIP center tab type. Both VIP center
        // openers require login.
        if (!CommonEnvManager.isLogin()) {
            KGSystemUtil.startLoginFragment(context, false, "\u5176\u4ed6");
            return;
        }
        // For example, openVipWithTypes(ctx, 2, 5) builds setFromType(5).setOpenType(2), so the
        // argument order is swapped relative to the parameters.
        VipJumpUtils.createEntity().setFromType(payType).setOpenType(intFrom).jump(context);
    }

    public static void openWeb(String url) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(url, null, 236059992968217L).isSupported) {
            return;
        }
        // A null bundle lets openWebWithArgs create a fresh one that holds only web_url.
        openWebWithArgs(url, null);
    }

    /**
     * 打开网页
     */
    public static void openWebWithArgs(String url, Bundle args) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(url, args, null, 236064287935514L).isSupported) {
            return;
        }
        if (args == null) {
            args = new Bundle();
        }
        args.putString("web_url", url);
        // This is the same route name that openMusicianEnter uses, so both methods open the same
        // web fragment.
        RouterManager.getInstance().openFragment("kugou@common@KGFelxoWebFragment", args);
    }

    public static void openWebFragment(String url, Bundle bundle, boolean finishSelf) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy3Arg(url, bundle, finishSelf, null, 236072877870108L).isSupported) {
            return;
        }
        // The caller's bundle is mutated as in the other web openers; unlike them, this one uses
        // openFragmentWithOptions and forwards finishSelf as the last option after the fixed true
        // and false flags.
        Bundle args = bundle == null ? new Bundle() : bundle;
        args.putString("web_url", url);
        RouterManager.getInstance().openFragmentWithOptions("kugou@common@KGFelxoWebFragment", args, true, false, finishSelf);
    }

}
