// Spine runtime stand-in: EventData (obfuscated e.c.a.h), a named event with default int, float
// and string values, as the skeleton file's "events" gives them.
package e.c.a;

public class h {
    final String name;
    int intValue;
    float floatValue;
    String stringValue;

    h(String name) {
        this.name = name;
    }

    /** Name. */
    public String c() {
        return name;
    }

    /** String value. */
    public String d() {
        return stringValue;
    }
}
