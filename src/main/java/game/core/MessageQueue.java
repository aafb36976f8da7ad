/*
 * Keeps two lists of floating text messages, draws each one centred on its position with the
 * shared font, and counts them down on every update. Active messages drift by their offset and
 * disappear when their time runs out. Stale messages stay in place and change scale near the start
 * and end of their lifetime. enqueue adds only to the active list, and clear disposes every entry
 * and leaves both lists null.
 */
package game.core;

import game.assets.GameAssets;
import collections.ObjectList;

public class MessageQueue {
	
	
	public ObjectList<MessageEntry> activeMessages;
	public ObjectList<MessageEntry> staleMessages;
	public BitmapFont font;
	public boolean flushing = false;
	
	
	public void clear(){
		// flushing guards against re-entry while entries are being disposed.
		if(flushing) return;
		flushing = true;
		
		int i;
		if (activeMessages != null) {
			for (i = 0; i < activeMessages.size(); i++) {
				if (activeMessages.get(i) != null) {
					activeMessages.get(i).dispose();
				}
			}
			activeMessages.clear();
		}
		activeMessages = null;
		if (staleMessages != null) {
			for (i = 0; i < staleMessages.size(); i++) {
				if (staleMessages.get(i) != null) {
					staleMessages.get(i).dispose();
				}
			}
			staleMessages.clear();
		}
		staleMessages = null;

		
		flushing = false;
	}
	
	public MessageQueue(){
		activeMessages = new ObjectList<>();
		staleMessages = new ObjectList<>();
		font = GameAssets.fruitFont;
	}
	
	//add message to be displayed for (time) milliseconds at position
	public void enqueue(String text, int time, Vec3 position, Vec3 offset,int r , int g, int b ,float scale){
		
		MessageEntry msg  = new MessageEntry(text, time, position, offset, r, g, b, scale);
		activeMessages.add(msg);
	}
	
	public void draw(e.b.a.u.r.e_2 batch){
		int i;
		float tempX = 0 , tempY = 0;
		
		for(i = 0; i < activeMessages.size(); i++ ){
			
			MessageEntry entry = activeMessages.get(i);
			// A missing font stops the whole draw, not just this entry.
			if(font == null) {
				app.debug.Debug.warn("Warning!!! MessageFont is not set in MessageQueue.cs", (short)2);
				return;
			}
			float textWidth = font.measureWidth(entry.text);
			// Centres the text: width 100, scale 0.5 and x 300 give a left edge of 275.
			tempX =  entry.position.x -  ((textWidth * entry.scale) / 2);
			tempY = entry.position.y;
			
			font.drawTinted(entry.text, batch, 
					(int)tempX, (int)tempY, 
					entry.colorR, entry.colorG, entry.colorB, 255, entry.scale);
			
		}
		for(i = 0; i < this.staleMessages.size(); i++ ){
			
			MessageEntry entry = this.staleMessages.get(i);
			if(font == null) {
				app.debug.Debug.warn("Warning!!! MessageFont is not set in MessageQueue.cs", (short)2);
				return;
			}
			float textWidth = font.measureWidth(entry.text);
			tempX =  entry.position.x -  ((textWidth * entry.scale) / 2);
			tempY = entry.position.y;
			
	
			font.drawTinted(entry.text, batch, 
					(int)tempX, (int)tempY, entry.colorR,entry.colorG ,entry.colorB , 255 , entry.scale);
			
		}
		
	}
	
	//update all messages 
	public void update(){
		int i;
		
		for(i = 0; i < activeMessages.size(); i++ ){
			
			MessageEntry entry = activeMessages.get(i);
			entry.position.x += entry.offset.x;
			entry.position.y += entry.offset.y;
			// timeLeft is an int, so the compound subtraction truncates: 1000 becomes 983, and
			// each update takes 17 from a positive value.
			entry.timeLeft -= 16.666666f;
			
			if(entry.timeLeft <= 0){
				// Stepping i back keeps the element that shifted into this index from being
				// skipped.
				activeMessages.remove(entry);
				i--;
			}
		}
		
		for(i = 0; i < staleMessages.size(); i++ ){
			
			MessageEntry entry = staleMessages.get(i);
			
			entry.timeLeft -= 16.666666f;
			
			
			if(entry.timeLeft <= 0 ) {
				staleMessages.remove(entry);
				i--;
			}else{
				
				// During the first 1000 of totalTime the scale moves toward targetScale; during
				// the last 1000 it goes through lerpSnapped with 0.05; in between it is left
				// unchanged.
				if(entry.timeLeft >= entry.totalTime - 1000){
					entry.scale = GeometryUtils.lerp(entry.scale, entry.targetScale,0.1f);
				}else if(entry.timeLeft <= 1000){
					entry.scale = GeometryUtils.lerpSnapped(entry.scale, 0.05f);
				}
			}
		
		}
		
	}
}
