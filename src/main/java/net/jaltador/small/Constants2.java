/*
 * Holds no constants or members; the final class is empty.
 */
package net.jaltador.small;

public final class Constants2 {

}
