/*
 * A projectile drawn from the shared actor pool that flies in a straight line. obtainFromPool
 * takes an instance from PooledActor.pool, configures it with setup and registers it with the map
 * manager. On each call to updateState, previousPosition is added to position, so previousPosition
 * serves as the per-step displacement. When shotType is nonzero, fireEffect spawns that visual
 * effect at the bullet.
 */
package app.enemy.projectile;

import com.taltavik.newgameproject.EntityCreatorJA3;

import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.MapManager;
import game.core.Vec3;
import app.collider.AdBanner;
import app.debug.Debug;
import game.assets.GameAssets;
import game.assets.Vfx;
import game.assets.Ids;
import app.game.actor.ActorBase;
import app.game.actor.ActorParams;
import app.core.AnimationController;
import e.b.a.u.r.e_2;

public class FeatherBullet extends ActorBase {
  public FeatherBullet() {
    super(1303, 2);

    skeleton2 = new ActorSkeleton(this, GameAssets.bulletAnimation);
    renderer = new AdBanner(skeleton2.hud.skeleton);
  }

  /**
   * Returns null when the pool is empty; callers must check for it. setup runs before
   * registration, so the bullet is added already configured.
   */
  public static FeatherBullet obtainFromPool(ActorParams init) {
    FeatherBullet bullet = (FeatherBullet)PooledActor.pool.obtain(FeatherBullet.class);
    if(bullet == null) Debug.log("FEATHER POOL IS EMPTY", (short) 2);
    else {
      bullet.setup(init);
      EntityCreatorJA3.addToList(MapManager.getInstance(), bullet, bullet.name);
    }

    return bullet;
  }



  @Override public void onAnimationEnd(int frame) {

  }
  @Override public void onAttackReady() {

  }
  @Override public void onEvent(int id, float val, String label) {

  }
  @Override public void onHit(PooledActor with){

  }

  @Override public void drawSprite(e_2 batch, Vec3 position) {
    AnimationController.applyWithMode(batch, skeleton2.hud.skeleton, position);
  }
  @Override public void fireEffect(){
    // A shotType of 0 means no effect is spawned.
    if(shotType != 0) Vfx.spawnAtPoint(shotType, position, false, 1, this);
  }

  @Override public void updateState() {
    // Only x and y move; z is left unchanged.
    position.x += previousPosition.x;
    position.y += previousPosition.y;
  }

  public void setup(ActorParams init) {
    skeleton2.hud.skeleton.reset();

    // A type of 0 falls back to Ids.defaultType.
    int type = init.type == 0 ? Ids.defaultType : init.type;
    shotType = init.shotType;

    skeleton2.setState(type, false, -1);
    skeleton2.hud.skeleton.setVisible(true);

    renderer.setLayerByName("enemyBulletNonDestroyable");

    // updateBounds is called after the animation state and params are set.
    applyParams(init);
    updateBounds();
  }
}
