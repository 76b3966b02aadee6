/*
 * Unchecked exception with no message or cause, so code that throws it needs no throws clause.
 */
package database;

public class DatabaseException extends RuntimeException {

    public DatabaseException() {
    }
}
