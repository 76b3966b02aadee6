/*
 * Opens the zone home page by starting "KtvMainHomeUserFragment" by name through
 * FragmentStartHelper. The jump type travels in a Bundle under "args_zone_home_jump_type".
 * navigateToHome just forwards to navigateToHomeWithJumpType with type 6. That way both entry
 * points build the same arguments.
 */
package app.ktv.home;

import android.os.Bundle;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.ktv.android.common.util.FragmentStartHelper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 空间主页跳转导航器
 * <p>封装 KtvMainHomeUserFragment 的启动逻辑。
 */
public class ZoneHomeNavigator {

	/**
	 * 跳转到空间主页，跳转类型默认为 6
	 *
	 * @param fragment 发起跳转的Fragment
	 */
	public static void navigateToHome(@Nullable AbsFrameworkFragment fragment) {
		// A supported proxy result returns before the default-type call, so the two-argument path
		// never runs.
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(fragment, null, 208228604475417L).isSupported) {
			return;
		}
		navigateToHomeWithJumpType(fragment, 6);
	}

	/**
	 * 跳转到空间主页，指定跳转类型
	 *
	 * @param fragment 发起跳转的Fragment
	 * @param jumpType 跳转类型，以 args_zone_home_jump_type 传给目标页面
	 */
	public static void navigateToHomeWithJumpType(@Nullable AbsFrameworkFragment fragment, @IntRange(to = Long.MAX_VALUE) int jumpType) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(fragment, jumpType, null, 208232899442714L).isSupported) {
			return;
		}
		// A new Bundle per call means no arguments leak between navigations.
		Bundle bundle = new Bundle();
		bundle.putInt("args_zone_home_jump_type", jumpType);
		// The target is chosen by string name, so renaming the target fragment means updating this
		// literal.
		FragmentStartHelper.startFragmentWithDefaults("KtvMainHomeUserFragment", bundle);
	}
}
