// Stand-in for the declarative UI core's flex layout types (relocated Kuikly-style core, package flex; no
// registry serves it): the direction values and the style a node's attributes hold; no layout is computed.
package flex

enum class FlexDirection { COLUMN, COLUMN_REVERSE, ROW, ROW_REVERSE }

enum class FlexWrap { NOWRAP, WRAP }

/** The flex style of a node: its direction, null when not set. */
class FlexStyle(val flexDirection: FlexDirection?)
