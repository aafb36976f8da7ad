// Stand-in for the maker's services SDK's string resource ids (app.stage.core.Strings). No SDK string
// resources ship here, so APP_GUID (the attribution app key) names none: looking it up fails and
// attribution stays off, as with the SDK's "default" key.
package app.stage.core;

public class Strings {
    public static final int APP_GUID = 0;
}
