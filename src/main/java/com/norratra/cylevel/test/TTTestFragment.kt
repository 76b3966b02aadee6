/*
 * Builds a debug menu page whose buttons each open a test page, web page, activity or dialog, or
 * trigger a one-off action. onCreateView inflates the layout and registers this fragment as the
 * click listener on every test button. The DevOps entry is the exception: it gets its own lambda,
 * which opens its page only on a gray channel build. onClick then picks the branch by the clicked
 * view's id. onViewCreated configures the title bar once the delegates exist. The fragment keeps
 * no state of its own between clicks.
 */
package com.norratra.cylevel.test

import com.zaltatro.android.R
import com.zaltatro.common.base.page.PageInfoAnnotation

@PageInfoAnnotation(id = 331069134)
class TTTestFragment : com.zaltatro.android.common.delegate.DelegateFragment(), android.view.View.OnClickListener {

    /**
     * Reports that this page has no playing bar; the boxed FALSE is unboxed to false.
     */
    override fun hasPlayingBar(): kotlin.Boolean {
        return java.lang.Boolean.FALSE
    }

    /**
     * A null view gives a null id, which matches no branch, so that click does nothing, as does
     * any id not listed here.
     */
    override fun onClick(view: android.view.View?) {
        val viewId = view?.id
        when {
            viewId == R.ViewIdResources.tt_test_config_btn -> {
                // The config page is hosted in a container activity: the extras carry the
                // ConfigFragment class name under SV_EXTRA_CLASS, a title, and EXTRA_FROM_ACTIVITY
                // set to true.
                val intent = android.content.Intent(getContext(), com.zaltatro.shortvideo.SvFragmentContainerActivity::class.java)
                val bundle = android.os.Bundle().apply {
                    putString("SV_EXTRA_CLASS", com.zaltatro.android.app.about.config.ConfigFragment::class.java.name)
                    putString("title", "Config")
                    putBoolean("EXTRA_FROM_ACTIVITY", true)
                }
                intent.putExtras(bundle)
                // The !! throws if the fragment is no longer attached when the click is handled.
                getContext()!!.startActivity(intent)
            }
            viewId == R.ViewIdResources.tt_test_cached_song_btn -> {
                com.zaltatro.common.base.TopFragmentProvider.openFragment(com.norratra.cylevel.test.CachedSongDebugFragment::class.java, android.os.Bundle())
            }
            viewId == R.ViewIdResources.tt_test_h5_btn -> {
                // The web page is opened with the playing bar flag set to false; the account
                // deletion branch below passes the same flag.
                val h5Args = android.os.Bundle().apply {
                    putBoolean("felxo_fragment_has_playing_bar", false)
                }
                app.core2.PageNavigator.openWebWithArgs("https://voo.music.example/51fa1440-f0d7-11ea-a6d8-cb820bfee842/mobilecall.html", h5Args)
            }
            viewId == R.ViewIdResources.tt_test_scan_btn -> {
                val scanFragmentArgs = android.os.Bundle().apply {
                    putString("key_identifier", "test")
                }
                com.zaltatro.common.base.TopFragmentProvider.openFragment(com.zaltatro.android.qrcodescan.QRCodeScanFragment::class.java, scanFragmentArgs)
            }
            viewId == R.ViewIdResources.tt_test_login_btn -> {
                // Starts the login page with the context, true, a title and a source tag.
                com.zaltatro.android.common.utils.KGSystemUtil.startPostcardLoginFragment(getContext(), true, "个人空间", "login_source_mine_user_info")
            }
            viewId == R.ViewIdResources.tt_test_logout_btn -> {
                // Shows the exit account dialog over the hosting activity.
                app.account.dialog.ExitAccountDialogHelper.showExitAccountDialog(getActivity())
            }
            viewId == R.ViewIdResources.tt_test_del_account_btn -> {
                val bundle = android.os.Bundle().apply {
                    putBoolean("felxo_fragment_has_playing_bar", false)
                }
                app.core2.PageNavigator.openWebWithArgs("https://h5.music.example/app/v-502b1b25/index.html", bundle)
            }
            viewId == R.ViewIdResources.tt_test_debug_activity_btn -> {
                // The context only serves as the Intent's package context; the launch goes through
                // the fragment's own startActivity.
                val debugActivity = getContext()
                startActivity(android.content.Intent(debugActivity, com.norratra.cylevel.test.DebugActivity::class.java))
            }
            viewId == R.ViewIdResources.tt_test_clear_queue_btn -> {
                com.zaltatro.framework.service.util.PlaybackServiceUtil.stopPlayback()
            }
            viewId == R.ViewIdResources.tt_test_test_btn -> {
                com.norratra.cylevel.voicemsg.VmVoiceMsgEditFragment.startFragment()
            }
            viewId == R.ViewIdResources.tt_test_tde_btn -> {
                com.zaltatro.common.base.TopFragmentProvider.openFragment(com.norratra.cylevel.test.TestSetTdeDataFragment::class.java, android.os.Bundle())
            }
            viewId == R.ViewIdResources.tt_test_splash_record_btn -> {
                com.zaltatro.common.base.TopFragmentProvider.openFragment(com.zaltatro.android.splash.record.SplashRecordFragment::class.java, android.os.Bundle())
            }
            viewId == R.ViewIdResources.tt_test_upload_log_btn -> {
                com.zaltatro.common.base.TopFragmentProvider.openFragment(com.norratra.cylevel.test.UploadLogDebugFragment::class.java, android.os.Bundle())
            }
            viewId == R.ViewIdResources.tt_test_h5_offline_check_btn -> {
                com.zaltatro.android.app.miniapp.utils.H5OfflinePkgManager.getInstance().requestCheck()
                com.zaltatro.common.utils.ToastUtil.show("已请求检查H5离线包，结果请查看H5OfflinePkg日志")
            }
            viewId == R.ViewIdResources.tt_test_h5_singing_pid_btn -> {
                // pidItems and pidNames are parallel arrays: choosing row i in the dialog stores
                // pidItems[i].
                val pidItems = arrayOf("413", "2397")
                val pidNames = arrayOf(getString(R.string.tt_h5_pid_online), getString(R.string.tt_h5_pid_test))
                // Pre-select the current pid; an unknown pid falls back to the first entry
                val selectedIndex = pidItems.indexOf(com.zaltatro.android.app.player.utils.PlayerPidProvider.getPid()).coerceAtLeast(0)
                // Kept so the dialog listener can read the confirmation string from this fragment.
                // For example, if getPid returns 2397, indexOf gives 1 and the second row starts
                // checked.
                val testFragment = this
                android.app.AlertDialog.Builder(getContext()!!)
                    .setTitle(R.string.tt_h5_singing_pid)
                    .setSingleChoiceItems(pidNames, selectedIndex) { dialog, index ->
                        com.zaltatro.android.app.player.utils.PlayerPidProvider.setPid(pidItems[index])
                        // The offline package config is reloaded right after setPid, so the reload
                        // sees the new pid; a toast then confirms and the dialog is closed.
                        com.zaltatro.android.app.miniapp.utils.H5OfflinePkgManager.getInstance().reloadConfig()
                        com.zaltatro.common.utils.ToastUtil.show(testFragment.getString(R.string.tt_h5_pid_changed))
                        dialog.dismiss()
                    }
                    .show()
            }
            viewId == R.ViewIdResources.tt_test_offline_h5_pac -> {
                // The cast is unchecked, so it throws if the input view is missing or is not an
                // EditText.
                val inputBox = findViewById(R.ViewIdResources.tt_test_offline_h5_pac_input) as android.widget.EditText
                // Trimming means whitespace-only input counts as empty; for example "   " takes
                // the toast branch and no page opens.
                val inputUrl = inputBox.text.trim()
                if (inputUrl.isNotEmpty()) {
                    val webArgs = android.os.Bundle().apply {
                        // The trimmed text is passed as web_url to the web fragment.
                        putString("web_url", inputUrl.toString())
                    }
                    com.zaltatro.common.base.TopFragmentProvider.openFragment(com.zaltatro.android.app.flexowebview.KGFelxoWebFragment::class.java, webArgs)
                } else {
                    com.zaltatro.common.utils.ToastUtil.show("请输入正确链接")
                }
            }
        }
    }

