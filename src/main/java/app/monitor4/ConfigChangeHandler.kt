/*
 * Reacts to a monitor configuration change. It resets the default strategy filter, applies each
 * rule of the new configuration through PandoraEx in order, and then flushes the policy store. The
 * old configuration is not read.
 */
package app.monitor4

import com.zaltatro.qmethod.monitor.config.ConfigManager
import com.zaltatro.qmethod.pandoraex.api.PandoraEx
import config.MonitorConfig
import policy.PolicyStore
import strategy.StrategyFilter

class ConfigChangeHandler : ConfigManager.ConfigChangeListener {
    override fun onConfigChanged(newConfig: MonitorConfig, oldConfig: MonitorConfig) {
        StrategyFilter.defaultFilter.reset()
        newConfig.rules.forEach { rule ->
            PandoraEx.applyRule(rule)
        }
        PolicyStore.store.flush()
    }
}
