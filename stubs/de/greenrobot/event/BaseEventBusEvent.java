// Stand-in: base class of EventBus events that the forked EventBus of the app added (no EventBus
// release has it). Holds a short code and arguments; written from its subclasses and their handlers.
package de.greenrobot.event;

public class BaseEventBusEvent {
    protected short what;
    protected Object[] args;

    public short getWhat() {
        return what;
    }

    /** The argument at index, or null when there are fewer arguments. */
    public Object getArgument(int index) {
        if (args == null || index < 0 || index >= args.length) {
            return null;
        }
        return args[index];
    }
}
