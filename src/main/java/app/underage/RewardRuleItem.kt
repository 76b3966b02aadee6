/*
 * Observable title and message for one reward rule, so views bound to them update on change.
 */
package app.underage

import com.tencent.kuikly.core.base.BaseObject
import com.tencent.kuikly.core.reactive.handler.observable

class RewardRuleItem : BaseObject() {
    var title by observable("")
    var message by observable("")
}
