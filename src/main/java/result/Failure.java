/*
 * Result2 outcome that carries the Throwable behind a failure.
 */
package result;

public final class Failure extends Result2 {
    private final Throwable error;

    public Failure(Throwable error) {
        this.error = error;
    }
}
