/*
 * Owns the world and HUD cameras with their viewports, and applies zoom, horizontal scroll and two
 * kinds of shake to the world camera. Zoom is stored in zoom and written to the camera as baseZoom
 * divided by it, with baseZoom chosen per level by loadZoomTable. While CameraShaker.shaking is
 * set, setZoom only passes the new value to the CameraShaker, whose applyShake rescales the camera
 * itself. stepShake runs the ShakeAnimator step and then the CameraShaker each time it is called.
 */
package game.core;

import game.assets.LevelManager;
import app.core.CustomMap;

public class CameraController {
	
	public static void defaultZoom(){
	}
		
	public e.b.a.y.f0.a_2 worldViewport;
	public e.b.a.y.f0.a_2 hudViewport;
	
	public e.b.a.u.i worldCamera;
	public e.b.a.u.i hudCamera;
	
	/**
	 * Per-level factor; loadZoomTable replaces it, and it is divided by the zoom whenever the
	 * camera's m field is written.
	 */
	public float baseZoom = 0.7f; 
	public float zoom = 1.0f;
    /**
     * Last value given to setOffsetX, kept so each call scrolls only by the difference.
     */
    public float lastX = 0f;

	public ShakeAnimator shakeAnimator;
	
	public CameraShaker cameraShaker;
	
	
	
	/**
	 * Both cameras start centred at half the screen size; only the world camera gets the h_2 and
	 * i_2 values.
	 */
	public CameraController() {
		
		worldCamera = new e.b.a.u.i(GameManager.screenWidth,GameManager.screenHeight);
		worldCamera.f(true);
		e.b.a.u.a_2 camera = worldCamera;
		camera.h_2 = -1000;
		camera.i_2 = 1000;
		
		hudCamera = new e.b.a.u.i(GameManager.screenWidth,GameManager.screenHeight);
		hudCamera.f(true);
		
		worldViewport = new e.b.a.y.f0.a_2(GameManager.screenWidth, GameManager.screenHeight, GameManager.screenWidth * 3.55f, GameManager.screenHeight , worldCamera);
		hudViewport = new e.b.a.y.f0.a_2(GameManager.screenWidth, GameManager.screenHeight, GameManager.screenWidth * 3.55f, GameManager.screenHeight , hudCamera);
		worldCamera.a.m(GameManager.screenWidth/2, GameManager.screenHeight/2, 0);
		hudCamera.a.m(GameManager.screenWidth/2, GameManager.screenHeight/2, 0);
		
		worldCamera.i(false);
		this.shakeAnimator = new ShakeAnimator();
		
		cameraShaker = new CameraShaker();
	}	
	
	public float getZoom() {
		return zoom;
	}
	
	 
	public  void updateShake(){
		shakeAnimator.update(worldCamera);
	}
	
	public  void flushShake(){
		shakeAnimator.renderRemaining(worldCamera);
		
	}
	
	public void setZoom (float newZoom) { 
		// Returns early on an unchanged value, so a repeated call touches neither the camera nor
		// the shaker.
		if(getZoom() == newZoom){ return; }
		storeZoom(newZoom);
		
		// During a shake the camera is left alone here, and CameraShaker.applyShake later writes
		// intensity times the bone's l() value through setCameraZoom. Outside a shake, baseZoom
		// 0.7 and newZoom 1.4 give m = 0.5.
		if(CameraShaker.shaking){
			cameraShaker.setIntensity(newZoom);
		}
		else{
			worldCamera.m = baseZoom / newZoom;
			worldCamera.i(false);
		}
	}
	
	public void setOffsetX(float x){
		// Example: lastX 0 and x 10 pass -10 to e, and a second call with x 10 passes 0.
		float scroll = lastX - x; 
		lastX = x;
		worldCamera.e(scroll);
		worldCamera.i(false);	
	}
	
	// The callers name the zoom and shake controls otherwise.
	public float getScale() {
		return getZoom();
	}

	public void setScale(float newZoom) {
		setZoom(newZoom);
	}

	/**
	 * Writes the stored zoom to the camera again.
	 */
	public void restoreScale() {
		// Unlike setZoom, this skips the equality check and the shaking branch.
		setCameraZoom(zoom);
	}

	public void resetZoom() {
		setZoom(1.0f);
	}

	public void resetCamera() {
		resetShake();
	}

	public void setZoomLevel(int frames, float intensity, int duration) {
		shakeOnce(frames, intensity, duration);
	}

