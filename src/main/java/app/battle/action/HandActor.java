/*
 * A boss hand part that follows its MummyBoss owner and passes hits and messages on to it.
 * setupVisuals creates skeleton2 and its renderer, which initComponents needs before bindHandNodes
 * resolves the hand bones by name. Each updateEntity copies the owner's position. Damage lowers
 * velocityX, which starts at 9999, and reaches the owner through onHitDamage. onDestroy
 * unregisters the hand and decrements the owner's childCount, while validate drops the bone
 * references and validates the owner.
 */
package app.battle.action;

import game.core.Actor;
import game.core.ActorSkeleton;
import game.core.PooledActor;
import game.core.MapManager;
import game.core.ScaledRect;
import game.core.Vec3;
import app.collider.AdBanner;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.LightingManager;
import app.enemy.state.EnemyEntity;
import app.enemy.state.Task;
import app.ai.state.Condition;
import app.behavior.ArtifactActor;
import game.assets.Ids.AnimationIds;
import game.layer.LayerManager;
import app.gameplay.GameplayScreen;

public class HandActor extends ArtifactActor {
   public MummyBoss owner;
   /** Marks the hand as a part that never takes damage itself (onHitDamage forwards it). */
   public boolean invincible;
   public boolean childPart;
   /** False while the stuck state holds the hands down; BranchState sets it. */
   public boolean released;
   public e.c.a.e_2 mainHand;
   public e.c.a.e_2 leftHand;
   public e.c.a.e_2 rightHand;
   public e.c.a.e_2 hand2;
   public e.c.a.e_2 hand;
   /**
    * Each holds the value p() gave for its bone at bind time.
    */
   public float leftHandX;
   public float rightHandX;
   public float mainHandX;
   public float currentHp;
   /**
    * Re-entry guard for validate, because owner.validate may call back into this hand.
    */
   public boolean validating;

   public HandActor(EntityData config) {
      super(803, config);
   }

   private void bindHandNodes() {
      // Every lookup reads skeleton2, so setupVisuals must have run first.
      this.rootBone = this.skeleton2.hud.skeleton.i();
      this.leftHand = this.skeleton2.hud.skeleton.a("hand.L");
      this.rightHand = this.skeleton2.hud.skeleton.a("hand.R");
      this.mainHand = this.skeleton2.hud.skeleton.a("hand_main");
      this.hand2 = this.skeleton2.hud.skeleton.a("hand2");
      this.hand = this.skeleton2.hud.skeleton.a("hand");
      this.leftHandX = this.leftHand.p();
      this.rightHandX = this.rightHand.p();
      this.mainHandX = this.mainHand.p();
   }

   @Override
   public void onEventExtra(int event, float value, String name) {
      // Events 29 and 30 set drawOrder relative to the player's, using owner.handDrawOrder[1] or
      // [0].
      if (event == 29) {
         this.drawOrder = GameplayScreen.hero.drawOrder + this.owner.handDrawOrder[1];
      } else if (event == 30) {
         this.drawOrder = GameplayScreen.hero.drawOrder + this.owner.handDrawOrder[0];
      }

   }

   @Override
   public void draw(e.b.a.u.r.e_2 batch, Vec3 point) {
   }

   @Override
   public void updateEntity() {
      // The position is updated last, so the renderer and the effect still use last frame's owner
      // position.
      this.skeleton2.unload();
      this.renderer.updatePosition();
      this.effect.step();
      this.position.set(this.owner.position);
   }

   @Override
   public void setupStats() {
   }

   @Override
   public void setupStates() {
   }

   @Override
   public void initComponents() {
      super.initComponents();
      this.bindHandNodes();
      this.particles = new Vec3(this.position);
      // The large health plus invincibility keep the part alive, while onHitDamage passes the
      // damage on to the owner.
      this.accelerationX = 9999.0F;
      this.velocityX = 9999.0F;
      this.invincible = true;
      this.childPart = true;
   }

   public void updateBoundsWidth() {
      // Bounding-box width times alpha scale: a width of 120 at scale 0.5 gives 60. computeBounds
      // also refreshes startX through targetY.
      this.currentHp = this.computeBounds() * this.getAlphaScale();
   }

   @Override
   public void onMessage(int messageId, Actor message) {
      super.onMessage(messageId, message);
      // Message 11 during any slide animation closes the owner's hands. Every message, including
      // this one, is then forwarded to the owner.
      if (this.isInTargetState() && messageId == 11) {
         this.owner.handsOpen = false;
      }

      this.owner.onMessage(messageId, message);
   }

