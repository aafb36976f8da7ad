/*
 * Plain data holder for one named attribute entry. It keeps a group, name, label and attribute
 * key, two float values called off and on, and the Actor the entry belongs to, reachable both as
 * public fields and through getters and setters.
 */
package game.core;

public class AttributeSpec {

    public String group;
    public String name;
    public String label;
    public String attr;
    /**
     * Neither off nor on is checked or ordered here; any float is kept as given.
     */
    public float off;
    public float on;
    public Actor entity;

    public Actor getEntity() {
        return entity;
    }

    public String getAttr() {
        return attr;
    }

    public String getName() {
        return name;
    }

    public float getOff() {
        return off;
    }

    public String getGroup() {
        return group;
    }

    public float getOn() {
        return on;
    }

    public String getLabel() {
        return label;
    }

    public void setEntity(Actor entity) {
        this.entity = entity;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOff(float off) {
        this.off = off;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setOn(float on) {
        this.on = on;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        // group and label are left out; a null field prints as null and the entity prints through
        // its own toString.
        return "name: " + name + ", attr: " + attr + ", off: " + off + ", on: " + on + ", entity: " + entity;
    }
}
