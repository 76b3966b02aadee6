// Stand-in for the RDelivery ResHub SDK (remote resource hub, com.tencent.rdelivery, no registry serves
// it): a walker over the entries of a file tree or zip (a: pause for some
// milliseconds, cancel: stop the walk).
package com.tencent.rdelivery.reshub.util.zip;

public interface Visitor<T, E> {
    void a(long millis);

    void cancel();
}
