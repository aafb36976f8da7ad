package game.hud;

import app.core.Bitmap;
import app.core.CustomMap;
import app.core.IterCursor;
import app.core.StorageManager;
import app.debug.Debug;
import app.game.progress.Inventory;
import app.game.progress.SaveManager;
import app.gameplay.GameplayScreen;
import game.assets.LevelManager;
import game.core.GameManager;
import game.core.ScaledRect;
import game.core.Vec3;

/**
 * HUD state that draws the on-screen movement, shoot, jump and smash buttons, turns touches into
 * key events for the listener, and lets the player drag the buttons to new positions that are
 * saved and reloaded.
 */
public class DpadHud extends GameState
{
	/**
	 * Each flag becomes true on the first press of its button; until then, and only while the
	 * prologue has not been played, a hint image is drawn next to the button.
	 */
	public boolean shootDrawn, smashDrawn, leftDrawn, rightDrawn, jumpDrawn;
	public Bitmap
		leftImage,
		leftPressedImage,
		rightImage,
		rightPressedImage,
		jumpImage,
		leftHudImage,
		rightHudImage,
		smashHudImage,
		throwHudImage;
	/**
	 * These images are static, so the active shoot images chosen by selectShootImages and
	 * selectAttackImages are shared by every instance.
	 */
	public static Bitmap
		shootImage,
		shootPressedImage,
		activeShootImage,
		activeShootPressedImage,
		boomerangImage,
		boomerangPressedImage,
		bolasImage,
		bolasPressedImage,
		axeImage,
		axePressedImage,
		doorImage,
		doorPressedImage,
		frogAttackImage,
		frogAttackPressedImage,
		dolphinAttackImage,
		dolphinAttackPressedImage,
		ostrichAttackImage,
		ostrichAttackPressedImage,
		bearAttackImage,
		bearAttackPressedImage;
	/**
	 * Drawn buttons sit this far below their touch position; hit tests use the undrawn position.
	 */
	public static float pressedOffsetY = 50;
	public float
		leftScaleX = 3.4f, leftScaleY = 2f,
		shootScaleX = 1.7f, shootScaleY = 2f,
		jumpScaleX = 2f, jumpScaleY = 2f,
		smashScaleX = 1.6f, smashScaleY = 2.5f,
		smashOffsetY = 50f;
	public Vec3
		leftPosition,
		rightPosition,
		jumpPosition,
		shootPosition,
		jumpArea,
		smashPosition;
	public ScaledRect dragBounds;
	public CustomMap<Vec3, Bitmap> touchPointMap;
	public Bitmap
		backgroundImage,
		jumpButtonImage, jumpButtonPressedImage,
		switchButtonImage, switchButtonPressedImage,
		throwButtonImage, throwButtonPressedImage,
		cannonButtonImage, cannonButtonPressedImage,
		smashButtonImage, smashButtonPressedImage,
		smashWaterButtonImage, smashWaterButtonPressedImage;
	/**
	 * Each id uses its own negative sentinel when no pointer holds the button, so a released
	 * button never matches another released one in isNotActionId or isCancelId.
	 */
	public int
		jumpPointerId, shootPointerId, smashPointerId,
		leftPointerId, rightPointerId, switchPointerId, cannonPointerId;
	public boolean
		shootDragging, jumpDragging, smashDragging, leftDragging, rightDragging, switchDragging;
	public int
		shootDragPointer, jumpDragPointer, smashDragPointer,
		leftDragPointer, rightDragPointer, switchDragPointer;
	public boolean
		shootActive, jumpActive, smashActive, leftActive, rightActive;
	public boolean disposed = false;

	public DpadHud()
	{
		// Images must be loaded before positions, since updateTouchAreas reads image widths, and
		// positions must exist before initTouchPoints, which keys the map by those vectors.
		super();
		initSuperState();
		loadImages();
		initPositions();
		initTouchPoints();
		StateManager.setScreen1();
	}

	public void initSuperState()
	{
		this.type = 2;
	}

	@Override
	public void onInit()
	{
		selectAttackImages();
	}

	/**
	 * Recomputes the default button positions from the screen size.
	 */
	@Override
	public void onEnter()
	{
		updateTouchAreas();
	}

	@Override
	public void onDraw(e.b.a.u.r.e_2 batch)
	{
		drawLeftRight(batch);
		drawShoot(batch);
		drawJump(batch);
		drawSmash(batch);
		if(Debug.enabled){drawDebugAll(batch);}
	}

	@Override
	public void onKeyDown(int keycode)
	{
	}

	@Override
	public void onKeyUp(int keycode)
	{
	}

	@Override
	public void onPointerDown(int pointer, int x, int y)
	{
		if(overlayState != 2)
		{onPointerDown2(pointer, x, y);}
		else{onDragMove(pointer, x, y);}
	}

	@Override
	public void onPointerUp(int pointer, int x, int y)
	{
		if(overlayState != 2){onTouchPress(pointer, x, y);}
		else{onDragStart(pointer, x, y);}
	}

	@Override
	public void onPointerMove(int pointer, int x, int y)
	{
		if(overlayState != 2){onTouchRelease(pointer, x, y);}
		else{onDragEnd(pointer, x, y);}
	}

	public final void onTouchDown(int pointerId, int x, int y)
	{
		// Screen state 2 hides the movement buttons, so touches on them are ignored too.
		if(screenState == 2){return;}
		// A pointer already holding shoot, jump or smash cannot also take a movement button.
		if(!isNotActionId(pointerId)){return;}
		if(
			isInsideElementScaled(
				leftImage, leftPosition, x, y, leftScaleX, leftScaleY
			)
		){
			// Left and right are exclusive: pressing one first releases the other, sending key-up
			// 1 before key-down 2.
			releaseRight();
			leftPointerId = pointerId;
			leftActive = true;
			if(listener != null){listener.onKeyDownEvent(2);}
		}
		else if(
			isInsideElementScaled(
				rightImage, rightPosition, x, y, leftScaleX, leftScaleY
			)
		){
			releaseLeft();
			rightPointerId = pointerId;
			rightActive = true;
			if(listener != null){listener.onKeyDownEvent(1);}
		}
	}

	public final void onTouchPress(int pointerId, int x, int y)
	{
		// Movement is checked first, so a touch that lands on left or right takes that pointer id
		// and isNotCancelId then keeps the same touch from also shooting or jumping.
		onTouchDown(pointerId, x, y);
		// Overlay state 5 hides the shoot button in drawShoot, so it also takes no touches.
		if(overlayState != 5 && isInsideElementScaled(
			activeShootImage, shootPosition, x, y, shootScaleX, shootScaleY
		)){
			if(isNotCancelId(pointerId))
			{
				shootActive = true;
				shootPointerId = pointerId;
				fastTimer.tick();
			}
		}
		if(
			!(speedState == 3 || speedState == 6)
			&& !isTouchLocked()
			&& isInsideElementScaled(
				smashButtonImage, smashPosition, x, y, smashScaleX, smashScaleY
			)
		){
			if(isNotCancelId(pointerId) && isNotActionId(pointerId))
			{
				smashActive = true;
				smashPointerId = pointerId;
				idleTimer.tick();
				// Returning here keeps a smash touch from also starting a jump when the areas
				// overlap.
				return;
			}
		}
		// Music state 3 hides the jump button in drawJump, so it takes no touches then either.
		if(musicState != 3
			&& (isInsideElementScaled(
			jumpButtonImage, jumpPosition, x, y, jumpScaleX, jumpScaleY
		)
			|| isInJumpArea(x, y)))
		{
			if(isNotCancelId(pointerId) && isNotActionId(pointerId))
			{
				jumpActive = true;
				jumpPointerId = pointerId;
				slowTimer.tick();
			}
		}
	}

