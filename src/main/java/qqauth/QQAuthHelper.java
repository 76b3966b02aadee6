/*
 * Declares no members, so it holds no state and offers no calls.
 */
package qqauth;

public final class QQAuthHelper {
}
