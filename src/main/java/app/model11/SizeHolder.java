package app.model11;

import cyrolix.TemplateEffect;

/**
 * Event: the template effect whose GIF is to be fetched for sharing.
 */
public class SizeHolder {
    private final TemplateEffect size;

    public SizeHolder(TemplateEffect size) {
        this.size = size;
    }

    public TemplateEffect getSize() {
        return size;
    }
}