	public final boolean isInJumpArea(int x, int y)
	{
		// The extra jump area counts only while the jump button sits exactly at its default spot,
		// since jumpArea is copied from jumpPosition in updateTouchAreas; once the button is
		// dragged or a stored position differs, touches in dragBounds no longer jump.
		return(
			jumpArea.equalsXY(jumpPosition) && dragBounds.containsPoint(x, y)
		);
	}

	/**
	 * Handles pointer release events (i.e. when the touch is lifted up).
	 * 
	 * <p>This method resets active input flags and necessary pointer ids.</p>
	 * 
	 * @param pointerId  the pointer identifier that was released
	 * @param x  x-coordinate of the pointer(currently unused)
	 * @param y  y-coordinate of the pointer(currently unused)
	 */
	public final void onTouchRelease(int pointerId, int x, int y)
	{
		// The else-if chain releases at most one button per pointer, checked in the order shoot,
		// jump, smash, left, right.
		if(pointerId == shootPointerId)
		{releaseShoot();}
		else if(pointerId == jumpPointerId)
		{releaseJump();}
		else if(!isTouchLocked() && pointerId == smashPointerId)
		{releaseSmash();}
		else if(pointerId == leftPointerId)
		{releaseLeft();}
		else if(pointerId == rightPointerId)
		{releaseRight();}
	}

	/**
	 * Checks whether the given pointerId is not used by any D-pad interaction
	 * 
	 * @param   pointerId  the pointer ID to check
	 * @return  {@code true} if the pointer ID does not belong to any D-pad
	 *          input(jump, shoot, or smash)
	 */
	public final boolean isNotActionId(int pointerId)
	{
		// Movement, switch and cannon pointers are checked separately by isCancelId.
		return !(
			pointerId == shootPointerId
				|| pointerId == jumpPointerId
				|| pointerId == smashPointerId
		);
	}

	public final boolean isNotCancelId(int pointerId)
	{return !isCancelId(pointerId);}

	public final boolean isCancelId(int pointerId)
	{return pointerId == leftPointerId
		|| pointerId == rightPointerId
		|| pointerId == switchPointerId
		|| pointerId == cannonPointerId;
	}

	/**
	 * Returns whether touch input on the smash button is locked.
	 */
	public final boolean isTouchLocked()
	{
		return true;
	}

	/**
	 * Resets the shoot drag state.
	 * 
	 * <p>This clears the {@code shootDragging} flag and resets the
	 * {@code shootDragPointer} to its default inactive value.</p>
	 */
	public final void resetShootDrag()
	{
		shootDragging = false;
		shootDragPointer = -546;
	}

	/**
	 * Releases the left movement button input.
	 * 
	 * <p>This resets the left pointer id, marks the button as inactive,
	 * and notifies the listener that key 
	 * <code>2</code> has been released.</p>
	 */
	public final void releaseLeft()
	{
		leftPointerId = -499;
		leftActive = false;
		if(listener != null) {listener.onKeyUpEvent(2);}
	}

	/**
	 * Releases the jump button input.
	 * 
	 * <p>This resets the jump pointer id, marks the button as inactive,
	 * and stops the slow timer used for jump interaction.</p>
	 */
	public final void releaseJump()
	{
		jumpActive = false;
		jumpPointerId = -199;
		slowTimer.fireOnce();
	}

	/**
	 * Resets the movement button states and pointer tracking.
	 * 
	 * <p>This clears pointer ids for the left, right, switch and cannon buttons,
	 * disables active states for left and right movement, and notifies the
	 * listener that keys 4, 3, 1 and 2 have been released.</p>
	 */
	public final void resetAllButtons()
	{
		leftPointerId = -499;
		rightPointerId = -599;
		// All fields are reset before the listener is called, so a throwing listener cannot leave
		// stale pointer ids; key-up events after the one that threw are not sent.
		switchPointerId = -699;
		cannonPointerId = -799;
		leftActive = false;
		rightActive = false;
		try
		{
			if(listener != null)
			{
				// Key 2 is left and key 1 is right, matching releaseLeft and releaseRight.
				listener.onKeyUpEvent(4);
				listener.onKeyUpEvent(3);
				listener.onKeyUpEvent(1);
				listener.onKeyUpEvent(2);
			}
		}catch(Throwable e){e.printStackTrace();}
	}

	/**
	 * Releases the right movement button input.
	 * 
	 * <p>This resets the right pointer id, marks the button as inactive,
	 * and notifies the listener that movement key 
	 * <code>1</code> has been released.</p>
	 */
	public final void releaseRight()
	{
		rightPointerId = -599;
		rightActive = false;
		if(listener != null) {listener.onKeyUpEvent(1);}
	}

	/**
	 * Resets the left drag state.
	 * 
	 * <p>This clears the {@code leftDragging} flag and resets the
	 * {@code leftDragPointer} to its default inactive value.</p>
	 */
	public final void resetLeftDrag()
	{
		leftDragging = false;
		leftDragPointer = -675;
	}

	/**
	 * Resets the right drag state.
	 * 
	 * <p>This clears the {@code rightDragging} flag and resets the
	 * {@code rightDragPointer} to its default inactive value.</p>
	 */
	public final void resetRightDrag()
	{
		rightDragging = false;
		rightDragPointer = -675;
	}

	/**
	 * Resets the jump drag state.
	 * 
	 * <p>This clears the {@code jumpDragging} flag and resets the
	 * {@code jumpDragPointer} to its default inactive value.</p>
	 */
	public final void resetJumpDrag()
	{
		jumpDragging = false;
		jumpDragPointer = -984;
	}

	/**
	 * Releases the smash button input.
	 * 
	 * <p>This resets the smash pointer id, marks the smash button as inactive,
	 * and stops the idle timer.</p>
	 */
	public final void releaseSmash()
	{
		smashActive = false;
		smashPointerId = -399;
		idleTimer.fireOnce();
	}

	/**
	 * Resets the switch drag state.
	 * 
	 * <p>This clears the {@code switchDragging} flag and resets
	 * {@code switchDragPointer} to its default inactive value.</p>
	 */
	public final void resetSwitchDrag()
	{
		switchDragging = false;
		switchDragPointer = -675;
	}

