/*
 * Runs a timed challenge as a camera node. When the node takes over the camera, it saves the old
 * target position, picks an intro animation and resets a four-step state machine. On each tick,
 * update advances that animation and uses its frame to move from waiting, to placing the hero at
 * the configured spawn point, to showing the timer, and then to running the countdown. The
 * challenge ends when the remaining time goes negative or the hero's health reaches zero: the
 * timer stops and hides, the settings' camera node is flagged to show the result, the fail sound
 * plays and a message screen is opened. Painting draws the node's tinted bounds, and the anchored
 * pass draws the timer, the result text and the animation.
 */
package app.camera;

import game.assets.GameAssets;
import screen.animation.Animation;
import screen.animation.ImageRotateAnimation;
import screen.animation.SlideInAnimation;
import game.assets.AudioManager;
import game.assets.EntityData;
import game.assets.Ids;
import game.assets.LevelManager;
import game.assets.SoundBank;
import app.game.progress.Actor;
import game.core.GameManager;
import game.core.MapManager;
import game.core.ScaledRect;
import game.core.TextBox;
import game.core.Vec3;
import game.hud.StateManager;
import app.core.Bitmap;
import app.core.CustomMap;
import app.gameplay.GameplayScreen;
import app.gameplay.SceneManager;
import app.level.boss.WorldBossLevel;
import app.screen.levelclear.BonusMessageScreen;

public class TimedChallengeNode extends CameraNode {

    /**
     * Result labels are built once in the constructor; while showResult is set, paintAnchored
     * draws lostLabel or timedOutLabel with loseHintLabel below it.
     */
    public TextBox timedOutLabel;
    public final TextBox lostLabel;
    public TextBox loseHintLabel;
    /**
     * readyState is a slide-in animation and fallbackState a rotate animation; currentState points
     * at one of them, and its frame number drives the state changes in update.
     */
    public Animation readyState;
    public Animation fallbackState;
    public Animation currentState;

    public final int initialFacing;
    /**
     * The challenge step read by update, with values 0 to 3 as listed there; takeOver sets 0,
     * beginPlay sets 2 and updateCompleting sets 3.
     */
    public byte state;
    /**
     * Set in takeOver when the incoming node's settings name this node as their camera node;
     * beginPlay reads it to start the boss music and camera.
     */
    public boolean useBossMusic;
    /**
     * Set by updateTimer on the settings' camera node when the challenge ends and cleared in
     * beginPlay; paintAnchored draws the result text only while it is true.
     */
    public boolean showResult;

    public Vec3 savedCameraPos;
    public Vec3 spawnPos;
    /**
     * Reads the hero's health on every call, so both the end check and the choice of label follow
     * the current health; a health of exactly zero counts as dead.
     */
    public final boolean isDead() {return GameplayScreen.hero.health <= 0;}
    /**
     * Reused by paint for the top-left corner of the bounds so that no vector is allocated per
     * frame; it is released in dispose.
     */
    public Vec3 drawPos = new Vec3();
    public boolean disposing = false;
    public int zoomState;

    public TimedChallengeNode(String name, Vec3 position,
                              CustomMap<String, String> props,
                              CustomMap<String, String> allProps,
                              EntityData jsonData) {
        super(name, position, props, allProps, jsonData);
        // The font has to be loaded before the three labels below are built from it.
        GameAssets.loadTimedOutFont();
        timedOutLabel = new TextBox(GameAssets.timedOutFont, 400, "TIMED OUT!", 1, 4, 1.8f, 200);
        lostLabel= new TextBox(GameAssets.timedOutFont, 400, "YOU LOST!", 1, 4, 1.8f, 200);
        loseHintLabel= new TextBox(GameAssets.timedOutFont, 600, "Better Luck Next Time.", 1, 4, 1.5f, 200);
        readyState = new SlideInAnimation();
        fallbackState = new ImageRotateAnimation();
        // Bonus areas start on the slide-in animation and all other areas on the rotate animation;
        // takeOver chooses again when the node becomes active.
        if (baseSettings.isBonusArea) currentState = readyState;
        else currentState = fallbackState;
        spawnPos = new Vec3();
        // spawnX and spawnY must be present and numeric, or parseFloat throws and the node is not
        // built. Y is negated, so a spawnY of 120 puts the hero at y -120.
        spawnPos.x = Float.parseFloat(allProps.get("spawnX"));
        spawnPos.y = -1 * Float.parseFloat(allProps.get("spawnY"));
        // facingDirection defaults to 0, and beginPlay treats 0 as keeping the hero's current
        // facing.
        initialFacing = Integer.parseInt(allProps.getOrDefault("facingDirection", "0"));
    }
    @Override
    public void update() {
        // The animation advances before the switch, so the frame checks in the step methods see
        // this tick's frame.
        currentState.advance();
        // 0: waiting for intro, 1: start of play, 2: intro finishing, 3: running
        switch (state) {
            case 0:
                updateIdle();
                break;
            case 1:
                beginPlay();
                break;
            case 2:
                updateCompleting();
                break;
            case 3:
                updateTimer();
                break;
        }
    }

