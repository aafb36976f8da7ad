/*
 * Draws and animates a health bar for one owner actor. It reads the owner's velocityX as the
 * current value and accelerationX as the full value. After the constructor loads the bar bitmaps,
 * setupType must run to place the bar and fix its scales for the BOSS, BONE, LEFT or RIGHT kind
 * parsed from the tag. Each tick, update eases barScale, currentHp and alpha toward the owner's
 * values, and drawBar or drawIcon then paints layered GameAssets bitmaps. updateIcon writes the
 * static GameAssets.bossIcon, so every bar drawn afterwards shows that icon.
 */
package game.assets;

import game.assets.Ids.Sounds;
import app.core.AnalyticsTracker;
import app.core.AnimationController;
import app.core.Bitmap;
import app.core.GameApp;
import app.debug.Debug;
import e.b.a.u.r.e_2;
import game.core.Actor;
import game.core.Color;
import game.core.GameManager;
import game.core.GeometryUtils;
import game.core.Vec3;

public class EnemyHealthBar {
    /**
     * Optional overlay animation, used only while showBar is true; drawIcon and update read
     * bar.skeleton without a null check, so showBar must not be set before bar is.
     */
    public AnimationController bar;

    /**
     * Bone that a BONE bar copies its position from on every update; set in setupType, falling
     * back to the owner's root bone.
     */
    public e.c.a.e_2 hpBone;

    /**
     * Created in setupType for the BOSS, LEFT and RIGHT kinds from the owner's accelerationX;
     * reset and dropped in dispose.
     */
    public BlockSet glow;

    /**
     * Re-entry guard for dispose; true only while a release is running.
     */
    public boolean disposing = false;

    /**
     * Displayed value that trails owner.velocityX; drawBar divides it by accelerationX to size the
     * small fill.
     */
    public float currentHp;

    /**
     * Scale of a completely full bar, fixed in setupType; healthRatio multiplies the owner's ratio
     * by it.
     */
    public float fullScale;

    /**
     * Current drawn scale, eased toward healthRatio() in update; drawBar paints nothing while it
     * is below 1.
     */
    public float barScale;

    /**
     * Inset from the small bar's left edge to its fill: 2 for BONE, doubled on the rotated path.
     */
    public float offset;

    /**
     * Alpha at full value, 255 after setupType; alpha is eased toward it scaled by the owner's
     * ratio and truncated to int at each step.
     */
    public float maxAlpha;
    public int alpha;

    /**
     * One of the Sounds.barType constants, parsed from the constructor tag; it selects the layout
     * in setupType, drawIcon and update.
     */
    public int type;

    /**
     * A new Vec3 built from the constructor argument, so later writes and the release in dispose
     * affect only this bar; BONE bars overwrite it from hpBone on every update.
     */
    public Vec3 position;

    public Actor owner;

    /**
     * When true, the overlay animation is positioned, advanced and drawn.
     */
    public boolean showBar;

    /**
     * Angle read from hpBone.k() in setupType for BONE bars; a value of zero selects the unrotated
     * drawing path.
     */
    public float rotation;

    public EnemyHealthBar(Actor parent, String tag, Vec3 pos)
    {
        // Loads the shared bitmaps first, because setupType and both draw methods read their sizes
        // from GameAssets.
        GameAssets.loadHealthBar();
        type = AnalyticsTracker.parseType(tag);
        position = new Vec3(pos);
        owner = parent;
    }

    public void dispose()
    {
        // A call made while a release is already running returns at once.
        if(disposing){
            return;
        }
        disposing = true;
        if(owner != null){
            owner.validate();
        }
        owner = null;

        if(position != null){
            position.release();
        }
        position = null;

        if(bar != null){
            bar.dispose();
        }
        bar = null;
        hpBone = null;

        if(glow != null){
            glow.reset();
        }
        glow = null;

        // The flag is cleared at the end, so a later call runs again; by then every field is null
        // and each step is null-checked, so that call does nothing.
        disposing = false;
    }