	/**
	 * Releases the shoot button input.
	 * 
	 * <p>This resets the shoot pointer id, marks the shoot button as inactive,
	 * and stops the fast timer.</p>
	 */
	public final void releaseShoot()
	{
		shootActive = false;
		shootPointerId = -299;
		fastTimer.fireOnce();
	}

	/**
	 * Resets the smash drag state.
	 * 
	 * <p>This clears the {@code smashDragging} flag and resets the
	 * {@code smashDragPointer} to its default inactive value.</p>
	 */
	public final void resetSmashDrag()
	{
		smashDragging = false;
		smashDragPointer = -435;
	}

	/**
	 * Resets all input states.
	 * 
	 * <p>This method resets all drag states, releases the movement, jump,
	 * shoot and smash buttons, stopping any timers associated with them,
	 * and then notifies the listener.</p>
	 */
	@Override
	public void onPause()
	{
		// Drags are ended before buttons so no drag pointer survives the pause; resetAllButtons
		// also sends the left and right key-ups.
		resetShootDrag();
		resetJumpDrag();
		resetSwitchDrag();
		resetSmashDrag();
		resetAllButtons();
		releaseJump();
		releaseShoot();
		releaseSmash();
		resetLeftDrag();
		resetRightDrag();
		// listener must be set here; unlike the other listener calls in this class, this one has
		// no null check.
		listener.onFinish();
	}

	/**
	 * Forwards the pointer to {@link #onTouchDown(int, int, int)}, which
	 * checks the left and right movement buttons.
	 */
	public final void onPointerDown2(int pointerId, int x, int y)
	{
		onTouchDown(pointerId, x, y);
	}

	/**
	 * Draws the jump button on the screen depending on the current music
	 * state.
	 * 
	 * <p>This method renders the jump button image, highlighting it visually
	 * when pressed. In state 2 it also draws the tinted touch area, in
	 * state 3 nothing is drawn.</p>
	 */
	public final void drawJump(e.b.a.u.r.e_2 batch)
	{
		switch(musicState)
		{
			case 2:
				Bitmap.drawBitmapTinted(
					batch,
					jumpPosition.x - jumpButtonImage.getWidth() / 2f * jumpScaleX,
					jumpPosition.y - jumpButtonImage.getHeight() / 2f * jumpScaleY,
					jumpButtonImage.getWidth() * jumpScaleX,
					jumpButtonImage.getHeight() * jumpScaleY,
					255, 255, 255, 100
				);
				break;
			case 3: return;
		}
		// Case 2 falls through to the normal drawing, so the tinted hit area appears under the
		// button; any other state but 3 draws normally.
		if(!jumpDrawn && !SaveManager.prologuePlayed)
		{
			Bitmap.drawBitmapRotated(
				batch,
				jumpImage,
				jumpPosition.x - jumpImage.getWidth() / 2,
				jumpPosition.y - jumpButtonPressedImage.getHeight(),
				jumpImage.getWidth() / 2,
				jumpImage.getHeight() / 2,
				0, 1f, 1f
			);
		}
		if(jumpActive)
		{
			// Pressing once hides the hint image for good.
			jumpDrawn = true;
			Bitmap.drawBitmapRotated(
				batch, jumpButtonPressedImage, jumpPosition.x
					- jumpButtonPressedImage.getWidth() / 2,
				jumpPosition.y - jumpButtonPressedImage.getHeight()
					/ 2 + pressedOffsetY, jumpButtonPressedImage.getWidth() / 2,
				jumpButtonPressedImage.getHeight() / 2, 0, 1.2f, 1.2f
			);
		}
		else{
			Bitmap.drawBitmapRotatedAlpha(
				batch, jumpButtonImage, jumpPosition.x - jumpButtonImage.getWidth() / 2, jumpPosition.y - jumpButtonImage.getHeight() / 2 + pressedOffsetY, getButtonAlpha()
			);
		}
	}

	/**
	 * Draws the shoot button on the screen depending on the current
	 * overlay state.
	 * 
	 * <p>This method handles rendering of the shoot button image for the
	 * switch, throw and cannon modes as well as the default shoot button.
	 * It provides both default and pressed state images and tracks 
	 * whether the button has been activated to update the UI accordingly.</p>
	 */
	public final void drawShoot(e.b.a.u.r.e_2 batch)
	{
		switch(overlayState)
		{
			// Case 2 draws the tinted hit area and then the normal button; cases 3, 4 and 6 draw
			// their own button and return, so neither the hint nor the active shoot image appears
			// in those states.
			case 2:
				Bitmap.drawBitmapTinted(
					batch,
					shootPosition.x - shootImage.getWidth() / 2f * shootScaleX,
					shootPosition.y - shootImage.getHeight() / 2f * shootScaleY,
					shootImage.getWidth() * shootScaleX,
					shootImage.getHeight() * shootScaleY + pressedOffsetY,
					255, 255, 255, 100
				);
				break;
			case 3:
				if(shootActive)
				{
					Bitmap.drawBitmapRotated(
						batch, getSwitchPressedImage(), shootPosition.x
							- getSwitchPressedImage().getWidth() / 2,
						shootPosition.y - getSwitchPressedImage().getHeight()
							/ 2 + pressedOffsetY,
						getSwitchPressedImage().getWidth() / 2,
						getSwitchPressedImage().getHeight() / 2, 0, 1.2f, 1.2f
					);
				}
				else{
					Bitmap.drawBitmapRotatedAlpha(
						batch, getSwitchImage(), shootPosition.x
							- getSwitchImage().getWidth() / 2,
						shootPosition.y - getSwitchImage().getHeight() / 2
							+ pressedOffsetY, getButtonAlpha()
					);
				}
				return;
			case 4: 
				if(shootActive)
				{
					Bitmap.drawBitmapRotated(
						batch, throwButtonPressedImage, shootPosition.x
							- throwButtonPressedImage.getWidth() / 2,
						shootPosition.y - throwButtonPressedImage.getHeight()
							/ 2 + pressedOffsetY,
						throwButtonPressedImage.getWidth() / 2,
						throwButtonPressedImage.getHeight() / 2, 0, 1.2f, 1.2f
					);
				}
				else{
					Bitmap.drawBitmapRotatedAlpha(
						batch, throwButtonImage, shootPosition.x
							- throwButtonImage.getWidth() / 2,
						shootPosition.y - throwButtonImage.getHeight() / 2
							+ pressedOffsetY, getButtonAlpha()
					);
				}
				return;
			case 5: return;
			case 6:
				if(shootActive)
				{
					Bitmap.drawBitmapRotated(
						batch, cannonButtonPressedImage, shootPosition.x
							- cannonButtonPressedImage.getWidth() / 2,
						shootPosition.y - cannonButtonPressedImage.getHeight()
							/ 2 + pressedOffsetY,
						cannonButtonPressedImage.getWidth() / 2,
						cannonButtonPressedImage.getHeight() / 2, 0, 1.2f, 1.2f
					);
				}
				else{
					Bitmap.drawBitmapRotatedAlpha(
						batch, cannonButtonImage, shootPosition.x
							- cannonButtonImage.getWidth() / 2,
						shootPosition.y - cannonButtonImage.getHeight() / 2
							+ pressedOffsetY, getButtonAlpha()
					);
				}
				return;
		}
		if(!shootDrawn && !SaveManager.prologuePlayed)
		{
			Bitmap.drawBitmapRotated(
				batch,
				throwHudImage,
				shootPosition.x - throwButtonPressedImage.getWidth() / 2,
				shootPosition.y - throwButtonPressedImage.getHeight(),
				throwHudImage.getWidth() / 2,
				throwHudImage.getHeight() / 2,
				0, 1f, 1f
			);
		}
		if(shootActive)
		{
			shootDrawn = true;
			Bitmap.drawBitmapRotated(
				batch, activeShootPressedImage, shootPosition.x
					- activeShootPressedImage.getWidth() / 2,
				shootPosition.y - activeShootPressedImage.getHeight() / 2 + pressedOffsetY, activeShootPressedImage.getWidth() / 2, activeShootPressedImage.getHeight() / 2, 0, 1.2f, 1.2f
			);
		}
		else
			Bitmap.drawBitmapRotatedAlpha(
				batch, activeShootImage, shootPosition.x - activeShootImage.getWidth() / 2, shootPosition.y - activeShootImage.getHeight() / 2 + pressedOffsetY, getButtonAlpha()
			);
	}

