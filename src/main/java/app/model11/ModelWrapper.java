package app.model11;

import cyrolix.TagKey;

/**
 * Event: the GIF download state of a template (TagKey: template key and state id).
 */
public class ModelWrapper {
    private final TagKey item;

    public ModelWrapper(TagKey item) {
        this.item = item;
    }

    public TagKey getItem() {
        return item;
    }
}