    override fun onCreateView(inflater: android.view.LayoutInflater, container: android.view.ViewGroup?, savedInstanceState: android.os.Bundle?): android.view.View? {
        // The view is inflated without attaching it; the container adds it later.
        val view = inflater.inflate(R.layout.tt_test_fragment, container, false)
        // Each lookup uses ?., so a button missing from the layout is skipped silently instead of
        // crashing.
        view.findViewById<android.view.View>(R.ViewIdResources.tt_test_config_btn)?.setOnClickListener(this)
        // This button does not go through onClick: its lambda checks the gray channel and shows a
        // toast on other builds.
        view.findViewById<android.view.View>(R.ViewIdResources.devops_environment)?.setOnClickListener(android.view.View.OnClickListener {
            if (com.zaltatro.common.utils.SystemUtils.isGrayChannel()) {
                com.zaltatro.common.base.TopFragmentProvider.openFragment(com.norratra.cylevel.test.DevopsEnvironmentFragment::class.java, android.os.Bundle())
            } else {
                com.zaltatro.common.utils.ToastUtil.show("仅灰度包可使用 DevOps 测试环境")
            }
        })
        view.findViewById<android.view.View>(R.ViewIdResources.tt_test_cached_song_btn)?.setOnClickListener(this)
        view.findViewById<android.view.View>(R.ViewIdResources.tt_test_h5_btn)?.setOnClickListener(this)
        view.findViewById<android.view.View>(R.ViewIdResources.tt_test_scan_btn)?.setOnClickListener(this)
        view.findViewById<android.view.View>(R.ViewIdResources.tt_test_login_btn)?.setOnClickListener(this)
        view.findViewById<android.view.View>(R.ViewIdResources.tt_test_logout_btn)?.setOnClickListener(this)
        view.findViewById<android.view.View>(R.ViewIdResources.tt_test_del_account_btn)?.setOnClickListener(this)
        view.findViewById<android.view.View>(R.ViewIdResources.tt_test_debug_activity_btn)?.setOnClickListener(this)
        view.findViewById<android.view.View>(R.ViewIdResources.tt_test_clear_queue_btn)?.setOnClickListener(this)
        view.findViewById<android.view.View>(R.ViewIdResources.tt_test_test_btn)?.setOnClickListener(this)
        view.findViewById<android.view.View>(R.ViewIdResources.tt_test_tde_btn)?.setOnClickListener(this)
        view.findViewById<android.view.View>(R.ViewIdResources.tt_test_splash_record_btn)?.setOnClickListener(this)
        view.findViewById<android.view.View>(R.ViewIdResources.tt_test_upload_log_btn)?.setOnClickListener(this)
        // This is the button whose branch reads the separate URL input field at click time.
        view.findViewById<android.view.View>(R.ViewIdResources.tt_test_offline_h5_pac)?.setOnClickListener(this)
        view.findViewById<android.view.View>(R.ViewIdResources.tt_test_h5_offline_check_btn)?.setOnClickListener(this)
        view.findViewById<android.view.View>(R.ViewIdResources.tt_test_h5_singing_pid_btn)?.setOnClickListener(this)
        return view
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title delegate is enabled before initDelegates and only configured afterwards;
        // getTitleDelegate is dereferenced here without a null check.
        enableTitleDelegate()
        initDelegates()
        getTitleDelegate().setTitleBarVisible(true)
        getTitleDelegate().setTitle("测试")
        getTitleDelegate().centerTitle()
        getTitleDelegate().setSearchVisible(false)
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

}