	/**
	 * Dispatches a pointer (touch) down event to the appropriate drag
	 * interaction zone.
	 * 
	 * <p>This method registers the user's touch and determines which draggable 
	 * element it interacts with - such as the shoot button, jump button,
	 * or smash button - based on the touch coordinates. It then activates
	 * the corresponding drag mode and captures the pointer ID, allowing
	 * the app to track future drag movements for that specific element.</p>
	 * 
	 * @param pointerId  the unique identifier of the active pointer/touch
	 * @param x  the x-coordinate of the touch on the screen
	 * @param y  the y-coordinate of the touch on the screen
	 */
	public final void onDragStart(int pointerId, int x, int y)
	{
		// Hits use the unscaled image bounds, so drag handles are smaller than the scaled touch
		// areas. The first match wins in the order jump, shoot, smash, left, right.
		if(isInsideElement(jumpButtonImage, jumpPosition, x, y))
		{
			jumpDragging = true;
			jumpDragPointer = pointerId;
		}
		else if(isInsideElement(shootImage, shootPosition, x, y))
		{
			shootDragging = true;
			shootDragPointer = pointerId;
		}
		else if(isInsideElement(smashButtonImage, smashPosition, x, y))
		{
			smashDragging = true;
			smashDragPointer = pointerId;
		}
		else if(isInsideElement(leftImage, leftPosition, x, y))
		{
			leftDragging = true;
			leftDragPointer = pointerId;
		}
		else if(isInsideElement(rightImage, rightPosition, x, y))
		{
			rightDragging = true;
			rightDragPointer = pointerId;
		}
	}

	/**
	 * Loads all HUD images from their file paths and sets the default
	 * shoot images as the active ones.
	 */
	public final void loadImages()
	{
		// Every image here is created with atlas kind NONE; restoreKind must stay paired with this
		// call.
		Bitmap.setKind(Bitmap.AtlasKind.NONE);
		Bitmap.loadPackage("Images/GUI/HUD/package");
		backgroundImage = new Bitmap("Images/GUI/HUD/dpad/backgroundCircle.png");
		leftImage = new Bitmap("Images/GUI/HUD/dpad/left.png");
		leftPressedImage = new Bitmap("Images/GUI/HUD/dpad/leftPressed.png");
		rightImage = new Bitmap("Images/GUI/HUD/dpad/right.png");
		rightPressedImage = new Bitmap("Images/GUI/HUD/dpad/rightPressed.png");
		jumpImage = new Bitmap("Images/GUI/HUD/jump.png");
		smashHudImage = new Bitmap("Images/GUI/HUD/smash.png");
		leftHudImage = new Bitmap("Images/GUI/HUD/left.png");
		rightHudImage = new Bitmap("Images/GUI/HUD/right.png");
		throwHudImage = new Bitmap("Images/GUI/HUD/throw.png");
		shootImage = new Bitmap("Images/GUI/HUD/dpad/shoot.png");
		shootPressedImage = new Bitmap("Images/GUI/HUD/dpad/shootPressed.png");
		// The default shoot images are active until selectAttackImages picks others in onInit.
		activeShootImage = shootImage;
		activeShootPressedImage = shootPressedImage;
		boomerangImage = new Bitmap("Images/GUI/HUD/dpad/boomerang.png");
		boomerangPressedImage = new Bitmap("Images/GUI/HUD/dpad/boomerangPressed.png");
		jumpButtonImage = new Bitmap("Images/GUI/HUD/dpad/jump.png");
		jumpButtonPressedImage = new Bitmap("Images/GUI/HUD/dpad/jumpPressed.png");
		smashButtonImage = new Bitmap("Images/GUI/HUD/dpad/smash.png");
		smashButtonPressedImage = new Bitmap("Images/GUI/HUD/dpad/smashPressed.png");
		smashWaterButtonImage = new Bitmap("Images/GUI/HUD/dpad/smashWater.png");
		smashWaterButtonPressedImage = new Bitmap("Images/GUI/HUD/dpad/smashWater_Pressed.png");
		throwButtonImage = new Bitmap("Images/GUI/HUD/dpad/throw.png");
		throwButtonPressedImage = new Bitmap("Images/GUI/HUD/dpad/throwPressed.png");
		cannonButtonImage = new Bitmap("Images/GUI/HUD/dpad/cannon.png");
		cannonButtonPressedImage = new Bitmap("Images/GUI/HUD/dpad/cannonPressed.png");
		switchButtonImage = new Bitmap("Images/GUI/HUD/dpad/switch.png");
		switchButtonPressedImage = new Bitmap("Images/GUI/HUD/dpad/switchPressed.png");
		doorImage = new Bitmap("Images/GUI/HUD/dpad/door.png");
		doorPressedImage = new Bitmap("Images/GUI/HUD/dpad/doorPressed.png");
		bearAttackImage = new Bitmap("Images/GUI/HUD/dpad/bearAttack.png");
		bearAttackPressedImage = new Bitmap("Images/GUI/HUD/dpad/bearAttack_Pressed.png");
		frogAttackImage = new Bitmap("Images/GUI/HUD/dpad/frogAttack.png");
		frogAttackPressedImage = new Bitmap("Images/GUI/HUD/dpad/frogAttack_Pressed.png");
		dolphinAttackImage = new Bitmap("Images/GUI/HUD/dpad/dolphinAttack.png");
		dolphinAttackPressedImage = new Bitmap("Images/GUI/HUD/dpad/dolphinAttack_Pressed.png");
		ostrichAttackImage = new Bitmap("Images/GUI/HUD/dpad/ostrichAttack.png");
		ostrichAttackPressedImage = new Bitmap("Images/GUI/HUD/dpad/ostrichAttack_Pressed.png");
		bolasImage = new Bitmap("Images/GUI/HUD/dpad/bolas.png");
		bolasPressedImage = new Bitmap("Images/GUI/HUD/dpad/bolasPressed.png");
		axeImage = new Bitmap("Images/GUI/HUD/dpad/axe.png");
		axePressedImage = new Bitmap("Images/GUI/HUD/dpad/axePressed.png");
		Bitmap.restoreKind();
	}