    // Target bar scale for the owner's current health, never below 3% while still alive.
    public final float healthRatio()
    {
        // Example: velocityX 40 over accelerationX 100 gives 0.4, so the method returns 0.4 *
        // fullScale; 2 over 100 gives 0.02, which is raised to the 0.03 floor; zero or below
        // returns 0.
        float ratio = owner.velocityX / owner.accelerationX;
        if (ratio <= 0.0f)
        {
            return 0.0f;
        }
        else if (ratio <= 0.03f)
        {
            return 0.03f * fullScale;
        }
        return ratio * fullScale;
    }

    public void drawBar(e_2 g, Vec3 camera)
    {
        Actor o = owner;
        // drawIcon can also push barScale to 0 here, because it clamps any scale under 1.
        if(barScale < 1.0f) {
            return;
        }

        if(rotation == 0)
        {
            // Unrotated path: background, fill, then outline, each centred on position and shifted
            // by the camera.
            Bitmap.drawBitmapAt(
                    g,
                    GameAssets.smallBar,
                    position.x -  GameAssets.smallBar.getWidth() / 2 - camera.x,
                    position.y -  GameAssets.smallBar.getHeight() / 2 - camera.y);

            // The fill is stretched horizontally by barScale * currentHp / accelerationX; for
            // example, barScale 1, currentHp 30 and accelerationX 60 draw it at half width.
            Bitmap.drawBitmapRotated(g, GameAssets.smallBarFill,
                    position.x - GameAssets.smallBar.getWidth() / 2 + offset  - camera.x,
                    position.y - GameAssets.smallBarFill.getHeight() / 2 - camera.y,
                    0, 0, 0, barScale * currentHp / o.accelerationX, 1);

            Bitmap.drawBitmapAt(
                    g,
                    GameAssets.smallBarOutline,
                    position.x - GameAssets.smallBarOutline.getWidth() / 2 - camera.x,
                    position.y - GameAssets.smallBarOutline.getHeight() / 2 - camera.y);

        } else {

            // Rotated path used by BONE bars: the same three layers turned by rotation, with the
            // fill inset doubled and applied on both axes.
            Bitmap.drawBitmapRotated(
                    g,
                    GameAssets.smallBar,
                    position.x -  GameAssets.smallBar.getWidth() / 2 - camera.x,
                    position.y -  GameAssets.smallBar.getHeight() / 2 - camera.y,
                    0.0f, 0.0f,
                    rotation, 1.0f, 1.0f);

            Bitmap.drawBitmapRotated(g, GameAssets.smallBarFill,
                    position.x - GameAssets.smallBar.getWidth() / 2 + offset * 2f  - camera.x,
                    position.y - GameAssets.smallBarFill.getHeight() / 2 - offset * 2f  - camera.y,
                    0, 0, rotation, barScale * currentHp / o.accelerationX, 1);

            Bitmap.drawBitmapRotated(
                    g,
                    GameAssets.smallBarOutline,
                    position.x - GameAssets.smallBarOutline.getWidth() / 2 - camera.x,
                    position.y - GameAssets.smallBarOutline.getHeight() / 2 - camera.y,
                    0.0f, 0.0f, rotation,  1.0f, 1.0f);
        }

        if (Debug.drawEnabled){
            Bitmap.drawPixelOffsetColor(g, position.x, position.y, camera, Color.BLUE);
        }
    }

