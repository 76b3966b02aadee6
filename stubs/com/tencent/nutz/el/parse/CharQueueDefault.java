// Stand-in for the character queue of the nutz EL parser as forked into com.tencent.nutz (no registry
// serves the fork): the queue over a Reader, with one character read ahead. Reading past the end
// gives (char) 0; an IOException of the reader ends the queue.
package com.tencent.nutz.el.parse;

import java.io.IOException;
import java.io.Reader;

public class CharQueueDefault implements CharQueue {
    private final Reader reader;
    private int next;

    public CharQueueDefault(Reader reader) {
        this.reader = reader;
        this.next = read();
    }

    private int read() {
        try {
            return reader.read();
        } catch (IOException e) {
            return -1;
        }
    }

    @Override
    public char peek() {
        return next < 0 ? (char) 0 : (char) next;
    }

    @Override
    public char poll() {
        char c = peek();
        if (next >= 0) {
            next = read();
        }
        return c;
    }

    @Override
    public boolean isEmpty() {
        return next < 0;
    }
}
