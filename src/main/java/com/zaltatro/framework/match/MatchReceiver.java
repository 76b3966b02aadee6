/*
 * Declares an empty interface with no methods, usable only as a type.
 */
package com.zaltatro.framework.match;

public interface MatchReceiver {

}
