/*
 * Holds one floating text message: its text, countdown, position, per-update offset, colour and
 * scale.
 */
package game.core;

public class MessageEntry {

	public String text;
	public int totalTime;
	public int timeLeft;
	public Vec3 position;
	public Vec3 offset;
	public int colorR;
	public int colorG;
	public int colorB;
	public float scale;
	public float targetScale;
	
	public boolean disposing = false;
	
	
	
	public MessageEntry(String text, int timeLeft, Vec3 position, Vec3 offset, int r, int g, int b, float scale){
		init(text, timeLeft, position, offset, r, g, b, scale);
	}
	public void dispose(){
		// The disposing flag stops re-entry while the vectors are disposed and is cleared
		// afterwards, so the entry can be disposed again after a new init.
		if(disposing ) return;
		disposing = true;
		if(position != null) position.dispose();
		position = null;
		if(offset != null) offset.dispose();
		offset = null;
		disposing = false;
	}
	/**
	 * Builds new Vec3 objects from the given vectors, so dispose releases only the entry's own
	 * vectors.
	 */
	public final void init(String text, int timeLeft, Vec3 position, Vec3 offset, int r, int g, int b, float scale) {
		this.text = text;
		this.timeLeft = timeLeft;
		this.position = new Vec3(position);
		this.offset = new Vec3(offset);
		this.colorR = r;
		this.colorB = b;
		this.colorG = g;
		this.scale = scale;
		
	}
	
}
