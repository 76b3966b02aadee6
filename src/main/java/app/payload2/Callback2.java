/*
 * Empty class used only as the callback parameter type in PayloadCodec.
 */
package app.payload2;

public class Callback2 {
}
