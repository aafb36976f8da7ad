/*
 * Abstract base for a scene that holds a layer actor, a grid of tile frames and a HUD animation
 * controller. Subclasses supply loading, state changes and size. dispose releases each of the
 * three resources that is present and clears its reference.
 */
package game.core;

import app.core.AnimationController;
import app.core.Bitmap;
import app.core.SpriteFrame;

public abstract class BaseScene {
	public int originY;
	public int originX;
	public AnimationController hud;
	public Actor layer;
	public SpriteFrame[][] tiles;
	public int depth;
	public boolean disposed = false;

	public BaseScene() {
	}

	public abstract void load();

	public void dispose() {
		// The disposed flag blocks re-entry while the release is in progress.
		if (disposed) {
			return;
		}

		disposed = true;
		if (this.layer != null) {
			// The layer is validated rather than disposed before its reference is dropped.
			this.layer.validate();
		}
		this.layer = null;
		if (tiles != null) {
			SpriteFrame.disposeFrameGrids(tiles);
		}
		tiles = null;
		if (this.hud != null) {
			this.hud.dispose();
		}
		this.hud = null;
		disposed = false;
	}

	public abstract void setState(int stateId, boolean isActive, int delay);

	public abstract void setLayer(int layer);

	public abstract void unload();

	public void applyTiles(SpriteFrame[] frame, int depth) {
	}

	public void applyEffects(Bitmap[] overlay, int alpha) {
	}

	public abstract int getWidth();

	public abstract int getHeight();
}
