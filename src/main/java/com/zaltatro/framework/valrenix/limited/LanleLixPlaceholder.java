/*
 * Empty class with no declared fields, constructors or methods.
 */
package com.zaltatro.framework.valrenix.limited;

public class LanleLixPlaceholder {
}
