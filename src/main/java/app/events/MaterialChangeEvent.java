package app.events;

/**
 * Posted on the EventBus when the segue (sing-along) page switched its material mode; type is the
 * new mode (1 parks the photo slideshow).
 */
public class MaterialChangeEvent {
    private final int type;

    public MaterialChangeEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