   @Override
   public void setupVisuals() {
      GameAssets.loadMummyParts();
      this.skeleton2 = new ActorSkeleton(this, GameAssets.mummyHandAnim);
      this.skeleton2.unload();
      this.renderer = new AdBanner(this.skeleton2.hud.skeleton);
      this.renderer.setLayer("enemyLayer");
   }

   @Override
   public void updateBounds() {
      // Below a renderer width of 10, the skeleton's size is centred on the position: x 500 with
      // width 200 gives bounds 400 to 600.
      if (this.renderer.getWidth() < 10.0F) {
         this.startX = this.position.x - this.skeleton2.getWidth() / 2;
         this.targetX = this.position.x + this.skeleton2.getWidth() / 2;
         this.startY = this.position.y - this.skeleton2.getHeight() / 2;
         this.targetY = this.position.y + this.skeleton2.getHeight() / 2;
      } else {
         super.updateBounds();
      }

   }

   // Sets the bounds from the bounding box attachment's world vertices and returns their width.
   public final float computeBounds() {
      e.c.a.y.j attachment = (e.c.a.y.e_2)this.skeleton2.hud.skeleton.d("boundingbox2", "boundingbox");
      int length = attachment.f().length;
      float[] vertices = new float[length];
      attachment.d(this.skeleton2.hud.skeleton.b("boundingbox2"), vertices);
      // The sentinels lose to the first vertex. If the attachment has no vertices they remain and
      // become the bounds.
      float maxX = -2.14748365E9F;
      float maxY = -2.14748365E9F;
      float minX = 2.14748365E9F;
      float minY = 2.14748365E9F;

      // The vertices are interleaved x,y pairs, so the loop steps by two.
      for(int index = 0; index < length; index += 2) {
         float x = vertices[index];
         float y = vertices[index + 1];
         minX = Math.min(minX, x);
         minY = Math.min(minY, y);
         maxX = Math.max(maxX, x);
         maxY = Math.max(maxY, y);
      }

      // The int cast truncates toward zero: a minX of -3.7 becomes -3 and a maxX of 10.9 becomes
      // 10, giving a width of 13.
      this.startX = (int)minX;
      this.targetX = (int)maxX;
      this.startY = (int)minY;
      this.targetY = (int)maxY;
      return Math.abs(this.targetX - this.startX);
   }

   public final boolean isInTargetState() {
      // skeleton2.originX holds the current animation id here, as SliderAction also assumes.
      int animation = this.skeleton2.originX;
      return animation == AnimationIds.SLIDE_RECOVER || animation == AnimationIds.SLIDE_LOOP || animation == AnimationIds.SLIDE_END;
   }

   @Override
   public void validate() {
      if (!this.validating) {
         this.validating = true;
         this.leftHand = null;
         this.rightHand = null;
         this.mainHand = null;
         this.hand2 = null;
         this.hand = null;
         MummyBoss boss = this.owner;
         // The owner is validated before it is cleared, so a call back into this method finds
         // validating set and returns.
         if (boss != null) {
            boss.validate();
         }

         this.owner = null;
         super.validate();
         this.validating = false;
      }

   }

   @Override
   public void onHitDamage(Actor source, float damage) {
      // velocityX works as the part's own hit pool: 9999 minus a 50-point hit leaves 9949. The
      // owner takes the real damage.
      this.velocityX -= damage;
      this.owner.onHitDamage(source, damage);
   }

   @Override
   public boolean isHitBy(ScaledRect rect) {
      // Any rectangle counts as a hit, so collision is not narrowed by the hand's shape.
      return true;
   }

   @Override
   public void onDestroy() {
      if (this.hpBar != null) {
         // Message 607 goes through this class's onMessage, so it also reaches the owner.
         this.onMessage(607, this);
      }

      MapManager.getInstance().allEntities.remove(this);
      EnemyEntity boss = this.owner;
      if (boss != null) {
         --boss.childCount;
      }

      this.hiddenFlag = true;
      this.velocityX = 0.0F;
      LightingManager.removeLight(this);
      LayerManager.notifyEnemy(this);
   }

   @Override
   public Condition createCondition(String name) {
      // The hand has no AI of its own: no conditions or states are created.
      return null;
   }

   @Override
   public Task createState(String name) {
      return null;
   }

   @Override
   public void setupSounds() {
   }

   @Override
   public void loadStats() {
   }
}
