/*
 * Runs a treasure chest pickup built on TimedPickup. loadSettings picks one of three animation
 * sets from the isFlying and fruits attributes. onDestroy credits most of the fruit as score at
 * once and starts a sentinel, then popup, then chest animation chain. The end of the sentinel
 * animation restarts a short timer that releases the last 8 fruits as pooled Fruit actors, one per
 * expiry. Static counters record how many chests were initialised and collected.
 */
package app.game.pickup;

import game.core.PooledActor;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.Timer;
import game.core.Vec3;
import app.collider.CollisionManager;
import game.assets.EntityData;
import game.assets.Ids;
import game.assets.Params;
import game.assets.SoundBank;
import game.assets.Vfx;
import app.game.actor.ActorParams;
import app.hud.containers.FruitsHud;
import app.game.progress.Inventory;
import app.gameplay.GameplayScreen;
import app.core.CustomMap;

public class TreasureChest extends TimedPickup {
   public boolean isDisposing = false;
   public int layerId;
   public boolean isFlying;
   public Timer timer;
   public int fruitCount;
   public Params spawnParams;
   public Vec3 textPosition;
   public int sentinelCode;
   public int fruitsLeft;
   public int popupCode;
   public Vec3 textVelocity;
   public int chestCode;
   public CustomMap<String, Integer> treasureMap;
   /**
    * initFields increments createdCount and onDestroy increments collectedCount. resetCounters
    * zeroes both.
    */
   public static int createdCount;
   public static int collectedCount;

  public TreasureChest(EntityData data) {
      super(369, data);
   }

  public static void disposePools() {
   }

  public static void resetCounters() {
      createdCount = 0;
      collectedCount = 0;
   }

  public final void releaseFruit() {
      // fruitsLeft drops only when a Fruit was obtained. With an empty pool, the attempt repeats on
      // a later update while the timer reads expired.
      if (Fruit.obtainFromPool(this.spawnParams, true) != null) {
         --this.fruitsLeft;
      }

   }

  public final void spawnFruits() {
      FruitsHud.hideIfIdle();
      // the last fruitsLeft fruits are emitted one at a time by updateOpening()
      this.fruitsLeft = 8;
      // Released fruits start at the chest position with y offset by -50.
      this.spawnParams.setValues(new float[]{this.position.x, this.position.y - 50.0F});
      // With the default of 25 fruits, 17 are added as score here and the other 8 arrive as Fruit
      // actors.
      Inventory.addScore(this.fruitCount - this.fruitsLeft, null);
   }

  /**
   * Each entry has the form "name-count". The default "artifact-1,fruit-50" maps artifact to 1 and
   * fruit to 50. An entry without "-" throws ArrayIndexOutOfBoundsException, and a non-numeric
   * count throws NumberFormatException.
   */
  public final void loadTreasureList(String[] entries) {
      this.treasureMap = new CustomMap<>();
      for (String entry : entries) {
         String[] parts = entry.split("-");
         this.treasureMap.put(parts[0], Integer.parseInt(parts[1]));
      }

   }

  public final void showFruitPopup() {
      SoundBank.playInBackground(Ids.InputIds.pickupSound(), false);
      // The text appears at the hero's position and bottom edge, not at the chest.
      this.textPosition.setXY(GeometryUtils.screenToWorldX(GameplayScreen.hero.position.x), GeometryUtils.screenToWorldY(GameplayScreen.hero.renderer.getBottom()));
      // The popup shows the full fruitCount, including the 8 fruits still being released.
      MapManager.getInstance().addSprite("+" + this.fruitCount + " Fruits", 2000, this.textPosition, this.textVelocity, 255, 255, 0);
   }

  public final void updateOpening() {
      // The timer is 0.04 from initFields and is restarted when the sentinel animation ends. Each
      // expiry tries to emit one fruit until fruitsLeft reaches 0.
      if (this.timer.isExpired()) {
         this.releaseFruit();
         if (this.fruitsLeft <= 0) {
            this.timer.stop();
         }
      }

   }

