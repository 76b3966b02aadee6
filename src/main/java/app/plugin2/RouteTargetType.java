/*
 * Kinds of target that RouterManager.executeRoute handles, where Method is accepted and does
 * nothing.
 */
package app.plugin2;

public enum RouteTargetType {
    Fragment,
    Activity,
    Method,
    GetFragClass
}
