/*
 * Empty final class that declares no constants, fields or methods.
 */
package app.fee.resource;

public final class FeeResConstants {}