	public void setZoomLevelSmooth(int frames, float intensity, int duration) {
		shakeRepeat(frames, intensity, duration);
	}

	/**
	 * fontName reaches only GameplayScreen.debugTitle, through CameraShaker.startShake.
	 */
	public void drawText(int animFrame, int duration, String fontName) {
		startTimedShake(animFrame, duration, fontName);
	}

	public final void storeZoom(float newZoom) {
		zoom = newZoom;
	}
	
	
	public CustomMap<Integer, Float> zoomByLevel;
	
	
	public void setCameraZoom(float z){ 
		// Writes the camera without updating zoom, so getZoom keeps returning the last stored
		// value.
		worldCamera.m = baseZoom / z;
		worldCamera.i(false);
	}
	
	/**
	 * The table is built on the first call and kept; a level id missing from it falls back to
	 * 0.75. The new baseZoom reaches the camera only on the next setZoom or setCameraZoom.
	 */
	public void loadZoomTable(int level){
		if(zoomByLevel == null){
			zoomByLevel = new CustomMap<>();
			zoomByLevel.put(LevelManager.findLevel("1","1").getId(), .8f);
			zoomByLevel.put(LevelManager.findLevel("1","2").getId(), .7f);
			zoomByLevel.put(LevelManager.findLevel("1","3").getId(), .8f);
			zoomByLevel.put(LevelManager.findLevel("1","4").getId(), .7f);
			
			zoomByLevel.put(LevelManager.findLevel("2","1").getId(), .7f);
			zoomByLevel.put(LevelManager.findLevel("2","2").getId(), .8f);
			zoomByLevel.put(LevelManager.findLevel("2","3").getId(), .7f);
			zoomByLevel.put(LevelManager.findLevel("2","4").getId(), .7f);
			zoomByLevel.put(LevelManager.findLevel("2","5").getId(), .7f);
			
			zoomByLevel.put(LevelManager.findLevel("3","1").getId(), .7f);
			zoomByLevel.put(LevelManager.findLevel("3","2").getId(), .7f);
			zoomByLevel.put(LevelManager.findLevel("3","3").getId(), .8f);
			zoomByLevel.put(LevelManager.findLevel("3","4").getId(), .7f);
			zoomByLevel.put(LevelManager.findLevel("3","5").getId(), .7f);
			
			zoomByLevel.put(LevelManager.findLevel("4","1").getId(), .7f);
			zoomByLevel.put(LevelManager.findLevel("4","2").getId(), .8f);
			zoomByLevel.put(LevelManager.findLevel("4","3").getId(), .8f);
			zoomByLevel.put(LevelManager.findLevel("4","4").getId(), .8f);
			zoomByLevel.put(LevelManager.findLevel("4","5").getId(), .7f);
			
			zoomByLevel.put(LevelManager.findLevel("5","1").getId(), .7f);
			zoomByLevel.put(LevelManager.findLevel("5","2").getId(), .8f);
			zoomByLevel.put(LevelManager.findLevel("5","3").getId(), .8f);
			zoomByLevel.put(LevelManager.findLevel("5","4").getId(), .8f);
			zoomByLevel.put(LevelManager.findLevel("5","5").getId(), .7f);
		}
		if(zoomByLevel.get(level) != null)
			baseZoom = zoomByLevel.get(level);
		else
			baseZoom = .75f;
	
	}
	


	//starts a vertical shake in the animator
	public void shakeOnce(int frames , float intensity, int duration){
		shakeAnimator.start(frames, intensity, duration , false, worldCamera);

	}
	//starts a horizontal shake in the animator
	public void shakeRepeat(int frames , float intensity, int duration){
		shakeAnimator.start(frames, intensity, duration , true, worldCamera);

	}
	
	public void startTimedShake( int animFrame, int duration, String fontName){
		cameraShaker.startShake(animFrame, duration, worldCamera, this.getZoom(), fontName);
	}
	
	public void resetShake(){
		this.shakeAnimator.reset(worldCamera);
	}
	
	/**
	 * i(false) runs before either shake source moves the camera; ShakeAnimator then steps only
	 * while active, and CameraShaker acts only while shaking.
	 */
	public void stepShake(){
		worldCamera.i(false);
		shakeAnimator.renderIfActive(worldCamera);
		cameraShaker.applyShake(worldCamera);
	}
	

}