    public void enterNode(CameraNode c) {

        // The four named nodes switch scenes only while scene 523 is current, and each is gated by
        // the unlocked level. For example, with unlocked level 9, TeleportNode.001 goes to scene 2
        // (9 > 8), but TeleportNode.002 does nothing (9 is not > 15). The base collide is still
        // called afterwards.
        if(GameManager.currentScene!=null&&GameManager.currentScene.sceneId== 523){
            switch (this.name2) {
                case "TeleportNode":
                    if(LevelManager.getUnlockedLevel()>1) SceneManager.getInstance().goTo(1);
                    break;
                case "TeleportNode.001":
                    if(LevelManager.getUnlockedLevel()>8)  SceneManager.getInstance().goTo(2);
                    break;
                case "TeleportNode.002":
                    if(LevelManager.getUnlockedLevel()>15)  SceneManager.getInstance().goTo(3);
                    break;
                case "TeleportNode.003":
                    if(LevelManager.getUnlockedLevel()>22)  SceneManager.getInstance().goTo(4);
                    break;
            }
        }
        super.collide(c);
    }

    public Animation getCurrentState() {
        return currentState;
    }



    /**
     * Resets the hero's movement state, path and animation, unlocks it,
     * and detaches its attachment and trail if present.
     */
    public final void destroy(){
        GameplayScreen.hero.inWater = false;
        GameplayScreen.hero.updateState();
        GameplayScreen.hero.resetAnimation();
        GameplayScreen.hero.flagG=false;
        GameplayScreen.hero.path=null;
        GameplayScreen.hero.followSmooth();
        GameplayScreen.hero.setLocked(false);
        if(GameplayScreen.hero.hasAttachment) GameplayScreen.hero.attachment.followSmooth();
        if(GameplayScreen.hero.hasTrail)  GameplayScreen.hero.trail.clear();
    }
    /**
     * Replaces both the current and the fallback animation, so a later takeOver without boss music
     * also uses this animation.
     */
    public void setState(Animation animation){
        currentState=animation;
        fallbackState=animation;
    }
    public final void updateCompleting() {
        // Frame 3 ends the intro: the timer is shown, the camera follows the hero and state 3
        // hands control to updateTimer.
        if (currentState.getFrame() == 3) {
            if (baseSettings.timer != null) baseSettings.timer.setVisible(true);
            CameraManager.setTarget(GameplayScreen.hero);
            state = 3;
            currentState.finish();
            CameraManager.updateOverlays();
            WorldBossLevel.refreshIfDirty();

        }
        // Frame 2 shows the timer before the intro has completed.
        if (currentState.getFrame() == 2) {
            if (baseSettings.timer != null) baseSettings.timer.setVisible(true);

        }
    }
    public final void updateIdle() {
        // Reaching frame 1 moves to state 1. Until then the hero is frozen on every tick, and
        // beginPlay unfreezes him.
        if (currentState.getFrame() == 1) state = 1;
        GameplayScreen.hero.setFrozen(true);
    }
    public final void updateTimer() {
        // The base camera update runs only in state 3; without a timer the challenge never ends
        // here.
        super.update();
        if (baseSettings.timer != null) {
            baseSettings.timer.updateFrame();

            // The challenge ends only on negative remaining time, so exactly zero still counts as
            // time left, or on death. Death is tested first below, so a hero who dies as time runs
            // out gets the lost screen.
            if (baseSettings.timer.getRemainingTime() < 0 || isDead()) {
                baseSettings.timer.stop();
                baseSettings.timer.setVisible(false);
                // The flag is set on the settings' camera node rather than on this instance, and
                // paintAnchored on that node draws the result.
                if(baseSettings.cameraNode!=null) ((TimedChallengeNode)baseSettings.cameraNode).showResult=true;
                if (isDead()) {
                    // On death, the default music fades in if audio is playing, then the fail
                    // sound plays and the message screen opens with the lost text and the value
                    // 2000.
                    if (AudioManager.isPlaying())
                        AudioManager.fadeInDefault();
                    SoundBank.playInBackground(Ids.InputIds.FAIL_SOUND, false);
                    GameplayScreen.switchScreen(new BonusMessageScreen
                            (407, GameplayScreen.getInstance(),"YOU LOST!",
                                    "Better Luck Next Time.", 2000));
                }else {
                    // On a time-out, the camera zooms before the same fail sound plays and the
                    // timed-out message screen opens.
                    CameraManager.setZoomLevel(80,10,2,true,80);
                    SoundBank.playInBackground(Ids.InputIds.FAIL_SOUND, false);
                    GameplayScreen.switchScreen(new BonusMessageScreen(407,
                            GameplayScreen.getInstance(), "TIMED OUT!", "Better Luck Next Time.", 2000));

                }
            }
        }
    }

