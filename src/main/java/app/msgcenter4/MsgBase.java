/*
 * Empty base type that declares no fields or methods.
 */
package app.msgcenter4;

public class MsgBase {
}
