/*
 * Final class that declares no members and cannot be subclassed.
 */
package app.msgcenter4;

public final class MsgConstants {
}