    public void drawIcon(e_2 g)
    {
        boolean s2 = true;

        if (type == Sounds.barType.BOSS)
        {
            // Scales under 1 snap to 0 before drawing: 0.6 becomes 0, while 1.4 is kept.
            barScale = !(barScale < 1.0f) ? barScale : 0.0f;

            // Boss layout: the frame turned 90, the bottom fill stretched along x by barScale *
            // 0.99 at half height, the bar frame, then the icon to the left of position.x.
            Bitmap.drawBitmapRotated(
                    g,
                    GameAssets.healthFrame,
                    position.x,
                    position.y + 10f,
                    0.0f, 0.0f, 90, 1.0f, 1.0f);

            Bitmap.drawBitmapRotated(
                    g, GameAssets.healthBottomFill,
                    position.x,
                    position.y - GameAssets.healthBottomFill.getHeight() / 2,
                    0, GameAssets.healthBottomFill.getHeight() / 2, 0, barScale * 0.99f, 0.5f);

            Bitmap.drawBitmapRotated(g, GameAssets.healthBarFrame,
                    position.x - GameAssets.bossIcon.getWidth() - 1.9f, (position.y + GameAssets.healthBarFrame.getWidth() / 2) + 2,
                    0.0f, 0.0f, 90, 1.0f, 1.01f);

            Bitmap.drawBitmapAt(
                    g,
                    GameAssets.bossIcon,
                    position.x - GameAssets.bossIcon.getWidth() - 1.9f,
                    position.y - GameAssets.bossIcon.getHeight() / 2);

            alpha = !(alpha < 1) ? alpha : 0;

        } else {
            // Non-boss layout: a frame 28 pixels lower, the fill, the bar frame and the icon, all
            // centred on position.x.
            barScale = !(barScale < 1) ? barScale : 0.0f;

            Bitmap.drawBitmapAt(
                    g,
                    GameAssets.healthFrame,
                    position.x - GameAssets.healthFrame.getWidth() / 2,
                    position.y - GameAssets.healthFrame.getHeight() / 2 + 28f);

            // The fill is anchored at the frame's lower edge and receives -barScale as its
            // vertical scale, with the horizontal scale held at 1.
            Bitmap.drawBitmapRotated(
                    g,
                    GameAssets.healthFill,
                    position.x + 1.8f - GameAssets.healthFill.getWidth() / 2,
                    position.y + GameAssets.healthFrame.getHeight() / 2 + 28f,
                    0.0f, 0.0f, 0.0f, 1.0f, -barScale);

            Bitmap.drawBitmapAt(
                    g,
                    GameAssets.healthBarFrame,
                    position.x - GameAssets.healthBarFrame.getWidth() / 2,
                    position.y - GameAssets.healthBarFrame.getHeight() / 2);

            Bitmap.drawBitmapAt(
                    g,
                    GameAssets.bossIcon,
                    position.x - GameAssets.bossIcon.getWidth() / 2,
                    position.y - GameAssets.healthBarFrame.getHeight() / 2 + 2.5f);

            alpha = !(alpha < 1) ? alpha : 0;
        }

        if (Debug.drawEnabled){
            Bitmap.drawPixelColor(g, position.x, position.y, Color.BLUE);
        }

        if (showBar)
        {
            // Drawing the animation changes the blend function, so restore it afterwards.
            int s = g.E();
            int d = g.D();
            AnimationController.applyLooped(g, bar.skeleton, s2);
            g.H(s, d);
        }
    }

    public final void updateIcon()
    {
        // A hidden owner leaves the shared icon as it is, and type ids not listed below also keep
        // whichever icon was set last.
        Actor o = owner;
        if(!o.visible){
            return;
        }

        switch (o.typeId) {
            case 702:
                GameAssets.bossIcon = GameAssets.iconFor702;
                break;
            case 701:
                GameAssets.bossIcon = GameAssets.iconFor701;
                break;
            case 806:
                GameAssets.bossIcon = GameAssets.iconFor806;
                break;
            case 809:
                GameAssets.bossIcon = GameAssets.iconFor809;
                break;
            case 807:
                GameAssets.bossIcon = GameAssets.iconFor807;
                break;
            case 804:
                GameAssets.bossIcon = GameAssets.iconFor804;
                // Type 804 with id 1 replaces the icon just set with the alternate one.
                if (o.id == 1)
                {
                    GameAssets.bossIcon = GameAssets.iconFor804Alt;
                    break;
                }
                break;
            case 802:
                GameAssets.bossIcon = GameAssets.iconFor802;
                break;
            case 801:
                GameAssets.bossIcon = GameAssets.iconFor801;
                break;
        }
    }

