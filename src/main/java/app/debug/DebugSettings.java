package app.debug;

/**
 * editorMode is on while the desktop entity editor (Cost, "Entity Editor") is active: the map
 * then updates only EditorActors and its update and paint areas cover exactly the screen.
 */
public class DebugSettings {
    public static boolean editorMode = false;
}
