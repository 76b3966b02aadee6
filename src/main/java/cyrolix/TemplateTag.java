/*
 * One tag with its id, name, sequence and effect list; its identity is the id alone.
 */
package cyrolix;

import java.util.ArrayList;

public class TemplateTag {

    private int id;
    private String name;
    private int sequence;
    /**
     * Package-private and set by reference, so inside ShareTemplate these effect objects are the
     * same ones held in its flat list.
     */
    ArrayList<TemplateEffect> effects;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<TemplateEffect> getEffects() {
        return effects;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        // equals and hashCode both use only id, so two tags with the same id count as one in sets
        // and maps, whatever their name or effects.
        return o != null && o instanceof TemplateTag && ((TemplateTag) o).getId() == id;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setEffects(ArrayList<TemplateEffect> effects) {
        this.effects = effects;
    }


    @Override
    public int hashCode() {
        return id;
    }
}
