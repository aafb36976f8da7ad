/*
 * Quick-shop items used during a level, each activated on construction. isLocked decides per item
 * key whether the item is unavailable by reading the hero, camera, inventory and lives.
 * markPurchased applies the effect of consumable entries and passes other entries to ShopItem. For
 * the two miracle items, hasValidTarget stores the candidate actors in targetList and the activate
 * methods act on that same list, so isLocked must run before those purchases, or targetList is
 * still null.
 */
package app.offers;

import com.taltavik.newgameproject.EntityCreatorJA3;

import game.core.PooledActor;
import game.core.MapManager;
import app.camera.CameraManager;
import game.hud.StateManager;
import game.assets.EntityData;
import game.actors.special.CheckPoint;
import app.gameplay.GameplayScreen;
import app.powerup.MagnetPowerUp;
import app.game.progress.Inventory;
import app.game.progress.PlayerEntity;
import app.game.progress.SaveManager;
import app.hud.containers.QuickShopHud;
import collections.ObjectList;

public class QuestItem extends ShopItem {

	public ObjectList<PooledActor> targetList;

	public QuestItem(final String itemKey, final int currencyType) {
		super(itemKey, currencyType);

		// activate this item immediately
		this.activate();
	}

	@Override
	public boolean isLocked() {

		boolean locked = false;

		switch (this.itemKey) {

		case "fullHealth_QS":

			// Locked while hero.velocityX is below hero.accelerationX; buying fullHealth_QS sets
			// both to PlayerEntity.health.
			if (GameplayScreen.hero.velocityX < GameplayScreen.hero.accelerationX) {
				locked = true;
			}
			break;

		case "1UPMiracle_QS":
		case "fruitMiracle_QS":

			// Locked exactly when at least one valid target exists.
			locked = hasValidTarget();
			break;

		case "magnet_QS":
			locked = !GameplayScreen.hero.hasMagnet;
			break;

		case "1UP_QS":
			locked = SaveManager.isLowOnLives(1);
			break;

		case "checkpoint_QS":
			locked = canUseCheckpoint();
			break;

		case "axe_QS":

			// The refill amount is the integer parsed from getLevelName(0, 0).
			int availableAxeRefill = Integer.parseInt(getLevelName(0, 0));
			// The refill cancels out, so this tests count == max. With max 10 and refill 3, a
			// count of 10 gives -3 == -3 and unlocks, while a count of 8 gives -1 and stays
			// locked.
			if (Inventory.getMax("axe") - (Inventory.getCount("axe") + availableAxeRefill) == -availableAxeRefill) {
				locked = false;
			} else {
				locked = true;
			}

			break;
		}

		return locked;
	}

	public final boolean canUseCheckpoint() {

		// Every condition must hold; a lock value of 1 on either axis of the active camera node
		// disqualifies.
		if (GameplayScreen.hero.velocityX > 0
				&& CameraManager.getActiveNode().baseSettings.lockX != 1 && CameraManager.getActiveNode().baseSettings.lockY != 1
				&& (GameplayScreen.hero.visible2 || GameplayScreen.hero.onPlatform)
				&& !GameplayScreen.hero.respawning
				&& !GameplayScreen.hero.isPlayerFlag()
				&& !GameplayScreen.hero.getCurrentFloor().isDeath) {

			return true;
		}

		return false;
	}

	public final boolean hasValidTarget() {

		// The list is kept in targetList for the activate methods, and the switch amounts to "any
		// element is a valid target".
		targetList = MapManager.getInstance().startLoadingThread();

		switch (targetList.size()) {

		case 0:
			return false;

		case 1:
			return isValidTarget(targetList.get(0));

		default:

			for (int i = 0; i < targetList.size(); i++) {
				if (isValidTarget(targetList.get(i)))
					return true;
			}

			break;
		}

		return false;
	}

	public final boolean isValidTarget(PooledActor actor) {

		// Actors with typeId 400 or 425 never count, whatever their state.
		if (actor.typeId == 400 || actor.typeId == 425) {
			return false;
		}

		return !actor.removed;
	}

