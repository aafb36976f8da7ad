/*
 * Draws a screen-wide confetti shower from 120 particles kept in parallel arrays indexed by
 * particle number: position in blocks, fall speed, scale, sway angle and a FrameAnimation.
 * getInstance builds one shared instance lazily, and releaseInstance tears it down. Each update
 * moves every particle down by its speed, sways the slower ones sideways and recycles any that
 * fall past the screen. draw renders each particle centred on its position. Both update and draw
 * do nothing until setEnabled(true).
 */
package game.assets;

import app.core.Bitmap;
import app.core.GameApp;
import app.core.AnalyticsTracker;
import game.core.PooledActor;
import game.core.FrameAnimation;
import game.core.GameManager;
import game.core.Vec3;

public class Rain {
    /**
     * Particle positions; only x and y are used.
     */
    public Vec3[] blocks;
    public boolean enabled;

    public float[] speeds;
    public float[] scales;
    public float[] angles;
    public FrameAnimation[] drops;
    public PooledActor owner;
    private final static int particleCount = 120;

    public static Rain instance;

    public Rain() {
        // The confetti tiles must be loaded and owner created before initDrops, since assignSprite
        // reads the tiles and each FrameAnimation takes owner.
        GameAssets.loadConfetti();

        createOwner();

        initDrops();
    }

    public static void releaseInstance() {
        if (instance != null) {
            instance.clear();
        }
        // instance is nulled even when it was already null, so the next getInstance builds a fresh
        // one.
        instance = null;
    }

    public static Rain getInstance() {
        if (instance == null) {
            instance = new Rain();
        }

        return instance;
    }

    public void clear() {

        if (blocks != null) {
            for (int i = 0; i < blocks.length; i++) {
                blocks[i] = null;
            }
        }
        blocks = null;

        if (speeds != null) {
            speeds = null;
        }
        if (scales != null) {
            scales = null;
        }
        if (angles != null) {
            angles = null;
        }

        if (drops != null) {
            for (int i = 0; i < drops.length; i++) {
                // Each animation is disposed before its slot is nulled.
                drops[i].dispose();
                drops[i] = null;
            }
        }
        drops = null;

        if (owner != null) {
            owner = null;
        }

        // Clearing enabled keeps update and draw away from the nulled arrays.
        enabled = false;
    }

    public final void createOwner() {
        final EntityData entityData = new EntityData();
        entityData.resetDefaults();

        // An inert actor of type -1 with no-op callbacks, used only as the owner of the drop
        // animations.
        owner = new PooledActor(-1, entityData) {
            @Override
            public void onLoadComplete() {

            }

            @Override
            public void updateState() {

            }

            @Override
            public void render(final e.b.a.u.r.e_2 spriteBatch, final Vec3 translate) {

            }

            @Override
            public void onAnimationEnd(final int actions) {

            }

            @Override
            public boolean canCollideWith(final PooledActor actor) {
                return false;
            }

            @Override
            public void initAfterLoad() {

            }

            @Override
            public void onEvent(final int b, final float n, final String s) {

            }
        };
    }

    public final int randomX(final int i) {
        // Spans plus or minus screenWidth times aspectRatio. A width of 720 with ratio 1.5 gives
        // -1080 to 1080.
        return AnalyticsTracker.randomInt((int) -(GameManager.screenWidth * GameApp.aspectRatio), (int) (GameManager.screenWidth * GameApp.aspectRatio));
    }

    public final float randomScale() {
        return AnalyticsTracker.randomFloat(0.5f, 1f);
    }

    public final float randomSpeed() {
        return AnalyticsTracker.randomFloat(3f, 6f);
    }

    public final float randomY() {
        // Start heights are multiples of -100 scaled from randomIndex(5), which staggers the
        // drops.
        return AnalyticsTracker.randomIndex(5) * -100;
    }

    public final void initDrops() {
        blocks = new Vec3[particleCount];
        scales = new float[particleCount];
        speeds = new float[particleCount];
        angles = new float[particleCount];
        drops = new FrameAnimation[particleCount];

        for (int i = 0; i < particleCount; i++) {
            blocks[i] = new Vec3();
            blocks[i].x = randomX(i);
            blocks[i].y = randomY();
            speeds[i] = randomSpeed();
            angles[i] = AnalyticsTracker.randomRange(90);
            scales[i] = randomScale();
            drops[i] = new FrameAnimation(owner);
            assignSprite(i);
        }
    }

    public final void assignSprite(final int i) {
        final int c = AnalyticsTracker.randomIndex(10);
        final int cycle = 1200;

        // Cases 6 and 7 both pick sparkle, so it takes two of the ten values and cycles in 300
        // instead of 1200.
        switch (c) {
            case 0:
                drops[i].applyTiles(GameAssets.redConfetti, cycle);
                break;
            case 1:
                drops[i].applyTiles(GameAssets.yellowConfetti, cycle);
                break;
            case 2:
                drops[i].applyTiles(GameAssets.greenSquareConfetti, cycle);
                break;
            case 3:
                drops[i].applyTiles(GameAssets.pinkSquareConfetti, cycle);
                break;
            case 4:
                drops[i].applyTiles(GameAssets.orangeSquareConfetti, cycle);
                break;
            case 5:
                drops[i].applyTiles(GameAssets.orangeConfetti, cycle);
                break;
            case 6:
            case 7:
                drops[i].applyTiles(GameAssets.sparkleConfetti, cycle / 4);
                break;
            case 8:
                drops[i].applyTiles(GameAssets.redSquareConfetti, cycle);
                break;
            case 9:
                drops[i].applyTiles(GameAssets.blueSquareConfetti, cycle);
                break;
        }
    }

    public void update() {
        if (enabled) {
            float offset;

            for (int i = 0; i < particleCount; i++) {

                // Only drops slower than 4 sway; a speed of 3 moves a drop at most 1.5 sideways
                // per update.
                if (speeds[i] < 4f) {
                    offset = (float) (Math.sin(angles[i]) * speeds[i] / 2.0);
                } else {
                    offset = 0;
                }

                blocks[i].x += offset;
                blocks[i].y += speeds[i];

                // A drop more than 300 past screenHeight restarts with a new x, y and scale; its
                // speed, angle and sprite are kept.
                if (blocks[i].y > 300 + GameManager.screenHeight) {
                    blocks[i].x = randomX(i);
                    blocks[i].y = randomY();
                    scales[i] = randomScale();
                }

                // The sway angle advances faster for faster drops: a speed of 5 adds 0.05 per
                // update.
                angles[i] += speeds[i] * 0.01f;

                drops[i].unload();
            }
        }
    }

    public void draw(final e.b.a.u.r.e_2 spriteBatch) {
        if (enabled) {

            float x;
            float y;

            for (int i = 0; i < particleCount; i++) {
                // Subtracting half the scaled size centres the sprite; a width of 20 at scale 0.5
                // shifts x by 5.
                x = blocks[i].x - ((drops[i].getWidth() / 2 * scales[i]));
                y = blocks[i].y - ((drops[i].getHeight() / 2 * scales[i]));

                // Draws the tile at originX, originY of the drop's tile grid.
                Bitmap.drawRegion(spriteBatch, drops[i].tiles[drops[i].originX][drops[i].originY], x, y);
            }
        }
    }

    public void setEnabled(final boolean enable) {
        this.enabled = enable;
    }

}
