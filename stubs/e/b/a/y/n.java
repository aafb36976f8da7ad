// Stand-in for libGDX's JsonValue (obfuscated e.b.a.y.n): one node of a parsed JSON tree (see
// e.b.a.y.m). The code reads it under both its obfuscated and its plain member names: the name is
// e_4 and name, the child count j and size, get(String) is m, get(int) is l, getString(String) is x,
// getString(int) is w. Names are matched ignoring case, as libGDX does.
package e.b.a.y;

import java.util.ArrayList;
import java.util.List;

public class n {
    /** The name in the parent object; null for an array element or the root. */
    public String name;
    public String e_4;
    public n parent;
    /** The number of children. */
    public int size;
    public int j;
    private final List<n> children = new ArrayList<>();
    /** The value of a leaf: a String, Number, Boolean or null; unused for an object or array. */
    private final Object value;

    n(String name, Object value) {
        this.name = name;
        this.e_4 = name;
        this.value = value;
    }

    void add(n child) {
        child.parent = this;
        children.add(child);
        size = children.size();
        j = size;
    }

    /** get(name): the named child, or null. */
    public n m(String name) {
        for (n child : children) {
            if (child.name != null && child.name.equalsIgnoreCase(name)) {
                return child;
            }
        }
        return null;
    }

    public n get(String name) {
        return m(name);
    }

    /** get(index): the child at index, or null. */
    public n l(int index) {
        return index >= 0 && index < children.size() ? children.get(index) : null;
    }

    public n get(int index) {
        return l(index);
    }

    public boolean has(String name) {
        return m(name) != null;
    }

    /** asString: the leaf's value as text; null for a JSON null. */
    private String asString() {
        return value == null ? null : String.valueOf(value);
    }

    /** getString(name); throws when there is no such child. */
    public String x(String name) {
        n child = m(name);
        if (child == null) {
            throw new IllegalArgumentException("Named value not found: " + name);
        }
        return child.asString();
    }

    public String getString(String name) {
        return x(name);
    }

    /** getString(index); throws when there is no such child. */
    public String w(int index) {
        n child = l(index);
        if (child == null) {
            throw new IllegalArgumentException("Indexed value not found: " + index);
        }
        return child.asString();
    }
}