	/**
	 * Moves the second button out of the first one if they overlap.
	 * 
	 * <p>The buttons are pushed apart along the axis on which they are
	 * farther apart, using their sizes scaled by 1.7.</p>
	 */
	public final void pushApart(Vec3 moved, Vec3 other, Bitmap movedImage, Bitmap otherImage)
	{
		// Pushes along the axis with the larger gap. For moved = (500, 300), other = (450, 310), movedImage 40
		// wide and otherImage 60 wide, the scaled half widths are 34 and 51; 500 - 34 = 466 is less than
		// 450 + 51 = 501, so other.x becomes 500 - 85 = 415. Equal centres take the y branch, match
		// neither case, and stay put.
		if(Math.abs(moved.y - other.y) < Math.abs(moved.x - other.x))
		{
			if(moved.x > other.x && moved.x - movedImage.getWidth() / 2 * 1.7f < other.x + otherImage.getWidth() / 2 * 1.7f)
			{other.x = moved.x - movedImage.getWidth() / 2 * 1.7f - otherImage.getWidth() / 2 * 1.7f;}
			if(moved.x < other.x && moved.x + movedImage.getWidth() / 2 * 1.7f > other.x - otherImage.getWidth() / 2 * 1.7f)
			{other.x = moved.x + movedImage.getWidth() / 2 * 1.7f + otherImage.getWidth() / 2 * 1.7f;}
		}
		else{
			if(moved.y > other.y && moved.y - movedImage.getHeight() / 2 * 1.7f < other.y + otherImage.getHeight() / 2 * 1.7f)
			{other.y = moved.y - movedImage.getHeight() / 2 * 1.7f - otherImage.getHeight() / 2 * 1.7f;}
			else if(moved.y < other.y && moved.y + movedImage.getHeight() / 2 * 1.7f > other.y - otherImage.getHeight() / 2 * 1.7f)
			{other.y = moved.y + movedImage.getHeight() / 2 * 1.7f + otherImage.getHeight() / 2 * 1.7f;}
		}
	}

	/**
	 * Pushes every other button in {@code touchPointMap} away from the
	 * given button.
	 */
	public final void resolveCollisions(Vec3 moved, Bitmap movedImage)
	{
		IterCursor<Vec3> it = touchPointMap.keyIterator();
		while(it.advance())
		{
			Vec3 other = it.getCurrent();
			Bitmap otherImage = touchPointMap.get(other);
			// Buttons are told apart by bitmap id, so the moved button is never pushed against
			// itself. The map keys are the live position vectors, so pushApart moves the buttons
			// themselves.
			if(otherImage.id != movedImage.id)
			{pushApart(moved, other, movedImage, otherImage);}
		}
	}
	
	/**
	 * Returns the appropriate switch image depending on the current canvas mode.
	 * 
	 * <p>This method chooses between a door image and switch button image
	 * based on the current canvas mode.</p>
	 * 
	 * @return the {@link Bitmap} for the switch button or door
	 */
	public final Bitmap getSwitchImage()
	{
		// Mode 523 swaps the switch button for the door images.
		return(GameManager.currentScene.sceneId != 523 ? switchButtonImage : doorImage);
	}

	/**
	 * Returns the pressed state switch image depending on the current canvas mode.
	 * 
	 * <p>This method chooses between a door image and switch button image
	 * based on the current canvas mode.</p>
	 * 
	 * @return the {@link Bitmap} for the switch being pressed
	 */
	public final Bitmap getSwitchPressedImage()
	{
		return(GameManager.currentScene.sceneId != 523 ? switchButtonPressedImage : doorPressedImage);
	}

	/**
	 * Initializes the positions and touch areas of all interactive elements.
	 * 
	 * <p>This method sets default positions for the jump, shoot, smash, and
	 * movement buttons, defines touch areas, and prepares necessary pointer
	 * IDs for multi-touch handling.</p>
	 */
	public final void initPositions()
	{
		leftPosition = new Vec3();
		rightPosition = new Vec3();
		jumpPosition = new Vec3();
		shootPosition = new Vec3();
		jumpArea = new Vec3();
		smashPosition = new Vec3();
		// updateTouchAreas must run before updateDragBounds, which derives its rectangle from
		// shootPosition; loadPositions runs last so stored values replace the defaults, while
		// dragBounds keeps the rectangle built from the default layout.
		updateTouchAreas();
		updateDragBounds();
		// Each stored value falls back to the current default when its key is absent.
		loadPositions();
		jumpPointerId = -199;
		shootPointerId = -299;
		smashPointerId = -399;
		leftPointerId = -499;
		rightPointerId = -599;
		switchPointerId = -699;
		cannonPointerId = -799;
	}

	/**
	 * Returns the appropriate transparent effect for a button.
	 * 
	 * @return alpha value (0-255) as an integer
	 */
	public final int getButtonAlpha()
	{
		// Buttons are drawn at alpha 100 of 255, raised to 204 (about 80 percent opaque) in mode
		// 523 and on levels "1-1" and "1-2".
		int alpha = 100;
		if(
			GameManager.currentScene.sceneId == 523
				|| LevelManager.getCurrentLevel().getName().equals("1-2")
				|| LevelManager.getCurrentLevel().getName().equals("1-1")
		){
			alpha = 204;
		}
		return alpha;
	}

	/**
	 * Updates the touch areas and button positions based on screen size.
	 * 
	 * <p>This method calculates screen-relative positions for jump, shoot, smash, and
	 * movement buttons.</p>
	 */
	public final void updateTouchAreas()
	{
		// The x values come from screenWidth and the y values from screenHeight. For screenWidth
		// 1000 and a 40-wide left image, left sits at 200 - 68 = 132 and right at 200 + 68 = 268,
		// with the gap between them scaled by 1.7.
		leftPosition.setXY(GameManager.screenWidth * 0.2f - leftImage.getWidth() * 1.7f, GameManager.screenHeight * 0.85f);
		rightPosition.setXY(GameManager.screenWidth * 0.2f + rightImage.getWidth() * 1.7f, GameManager.screenHeight * 0.85f);
		jumpPosition.setXY(GameManager.screenWidth * 0.92f, GameManager.screenHeight * 0.85f);
		jumpArea.set(jumpPosition);
		// The shoot button sits one scaled jump button width to the left of jump, so jump must be
		// placed first.
		shootPosition.setXY(jumpPosition.x - jumpButtonImage.getWidth() * jumpScaleX, GameManager.screenHeight * 0.85f);
		smashPosition.setXY(GameManager.screenWidth * 0.62f, GameManager.screenHeight * 0.85f);
	}

