/*
 * Empty public class with no fields, constructors or methods of its own.
 */
package fees.h5dialog;

public class FlexoDialogStub {
}