    /**
     * Runs for a single tick in state 1: it moves the hero to spawnPos, resets his state and the
     * camera view to this node's settings, starts music according to the area type, and leaves the
     * node in state 2.
     */
    public final void beginPlay() {
        if (SceneManager.getInstance() != null) SceneManager.getInstance().counter = -999;
        currentState.setFrame(1);
        GameplayScreen.hero.position.x = spawnPos.x;
        GameplayScreen.hero.position.y = spawnPos.y;
        // The hero leaves the old view, so it no longer holds him; the next node's takeOver sets trapX again.
        GameplayScreen.hero.trapX = false;
        // A facing of 0 keeps the hero's current direction.
        if (initialFacing != 0) GameplayScreen.hero.facing = initialFacing;
        // After the position changes, the animator is unloaded and the renderer, bounds and
        // children are refreshed so they match the new spot in the same frame.
        GameplayScreen.hero.animator.unload();
        GameplayScreen.hero.renderer.updatePosition();
        GameplayScreen.hero.refreshBounds();
        GameplayScreen.hero.moveChildren();
        GameplayScreen.hero.setFrozen(false);
        showResult=false;
        Actor.resetPosition();
        if (Actor.activeEntity != null) {
            MapManager.getInstance().registerEntity(Actor.activeEntity);
        }
        // destroy runs after the move and clears the hero's water flag, path and lock.
        destroy();
        // The view starts at the settings' camera position and covers the screen size divided by
        // cameraScale. For example, a 1280 by 720 screen at scale 2 gives a view of 640 by 360.
        CameraManager.viewRect.setBounds(
                baseSettings.cameraPosition.x,
                baseSettings.cameraPosition.y, GameManager.screenWidth / baseSettings.cameraScale, GameManager.screenHeight / baseSettings.cameraScale);
        CameraManager.minimapNode.cameraScale = baseSettings.cameraScale;
        savedZoom = baseSettings.cameraScale;
        // The animation is left at frame 2 and the state at 2, so updateCompleting takes over from
        // the next tick.
        currentState.setFrame(2);
        // Boss music takes precedence; otherwise a bonus area pauses the music with a fade and
        // starts the hero's flutter.
        if (useBossMusic) {
            AudioManager.queuePlay(0.5f, AudioManager.trackPath, -1);
            GameplayScreen.hero.startBossMusic();
            GameplayScreen.hero.resetBossCamera();
        } else if (baseSettings.isBonusArea) {
            AudioManager.pauseFade();
            GameplayScreen.hero.startFlutter();
        } else if(baseSettings.isBossArea){
        }
        StateManager.dispatchPause();
        state = 2;
    }

    @Override
    public void dispose() {
        // The disposing flag stops a nested call during disposal from releasing the vectors a
        // second time; it is cleared at the end so that a later dispose works again.
        if (!disposing) {
            disposing = true;
            if (savedCameraPos != null) {
                savedCameraPos.release();
            }
            savedCameraPos = null;
            if (spawnPos != null) {
                spawnPos.release();
            }
            spawnPos = null;
            if (currentState != null) {
                currentState.guardedUpdate();
            }
            currentState = null;
            if (drawPos!=null) drawPos.release();
            drawPos=null;
            super.dispose();
            disposing = false;
        }
    }