	/**
	 * Saves the current button positions.
	 */
	@Override
	public void onHide()
	{
		// Positions are stored as decimal strings; loadPositions parses them back with
		// Float.parseFloat, which throws NumberFormatException on a stored value that is not a
		// number.
		StorageManager.writeValue("jumpPositionX", ""+jumpPosition.x);
		StorageManager.writeValue("jumpPositionY", ""+jumpPosition.y);
		StorageManager.writeValue("shootPositionX", ""+shootPosition.x);
		StorageManager.writeValue("shootPositionY", ""+shootPosition.y);
		StorageManager.writeValue("smashPositionX", ""+smashPosition.x);
		StorageManager.writeValue("smashPositionY", ""+smashPosition.y);
		StorageManager.writeValue("leftPositionX", ""+leftPosition.x);
		StorageManager.writeValue("leftPositionY", ""+leftPosition.y);
		StorageManager.writeValue("rightPositionX", ""+rightPosition.x);
		StorageManager.writeValue("rightPositionY", ""+rightPosition.y);
	}

	/**
	 * Updates the extra jump touch area.
	 * 
	 * <p>This method calculates a rectangle reaching from the right edge
	 * and top edge of the scaled shoot button to the screen edges. Touches
	 * inside it also trigger a jump.</p>
	 */
	public final void updateDragBounds()
	{
		// The rectangle runs from the right and top edges of the scaled active shoot image to the
		// screen edge. For shoot x 800, a 60-wide image and scale 1.7, left is 800 + 51 = 851 and
		// the width is screenWidth - 851.
		float left = shootPosition.x + activeShootImage.getWidth() / 2 * shootScaleX;
		float top = shootPosition.y - activeShootImage.getHeight() / 2 * shootScaleY;
		dragBounds = new ScaledRect(
			left,
			top,
			GameManager.screenWidth - left,
			GameManager.screenHeight - top
		);
	}

	/**
	 * Loads the stored positions of buttons from the save system.
	 * 
	 * <p>This retrieves the previously saved X and Y coordinates for
	 * the jump, shoot, smash, left and right buttons, keeping the current
	 * values as defaults.</p>
	 */
	public final void loadPositions()
	{
		jumpPosition.x = Float.parseFloat(
			StorageManager.readValue("jumpPositionX", jumpPosition.x+"")
		);
		jumpPosition.y = Float.parseFloat(
			StorageManager.readValue("jumpPositionY", jumpPosition.y+"")
		);
		shootPosition.x = Float.parseFloat(
			StorageManager.readValue("shootPositionX", shootPosition.x+"")
		);
		shootPosition.y = Float.parseFloat(
			StorageManager.readValue("shootPositionY", shootPosition.y+"")
		);
		smashPosition.x = Float.parseFloat(
			StorageManager.readValue("smashPositionX", smashPosition.x+"")
		);
		smashPosition.y = Float.parseFloat(
			StorageManager.readValue("smashPositionY", smashPosition.y+"")
		);
		leftPosition.x = Float.parseFloat(
			StorageManager.readValue("leftPositionX", leftPosition.x+"")
		);
		leftPosition.y = Float.parseFloat(
			StorageManager.readValue("leftPositionY", leftPosition.y+"")
		);
		rightPosition.x = Float.parseFloat(
			StorageManager.readValue("rightPositionX", rightPosition.x+"")
		);
		rightPosition.y = Float.parseFloat(
			StorageManager.readValue("rightPositionY", rightPosition.y+"")
		);
	}

	/**
	 * Initializes the mapping between touch areas and their corresponding
	 * button
	 * images.
	 * 
	 * <p>This method associates jump, shoot, smash, and movement areas with
	 * their respective button images.</p>
	 */
	public final void initTouchPoints()
	{
		// The keys are the position vectors themselves, not copies, which is what lets
		// resolveCollisions move the buttons.
		touchPointMap = new CustomMap<Vec3, Bitmap>();
		touchPointMap.put(jumpPosition, jumpButtonImage);
		touchPointMap.put(shootPosition, shootImage);
		touchPointMap.put(smashPosition, smashButtonImage);
		touchPointMap.put(leftPosition, leftImage);
		touchPointMap.put(rightPosition, rightImage);
	}

	/**
	 * Clears all active button states and resets all pointer ids.
	 */
	@Override
	public void onExit()
	{
		// Unlike releaseLeft and releaseRight, this sends no key-up events to the listener.
		shootActive = false;
		smashActive = false;
		rightActive = false;
		leftActive = false;
		jumpActive = false;
		jumpPointerId = -199;
		shootPointerId = -299;
		smashPointerId = -399;
		leftPointerId = -499;
		rightPointerId = -599;
		switchPointerId = -699;
		cannonPointerId = -799;
	}

	/**
	 * Draws all debug overlay elements for the D-pad input UI.
	 * 
	 * <p>This method renders debug rectangles around the smash, shoot,
	 * jump, and move buttons to visually represent their input hitboxes.</p>
	 */
	public final void drawDebugAll(e.b.a.u.r.e_2 batch)
	{
		drawDebugRect(batch, leftPosition, leftImage, leftScaleX, leftScaleY);
		drawDebugRect(batch, rightPosition, rightImage, leftScaleX, leftScaleY);
		drawDebugRect(batch, shootPosition, shootImage, shootScaleX, shootScaleY);
		drawDebugRect(batch, smashPosition, smashButtonImage, smashScaleX, smashScaleY);
		drawDebugRect(batch, jumpPosition, jumpButtonImage, jumpScaleX, jumpScaleY);
		dragBounds.draw(batch);
	}

	/**
	 * Draws a debug rectangle around a scaled button bitmap.
	 * 
	 * <p>This calculates the scaled width and height of the given image,
	 * then renders a green debug outline rectangle at the specified screen
	 * position using a line thickness of 3.</p>
	 */
	public final void drawDebugRect(e.b.a.u.r.e_2 batch,
		Vec3 drawPosition, Bitmap image, float scaleX, float scaleY)
	{
		// debug sizes
		int debugHeight = (int)(image.getHeight() * scaleY);
		// The casts truncate, and the halving is integer division: a 30-wide image at scale 1.7
		// gives 51, offset by 25.
		int debugWidth = (int)(image.getWidth() * scaleX);
		Bitmap.drawRect(
			batch,
			drawPosition.x - debugWidth / 2,
			drawPosition.y - debugHeight / 2,
			debugWidth, debugHeight, 0, 255, 0, 255, 3
		);
	}

