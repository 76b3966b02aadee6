/*
 * The three branch kinds of a conditional chain: if, else-if, else.
 */
package ui.binding

enum class ConditionBranch {
    V_IF, V_ELSE_IF, V_ELSE
}
