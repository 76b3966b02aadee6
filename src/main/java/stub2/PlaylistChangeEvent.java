/*
 * Declares an empty class whose instances carry no data beyond their type.
 */
package stub2;

public class PlaylistChangeEvent {
}
