// Stand-in for the character queue of the nutz EL parser as forked into com.tencent.nutz (no registry
// serves the fork): a queue of characters read one at a time (peek looks, poll takes).
package com.tencent.nutz.el.parse;

public interface CharQueue {
    char peek();

    char poll();

    boolean isEmpty();
}
