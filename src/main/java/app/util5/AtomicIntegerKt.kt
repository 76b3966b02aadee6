/*
 * Lock-free compare-and-set loops that OR bits into an AtomicInteger or raise it to a target,
 * retrying after concurrent changes.
 */
package app.util5

import java.util.concurrent.atomic.AtomicInteger

fun AtomicInteger.addFlags(part: Int) {
    do {
        val cur = get()
        if((cur and part) == part) return
        val updated = cur or part
    } while(! compareAndSet(cur, updated))
}

fun AtomicInteger.raiseTo(target: Int): Boolean {
    do {
        val cur = get()
        if(cur >= target) return false
    } while (! compareAndSet(cur, target))
    return true
}
