package skinevent;

/**
 * A skin center notice on the EventBus, by type: 1 the theme changed (receivers may show the
 * update dialog), 2 a theme was downloaded/applied, 3 the lists should refresh.
 */
public class SkinEvent {
    private final int type;

    public SkinEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
