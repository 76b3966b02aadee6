/*
 * Declares an empty public class in this package, with no fields or methods.
 */
package com.zaltatro.modulesvbase;

public class CheckClass {
}
