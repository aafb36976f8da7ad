/*
 * Plays frame sequences: tiles holds one SpriteFrame row per animation state, and durations holds
 * the matching per-frame times in milliseconds. applyTiles or applyEffects append a row, and
 * setState selects a row and a loop count. unload, called repeatedly, advances frames by
 * wall-clock time and calls the layer's onAnimationEnd when the count runs out.
 */
package game.core;

import app.core.Bitmap;
import app.core.SpriteFrame;

public class FrameAnimation extends BaseScene {

	public FrameAnimation(PooledActor layer) {
		// Starts with one empty row so the first applyTiles fills it without growing; depth -1
		// never reaches 0 by decrement, so playback loops until setState sets another count.
		this.tiles = new SpriteFrame[1][];
		this.durations =  new int[1][];
		this.lastTickTime = System.currentTimeMillis();
		this.depth = -1;
		this.layer = layer;
	}

	@Override
	public void applyEffects(Bitmap[] frames, int delay){
		if (tiles[tiles.length-1]!=null){
			this.tiles = GeometryUtils.growGrid(this.tiles, 1);
			this.durations = GeometryUtils.growIntMatrix(this.durations, 1);
		}
		this. tiles[ this. tiles.length-1] = createFrames(frames);

		int[] duration = new int[frames.length] ;
		for (int i = 0; i < frames.length; i++) {
			// The delay is split evenly with integer division, e.g. 100 ms over 3 frames gives 33
			// ms each; an empty frame array skips the loop, so no division by zero happens.
			duration[i] = (delay / frames.length);
		}
		this. durations[ this. durations.length-1] = duration;

	}

	@Override
	public void applyTiles(SpriteFrame[] frames, int delay){
		if (tiles[tiles.length-1]!=null){
			this.tiles = GeometryUtils.growGrid(this.tiles, 1);
			this.durations = GeometryUtils.growIntMatrix(this.durations, 1);
		}
		this. tiles[ this. tiles.length-1] = frames;

		int[] duration = new int[frames.length] ;
		for (int i = 0; i < frames.length; i++) {
			duration[i] = (delay / frames.length);
		}
		this. durations[ this. durations.length-1] = duration;

	}

	@Override
	public void load() {
		this.tiles = null;
		this.layer = null;
		this.durations = null;
	}

	@Override
	public int getHeight() {
		return this.tiles[originX][originY].originalHeight;
	}

	@Override
	public int getWidth() { 
		return this.tiles[originX][originY].originalWidth;
	}

	@Override
	public void setState(int state, boolean reset, int depth) {
		// A different state, or reset, restarts at frame 0 with a fresh loop count and timer;
		// reselecting the same state keeps the current frame.
		if ((originX != state) || reset) {
			this.originY = 0;
			this.depth = depth;
			lastTickTime = System.currentTimeMillis();
		}
		this.originX = state;
		 

	}

	@Override
	public void setLayer(int layer) {
		 this.depth = layer; 
		
	}



	 

	@Override
	public void unload() {
		 
		if (depth == 0) {
			return;
		}
		  
		long currentTime = System.currentTimeMillis();

		// A duration of -1 holds the frame; otherwise at most one frame advances per call, however
		// much time has passed.
		if (this.durations[originX][originY] != -1) {
			if ((currentTime - lastTickTime) > this.durations[originX][originY]) {
				this.originY++;
				this.lastTickTime = currentTime;
				if (this.originY >= this.tiles[originX].length) {
					this.originY = 0;
					// Each pass through the row uses one loop, e.g. depth 2 plays the row twice,
					// then rests on frame 0 and notifies the layer.
					this.depth--;
					if ((this.layer != null) && (this.depth == 0)) {

						this.layer.onAnimationEnd(this.originX);
					}
				}
			}
		}
	}

	public int[][] durations;
	public long lastTickTime;
	public boolean ticking = false;

	public final SpriteFrame[] createFrames(Bitmap[] bitmaps) {
		SpriteFrame[] frames = new SpriteFrame[bitmaps.length];
		for (int i = 0; i < bitmaps.length; i++) {
			frames[i] = new SpriteFrame();
			frames[i].region = bitmaps[i];
			frames[i].offsetX = 0;
			frames[i].offsetY = 0;
			frames[i].originalWidth = bitmaps[i].getWidth();
			frames[i].originalHeight = bitmaps[i].getHeight();
		}
		return frames;
	}

	@Override
	public void dispose() {
		// A nested call made while super.dispose() runs returns at once.
		if (ticking) {
			return;
		}
		ticking = true;
		this.durations = null;

		super.dispose();
		ticking = false;
	}
}
