// Stand-in for the declarative UI core's style base (relocated Kuikly-style core; no registry serves it): the base
// of value objects that carry a group of style values for a view (syvitia.TintBackgroundStyle). No member of it is
// called; the subclasses carry their own values.
package dsl

open class BaseStyle
