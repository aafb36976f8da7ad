package game.core;

import app.decoration.polygon.SkeletonLoader;
import app.gameplay.GameplayScreen;
import app.core.AnalyticsTracker;

/**
 * Plays a skeleton animation and passes the frame-to-frame change of cameraBone to the camera, so
 * the shake adds to the current view instead of replacing it.
 */
public class CameraShaker 
implements app.core.AnimationListener{
	
	
	/**
	 * Static, so every instance shares it, and CameraController.setZoom reads it to decide where a
	 * new zoom goes.
	 */
	public static boolean shaking; //whether a camera shake is in progress
	
	public app.core.AnimationController animation;
	public e.c.a.e_2 cameraBone;
	public float lastAngle;
	public float lastX;
	public float lastY;
	
	
	public float intensity;
	
	
	public int duration; 
	public int priority;
	public int elapsed;
	
	
	
	/**
	 * Maps an animation frame to its size rank (1 small, 2 medium, 3 big), read from skeleton
	 * tags; startShake uses the rank as priority and gives unlisted frames 1.
	 */
	public app.core.CustomMap<Integer, Integer> sizeTags;
	

	public CameraShaker(){
		cameraBone = (animation = new app.core.AnimationController(this ,new SkeletonLoader("Images/cameraShake" , 1.0f))).skeleton.a("cameraBone");
		animation.skeleton.u(GameManager.screenWidth/2);
		animation.skeleton.v(GameManager.screenHeight/2);
		animation.skeleton.D(1.0f);
		sizeTags = new app.core.CustomMap<>();
		indexSizeTags(sizeTags);
	}
	
	/**
	 * Any other name gives -1, which indexSizeTags treats as "not a size tag"; a null name throws
	 * from the String switch.
	 */
	public final int parseSize(String name){
		int size = -1;
		switch(name){
		case "small":
			size = 1;
			break;
		case "medium":
			size = 2;
			break;
		case "big":
			size = 3;
			break;
		}
		return size;
	}
	@Override
	public void onAnimationEnd(int value){
		//increment elapsed count by one
		this.elapsed++; 
		//if we've incremented elapsed to reach duration we are done shaking the camera 
		if(this.elapsed >= this.duration){
			shaking = false;
		}
		//otherwise we still have frames to shake
		else{
			GameplayScreen.debugValue = this.duration - this.elapsed;
			// Each completion counts one, so duration is a repeat count: duration 3 plays the
			// frame three times, then shaking clears.
			this.animation.setFrameLooped(value, false);
		}
	}
	
	@Override
	public void onEvent(int val, float val2, String name){
		
	}
	
	public final void indexSizeTags(app.core.CustomMap<Integer, Integer> map){
		for(Object item : animation.skeleton.g().n()){
			e.c.a.h tag = (e.c.a.h) item;
			int size = parseSize(tag.c());
			if(size != -1){
				// The tag value is a comma-separated frame list, e.g. "2,5" ranks frames 2 and 5;
				// a later tag overwrites an earlier rank for the same frame.
				String[] strings = GeometryUtils.splitString(tag.d(), ",");
				for(int i = 0; i < strings.length; i++){
					map.put(AnalyticsTracker.parseInt(strings[i]), size);
				}
			}
		}
	}

	
	/**Sets the zoom that the shake scales the camera around */
	public void setIntensity(float intensity){
		this.intensity = intensity;
	}
	
	
	/**Use this method to start shaking the camera */
	public void startShake(int animFrame, int duration, e.b.a.u.i camera, float intensity, String font){
		
		// A zero duration starts nothing and leaves a running shake alone; only elapsed is
		// changed.
		if(duration == 0){
			this.elapsed = this.duration;
			return;
		}
		
		int pr
        	= sizeTags.getOrDefault(animFrame, 1);
		
		// A running shake yields only to an equal or higher rank: a medium (2) shake ignores a
		// small (1) request but is replaced by another medium.
		if(shaking && this.priority > pr){
			return;
		}
		
		shaking = true; //set to true so the camera knows that it needs to be shaking
		
		// The baseline is taken before the new frame is set, so the first applyShake measures
		// change from where the bone stood.
		lastX = cameraBone.n();
		lastY = cameraBone.o();
		lastAngle = cameraBone.k();
		animation.setFrameLooped(animFrame, false);
		
		this.priority = pr;
		
		//initialize duration and elapsed variables
		this.duration = duration;	
		this.elapsed = 0;
		setIntensity(intensity);
		
		
			
		GameplayScreen.debugTimer.restart();
			GameplayScreen.debugLabel = AnalyticsTracker.toText(animFrame);
			GameplayScreen.debugValue = this.duration;
			GameplayScreen.debugTitle = font;
	}
	
	public void applyShake(e.b.a.u.i camera){
		if(shaking){
			this.animation.update();
			
			
			if(!GameplayScreen.isResetting){
				//rotate the camera by the bone's change in angle
				float currentAngle = this.cameraBone.k();
				float diff = this.lastAngle -  currentAngle;
				camera.e(diff);
				this.lastAngle = currentAngle;
			}
			//scale the zoom with the bone's scale
			if(!GameplayScreen.isResetting){
				// Zoom is intensity times the bone's scale, e.g. intensity 0.8 and scale 1.1 give
				// 0.88.
				GameManager.gameView.setCameraZoom( this.intensity * this.cameraBone.l() );
			}
			
			float camX = 0;
			float camY = 0;
			camX = this.lastX -  cameraBone.n();
			camY = this.lastY -  cameraBone.o();
			// A difference over 20 on either axis is dropped, but the baseline below still moves,
			// so the next frame measures from the new bone position.
			if(Math.abs(camX) > 20 || Math.abs(camY) > 20){
				//jumps larger than 20 units are skipped
			}
			else{
				camera.h(camX, camY);
			}
			
			this.lastX = cameraBone.n();
			this.lastY = cameraBone.o();
		}
	}
	
}
