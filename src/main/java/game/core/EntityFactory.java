package game.core;

import app.core.CustomMap;
import app.collider.Collider;

public interface EntityFactory {

    void onEntityCreatedEvent(GameContext context, Actor m, String type);

    void onEntityCreatedEvent(GameContext context, Actor m);

    void onColliderCreatedEvent(Collider collider, CustomMap<String, String> def);

    void createCustomObject(GameContext context, CustomMap<String, String> def, String classname);

    void createGUIEntity(GameContext context, CustomMap<String,String> def, String classname);

    void createGameObject(GameContext context, CustomMap<String,String> data);

}
