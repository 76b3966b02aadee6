// Stand-in names for the declarative UI DSL core under package app.effect.krc, as SplashStylePage imports them
// (relocated Kuikly-style core; no registry serves it): the d51 border, colour, gradient, scale and container pieces.
package app.effect.krc

typealias Border = d51.u_2
typealias BorderStyle = d51.w_2
typealias Color = d51.y_2
typealias ColorStop = d51.a0_2
typealias GradientDirection = d51.j0_2
typealias Scale = com.tencent.kuikly.core.base.Scale
typealias ViewContainer<A, E> = d51.b1_2<A, E>
