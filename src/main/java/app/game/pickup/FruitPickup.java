/*
 * Runs a collectible item that idles on the map until an actor of type 11 touches it. On that
 * touch it shows a floating "+N" text for some item types and calls collect, which starts level
 * mode, lowers the volume and flies the item toward the screen centre while fading it in. When the
 * collect animation ends, onPickedUp applies a reward chosen by itemType and restarts a 4-second
 * timer that hides the item on expiry. The reward amount comes from a CSV config that all
 * instances share, loaded on first use and released by disposePools.
 */
package app.game.pickup;

import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.GameManager;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.Timer;
import game.core.Vec3;
import app.collider.Layers;
import game.hud.StateManager;
import game.assets.AudioManager;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.GameObjectConfig;
import game.assets.Ids;
import game.assets.Rain;
import game.assets.SoundBank;
import game.assets.Vfx;
import app.game.progress.FruitCounter;
import app.game.progress.Inventory;
import app.game.progress.SaveManager;
import game.player.state.SlideState;
import app.gameplay.GameplayScreen;
import app.core.AnimationController;
import e.b.a.u.r.e_2;

public class FruitPickup extends PooledActor {
   public boolean isDisposing = false;
   /**
    * Shared by every instance and loaded at most once by loadItemCountConfig. disposePools
    * disposes it and nulls it, and clearConfigs only drops the reference, so the next
    * loadItemCountConfig call reads the file again.
    */
   public static GameObjectConfig itemCountConfig;
   /**
    * This key drives both the popup switch in canCollideWith and the reward switch in
    * applyItemEffect. It also selects the row that getItemCount reads, and onEvent assigns it.
    */
   public String itemType;
   public Timer timer;
   public float targetAlphaScale;
   public int direction;
   public Vec3 targetPosition;
   public boolean isMoving;
   public Vec3 textPosition;
   public Vec3 textDirection;

  public FruitPickup(EntityData data) {
      super(1114, data);
      // Runs after super(...) because loadSettings reads the definition field, which is inherited
      // rather than set in this class.
      this.initComponents();
   }

  public static void disposePools() {
      GameObjectConfig config = itemCountConfig;
      if (config != null) {
         config.dispose();
      }

      itemCountConfig = null;
   }

  public static void clearConfigs() {
      itemCountConfig = null;
   }

  /**
   * Puts the hero into level mode in a fixed order: set the level, stop any slide, reset level
   * state, ignore collisions, mark levelStarted, then pause the HUD state. collect passes
   * this.direction, which defaults to 1.
   */
  public static void startLevel(int direction) {
      GameplayScreen.hero.setLevel(direction);
      SlideState.stopSlide();
      GameplayScreen.hero.resetLevelState();
      GameplayScreen.hero.renderer.applyCollisionFilter("ignoreCollisions");
      GameplayScreen.hero.levelStarted = true;
      StateManager.pauseState();
   }

  public final void applyLifeUp() {
      SoundBank.playInBackground(Ids.InputIds.pickupSound(), false);
      SaveManager.addLives(this.getItemCount());
   }

  public final void applyTreasure() {
      SoundBank.playInBackground(Ids.InputIds.pickupSound(), false);
      Inventory.addScore(this.getItemCount(), null);
   }

  public final void applyWeapon() {
      SoundBank.playInBackground(Ids.InputIds.weaponSound, false);
      Inventory.addCapped(this.itemType, this.getItemCount());
   }

  @Override
  public void updateState() {
      // The timer is restarted in onPickedUp. Stopping it on expiry keeps the hide from repeating
      // on every later frame.
      if (this.timer.isExpired()) {
         this.timer.stop();
         this.setHidden(true);
      }

      // collect sets path to null, so after collection the straight-line branch below replaces
      // path following.
      if (this.path != null) {
         this.moveTowardTarget();
      } else if (this.isMoving) {
         // step towards the target point by a fixed distance per frame
         float angle = (float)GeometryUtils.angleBetween(this.position, this.targetPosition);
         // previousPosition holds the step vector of length 13, with y negated. An angle of 0
         // gives (13, 0) and an angle of 90 gives (0, -13). At a distance of 20 the item moves 13,
         // and with 7 left it snaps onto the target.
         this.previousPosition.setXY(13.0F * GeometryUtils.cosDegrees(angle), -13.0F * GeometryUtils.sinDegrees(angle));
         if (GeometryUtils.distance(this.position, this.targetPosition) > 13.0F) {
            this.position.x += this.previousPosition.x;
            this.position.y += this.previousPosition.y;
         } else {
            this.position.set(this.targetPosition);
         }

         // Raises alpha scale by 0.01 per frame up to targetAlphaScale, which collect sets to 1.0.
         // Starting from 0, this takes 100 frames.
         if (this.getAlphaScale() < this.targetAlphaScale) {
            this.setAlphaScale(this.getAlphaScale() + 0.01F);
         }
      }

      this.skeleton2.unload();
      this.renderer.update();
   }

