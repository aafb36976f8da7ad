/*
 * Declares callbacks for entity and collider creation, plus entry points that build custom, GUI
 * and game objects from string-keyed definition maps against a MapManager.
 */
package game.core;

import app.core.CustomMap;
import app.collider.Collider;

public interface EntityFactory {

    void onEntityCreatedEvent(MapManager context, Actor m, String type);

    void onEntityCreatedEvent(MapManager context, Actor m);

    void onColliderCreatedEvent(Collider collider, CustomMap<String, String> def);

    void createCustomObject(MapManager context, CustomMap<String, String> def, String classname);

    void createGUIEntity(MapManager context, CustomMap<String,String> def, String classname);

    void createGameObject(MapManager context, CustomMap<String,String> data);

}