    public void setupType()
    {
        // The icon is chosen before the layout; a type other than the four handled kinds gets no
        // position or scales here.
        updateIcon();
        Actor o =  owner;
        if (type != Sounds.barType.LEFT && type != Sounds.barType.RIGHT)
        {
            if (type == Sounds.barType.BOSS)
            {
                // The boss bar sits at 64% of the screen width and 6.1% of the height; on a
                // 1280x720 screen that is x 819.2, y 43.92.
                position.x = (float)GameManager.screenWidth * 0.64f;
                position.y = GameManager.screenHeight * 0.061f;

                barScale = GameAssets.healthFrame.getHeight() / GameAssets.healthBottomFill.getWidth();
                fullScale = barScale;
                alpha = 255;
                maxAlpha = 255;

                // Starts at the owner's current value, so update has no gap to ease across at
                // first.
                currentHp = owner.velocityX;

                glow = new BlockSet(owner.accelerationX);

            } else if (type == Sounds.barType.BONE)
            {
                offset = 2f;
                // With an offset of 2, the fill spans the bar minus 4 pixels; a 40-wide bar and a
                // 36-wide fill give a scale of 1.
                barScale = (GameAssets.smallBar.getWidth() - offset * 2) / GameAssets.smallBarFill.getWidth();
                fullScale = barScale;

                hpBone = o.skeleton.skeleton2.hud.skeleton.findBone("hpBarBone");
                // hpBone must end up non-null, because the rotation below and every update
                // dereference it.
                if (hpBone == null)
                {
                    hpBone = o.skeleton.physicsBody.rootBone;
                }
                currentHp = owner.velocityX;
                rotation = hpBone.k();
            }
        }
        else
        {
            boolean isRight = type == Sounds.barType.RIGHT;

            // RIGHT sits at 4% of screenWidth. The other type sits at screenWidth/2 +
            // screenWidth*aspectRatio/2 minus the frame width; with 720 and 1.5 that is 900 minus
            // the width.
            position.x = isRight ? (float)GameManager.screenWidth * 0.04f : ((float)GameManager.screenWidth / 2 + (float)GameManager.screenWidth * GameApp.aspectRatio / 2) - GameAssets.healthBarFrame.getWidth();
            position.y = GameManager.screenHeight * 0.63f;
            // Side bars take their full scale from frame height over fill height, and drawIcon
            // applies it vertically.
            barScale = GameAssets.healthFrame.getHeight() / GameAssets.healthFill.getHeight();
            fullScale = barScale;
            alpha = 255;
            maxAlpha = 255;

            currentHp = owner.velocityX;

            glow = new BlockSet(owner.accelerationX);
        }
    }

    public void update()
    {
        Actor o = owner;
        if (type == Sounds.barType.BONE)
        {
            // BONE bars copy hpBone.n() and hpBone.o() into position on every tick, so the bar
            // moves with the bone.
            position.x = hpBone.n();
            position.y = hpBone.o();
        }

        if (showBar)
        {
            // Example: position.y 400, frame height 200, fill height 100 and barScale 1.5 put the
            // animation at 400 + 100 - 150 = 350.
            float currentY = position.y + GameAssets.healthFrame.getHeight() / 2 - GameAssets.healthFill.getHeight() * this.barScale;

            bar.skeleton.setY(currentY);
            bar.skeleton.setX(position.x);

            bar.update();
        }

        // Easing is faster (0.1) once the owner's value is at or below zero than while it is
        // positive (0.05).
        float lerp = o.velocityX <= 0 ? 0.1f : 0.05f;

        barScale = GeometryUtils.lerp(barScale, healthRatio(), lerp);
        currentHp = GeometryUtils.lerp(currentHp, o.velocityX, lerp);
        // Alpha moves slowly (0.01) toward maxAlpha scaled by the owner's ratio, and the int cast
        // drops the fraction at each step.
        alpha = (int)GeometryUtils.lerp(alpha, maxAlpha * o.velocityX / o.accelerationX, 0.01f);
    }
}
