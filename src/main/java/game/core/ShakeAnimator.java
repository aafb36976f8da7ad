/*
 * Shakes the camera along one axis with alternating offsets that shrink over duration, driven by a
 * Timer whose interval is frameDelayMs. start applies an initial half-distance offset. step
 * applies one swing per timer tick and, once duration has passed, moves the camera back by the sum
 * of all swings. running is static, so every instance shares it.
 */
package game.core;

import app.core.AnalyticsTracker;

public class ShakeAnimator {
	public int sign = -1;
	public boolean active;
	public int duration;
	public float distance;
	public int frameDelayMs;
	
    public Timer tween;
	
	public static boolean running;
	public boolean forward;
	public float travelled = 0;
	public long startTime;
	public boolean toRight;
	

	public int offsetX;
	public float offsetY;
	public int timeLeft;
	
	public final void tickTween(){
		if(tween == null){ return; }
		if(tween.isRunning()){
			tween.updateInterval(frameDelayMs/1000f);
		}else{
			tween.setInterval(frameDelayMs/1000f);
			tween.restart();
		}
	}
	
	
	public void update(e.b.a.u.i camera){
		if(running){
			computeElapsed();
			// reset calls start with zero values; while running, this only zeroes duration and
			// restarts the clock, so the next tick ends the shake.
			reset(camera);
		}
	}
	
	public void renderRemaining(e.b.a.u.i camera){
		start(offsetX, this.offsetY, timeLeft, forward, camera);
	}
	
	/**
	 * Snapshots the remaining time into offsetX (0 once duration has passed) together with
	 * distance, delay and direction, so renderRemaining can pass them back into start.
	 */
	public final void computeElapsed(){
		int elapsed = (int) (AnalyticsTracker.currentTime() - startTime);
		offsetX = elapsed < duration ? duration - elapsed : 0;
		offsetY = distance;
		timeLeft = frameDelayMs;
		forward = toRight;
	}
	
	
	public void start(int duration , float height, int frameDelayMs, boolean forward, e.b.a.u.i camera){
		this.duration = duration;
		this.distance = height;
		this.frameDelayMs = frameDelayMs;
		//already shaking: refresh the tween and restart the clock
		if(running){
			tickTween();
			startTime = AnalyticsTracker.currentTime();
			return;
		}
		running = true;
		startTime = AnalyticsTracker.currentTime();
		
		this.toRight = forward;
		
		// Example: distance 10 starts the camera at -5 on the chosen axis, and beginTween starts
		// travelled at -5 to match.
		float halfHeight = -this.distance/2;
		
		applyOffset(forward ? halfHeight : 0, forward ? 0 : halfHeight, camera);
		
		beginTween();
	}
	
	public final void step(e.b.a.u.i camera){
		if(this.tween.tick()){
			int elapsed = (int) (AnalyticsTracker.currentTime() - startTime);
			if(elapsed < this.duration){

				// beginTween sets sign to -1, so the first swing is positive and later ones
				// alternate.
				sign*=-1;
				float step = sign * GeometryUtils.lerp(this.distance, 0, (float) elapsed / this.duration) ;
				// Rounds to two decimals, so 3.14159 becomes 3.14.
				step = Math.round(step * 100f)/100f;
				
				travelled+=step;
				applyOffset(toRight?step:0, toRight?0:step, camera);
			}else{
				// Undoing travelled returns the camera to where start found it.
				applyStop(toRight ? -travelled : 0, toRight ? 0 : -travelled, camera);
				
				tween.stop();
				active = false;
				running = false;
			}
		}
	}
	
	public final void beginTween(){
		active = true;
		sign = -1;
		if(tween == null){ tween = new Timer((float)frameDelayMs/1000f); }
		else{ tween.setInterval((float)frameDelayMs/1000f); }
		
		tween.restart();
		travelled = 0;
		
		travelled += -distance/2;

	}
	
	public void reset(e.b.a.u.i camera){
		start(0, 0, 0, false, camera);
	}
	
	public void applyStop(float x, float y, e.b.a.u.i camera){
		camera.h(x,y); 
		camera.i(false);
	}
	
	public void applyOffset(float x, float y, e.b.a.u.i camera){
		camera.h(x,y); 
	}

	public void renderIfActive(e.b.a.u.i camera){
		if(active){
			step(camera);
		}
	}
}
