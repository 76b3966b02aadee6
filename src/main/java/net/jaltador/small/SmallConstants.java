/*
 * Declares an empty final class with no constants or other members.
 */
package net.jaltador.small;

public final class SmallConstants {
}
