/*
 * Declares a final class with no fields or methods.
 */
package userinfo;

public final class ProtocolUtils {
}