    @Override
    public void takeOver(CameraNode c) {
        CameraManager.minimapNode.mergeFrom(baseSettings);
        savedCameraPos = new Vec3();
        Vec3 targetPosition = CameraManager.targetNode.position;
        savedCameraPos.x = targetPosition.x;
        savedCameraPos.y = targetPosition.y;
        state = 0;
        // When useBossMusic is true, the slide-in animation is set through setFrameAt(0, 2);
        // otherwise the rotate animation restarts at frame 0.
        useBossMusic = equals(c.baseSettings.cameraNode);
        if (useBossMusic) {
            currentState = readyState;
            currentState.setFrameAt(0, 2);
        } else {
            currentState = fallbackState;
            currentState.setFrame(0);
        }
        CameraManager.setActiveNode(this);
        // In bonus areas the slide-in animation always wins over the choice above, activation is
        // capped at 1, and the minimap's maximum scale is pinned to its current scale.
        if (baseSettings.isBonusArea) {
            currentState = readyState;
            baseSettings.maxActivation = 1;
            CameraManager.minimapNode.scaleMax = CameraManager.minimapNode.cameraScale ;
        }
        // The music fades out unless the settings ask for it to continue.
        if(!baseSettings.continueMusic){
            AudioManager.startFade(0.01f);
        }
        // A rect at the camera position, the size of the screen multiplied by cameraScale, is
        // built and refreshed immediately.
        Vec3 posClone = baseSettings.cameraPosition;
        float scale = baseSettings.cameraScale;
        (new ScaledRect(posClone.x, posClone.y,
                (float) GameManager.screenWidth * scale,
                (float) GameManager.screenHeight * scale)).refresh();
        float offsetX = baseSettings.camOffsetX;

        this.zoomState = 0;
        this.frameCount++;
    }

    @Override
    public void collide(CameraNode c) {
        // Collisions reach the base class unless scrollFunctionId is 6.
        if (scrollFunctionId != 6) super.collide(c);
    }

    @Override
    public boolean isFollowable() {
        // The camera can follow this node only while the countdown runs.
        return this.state == 3;
    }
    @Override
    public void paint(e.b.a.u.r.e_2 sb, Vec3 vecf) {
        // The active node is tinted green at alpha 150 and other nodes grey at alpha 100; both are
        // shifted by the camera offset vecf.
        if (CameraManager.activeNode.equals(this)) {
            Bitmap.drawBitmapTinted(sb, this.bounds2.getX() - vecf.x,
                    this.bounds2.getY() - vecf.y, this.bounds2.getWidth(),
                    this.bounds2.getHeight(), 0, 255, 0, 150);
        } else {
            Bitmap.drawBitmapTinted(sb, this.bounds2.getX() - vecf.x,
                    this.bounds2.getY() - vecf.y, this.bounds2.getWidth(),
                    this.bounds2.getHeight(), 128, 128,128, 100);
        }
        drawPos.x=this.bounds2.getLeft();
        drawPos.y=this.bounds2.getTop();
        baseSettings.draw(sb,vecf,drawPos);
    }
    @Override
    public void paintAnchored(e.b.a.u.r.e_2 sb) {
        if (baseSettings.timer != null) {
            baseSettings.timer.render(sb);
        }
        if(showResult) {
            // The label is chosen live. It is centred horizontally, and placed vertically at half
            // the screen height, minus half the label height, plus 100, with the hint 50 lower.
            // For example, with a screen height of 720 and a label height of 40, the label is at
            // 360 - 20 + 100 = 440 and the hint at 490.
            TextBox resultLabel = isDead() ? lostLabel : timedOutLabel;
            float workCenterX = GameManager.screenWidth / 2;
            float workCenterY = GameManager.screenHeight / 2 - resultLabel.height / 2 + 100;
            resultLabel.drawScaled(sb, workCenterX, workCenterY, 1.0f, 255, 255, 255, 255);
            workCenterY += 50;
            loseHintLabel.drawScaled(sb, workCenterX, workCenterY, 1.0f, 255, 255, 255, 255);
        }
        // The animation is drawn last, over the timer and the result text.
        currentState.drawIfActive(sb);

    }

}
