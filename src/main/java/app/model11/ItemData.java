package app.model11;

/**
 * Event: play bar state of the share screen. Kind 0: playing flag (isVisible). Kind 1: progress
 * levels (width, height) with current and total time texts (name, label). Kind 2: seek window
 * start and end ratios (x, y).
 */
public class ItemData {
    private final int kind;
    private boolean visible;
    private int width;
    private int height;
    private long time;
    private String name;
    private String label;
    private float x;
    private float y;

    public ItemData(boolean visible) {
        this.kind = 0;
        this.visible = visible;
    }

    public ItemData(int width, int height, long time, String name, String label) {
        this.kind = 1;
        this.width = width;
        this.height = height;
        this.time = time;
        this.name = name;
        this.label = label;
    }

    public ItemData(float x, float y) {
        this.kind = 2;
        this.x = x;
        this.y = y;
    }

    public int getKind() {
        return kind;
    }

    public boolean isVisible() {
        return visible;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
