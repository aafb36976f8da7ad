/*
 * Golden apple pickup whose "type" setting, read in loadSettings, picks its value and size state,
 * which loadSprites then shows. On onDestroy it awards appleValue times Inventory.bonusLevel to
 * FruitCounter, with a floating text popup under the hero, a sound and an effect. The static
 * createdCount and collectedCount are shared by all instances and stay until resetCounters zeroes
 * them.
 */
package app.game.pickup;

import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.Vec3;
import game.assets.EntityData;
import game.assets.Ids;
import game.assets.SoundBank;
import game.assets.Vfx;
import app.hud.containers.GoldenFruitsHud;
import app.game.progress.FruitCounter;
import app.game.progress.Inventory;
import app.gameplay.GameplayScreen;

/**
 * Golden apple whose value and animation state are chosen from the "type" setting.
 */
public class GoldenApplePickup extends TimedPickup {
   /**
    * Set while validate runs, so a nested call made from super.validate() sees it and returns at
    * once.
    */
   public boolean isDisposing = false;
   public int appleValue;
   public Vec3 textPosition;
   public int sizeAnimation;
   /**
    * Per-frame drift of the popup text, set in initFields to (0, -0.5), so the text rises slowly.
    */
   public Vec3 textVelocity;
   public static int createdCount;
   public static int collectedCount;

  public GoldenApplePickup(EntityData data) {
      super(365, data);
      // Counted per construction. resetCounters zeroes both totals.
      ++createdCount;
   }

  /**
   * Does nothing; resetCounters is what clears this class's static state.
   */
  public static void disposePools() {
   }

  public static void resetCounters() {
      createdCount = 0;
      collectedCount = 0;
   }

  @Override
  public void validate() {
      if (!this.isDisposing) {
         this.isDisposing = true;
         super.validate();
         this.isDisposing = false;
      }
   }

  @Override
  public void initFields() {
      super.initFields();
      this.textPosition = new Vec3();
      this.textVelocity = new Vec3(0.0F, -0.5F);
   }

  @Override
  public void onDestroy() {
      GoldenFruitsHud.hideIfIdle();
      ++collectedCount;
      // For example, appleValue 20 with bonusLevel 3 awards 60.
      int amount = this.appleValue * Inventory.bonusLevel;
      // The popup starts at the hero's x and the bottom of the hero's renderer, both mapped to
      // world coordinates, not at the apple's own position.
      this.textPosition.setXY(GeometryUtils.screenToWorldX(GameplayScreen.hero.position.x), GeometryUtils.screenToWorldY(GameplayScreen.hero.renderer.getBottom()));
      MapManager.getInstance().addSprite("+" + amount + " Golden Apples", 2000, this.textPosition, this.textVelocity, 0, 255, 0);
      FruitCounter.add(amount, 0, null);
      SoundBank.playInBackground(Ids.InputIds.pickupSound(), false);
      Vfx.spawnAtPoint(Vfx.partyShoot, this.position, false, 1, this);
   }

  @Override
  public void loadSettings() {
      // Any type other than 20 or 30, including the default "10", gives value 10 and the small
      // state. Non-numeric values throw.
      this.id = Integer.parseInt(this.definition.attributes.getString("type", "10"));
      switch (this.id) {
        case 20:
            this.appleValue = 20;
            this.sizeAnimation = Ids.PowerUpIds.medium;
            break;
        case 30:
            this.appleValue = 30;
            this.sizeAnimation = Ids.PowerUpIds.large;
            break;
        default:
            this.appleValue = 10;
            this.sizeAnimation = Ids.PowerUpIds.small;
      }

   }

  @Override
  public void loadSprites() {
      // Reads sizeAnimation, so loadSettings must have run first; until then the field holds 0.
      this.skeleton2.hud.skeleton.t();
      this.skeleton2.setState(this.sizeAnimation, false, -1);
      this.renderer.applyCollisionFilter("layerPowerUp");
   }
}
