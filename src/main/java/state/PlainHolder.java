/*
 * Class with no fields, methods or superclass other than Object.
 */
package state;

public class PlainHolder {

}