  @Override
  public void updateState() {
      // Fruit emission is checked before the base class update runs for this frame.
      this.updateOpening();
      super.updateState();
   }

  @Override
  public void onAnimationEnd(int animationId) {
      // Each animation end advances the chain: sentinel leads to popup and starts emission, and
      // popup leads to the fruit text and the chest animation. Any other id, including the chest
      // animation, spawns the effect and hides the chest.
      if (animationId == this.sentinelCode) {
         this.skeleton2.setState(this.popupCode, false, 2);
         this.timer.restart();
      } else if (animationId == this.popupCode) {
         this.showFruitPopup();
         this.skeleton2.setState(this.chestCode, false, 1);
      } else {
         Vfx.spawnAtPoint(Vfx.treasureChest, this.position, false, 1, this);
         this.setHidden(true);
      }

   }

  @Override
  public void validate() {
      // This is the same re-entry guard as elsewhere: a validate call during super.validate does
      // nothing.
      if (!this.isDisposing) {
         this.isDisposing = true;
         this.treasureMap = null;
         super.validate();
         this.isDisposing = false;
      }
   }

  @Override
  public void initFields() {
      super.initFields();
      this.spawnParams = new ActorParams();
      this.timer = new Timer(0.04F);
      ++createdCount;
      this.isGroupMember = false;
      // Each chest initialisation requests 10 pooled Fruit objects, which is more than the 8 that
      // spawnFruits releases.
      PooledActor.addPooledObjects(Fruit.class, 10);
      this.textPosition = new Vec3();
      this.textVelocity = new Vec3(0.0F, -1.0F);
   }

  @Override
  public void onDestroy() {
      this.setHidden(false);
      CollisionManager.addLayerCollisions("ignoreCollisions");
      this.skeleton2.setState(this.sentinelCode, false, 1);
      ++collectedCount;
      // spawnFruits sets fruitsLeft before the sentinel animation ends and restarts the emission
      // timer.
      this.spawnFruits();
      // The burst is placed the skeleton's height away from the chest on y and drawn at drawOrder
      // + 1.
      Vfx.spawnAwardBurst(this, this.position.x, this.position.y - this.skeleton2.getHeight(), this.drawOrder + 1.0F);
   }

  @Override
  public void loadSettings() {
      this.loadTreasureList(this.definition.attributes.getString("treasureList", "artifact-1,fruit-50").split(","));
      this.fruitCount = Integer.parseInt(this.definition.attributes.getString("fruits", "25"));
      // Boolean.parseBoolean returns false for any string other than "true" (case-insensitive).
      this.isFlying = Boolean.parseBoolean(this.definition.attributes.getString("isFlying", "true"));
      if (this.isFlying) {
         this.layerId = Ids.TreasureIds.flyingLayer;
         this.sentinelCode = Ids.TreasureIds.flyingSentinel;
         this.chestCode = Ids.TreasureIds.flyingChest;
         this.popupCode = Ids.TreasureIds.flyingPopup;
      } else if (this.fruitCount < 50) {
         this.layerId = Ids.TreasureIds.smallLayer;
         this.sentinelCode = Ids.TreasureIds.smallSentinel;
         this.chestCode = Ids.TreasureIds.smallChest;
         this.popupCode = Ids.TreasureIds.smallPopup;
      } else {
         this.layerId = Ids.TreasureIds.largeLayer;
         this.sentinelCode = Ids.TreasureIds.largeSentinel;
         this.chestCode = Ids.TreasureIds.largeChest;
         this.popupCode = Ids.TreasureIds.largePopup;
      }

   }

  @Override
  public void loadSprites() {
      this.renderer.applyCollisionFilter("layerPowerUp");
      this.skeleton2.setState(this.layerId, false, -1);
   }
}
