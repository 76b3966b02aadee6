/*
 * A hook whose transform returns every value unchanged and ignores the name.
 */
package peanut

import com.zaltatro.android.share.ixneza.peanut_dsl.hook.IPeanutHook

class PassThroughPeanutHook : IPeanutHook {
    override fun transform(name: String, value: Any?): Any? = value
}