  @Override
  public void render(e_2 batch, Vec3 offset) {
      AnimationController.applyWithMode(batch, this.skeleton2.hud.skeleton, offset);
   }

  @Override
  public void renderOverlay(e_2 batch, Vec3 offset) {
      this.renderer.render(batch, offset);
   }

  public void renderSkeleton(e_2 batch) {
      AnimationController.applyDefault(batch, this.skeleton2.hud.skeleton);
   }

  @Override
  public void onAnimationEnd(int animationId) {
      // The reward is applied only when the collect animation finishes, not at the moment of
      // contact.
      if (animationId == Ids.PickupIds.collect) {
         this.skeleton2.setState(Ids.PickupIds.picked, false, -1);
         this.onPickedUp();
      }
   }

  @Override
  public boolean canCollideWith(PooledActor other) {
      // Only type 11 triggers a pickup, and the method returns false in every case. Weapons and
      // life items get no popup text because they fall through to default. The "+N" text uses the
      // same getItemCount value that is later awarded.
      if (other.typeId == 11) {
         this.textPosition.setXY(GeometryUtils.screenToWorldX(this.position.x), GeometryUtils.screenToWorldY(this.renderer.getBottom()));
         switch (this.itemType) {
           case "goldenRareFruit":
               MapManager.getInstance().addSprite("+" + this.getItemCount() + " Golden Apples", 2000, this.textPosition, this.textDirection, 0, 255, 0);
               break;
           case "tresure":
           case "fruitBasketL":
           case "fruitBasketM":
           case "fruitBasketS":
               MapManager.getInstance().addSprite("+" + this.getItemCount() + " Fruits", 2000, this.textPosition, this.textDirection, 255, 255, 0);
               break;
           default:
               break;
         }

         this.collect();
      }

      return false;
   }

  @Override
  public void initAfterLoad() {
      // A pooled instance that is reused starts out not flying toward the target.
      this.isMoving = false;
   }

  @Override
  public void onEvent(int eventId, float value, String name) {
      // itemType changes only while the skeleton's originX equals the idle id, and eventId and
      // value are ignored. For example, an event that arrives during the collect animation leaves
      // the reward type unchanged.
      if (this.skeleton2.originX == Ids.PickupIds.idle) {
         this.itemType = name;
      }
   }

  public void onFinish() {
   }

  @Override
  public void validate() {
      // The flag turns a nested validate call during super.validate into a no-op. It is cleared
      // afterward so a later validate still runs.
      if (!this.isDisposing) {
         this.isDisposing = true;
         if (this.timer != null) {
            this.timer.clearBusy();
         }

         this.timer = null;
         if (this.targetPosition != null) {
            this.targetPosition.release();
         }

         this.targetPosition = null;
         super.validate();
         this.isDisposing = false;
      }
   }

  public final void moveTowardTarget() {
      // path.follow returns a direction, which is stored in previousPosition and scaled by
      // currentSpeed (default 8). A direction of (1, 0) moves x by 8 in one frame.
      Vec3 velocity = this.path.follow(this.position, this.previousPosition, this.currentSpeed, this.pathType);
      this.previousPosition = velocity;
      this.position.x += velocity.x * this.currentSpeed;
      this.position.y += velocity.y * this.currentSpeed;
   }

  public final int getItemCount() {
      // A type missing from the config gives "0", so the reward is 0, while a non-numeric value
      // throws NumberFormatException. It needs itemCountConfig to have been loaded since the last
      // disposePools.
      return Integer.parseInt(itemCountConfig.properties.getString(this.itemType, "0"));
   }

