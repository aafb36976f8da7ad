/*
 * A polygon decoration that follows its parent. Each translate registers the sprite with the
 * spatial grid cells listed in boneIndices, applies the movement, and places the sprite in the
 * grid again. Rendering and translation are skipped unless GameplayScreen.isResetting is true. A
 * sprite with a cell index outside the grid is hidden and dropped from LightingManager.allObjects.
 */
package game.core;

import game.assets.EntityData;
import game.assets.LightingManager;
import app.gameplay.GameplayScreen;
import app.decoration.polygon.DecoPolygon;
import e.b.a.u.r.e_2;

public class AttachedSprite extends DecoPolygon {
	public boolean dontRotate;

	public boolean updating = false;

	public AttachedSprite(EntityData json) {
		super(json);
		typeId = 9998;

		// With dontRotateWithParent set, translate ignores the rotation delta, so the sprite moves
		// with its parent but keeps its own angle.
		dontRotate = json.attributes.getBoolean("dontRotateWithParent");
	}


	@Override
	public void render(e_2 rcManager, Vec3 cam) {
		if (!GameplayScreen.isResetting) {
			return;
		}
		super.render(rcManager, cam);
	}

	@Override
	public void translate(float offsetX, float offsetY, float rotationDelta) {
		if (!GameplayScreen.isResetting) {
			return;
		}
		attachToNodes();
		super.translate(offsetX, offsetY, rotationDelta);
		// For a parent of type 11, the sprite snaps to the parent's position. Its bounds are then
		// rebuilt from localBounds offsets: [0] and [1] give the start corner, [2] and [3] the
		// target corner.
		if (this.parent.typeId == 11) {
			this.position.x = this.parent.position.x;
			this.position.y = this.parent.position.y;

			this.startX = this.localBounds[0] + this.position.x;
			this.targetX = this.position.x + this.localBounds[2];
			this.startY = this.localBounds[1] + this.position.y;
			this.targetY = this.position.y + this.localBounds[3];
		}
		float angularDisplacement = dontRotate ? 0 : rotationDelta;
		this.rotation += angularDisplacement;
		updateParentLink();
	}

	@Override
	public void reset() {
		super.reset();
		updateBounds();
		attachToNodes();
		updateParentLink();
	}

	/**
	 * Bounds are refreshed before placeObject so the grid files the sprite under its current
	 * extent.
	 */
	public final void updateParentLink() {
		updateBounds();
		MapManager.getInstance().spatialGrid.placeObject(this);
	}

	public final void attachToNodes() {
		// attach to nodes in the new cell
		if (boneIndices != null) {
			for (int indcell : boneIndices) {
				// Valid indices run from 0 to cells.length - 1. The first invalid index hides the
				// sprite and ends the loop, leaving any earlier cells registered.
				if (indcell < 0 || indcell > MapManager.getInstance().spatialGrid.cells.length - 1) {
					super.setHidden(true);
					LightingManager.allObjects.remove(this);
					break;
				}
				MapManager.getInstance().spatialGrid.getCell(indcell).registerActorById(this);
			}
		}
	}

	@Override
	public void validate() {
		// The updating flag stops re-entry if super.validate leads back into this method.
		if (updating)
			return;
		updating = true;
		super.validate();
		updating = false;
	}

	@Override
	public void setHidden(boolean isHidden) {
		super.setHidden(isHidden);

		// Hiding also removes the sprite from the lighting list and re-runs the cell registration.
		if (isHidden) {
			LightingManager.allObjects.remove(this);
			attachToNodes();
		}
	}
}
