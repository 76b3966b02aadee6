package lyricevent;

/**
 * Posted on the EventBus from the lyric settings switches. Type 1 toggles the desktop lyric (with
 * the checked state, whether it came from the listen slide menu and whether to show a toast), type
 * 2 opens the notification settings, type 3 is the message float window switch.
 */
public class FloatWindowEvent {
    private final int type;
    private final boolean checked;
    private final boolean fromListenSlide;
    private final boolean needShowToast;

    public FloatWindowEvent(int type, boolean checked, boolean fromListenSlide, boolean needShowToast) {
        this.type = type;
        this.checked = checked;
        this.fromListenSlide = fromListenSlide;
        this.needShowToast = needShowToast;
    }

    public int getType() {
        return type;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isFromListenSlide() {
        return fromListenSlide;
    }

    public boolean getNeedShowToast() {
        return needShowToast;
    }
}