	/**
	 * Draws the left and right movement buttons and their hints.
	 * 
	 * <p>Nothing is drawn in state 2; in state 3 the tinted touch areas
	 * are drawn as well.</p>
	 */
	public final void drawLeftRight(e.b.a.u.r.e_2 batch)
	{
		switch(screenState)
		{
			case 2: return;
			// State 3 draws the tinted hit areas and then falls out of the switch into normal
			// drawing; state 2 draws nothing.
			case 3:
				Bitmap.drawBitmapTinted(
					batch,
					leftPosition.x - leftImage.getWidth() / 2f * leftScaleX,
					leftPosition.y - leftImage.getHeight() / 2f * leftScaleY,
					leftImage.getWidth() * leftScaleX,
					leftImage.getHeight() * leftScaleY,
					255, 255, 255, 100
				);
				Bitmap.drawBitmapTinted(
					batch,
					rightPosition.x - rightImage.getWidth() / 2f * leftScaleX,
					rightPosition.y - rightImage.getHeight() / 2f * leftScaleY,
					rightImage.getWidth() * leftScaleX,
					rightImage.getHeight() * leftScaleY,
					255, 255, 255, 100
				);
		}
		 if(!leftDrawn && !SaveManager.prologuePlayed)
		{
			Bitmap.drawBitmapRotated(
				batch,
				leftHudImage,
				leftPosition.x - leftHudImage.getWidth() / 2,
				leftPosition.y - leftPressedImage.getHeight(),
				leftHudImage.getWidth() / 2,
				leftPressedImage.getHeight() / 2,
				0, 1f, 1f
			);
		}
		if (!rightDrawn && !SaveManager.prologuePlayed){
			Bitmap.drawBitmapRotated(batch, rightHudImage, rightPosition.x - rightHudImage.getWidth() / 2, rightPosition.y - rightPressedImage.getHeight(), rightHudImage.getWidth() / 2, rightPressedImage.getHeight() / 2, 0, 1f, 1f);
		}
		if(leftActive)
		{
			leftDrawn = true;
			Bitmap.drawBitmapRotated(
				batch, leftPressedImage, leftPosition.x - leftPressedImage.getWidth() / 2, leftPosition.y - leftPressedImage.getHeight() / 2 + pressedOffsetY, leftPressedImage.getWidth() / 2, leftPressedImage.getHeight() / 2, 0, 1.2f, 1.2f
			);
		}
		else{
			Bitmap.drawBitmapRotatedAlpha(
				batch, leftImage, leftPosition.x - leftImage.getWidth() / 2, leftPosition.y - leftImage.getHeight() / 2 + pressedOffsetY, getButtonAlpha()
			);
		}
		if(rightActive)
		{
			rightDrawn = true;
			Bitmap.drawBitmapRotated(
				batch, rightPressedImage, rightPosition.x
					- rightPressedImage.getWidth() / 2,
				rightPosition.y - rightPressedImage.getHeight() / 2
					+ pressedOffsetY, rightPressedImage.getWidth() / 2, rightPressedImage.getHeight() / 2, 0, 1.2f, 1.2f
			);
		}
		else{
			Bitmap.drawBitmapRotatedAlpha(
				batch, rightImage, rightPosition.x - rightImage.getWidth() / 2, rightPosition.y - rightImage.getHeight() / 2 + pressedOffsetY, getButtonAlpha()
			);
		}
	}

	/**
	 * Draws the smash button depending on the current speed state.
	 * 
	 * <p>Nothing is drawn while touch input is locked. State 5 uses the
	 * water smash images, state 6 draws nothing.</p>
	 */
	public final void drawSmash(e.b.a.u.r.e_2 batch)
	{
		if(isTouchLocked()){return;}
		switch(speedState)
		{
			case 2:
				Bitmap.drawBitmapTinted(
					batch,
					smashPosition.x - smashButtonImage.getWidth() / 2f * smashScaleX,
					smashPosition.y - smashButtonImage.getHeight() / 2f * smashScaleY,
					smashButtonImage.getWidth() * smashScaleX,
					smashButtonImage.getHeight() * smashScaleY,
					255, 255, 255, 100
				);
				break;
			// State 3 always draws the unpressed image; there is no pressed look in this state.
			case 3:
				Bitmap.drawBitmapRotatedAlpha(
					batch, smashButtonImage, smashPosition.x - smashButtonImage.getWidth() / 2, smashPosition.y - smashButtonImage.getHeight() / 2 + smashOffsetY, getButtonAlpha()
				);
				return;
			case 5:
				if(smashActive)
				{
					Bitmap.drawBitmapRotated(
						batch, smashWaterButtonPressedImage, smashPosition.x
							- smashWaterButtonPressedImage.getWidth() / 2,
						smashPosition.y - smashWaterButtonPressedImage.getHeight()
							/ 2 + smashOffsetY,
						smashWaterButtonPressedImage.getWidth() / 2,
						smashWaterButtonPressedImage.getHeight() / 2, 0, 1.2f, 1.2f
					);
				}
				else{
					Bitmap.drawBitmapRotatedAlpha(
						batch, smashWaterButtonImage, smashPosition.x
							- smashWaterButtonImage.getWidth() / 2,
						smashPosition.y - smashWaterButtonImage.getHeight() / 2
							+ smashOffsetY, getButtonAlpha()
					);
				}
				return;
			// State 6 draws nothing; touches are refused there as well by onTouchPress.
			case 6: return;
		}
		if(!smashDrawn && !SaveManager.prologuePlayed)
		{
			Bitmap.drawBitmapRotated(
				batch,
				smashHudImage,
				smashPosition.x - smashHudImage.getWidth() * 1.5f,
				smashPosition.y - smashButtonPressedImage.getHeight() / 2 + smashOffsetY,
				smashHudImage.getWidth() / 2,
				smashHudImage.getHeight() / 2,
				0, 1f, 1f
			);
		}
		if(smashActive)
		{
			smashDrawn = true;
			Bitmap.drawBitmapRotated(
				batch, smashButtonPressedImage, smashPosition.x
					- smashButtonPressedImage.getWidth() / 2,
				smashPosition.y - smashButtonPressedImage.getHeight() / 2
					+ smashOffsetY, smashButtonPressedImage.getWidth() / 2,
				smashButtonPressedImage.getHeight() / 2, 0, 1.2f, 1.2f
			);
		}
		else{
			Bitmap.drawBitmapRotatedAlpha(
				batch, smashButtonImage, smashPosition.x
					- smashButtonImage.getWidth() / 2,
				smashPosition.y - smashButtonImage.getHeight() / 2
					+ smashOffsetY, getButtonAlpha()
			);
		}
	}

	/**
	 * Moves the button dragged by the given pointer to the pointer position
	 * and pushes the other buttons out of its way.
	 */
	public final void onDragMove(int pointerId, int x, int y)
	{
		// The button centre jumps to the pointer, then the other buttons are pushed away from it
		// in a single pass; pushed buttons are not checked against each other.
		if(shootDragging && shootDragPointer == pointerId)
		{
			shootPosition.x = x;
			shootPosition.y = y;
			resolveCollisions(shootPosition, shootImage);
		}
		else if(jumpDragging && jumpDragPointer == pointerId)
		{
			jumpPosition.x = x;
			jumpPosition.y = y;
			resolveCollisions(jumpPosition, jumpButtonImage);
		}
		else if(smashDragging && smashDragPointer == pointerId)
		{
			smashPosition.x = x;
			smashPosition.y = y;
			resolveCollisions(smashPosition, smashButtonImage);
		}
		else if(leftDragging && leftDragPointer == pointerId)
		{
			leftPosition.x = x;
			leftPosition.y = y;
			resolveCollisions(leftPosition, leftImage);
		}
		else if(rightDragging && rightDragPointer == pointerId)
		{
			rightPosition.x = x;
			rightPosition.y = y;
			resolveCollisions(rightPosition, rightImage);
		}
	}

