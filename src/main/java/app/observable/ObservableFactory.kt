/*
 * Builds property delegates for observable values and observable lists on a PagerScope. Default
 * mode creates an ObservableDelegate, or an ObservableListDelegate over an empty list, bound to
 * the scope through ScopeBinding. Any other mode is cast to ObservableProvider, and the result of
 * its b or a call is returned. Two deprecated scope-free functions use Observables.instance
 * instead. The init-only overloads forward to Default mode.
 */
package app.observable

import collection.ObservableListValue
import com.tencent.kuikly.core.base.PagerScope
import com.tencent.kuikly.core.reactive.ObservableProvider
import logging.ObservableLog
import kotlin.ReplaceWith
import kotlin.properties.ReadWriteProperty
import reactive.ObservableDelegate
import reactive.ObservableListDelegate
import reactive.ObservableMode
import reactive.Observables
import reactive.ScopeBinding

fun <T> PagerScope.observable(mode: ObservableMode, init: T): ReadWriteProperty<Any?, T> {
    return if (mode == ObservableMode.Default) {
        ObservableDelegate(init, ScopeBinding(this))
    } else {
        // A mode that is not an ObservableProvider is only logged; the cast below then throws
        // ClassCastException.
        if (mode !is ObservableProvider) {
            ObservableLog.w("observable $mode is not implemented")
        }
        (mode as ObservableProvider).b(this, init)
    }
}

/**
 * Scope-free: the delegate comes from the shared Observables.instance rather than from a
 * ScopeBinding.
 */
@Deprecated(
    message = "use PagerScope.observable(mode, value) instead",
    replaceWith = ReplaceWith(
        expression = "scope.observable<T>(init)",
        imports = ["com.tencent.kuikly.core.base.PagerScope"],
    ),
)
fun <T> observableDefault(init: T): ReadWriteProperty<Any?, T> =
    Observables.instance.create(init)

@Deprecated(
    message = "use PagerScope.observableList(mode) instead",
    replaceWith = ReplaceWith(
        expression = "scope.observableList<T>()",
        imports = ["com.tencent.kuikly.core.base.PagerScope"],
    ),
)
fun <T> observableListDefault(): ReadWriteProperty<Any?, ObservableListValue<T>> =
    Observables.instance.createList()

fun <T> PagerScope.observableList(mode: ObservableMode): ReadWriteProperty<Any?, ObservableListValue<T>> {
    return if (mode == ObservableMode.Default) {
        ObservableListDelegate(ObservableListValue(), ScopeBinding(this))
    } else {
        // As in observable, a non-provider mode is only logged before the cast throws.
        if (mode !is ObservableProvider) {
            ObservableLog.w("observableList $mode is not implemented")
        }
        (mode as ObservableProvider).a(this)
    }
}

/**
 * Default mode: the delegate bound to this scope, as observable(ObservableMode.Default, init).
 */
fun <T> PagerScope.observable(init: T): ReadWriteProperty<Any?, T> = observable(ObservableMode.Default, init)

/**
 * Default mode: an empty list bound to this scope, as observableList(ObservableMode.Default).
 */
fun <T> PagerScope.observableList(): ReadWriteProperty<Any?, ObservableListValue<T>> =
    observableList(ObservableMode.Default)
