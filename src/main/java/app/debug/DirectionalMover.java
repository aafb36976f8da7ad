/*
 * A debug actor moved around the world by static direction flags, which key-down and key-up
 * handlers set and clear. updateState reads the flags once per update and shifts the position by a
 * fixed step. render draws a plus-shaped marker with corner brackets around that position, offset
 * by the camera. Because the flags are static, every instance shares them, so one key press moves
 * all instances together.
 */
package app.debug;

import app.core.Bitmap;
import game.core.PooledActor;
import game.core.ScaledRect;
import game.core.Vec3;
import e.b.a.u.r.e_2;

public class DirectionalMover extends PooledActor
{
	/**
	 * The four flags are shared by all instances and change only through startMove and stopMove.
	 */
	public static boolean movingPosX = false;

	public static boolean movingPosY = false;
	public static boolean movingNegX = false;

	public static boolean movingNegY = false;

	public DirectionalMover(float worldX, float worldY) {
		super(-1);
		this.position = new Vec3(worldX, worldY);
		// previousPosition serves as the step size: updateState adds its x or y each update, so each
		// update moves 100 units.
		this.previousPosition = new Vec3(100, 100);
	}


	/**
	 * Key codes 114 to 117 each set one flag, and any other code is ignored. Holding two keys
	 * leaves both flags true, but updateState applies only one of them.
	 */
	public static void startMove(int key)
	{
		switch (key)
		{
			case 114:
				movingNegY = true;
				break;
			case 115:
				movingPosY = true;
				break;
			case 116:
				movingNegX = true;
				break;
			case 117:
				movingPosX = true;
				break;
		}
	}
	/**
	 * Clears the flag that startMove set for the same code, so a press and release of one key
	 * restore the earlier state.
	 */
	public static void stopMove(int key)
	{
		switch (key)
		{
			case 114:
				movingNegY = false;
				break;
			case 115:
				movingPosY = false;
				break;
			case 116:
				movingNegX = false;
				break;
			case 117:
				movingPosX = false;
				break;
		}
	}

	@Override
	public void updateState() {
		// Only the first true flag is applied, checked in the order negY, posY, negX, posX, so
		// there is no diagonal movement. For example, with movingNegY and movingPosX both true,
		// only y decreases, by 100.
		if (movingNegY) {
			position.y -= previousPosition.y;
		} else if (movingPosY) {
			position.y += previousPosition.y;
		} else if (movingNegX) {
			position.x -= previousPosition.x;
		} else if (movingPosX) {
			position.x += previousPosition.x;
		}
	}


	@Override
	public void render(e_2 batch, Vec3 cam) {
		// The 45-by-5 horizontal bar starts 20 left of the position and the 5-by-45 vertical bar
		// starts 20 above it, so the two cross near the position.
		Bitmap.drawBitmapTinted(batch, position.x - cam.x - 20, position.y - cam.y, 45, 5, 255, 255, 255, 255);
		Bitmap.drawBitmapTinted(batch, position.x - cam.x, position.y - cam.y - 20, 5, 45, 255, 255, 255, 255);

		// Each following pair of bars forms a corner bracket about 150 units from the centre,
		// framing the marker.
		Bitmap.drawBitmapTinted(batch, position.x - cam.x - 150, position.y - cam.y - 150, 5, 45, 255, 255, 255, 255);
		Bitmap.drawBitmapTinted(batch, position.x - cam.x - 150, position.y - cam.y - 150, 45, 5, 255, 255, 255, 255);

		Bitmap.drawBitmapTinted(batch, position.x - cam.x + 150, position.y - cam.y + 150, 5, -45, 255, 255, 255, 255);
		Bitmap.drawBitmapTinted(batch, position.x - cam.x + 150 - 40, position.y - cam.y + 150, 45, 5, 255, 255, 255, 255);

		Bitmap.drawBitmapTinted(batch, position.x - cam.x - 150, position.y - cam.y + 150, 5, -45, 255, 255, 255, 255);
		Bitmap.drawBitmapTinted(batch, position.x - cam.x - 150, position.y - cam.y + 150, 45, 5, 255, 255, 255, 255);


		Bitmap.drawBitmapTinted(batch, position.x - cam.x + 150, position.y - cam.y - 150 + 50, 5, -45, 255, 255, 255, 255);
		Bitmap.drawBitmapTinted(batch, position.x - cam.x + 150 - 40, position.y - cam.y - 150 + 5, 45, 5, 255, 255, 255, 255);

		// A 5-by-5 square tinted 0,0,255 is drawn last, so it sits on top of the cross at the
		// exact position.
		Bitmap.drawBitmapTinted(batch, position.x - cam.x, position.y - cam.y, 5, 5, 0, 0, 255, 255);
	}

	/**
	 * Overlap tests always succeed, while canCollideWith always returns false.
	 */
	@Override
	public boolean intersects(ScaledRect otherRect) {
		return true;
	}

	@Override
	public void onPause()
	{
	}

	@Override
	public boolean isHidden() {
		return false;
	}

	@Override
	public void onResume() {

	}

	@Override
	public boolean isHitBy(ScaledRect otherRect) {
		return true;
	}

	@Override
	public void onStateChanged(int layer) {

	}

	@Override
	public boolean canCollideWith(PooledActor other) {
		return false;
	}

	@Override
	public void initAfterLoad() {
	}

	@Override
	public void onEvent(int eventId, float value, String text) {

	}

}
