// Stand-in for the declarative UI core under the names package `ui` gives it (no registry serves it): page scope,
// event holder, state, colour over the relocated core (d51), and a compose view whose parts are made by
// createState (attributes), createActions (events) and pageBuilder (body).
package ui

typealias PageScope<A, E> = d51.b1_2<A, E>
typealias BaseHolder = d51.c0_2
typealias BaseState = d51.b0_2
typealias Color2 = d51.y_2

/** A view composed by its pageBuilder body (createState / createActions give its attribute and event holders). */
abstract class BaseComponent<A : d51.f0_2, E : d51.c0_2> : d51.e0_2<A, E>() {
    abstract fun createState(): A
    abstract fun createActions(): E
    abstract fun pageBuilder(): PageScope<*, *>.() -> Unit
    override fun u0(): A = createState()
    override fun v0(): E = createActions()
    override fun a2(): d51.b1_2<*, *>.() -> Unit = pageBuilder()
    /** the state (attribute holder) createState made */
    fun state(): A = D0()
    /** the actions (event holder) createActions made */
    fun actions(): E = E0()
}
