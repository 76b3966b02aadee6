/*
 * Empty class with no members, state or behaviour.
 */
package coupon;

public class Placeholder {
}
