/*
 * Hosts the account-management screen. The companion start helper packs the source scene and an
 * animation flag into the launch Intent. onCreate inflates the layout and adds a
 * ManageAccountFragment that receives those extras as its arguments. The fragment is added only
 * when the fragment manager holds none with its tag, so a recreated activity keeps the restored
 * fragment instead of stacking a second one. A companion flag records whether an instance is
 * between onCreate and onDestroy.
 */
package com.zaltatro.common.useraccount.app

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.zaltatro.android.app.swipeback.KGSwipeBackActivity
import com.zaltatro.common.R
import com.zaltatro.common.base.AbsFrameworkFragment
import com.zaltatro.common.base.page.PageInfoAnnotation
import com.zaltatro.common.useraccount.delegate.SwitchUserDelegate

import app.resources.LayoutIds

@PageInfoAnnotation(id = 359824525)
class ManageAccountActivity : KGSwipeBackActivity() {

    /**
     * 用于启动 ManageAccountActivity；
     * 使用 start(context, sourceType) 以在启动 Intent 中统一写入 KEY_SOURCE_TYPE。
     */
    companion object {
        /**
         * 返回 true 表示本 Activity 实例已创建且未销毁。
         */
        var isShown = false
            /**
             * Writable only inside this class: onCreate sets it and onDestroy clears it.
             */
            private set

        /**
         * 启动管理账号页。
         *
         * @param context    当前 Context
         * @param sourceType 来源类型
         * @param enableAnimation 是否不使用默认进出动画，默认 true
         */
        fun start(
            context: Context,
            sourceType: SwitchUserDelegate.SwitchScene,
            enableAnimation: Boolean = true
        ) {
            val intent = Intent(context, ManageAccountActivity::class.java)
            val bundle = Bundle()
            // The scene's string value goes under the fragment's key, which ManageAccountFragment
            // reads in onViewCreated to get its source type.
            bundle.putString(ManageAccountFragment.KEY_SOURCE_TYPE, sourceType.value)
            // The caller's flag is stored as-is under this literal key, so enableAnimation = true
            // writes true.
            bundle.putBoolean("no_enter_exit_animation", enableAnimation)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    private fun initFragment(): AbsFrameworkFragment {
        val fragment = ManageAccountFragment()
        // Hands over the whole extras bundle. Without extras, the fragment has no arguments and
        // its source type falls back to an empty string.
        intent.extras?.let { fragment.arguments = it }
        return fragment
    }

    private fun attachFragment() {
        // After recreation the fragment manager has already restored the tagged fragment, so the
        // lookup finds it and no transaction runs.
        val fragment = supportFragmentManager.findFragmentByTag(ManageAccountFragment.TAG)
        if (fragment == null) {
            val f = initFragment()
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, f, ManageAccountFragment.TAG)
                .commit()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before attachFragment, because the transaction adds into fragment_container,
        // which this layout provides.
        setContentView(LayoutIds.manageAccountActivity)
        attachFragment()
        isShown = true
    }

    override fun onDestroy() {
        super.onDestroy()
        isShown = false
    }
}
