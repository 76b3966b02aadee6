package app.creation

import com.zaltatro.android.app.abtest.TmeABTestManager
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.framework.setting.operator.CylevelPrefs
import app.realtime.ConfigManager2
import math.MathUtils2

/**
 * 创作 Tab 状态管理。
 * 负责：登录判断、Tab 索引解析与持久化。
 */
object AlriTixState {

    // Tab 索引内存缓存
    private var lastTabIndex: Int? = null

    // 登录控制缓存
    private var needLoginCache: Boolean? = null

    /**
     * 获取创作入口是否需要登录。
     * 
     * 开关来源：
     * - 配置键: listen.switchparam.cylevel_create_need_login
     * - 默认值: false
     * 
     * 首次读取后结果缓存在内存中。
     */
    @JvmStatic
    fun needLogin(): Boolean {
        if (needLoginCache == null) {
            // The flag is read once and kept in memory, so later config changes are not picked up
            // while this object lives.
            needLoginCache = ConfigManager2.getInstance().getBoolean(ConfigKey("listen.switchparam.cylevel_create_need_login"), false)
        }
        return needLoginCache == true
    }

    /**
     * 解析并返回应选中的 Tab 索引。
     * 
     * 逻辑：
     * 1. 如果没有 Tab，返回 0
     * 2. 第一次调用时从持久化存储读取上一次的索引
     * 3. 如果上次未保存过（返回 -1），根据 A/B 测试结果设置默认值：
     *    - 命中 A/B 测试（mapParams 含 "AIK"）：选中 aik Tab（索引 1）
     *    - 未命中：选中 aiw Tab（索引 0）
     * 4. 后续调用直接使用内存缓存，不重复读取
     * 5. 返回的索引经过范围钳制，确保不越界
     * 
     * @param tabCount Tab 数量
     * @return 应选中的 Tab 索引
     */
    fun resolveLastTabIndex(tabCount: Int): Int {
        // A zero or negative tabCount returns 0 without touching prefs or the cache.
        if (tabCount <= 0) return 0

        // 第一次调用：从持久化存储读取
        if (lastTabIndex == null) {
            // 从 CylevelPrefs 读取上次保存的索引
            var savedIndex = CylevelPrefs.getInt(
                "vm_creation_last_tab_index", 
                -1
            )
            
            // 如果从未保存过（返回 -1），根据 A/B 测试结果设置默认值
            if (savedIndex == -1) {
                // The chosen default is saved at once, so the A/B result only decides the first
                // run and never overrides a stored index.
                val abResult = TmeABTestManager.getTestValue("CylevelAIcreationEntrance")
                savedIndex = if (abResult?.getMapParams()?.has("AIK") == true) {
                    // 命中 A/B 测试：选中 aik Tab（索引 1）
                    1
                } else {
                    // 未命中：选中 aiw Tab（索引 0）
                    0
                }
                // 保存默认值
                saveLastTabIndex(savedIndex)
            }
            
            lastTabIndex = savedIndex
        }

        // 钳制在有效范围内
        val index = lastTabIndex ?: 0
        // The cache can exceed the current tab count. For example, a saved 1 with one tab returns
        // 0, while the cache keeps 1.
        return MathUtils2.clamp(index, 0, tabCount - 1)
    }

    /**
     * 选中 aiw Tab（索引 0）
     */
    fun selectAiwTab() {
        saveLastTabIndex(0)
    }

    /**
     * 选中 aik Tab（索引 1）
     */
    fun selectAikTab() {
        saveLastTabIndex(1)
    }

    /**
     * 根据外部传入的 Tab 标识选中对应 Tab。
     * - "aiw" → 索引 0
     * - "aik" → 索引 1
     */
    fun selectTab(tabStr: String?) {
        // Any other value, including null, changes nothing.
        when (tabStr) {
            "aiw" -> selectAiwTab()
            "aik" -> selectAikTab()
        }
    }

    /**
     * 保存选中的 Tab 索引到持久化存储和内存缓存。
     * 
     * @param position Tab 索引
     */
    fun saveLastTabIndex(position: Int) {
        // 仅在索引真正变化时写入存储
        if (lastTabIndex == null || lastTabIndex != position) {
            // Saving the same index again skips the prefs write. Updating the cache here lets
            // later resolves skip the prefs read.
            lastTabIndex = position
            CylevelPrefs.putInt("vm_creation_last_tab_index", position)
        }
    }
}
