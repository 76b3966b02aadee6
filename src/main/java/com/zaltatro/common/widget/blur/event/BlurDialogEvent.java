package com.zaltatro.common.widget.blur.event;

/**
 * EventBus message between a shown dialog and its blurred background: type 1 redraws the blur,
 * 2 announces a shown dialog, 4 carries an overlay colour (an Integer) in data.
 */
public class BlurDialogEvent {

    /** Answer hook of the sender of an event. */
    public interface BlurCallBack {
    }

    public final short type;
    public final BlurCallBack callBack;
    public Object data;

    public BlurDialogEvent(short type, BlurCallBack callBack) {
        this.type = type;
        this.callBack = callBack;
    }
}
