/*
 * Error handler for PreparedListener's fade-out timer: it prints the failure's stack trace to
 * standard error.
 */
package braleren;

class ErrorLogger implements rx.functions.Action1<Throwable> {
    final PreparedListener owner;

    ErrorLogger(PreparedListener owner) {
        this.owner = owner;
    }

    public void call(Throwable throwable) {
        throwable.printStackTrace();
    }
}