	public final void spawnCheckpoint() {

		EntityData data = new EntityData();
		data.resetDefaults();
		data.bounds = new float[] { -300, -300, 300, 300 };

		CheckPoint checkPoint = new CheckPoint(data);
		checkPoint.name = "CheckPointCharacter." + checkPoint.uid;
		checkPoint.position.set(GameplayScreen.hero.position);
		// Subtracting "1." followed by the uid puts the checkpoint behind the hero: uid 42 gives
		// the hero's drawOrder minus 1.42.
		checkPoint.drawOrder = GameplayScreen.hero.drawOrder
				- Float.parseFloat("1." + checkPoint.uid);

		CameraManager.addCamNode(checkPoint.uid);

		EntityCreatorJA3.addToList(MapManager.getInstance(), checkPoint, checkPoint.name);
		MapManager.getInstance().registerEntity(checkPoint);
	}

	public final void activateOneUpMiracle() {

		// Works on targetList as hasValidTarget last filled it; only visible actors get message
		// 617.
		for (int i = 0; i < targetList.size(); i++) {
			if (targetList.get(i).visible) {
				targetList.get(i).physicsBody.onMessage(617, null);
			}
		}
	}

	public final void activateFruitMiracle() {

		// Same list as above; visible actors get message 615.
		for (int i = 0; i < targetList.size(); i++) {
			if (targetList.get(i).visible) {
				targetList.get(i).physicsBody.onMessage(615, null);
			}
		}
	}

	public final void spawnMagnet() {

		EntityData data = new EntityData();
		data.resetDefaults();

		MagnetPowerUp magnet = new MagnetPowerUp(data);
		magnet.name = "Magnet." + magnet.uid;
		magnet.position.set(GameplayScreen.hero.position);

		// Message 603 is sent before the magnet joins the map's lists.
		magnet.onMessage(603, null);

		EntityCreatorJA3.addToList(MapManager.getInstance(), magnet, magnet.name);
		MapManager.getInstance().registerEntity(magnet);
	}

	@Override
	public void markPurchased() {

		ShopItem shopItem = Shop.getItem(this.itemKey);

		// The purchase message shows for every item, consumable or not.
		QuickShopHud.showPurchaseMessage(this.itemKey);

		if (shopItem.consumable) {

			switch (this.itemKey) {

			case "1UP_QS":
				// Lives added are the integer from getLevelName(0, 0). Here and below, each effect
				// shows the fruit penalty only when its SaveManager counter is 0.
				SaveManager.addLives(Integer.parseInt(getLevelName(0, 0)));
				if (SaveManager.oneQsCount == 0)
					QuickShopHud.showFruitPenalty(this.itemKey);
				break;

			case "1UPMiracle_QS":
				activateOneUpMiracle();
				if (SaveManager.oneUpMiracleCount == 0)
					QuickShopHud.showFruitPenalty(this.itemKey);
				break;

			case "fruitMiracle_QS":
				activateFruitMiracle();
				if (SaveManager.fruitMiracleCount == 0)
					QuickShopHud.showFruitPenalty(this.itemKey);
				break;

			case "fullHealth_QS":
				GameplayScreen.hero.velocityX = GameplayScreen.hero.accelerationX = PlayerEntity.health;
				if (SaveManager.fullHealthQsCount == 0)
					QuickShopHud.showFruitPenalty(this.itemKey);
				break;

			case "axe_QS":

				StateManager.setOverlay1();
				int availableAxeRefill = Integer.parseInt(getLevelName(0, 0));
				Inventory.addCapped("axe", availableAxeRefill);

				if (SaveManager.axeQsCount == 0)
					QuickShopHud.showFruitPenalty(this.itemKey);
				break;

			case "magnet_QS":
				// Magnet and checkpoint have no penalty check.
				spawnMagnet();
				break;

			case "checkpoint_QS":
				spawnCheckpoint();
				break;
			}

		} else {
			// Non-consumable entries get only the base ShopItem handling.
			super.markPurchased();
		}
	}
}
