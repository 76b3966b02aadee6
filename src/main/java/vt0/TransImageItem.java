package vt0;

/**
 * One transition effect of the image-video editor's transition list: the translate-image node
 * type it applies, its label and the animated preview image's address.
 */
public class TransImageItem {
    private final int nodeType;
    private final String name;
    private final String image;

    public TransImageItem(int nodeType, String name, String image) {
        this.nodeType = nodeType;
        this.name = name;
        this.image = image;
    }

    public int getNodeType() {
        return nodeType;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
