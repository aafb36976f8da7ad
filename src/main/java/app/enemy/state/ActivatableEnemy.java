/*
 * Enemy actor that sits on a ship sprite with a rectangular collider and, once activated, drifts
 * sideways toward a point ahead of the hero. It can be activated by an "activate" float switch, or
 * by any collision query against an actor of type 11. After that, updateAnimation moves it each
 * frame and then refreshes the skeleton and the collider position.
 */
package app.enemy.state;

import app.collider.RectCollider;
import app.core.AnalyticsTracker;
import app.core.AnimationController;
import app.gameplay.GameplayScreen;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.core.PooledActor;
import game.core.GeometryUtils;
import game.core.ActorSkeleton;
import game.core.ScaledRect;
import game.core.Switch;
import game.core.Vec3;

public class ActivatableEnemy extends PooledActor {
  public float offsetY3;
  public boolean activated;
  public boolean inUpdate = false;

  public ActivatableEnemy(EntityData def) {
    super(439, def);
    GameAssets.loadShip();
    this.initSprites();
  }

  @Override
  public void updateState() {
  }

  @Override
  public void updateAnimation() {
    float targetX;

    if (this.activated) {
      targetX =
          GameplayScreen.hero.position.x
              + this.renderer.getWidth() / 2.0F
              + this.offsetY3;
      Vec3 pos = this.position;
      // The target is the hero's x plus half the collider width plus the "offset" attribute: hero
      // at 100, width 40 and offset 10 give 130. The entity moves only while the target is at or
      // ahead of it, so at pos.x 140 it stays put.
      if (targetX >= pos.x) {
        float nextX = GameplayScreen.hero.position.x
            + this.renderer.getWidth() / 2.0F
            + this.offsetY3;
        pos.x = GeometryUtils.approach(pos.x, nextX, 0.05F);
      }
    }

    this.skeleton2.unload();
    this.renderer.updatePosition();
  }

  @Override
  public void onUnhandledFloatSwitch(Switch sw, String key, float value) {
    super.onUnhandledFloatSwitch(sw, key, value);
    if (key.equalsIgnoreCase("activate")) {
      // Only exactly 1.0 activates; any other value, such as 0.5 or 0, deactivates.
      this.activated = value == 1.0F;
    }
  }

  @Override
  public boolean canCollideWith(PooledActor other) {
    if (other.typeId == 11) {
      // The collision query also serves as the activation trigger, and it returns false for every
      // actor, so no collision is reported to the caller.
      this.activated = true;
    }

    return false;
  }

  @Override
  public void validate() {
    // A call that arrives while super.validate is already running from here returns at once, so
    // validation never nests.
    if (this.inUpdate) {
      return;
    }
    this.inUpdate = true;
    super.validate();
    this.inUpdate = false;
  }

  public void initSprites() {
    this.skeleton2 = new ActorSkeleton(this, GameAssets.shipSprite);
    this.skeleton2.setState(AnalyticsTracker.getAnimId("idle"), false, -1);
    // Minus ten times the scale, truncated to int: a scale of 1.5 gives -15.
    int halfWidth = (int) (-10.0F * this.getAlphaScale());
    int halfHeight = (int) (-10.0F * this.getScaleY());
    this.renderer = new RectCollider(this, halfWidth, halfHeight);
    this.renderer.rect.setScale(this.getAlphaScale(), this.getScaleY());
    this.renderer.setLayerByName("enemyLayer");
    // The offset is parsed once here; a non-numeric "offset" attribute makes parseFloat throw
    // during construction.
    this.offsetY3 = Float.parseFloat(this.definition.attributes.getOrDefault("offset", "0"));
  }

  @Override
  public boolean intersects(ScaledRect rect) {
    // Always reports an intersection
    return true;
  }

  @Override
  public void setX(float x) {
    // The position is saved before the move, so the last position holds the old coordinates;
    // children are moved after the new x is set.
    this.saveLastPosition();
    super.setX(x);
    this.moveChildren();
  }

  @Override
  public void setY(float y) {
    // Same order as setX, applied on the y axis.
    this.saveLastPosition();
    super.setY(y);
    this.moveChildren();
  }

  @Override
  public void onReset() {
  }

  @Override
  public void initAfterLoad() {
  }

  @Override
  public void render(e.b.a.u.r.e_2 batch, Vec3 offset) {
    AnimationController.applyWithMode(batch, this.skeleton2.hud.skeleton, offset);
    this.renderer.draw(batch, offset);
  }

  @Override
  public void onStateChanged(int tick) {}

  @Override
  public void onEvent(int eventId, float value, String name) {}
}
