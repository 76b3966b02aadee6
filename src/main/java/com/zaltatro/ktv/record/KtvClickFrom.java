/*
 * Empty public class with no fields or methods beyond its default constructor.
 */
package com.zaltatro.ktv.record;

public class KtvClickFrom {
}
