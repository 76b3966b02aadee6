/*
 * Carries one public String supplied at construction; nothing here rejects null.
 */
package app.dynamic.event;

import app.event5.BaseEvent2;

public class StringEvent extends BaseEvent2 {

    public String text;

    public StringEvent(String text) {
        this.text = text;
    }
}
