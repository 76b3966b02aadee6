/*
 * Declares a public class that has no declared members.
 */
package app.purchase;

public class PurchaseNotice {
}
