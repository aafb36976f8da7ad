/*
 * Two int constants, assigned once when the class loads.
 */
package app.resources;

/**
 * Holds two resource ids.
 */
public final class UpgradeLevel {
    public static final int firstResourceId;

    public static final int secondResourceId;

    static {
        // Each blank final needs exactly one assignment here.
        firstResourceId = 2131624010;
        secondResourceId = 2131624011;

    }


}
