/*
 * Declares an empty interface, with no methods, for delegates to implement.
 */
package com.zaltatro.ktv.kgeproperty;

public interface IKGePropertyCommentDelegate {
}
