/*
 * Empty open base class; MathUtils2 extends it without gaining members.
 */
package rounding

open class MathBase {}
