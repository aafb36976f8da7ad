/*
 * State 115 plays the boss's death animation on the ignoreCollisions render layer and reports
 * finished at once through hasChild. Any id reaching setStatus spawns a big explosion at the
 * owner, scaled by 2, and hides the boss and its hand.
 */
package app.battle.action;

import app.enemy.state.Task;
import game.assets.Vfx;
import game.core.Actor;
import game.core.PooledActor;
import game.core.Vec3;

public class IgnoreCollisionState extends BaseState {
    public IgnoreCollisionState(MummyBoss boss) {
       super(115, boss);
    }

   public void setStatus(int animId) {
      int vfxId = Vfx.inAirExplosionBig;
      Actor actor = this.owner;
      Vec3 position = actor.position;
      Vfx.spawnWithScale(vfxId, position.x, position.y, 1, 2.0F, actor);
      this.game.setHidden(true);
      this.game.hand.setHidden(true);
   }

   public void handleEvent(int eventId, float value, String name) {
   }

   public void addChild(Task task) {
      this.game.renderer.setLayerByName("ignoreCollisions");
      this.game.setAnimState(this.game.dieAnimation, true, 1);
   }

   public boolean hasChild(Task task) {
      return true;
   }

   public void update(PooledActor actor) {
   }

   public void execute() {
   }
}
