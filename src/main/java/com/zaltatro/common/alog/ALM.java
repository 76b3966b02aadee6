/*
 * An empty interface, ALM, that declares no methods or constants.
 */
package com.zaltatro.common.alog;

public interface ALM {
}