	/**
	 * Ends the drag of the button held by the given pointer.
	 * 
	 * @param pointerId  the unique identifier of the released pointer
	 * @param x  the x-coordinate of the pointer on the screen (unused)
	 * @param y  the y-coordinate of the pointer on the screen (unused)
	 */
	public final void onDragEnd(int pointerId, int x, int y)
	{
		if(shootDragging && shootDragPointer == pointerId){resetShootDrag();}
		else if(jumpDragging && jumpDragPointer == pointerId){resetJumpDrag();}
		else if(switchDragging && switchDragPointer == pointerId){resetSwitchDrag();}
		else if(leftDragging && leftDragPointer == pointerId){resetLeftDrag();}
		else if(rightDragging && rightDragPointer == pointerId){resetRightDrag();}
		else if(smashDragging && smashDragPointer == pointerId){resetSmashDrag();}
	}

	/**
	 * Selects the appropriate shoot button images based on the currently held item.
	 * 
	 * <p>This method checks the currently equipped inventory item via
	 * {@link Inventory#getCurrentItemName()} and assigns the corresponding
	 * image resources to the active shoot button visuals. Supports special
	 * handling for axes, bolas, boomerangs, and a default shoot image.</p>
	 * 
	 * <p>If the current item is not recognized, the default shoot button
	 * images are used instead.</p>
	 */
	public static void selectShootImages()
	{
		// The item name must not be null; a switch on a null String throws NullPointerException.
		String item = Inventory.getCurrentItemName();
		switch(item)
		{
			case "boomerang":
				activeShootImage = boomerangImage;
				activeShootPressedImage = boomerangPressedImage;
				break;
			case "bolas":
				activeShootImage = bolasImage;
				activeShootPressedImage = bolasPressedImage;
				break;
			// All three axe names share one image pair.
			case "iceAxe":
			case "fireAxe":
			case "axe":
				activeShootImage = axeImage;
				activeShootPressedImage = axePressedImage;
				break;
			default:
				activeShootImage = shootImage;
				activeShootPressedImage = shootPressedImage;
		}
	}

	/**
	 * Selects the appropriate attack button images based on the hero's current weapon id.
	 * 
	 * <p>This method checks the current identifier from
	 * {@link GameplayScreen#hero} and sets the corresponding visual assets
	 * for the attack button. Supports Dolphin, Bear, Frog, and Ostrich
	 * attacks; if none of these are active, it falls back to
	 * the default shoot images via {@link #selectShootImages()}.</p>
	 */
	public static void selectAttackImages()
	{
		// Weapon ids 511, 512, 514 and 515 pick the dolphin, frog, bear and ostrich images; any
		// other id falls back to the item-based choice.
		switch(GameplayScreen.hero.weaponId)
		{
			case 511:
				activeShootImage = dolphinAttackImage;
				activeShootPressedImage = dolphinAttackPressedImage;
				break;
			case 514:
				activeShootImage = bearAttackImage;
				activeShootPressedImage = bearAttackPressedImage;
				break;
			case 512:
				activeShootImage = frogAttackImage;
				activeShootPressedImage = frogAttackPressedImage;
				break;
			case 515:
				activeShootImage = ostrichAttackImage;
				activeShootPressedImage = ostrichAttackPressedImage;
				break;
			default:
				selectShootImages();
				break;
		}
	}

	/**
	 * Releases all bitmaps and resources associated with this GUI state.
	 * 
	 * <p>It disposes of:</p>
	 * <ul>
	 * 	<li>All UI buttons and background images</li>
	 * 	<li>All drag points and touch point map entries</li>
	 * 	<li>Any remaining bitmap resources in {@code touchPointMap}</li>
	 * </ul>
	 * 
	 * <p>All referenced objects are set to {@code null} after disposal.</p>
	 */
	@Override
	public void dispose()
	{
		if(disposed){return;}
		disposed = true;
		// --- dispose all images and such ---
		// GUI images
		if(leftImage != null) {leftImage.dispose();}
		leftImage = null;
		if(leftPressedImage != null) {leftPressedImage.dispose();}
		leftPressedImage = null;
		if(rightImage != null) {rightImage.dispose();}
		rightImage = null;
		if(rightPressedImage != null) {rightPressedImage.dispose();}
		rightPressedImage = null;
		if(jumpImage != null) {jumpImage.dispose();}
		jumpImage = null;
		if(leftHudImage != null) {leftHudImage.dispose();}
		leftHudImage = null;
		if(rightHudImage != null) {rightHudImage.dispose();}
		rightHudImage = null;
		if(smashHudImage != null) {smashHudImage.dispose();}
		smashHudImage = null;
		if(throwHudImage != null) {throwHudImage.dispose();}
		throwHudImage = null;
		jumpPosition = null;
		jumpArea = null;
		shootPosition = null;
		smashPosition = null;
		if(backgroundImage != null) {backgroundImage.dispose();}
		backgroundImage = null;
		if(jumpButtonImage != null) {jumpButtonImage.dispose();}
		jumpButtonImage = null;
		if(jumpButtonPressedImage != null) {jumpButtonPressedImage.dispose();}
		jumpButtonPressedImage = null;
		if(switchButtonImage != null) {switchButtonImage.dispose();}
		switchButtonImage = null;
		if(switchButtonPressedImage != null) {switchButtonPressedImage.dispose();}
		switchButtonPressedImage = null;
		if(throwButtonImage != null) {throwButtonImage.dispose();}
		throwButtonImage = null;
		if(throwButtonPressedImage != null) {throwButtonPressedImage.dispose();}
		throwButtonPressedImage = null;
		if(cannonButtonImage != null) {cannonButtonImage.dispose();}
		cannonButtonImage = null;
		if(cannonButtonPressedImage != null) {cannonButtonPressedImage.dispose();}
		cannonButtonPressedImage = null;
		if(smashButtonImage != null) {smashButtonImage.dispose();}
		smashButtonImage = null;
		if(smashButtonPressedImage != null) {smashButtonPressedImage.dispose();}
		smashButtonPressedImage = null;
		if(smashWaterButtonImage != null) {smashWaterButtonImage.dispose();}
		smashWaterButtonImage = null;
		if(smashWaterButtonPressedImage != null) {smashWaterButtonPressedImage.dispose();}
		smashWaterButtonPressedImage = null;
		// Every remaining map value is disposed before the map is cleared and dropped.
		if(touchPointMap != null)
		{
			IterCursor<Vec3> i = touchPointMap.keyIterator();
			while(i.advance())
			{
				if(touchPointMap.get(i.getCurrent())!= null)
				{touchPointMap.get(i.getCurrent()).dispose();}
			}
			touchPointMap.clear();
		}
		touchPointMap = null;
		super.dispose();
		disposed = false;
	}
}
