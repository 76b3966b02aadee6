/*
 * Declares an empty public class in this package, with no fields or methods.
 */
package com.zaltatro.modulewbcloudfacelive;

public class CheckClass {
}
