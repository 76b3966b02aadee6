/*
 * Opens the destination named by a RouteBuilder's route by loading its class by name. Type 1
 * routes become a fragment transaction through TopFragmentProvider, type 2 routes start an
 * activity from an Intent built out of the builder, and any other type does nothing. A class that
 * cannot be found throws ClassNotFoundException to the caller, which subclasses catch in their own
 * ways.
 */
package navigation.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.base.router.navigation.NavigationHandler;
import com.zaltatro.common.utils.ErrorReporter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import route.RouteInfo;

import router.RouteBuilder;

public class DefaultNavigationHandler implements NavigationHandler {

    @Override
    public void handle(RouteBuilder builder) throws ClassNotFoundException {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(builder, this, 424226804905004L).isSupported) {
            return;
        }
        RouteInfo info = builder.route;
        if (info.type == 1) {
            // 路由是fragment
            Class<?> fragmentClass = Class.forName(info.className);
            // The builder's fragment is cast to AbsFrameworkFragment, and its cache, force-new and
            // finished flags are passed through unchanged.
            TopFragmentProvider.navigateToFragment((AbsFrameworkFragment) builder.fragment, (Class<? extends androidx.fragment.app.Fragment>) fragmentClass,
                    builder.arguments, builder.useCache,
                    builder.forceNew, builder.finished);
        } else if (info.type == 2) {
            //路由是activity
            Class<?> activityClass = Class.forName(info.className);
            Intent intent = new Intent(builder.context, activityClass);
            intent.putExtras(builder.arguments);
            // When builder.exitAnim is not -1, its value replaces the intent's flags through
            // setFlags.
            if (builder.exitAnim != -1) {
                intent.setFlags(builder.exitAnim);
            }

            // A non-empty path becomes the intent's action.
            if (!TextUtils.isEmpty(builder.path)) {
                intent.setAction(builder.path);
            }

            //判断是否需要回调
            int enterAnim = builder.enterAnim;
            // When enterAnim is not -1 it is used as the request code for startActivityForResult,
            // which needs an Activity context. Any other context is only reported through
            // ErrorReporter, and the activity is not started.
            if (enterAnim == -1) {
                ContextCompat.startActivity(builder.context, intent, builder.extras);
            } else {
                Context context = builder.context;
                if (context instanceof Activity) {
                    ActivityCompat.
                            startActivityForResult((Activity) context, intent, enterAnim,
                                    builder.extras);
                } else {
                    //如果不是activity
                    ErrorReporter.report("context 类型不是Activity，不支持startActivityForResult");
                }
            }

            // The transition is only overridden when both pop values are set and the context is an
            // Activity.
            if (builder.popEnterAnim != -1
                    && builder.popExitAnim != -1) {
                //overridePendingTransition
                Context context = builder.context;
                if (context instanceof Activity) {
                    ((Activity) context).overridePendingTransition(builder.popEnterAnim, builder.popExitAnim);
                }
            }
        }
    }
}