  public final void applyItemEffect() {
      // An itemType not listed here grants nothing.
      switch (this.itemType) {
        case "goldenRareFruit":
            this.applyGoldenRareFruit();
            break;
        case "iceAxe":
        case "iceStone":
        case "fireAxe":
        case "fireStone":
        case "axe":
        case "bolas":
        case "stone":
            this.applyWeapon();
            break;
        case "tresure":
            this.applyTreasure();
            break;
        case "1up":
        case "2up":
        case "3up":
            this.applyLifeUp();
            break;
        case "fruitBasketL":
        case "fruitBasketM":
        case "fruitBasketS":
            this.applyFruitBasket();
            break;
        default:
            break;
      }

   }

  public void initComponents() {
      GameAssets.loadJackpotAnimation();
      this.skeleton2 = new ActorSkeleton(this, GameAssets.jackpotAnimation);
      this.renderer = new Layers(this.skeleton2.hud.skeleton, this);
      this.timer = new Timer(4.0F);
      // This is the screen centre that collect flies the item toward after converting its
      // position.
      this.targetPosition = new Vec3(GameManager.screenWidth / 2, GameManager.screenHeight / 2);
      // The config has to be loaded before any getItemCount call, and setupLayer needs the
      // renderer and skeleton built above.
      this.loadItemCountConfig();
      this.setupLayer();
      this.loadSettings();
      this.textPosition = new Vec3();
      this.textDirection = new Vec3(0.0F, -1.0F);
   }

  public final void loadItemCountConfig() {
      if (itemCountConfig == null) {
         itemCountConfig = new GameObjectConfig("Configs\\GameObjects\\itemCount.csv");
      }

   }

  public final void collect() {
      SoundBank.playInBackground(Ids.InputIds.collectSound, false);
      this.renderer.applyCollisionFilter("ignoreCollisions");
      this.skeleton2.setState(Ids.PickupIds.collect, false, 1);
      // Clearing path switches updateState to the straight-line fade-in branch. Setting isMoving
      // and targetAlphaScale below starts that motion and fade.
      this.path = null;
      startLevel(this.direction);
      Rain.getInstance().setEnabled(true);
      this.isMoving = true;
      // Volume stays at 0.2 until onRemove restores it to 1.0.
      AudioManager.setVolume(0.2F);
      this.targetAlphaScale = 1.0F;
      // The current coordinates are converted through screenToWorldX and screenToWorldY before the
      // item moves toward targetPosition.
      this.position.setXY(GeometryUtils.screenToWorldX(this.position.x), GeometryUtils.screenToWorldY(this.position.y));
      MapManager.getInstance().removeEntity(this);
   }

  public final void onPickedUp() {
      Vfx.spawnAtPoint(Vfx.awardRevealSound, this.position, false, 1, this);
      // This starts the 4-second countdown that updateState uses to hide the item.
      this.timer.restart();
      this.applyItemEffect();
   }

  public final void loadSettings() {
      // The defaults are direction 1 and speed 8. A non-numeric attribute throws during
      // construction.
      this.direction = Integer.parseInt(this.definition.attributes.getString("direction", "1"));
      this.currentSpeed = Float.parseFloat(this.definition.attributes.getString("speed", "8"));
   }

  public final void setupLayer() {
      this.renderer.applyCollisionFilter("layerFruit");
      this.skeleton2.setState(Ids.PickupIds.idle, false, -1);
   }

  @Override
  public void onRemove() {
      // This undoes the 0.2 volume set in collect.
      AudioManager.setVolume(1.0F);
      GameplayScreen.showTutorialScreen();
   }

  public final void applyFruitBasket() {
      SoundBank.playInBackground(Ids.InputIds.pickupSound(), false);
      Inventory.addScore(this.getItemCount(), null);
   }

  public final void applyGoldenRareFruit() {
      SoundBank.playInBackground(Ids.InputIds.pickupSound(), false);
      // The configured count is multiplied by the bonus level, so a count of 5 with bonusLevel 2
      // adds 10 fruits.
      FruitCounter.add(this.getItemCount() * Inventory.bonusLevel, 0, null);
   }
}
