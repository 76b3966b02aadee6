/*
 * Empty class with no members. It only supplies a type name.
 */
package favorite;

public class PlaceHolder {
}
