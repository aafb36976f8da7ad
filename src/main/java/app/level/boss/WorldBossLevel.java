/*
 * Drives a map board for a world or level: lock ropes and spikes, unlock costs, completion
 * counters, a tick, and the animation that opens the level. createWorld reads parameters, picks
 * the animation states and calls refreshLevelUi. refreshLevelUi asks LevelManager whether the
 * board is unlocked and completed, then either applies the completed look or marks a celebration
 * as pending. When openState finishes, onLevelComplete runs; the cancel callback plays UNLOCK, and
 * when that finishes the mission is unlocked. Every board registers in SceneManager.cache so
 * refreshAllLevels can redo them all, and the storage key "animComplete" carries the celebration
 * flag across screen reloads.
 */
package app.level.boss;

import app.camera.CameraManager;
import app.camera.TimedChallengeNode;
import app.collider.Layers;
import app.core.AnimationController;
import app.core.Bitmap;
import app.core.CustomMap;
import collections.ObjectList;
import app.core.StorageManager;
import app.gameplay.GameplayScreen;
import app.gameplay.SceneManager;
import app.offers.StringCallback;
import e.b.a.u.r.e_2;
import game.assets.AdManager;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.Ids;
import game.assets.LevelManager;
import game.assets.Mission;
import game.assets.SoundBank;
import game.assets.Vfx;
import game.core.Actor;
import game.core.ActorSkeleton;
import game.core.ArrayPool;
import game.core.AttributeSpec;
import game.core.BitmapFont;
import game.core.ScaledRect;
import game.core.Switch;
import game.core.Vec3;
import screen.animation.ImageRotateAnimation;

public class WorldBossLevel extends Switch implements StringCallback {

    /**
     * Set by unlockGoldenBoard only on the board of the next level to unlock. render then draws
     * its costs, and resetBoard clears it.
     */
    public boolean showUnlockBoard;

    /**
     * Read from the "map" parameter. isBossLevel searches it for "Boss", and onLevelComplete can
     * fall back to its second '-'-separated part.
     */
    public String mapName;
    /**
     * The board's fall while it is not resting: speed gained per update, and its cap.
     */
    public float gravity;
    public float maxDownwardVelocity;

    /**
     * Recomputed by initLevelInfo from LevelManager on every refresh.
     */
    public boolean completed;

    /**
     * Set by checkMapProgress and cleared by refreshLevelUi and at the end of celebrateEndState.
     * While it is set, render hides a level board's counters and tick.
     */
    public boolean celebrationPending;

    public WorldSkin skin;

    /**
     * setInitialStates picks the first set of states. setArtifactState or message 800 then swaps
     * in the COMPLETED or RESCUE set for completed level boards.
     */
    public int idleState;

    public int openState;

    public int celebrateStartState;

    public int celebrateEndState;

    public TimedChallengeNode owningNode;

    public Mission mission;

    public e.c.a.e_2 fruitsBone;

    public e.c.a.e_2 goldenFruitsBone;

    public e.c.a.e_2 artifactsCountBone;

    public e.c.a.e_2 fruitCountBone;

    public e.c.a.e_2 rescueCountBone;

    public e.c.a.t glowSlot;

    public e.c.a.y.b glowAttachment;

    /**
     * Holds indices 0, 1 and 2 into doorBones. getCurrentDoorRegion takes one for each spike
     * event.
     */
    public ArrayPool<Integer> doorIndexPool;

    public boolean isDisposing = false;

    public boolean requiresKey;

    public boolean glowActive;

    /**
     * Copy of the stored "animComplete" value. It is loaded in refreshLevelUi when
     * SceneManager.isReady, and set to false together with storage when a celebration starts.
     */
    public boolean animComplete;

    public ObjectList<e.c.a.e_2> doorBones;

    public enum WorldSkin {
        WORLD1,
        WORLD2,
        WORLD3,
        WORLD4,
        LEVEL1,
        LEVEL2,
        LEVEL3,
        LEVEL4,
        LEVEL5,
        HeadMonkey,
        Gorilla,
        GiantScorpio,
        PharaohMummy,
        AnglerFish,
        GiantCrab,
        GiantEagle,
        Rhino,
        RhinoChase
    }

    public WorldBossLevel(EntityData entityData) {
        super(entityData);
        this.requiresKey = entityData.attributes.containsKey("key");
        this.glowActive = false;
        GameAssets.loadHudPackage();
        GameAssets.loadTick();
        // Registering here lets refreshAllLevels and refreshIfDirty reach every board created.
        SceneManager.cache.add(this);
        this.animComplete = false;
        this.doorBones = new ObjectList<>();
    }

    @Override
    public void onMessage(int messageId, Actor actor) {
        super.onMessage(messageId, actor);
        // Message 800 from an actor of type 11 starts the celebration only on the board whose
        // celebration is pending.
        if (messageId == 800 && actor.typeId == 11 && this.celebrationPending) {
            // Picks the same state set as setArtifactState, but without switching to idle or
            // attaching the artifact. It applies only to completed level boards.
            if (!isWorldSkin() && this.completed) {
                if (getBossCount() != 0 && !isBossLevel()) {
                    this.idleState = Ids.States.RESCUE_IDLE;
                    this.openState = Ids.States.RESCUE_OPEN;
                    this.celebrateStartState = Ids.States.RESCUE_CELEBRATE_START;
                    this.celebrateEndState = Ids.States.RESCUE_CELEBRATE_END;
                } else {
                    this.idleState = Ids.States.COMPLETED_IDLE;
                    this.openState = Ids.States.COMPLETED_OPEN;
                    this.celebrateStartState = Ids.States.COMPLETED_CELEBRATE_START;
                    this.celebrateEndState = Ids.States.COMPLETED_CELEBRATE_END;
                }
            }
            if (this.completed) {
                // Plays once; onAnimationEnd then chains it to celebrateEndState.
                this.animComplete = false;
                StorageManager.writeValue("animComplete", "false");
                skeleton2.setState(this.celebrateStartState, false, 1);
            }
        }
    }

    @Override
    public boolean isHitBy(ScaledRect rect) {
        // The board counts as hit when any of these holds: hpBar exists; the parent (unless its
        // typeId is -1) is hit; the own area overlaps while a path exists and the parent missed;
        // the attached path actor is hit; or fromParent is set.
        if (this.hpBar != null) {
            return true;
        }
        boolean isHitByWeapon = this.parent.typeId != -1 ? this.parent.isHitBy(rect) : false;
        if (!isHitByWeapon && this.path != null) {
            isHitByWeapon = overlaps(rect);
        }
        boolean isHitByAttachment = this.currentPath != null ? this.currentPath.actor.isHitBy(rect) : false;
        if (isHitByWeapon || isHitByAttachment || this.fromParent) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isPlayerActionTriggered() {
        if (this.requiresKey) {
            // The door only opens while the player carries the key.
            BoomerangLevel key = BoomerangLevel.activeInstance;
            if (key != null && key.getOwner() != null && key.getOwner().typeId == 11) {
                return super.isPlayerActionTriggered();
            }
            // Without the key, the hero is flagged to show that one is required, and super is not
            // consulted.
            GameplayScreen.hero.showKeyRequired = true;
            return false;
        }
        // The first trigger outside UNLOCK restarts the music, shows the glow and tags the board
        // with mapName. glowActive blocks a repeat until restoreIdle clears it.
        if (!this.glowActive && this.skeleton2.originX != Ids.States.UNLOCK) {
            AdManager.restartMusic();
            this.glowSlot.setAttachment(this.glowAttachment);
            this.glowActive = true;
            this.tag = this.mapName;
        }
        return super.isPlayerActionTriggered();
    }

    @Override
    public void updateState() {
        // The fall is applied before snapToGround. touching is cleared on any update without a
        // collisionTarget.
        updateTouchState();
        increaseSpeed();
        snapToGround();
        if (this.collisionTarget != null) {
            updateCheckTarget();
        } else {
            this.touching = false;
        }
        this.skeleton2.unload();
        this.renderer.update();
    }

    private void addAttachmentAnim() {
        // Opening never starts over the unlock animation. When it ends, onAnimationEnd leads
        // to onLevelComplete.
        if (this.skeleton2.originX != Ids.States.UNLOCK) {
            this.skeleton2.setState(this.openState, false, 1);
        }
    }

    @Override
    public void onAnimationEnd(int animationId) {
        if (animationId == this.openState) {
            // Opening has finished. Message 611 makes the key drop its owner and hover again, then
            // the level is started.
            if (BoomerangLevel.activeInstance != null) {
                BoomerangLevel.activeInstance.onMessage(611, this);
            }
            onLevelComplete();
        } else if (animationId == Ids.States.UNLOCK) {
            // UNLOCK has finished: play the effect, unlock the mission, refresh every board and
            // return to idle.
            Vfx.spawnAtLocation(Vfx.dailyRewardSound, this.position, false, 1, 0.0f, 2.0f, this);
            markLevelComplete();
            restoreIdle();
        } else if (animationId == this.celebrateStartState) {
            skeleton2.setState(this.celebrateEndState, false, 1);
        } else if (animationId == this.celebrateEndState) {
            // The celebration has finished, so apply the completed look that checkMapProgress held
            // back and return to the "switch" layer.
            setArtifactState();
            this.celebrationPending = false;
            this.renderer.setLayer("switch");
        }
    }

    @Override
    public void createWorld(CustomMap<String, String> hashMap, float[] values) {
        this.mapName = hashMap.get("map");
        GameAssets.loadGameDoor();
        this.skeleton2 = new ActorSkeleton(this, GameAssets.gameDoorSprite);
        this.renderer = new Layers(this.skeleton2.hud.skeleton, this);
        // The order matters: readParams sets skin, setInitialStates needs skin, initCounters finds
        // the bones render uses, and refreshLevelUi plays the chosen idleState.
        readParams(hashMap);
        setInitialStates();
        initCounters();
        refreshLevelUi();
        setupPathTransitions();
        if (this.skeleton2.hud != null) {
            this.glowAttachment = this.skeleton2.hud.skeleton.getAttachment("glow", "glow");
            this.glowSlot = this.skeleton2.hud.skeleton.findSlot("glow");
        }
    }

    @Override
    public void deactivate3() {
        // Returns to idle unless UNLOCK or a celebration is playing, then deactivates each
        // attached spec.
        restoreIdle();
        for (AttributeSpec spec : getActorSpecs()) {
            applyDeactivation(spec);
        }
        setActive(false);
    }

    public boolean isBossLevel() {
        // Case-sensitive check that needs a "map" parameter, because a null mapName throws
        // NullPointerException.
        return this.mapName.contains("Boss");
    }

    public int getSkinNumber() {
        // Keeps only the digits: WORLD3 gives 3 and LEVEL5 gives 5. Names without digits, such as
        // Gorilla, make parseInt throw NumberFormatException, which refreshLevelUi and
        // onLevelComplete catch.
        return Integer.parseInt(this.skin.toString().replaceAll("[^0-9]", ""));
    }

    public boolean initLevelInfo() {
        // World boards map their number to a check. 2 uses areLevelsCompleted(5, 9) and mission 4,
        // 3 uses (10, 14) and mission 9, and 4 uses (15, 19) and mission 14. Any other number,
        // such as 1, uses (1, 4) and mission 1. The return value is whether that mission is
        // unlocked.
        if (isWorldSkin()) {
            this.skeleton2.hud.skeleton.findSlot("coming_soon").setAttachment(null);
            int skinNumber = getSkinNumber();
            if (skinNumber == 2) {
                this.skeleton2.hud.skeleton.findSlot("coming_soon").setAttachment(null);
                this.completed = LevelManager.areLevelsCompleted(5, 9);
                return LevelManager.getMission(4).isUnlocked();
            } else if (skinNumber == 3) {
                this.completed = LevelManager.areLevelsCompleted(10, 14);
                return LevelManager.getMission(9).isUnlocked();
            } else if (skinNumber != 4) {
                this.skeleton2.hud.skeleton.findSlot("coming_soon").setAttachment(null);
                this.completed = LevelManager.areLevelsCompleted(1, 4);
                return LevelManager.getMission(1).isUnlocked();
            } else {
                this.completed = LevelManager.areLevelsCompleted(15, 19);
                return LevelManager.getMission(14).isUnlocked();
            }
        } else {
            this.skeleton2.hud.skeleton.findSlot("coming_soon").setAttachment(null);
            // The "map" attribute must contain a '-', because its first two parts locate the
            // mission. A locked mission offers the unlock board and returns false.
            String[] split = this.definition.attributes.get("map").split("-");
            this.mission = LevelManager.findMission(split[0], split[1]);
            this.completed = this.mission.isCompleted();
            if (this.mission.isUnlocked()) {
                return true;
            }
            unlockGoldenBoard();
            return false;
        }
    }

    public boolean isWorldSkin() {
        return this.skin.toString().contains("WORLD");
    }

    public final void onLevelComplete() {
        LevelManager.recordEvent(1001);
        // World boards store their number in loadCount and, when owningNode exists, enter it. A
        // finished node state is first replaced by an ImageRotateAnimation. isLoaded is then
        // cleared, which makes refreshIfDirty skip.
        if (isWorldSkin()) {
            SceneManager.loadCount = getSkinNumber();
            TimedChallengeNode node = this.owningNode;
            if (node != null) {
                if (node.getCurrentState().isFinished()) {
                    this.owningNode.setState(new ImageRotateAnimation());
                }
                this.owningNode.enterNode(CameraManager.getActiveNode());
            }
            SceneManager.isLoaded = false;
            return;
        }
        try {
            // For LEVEL skins the level id is the skin number. For boss skins parseInt fails, so
            // the second part of mapName is used; for example, "1-7" gives "7".
            SceneManager.currentValue = "" + getSkinNumber();
            LevelManager.setCurrentLevel(SceneManager.loadCount + "", SceneManager.currentValue);
        } catch (NumberFormatException e) {
            LevelManager.setCurrentLevel(SceneManager.loadCount + "", this.mapName.split("-")[1]);
        }
        // An uncompleted level stores "true". When the map reloads, checkMapProgress then leaves
        // the matching board pending, and the next message 800 celebrates if the level is
        // completed by then.
        if (this.completed) {
            StorageManager.writeValue("animComplete", "false");
        } else {
            StorageManager.writeValue("animComplete", "true");
        }
        SceneManager.setScreen(SceneManager.currentScreen);
    }

    public final void readParams(CustomMap<String, String> hashMap) {
        // Defaults are WORLD1 for skin and 0 for both fall values. An unknown skin name makes
        // valueOf throw IllegalArgumentException.
        this.skin = WorldSkin.valueOf(hashMap.getOrDefault("skin", "WORLD1"));
        this.gravity = Float.parseFloat(hashMap.getOrDefault("gravity", "0"));
        this.maxDownwardVelocity = Float.parseFloat(hashMap.getOrDefault("maxDownwardVelocity", "0"));
    }

    public final void refreshLevelUi() {
        this.skeleton2.setState(this.idleState, false, -1);
        // World boards show only their number, and LEVEL boards also get the "level" heading.
        // Skins without digits throw in getSkinNumber, so they get a heading named after the skin,
        // such as "bossDoorText/Gorilla".
        try {
            int skinNumber = getSkinNumber();
            if (!isWorldSkin()) {
                this.skeleton2.hud.skeleton.setAttachment("heading", "bossDoorText/level");
            }
            this.skeleton2.hud.skeleton.setAttachment("levelNumber", skinNumber + "");
        } catch (Exception e) {
            this.skeleton2.hud.skeleton.setAttachment("heading", "bossDoorText/" + this.skin.toString());
        }
        updateRopesAndSpikes();
        this.celebrationPending = false;
        // When the scene is ready, the stored flag decides whether the completed look is applied
        // now or held back for a celebration. Otherwise it is applied at once.
        if (SceneManager.isReady) {
            this.animComplete = Boolean.parseBoolean(StorageManager.readValue("animComplete", "false"));
            checkMapProgress();
            return;
        }
        setArtifactState();
    }

    @Override
    public void activate4() {
        addAttachmentAnim();
        for (AttributeSpec spec : getActorSpecs()) {
            applyActivation(spec);
        }
        setActive(true);
    }

    public final void updateRopesAndSpikes() {
        // Unlocked boards hide ropes and spikes and use the "switch" layer. Locked ones show them
        // and use "ignoreCollisions".
        if (initLevelInfo()) {
            this.skeleton2.hud.skeleton.setAttachment("rope", null);
            this.skeleton2.hud.skeleton.setAttachment("spike", null);
            this.skeleton2.hud.skeleton.setAttachment("spike2", null);
            this.renderer.setLayer("switch");
            return;
        }
        this.skeleton2.hud.skeleton.setAttachment("rope", "rope");
        this.skeleton2.hud.skeleton.setAttachment("spike", "spike");
        this.skeleton2.hud.skeleton.setAttachment("spike2", "spike");
        this.renderer.setLayer("ignoreCollisions");
    }

    @Override
    public void increaseSpeed() {
        if (!this.visible2) {
            // previousPosition.y serves as the vertical speed here. With gravity 0.5 and a cap of
            // 2, the board moves 0.5, 1, 1.5, 2, 2 and so on per update. With the defaults of 0 it
            // does not move.
            this.previousPosition.y += this.gravity;
            if (this.previousPosition.y > this.maxDownwardVelocity) {
                this.previousPosition.y = this.maxDownwardVelocity;
            }
            this.position.y += this.previousPosition.y;
        }
    }

    public final void initCounters() {
        this.artifactsCountBone = this.skeleton2.hud.skeleton.findBone("artifactsCount");
        this.fruitCountBone = this.skeleton2.hud.skeleton.findBone("fruitCount");
        this.rescueCountBone = this.skeleton2.hud.skeleton.findBone("rescueCharacterCount");
        e.c.a.e_2 door1 = this.skeleton2.hud.skeleton.findBone("door1");
        e.c.a.e_2 door2 = this.skeleton2.hud.skeleton.findBone("door2");
        e.c.a.e_2 door3 = this.skeleton2.hud.skeleton.findBone("door3");
        // The order door1, door2, door3 matches the pool indices 0, 1, 2.
        this.doorBones.add(door1);
        this.doorBones.add(door2);
        this.doorBones.add(door3);
        this.doorIndexPool = new ArrayPool<>(new Integer[]{0, 1, 2});
    }

    public final void setInitialStates() {
        // World boards set only idle and open states here.
        if (isWorldSkin()) {
            this.idleState = Ids.States.WORLD_IDLE;
            this.openState = Ids.States.WORLD_OPEN;
            return;
        }
        this.idleState = Ids.States.DOOR_IDLE;
        this.openState = Ids.States.DOOR_OPEN;
        this.celebrateStartState = Ids.States.RESCUE_CELEBRATE_START;
        this.celebrateEndState = Ids.States.RESCUE_CELEBRATE_END;
    }

    public final void setArtifactState() {
        // Applies only to completed level boards. The artifact shown is the next mission's, as
        // chosen by getArtifactName.
        if (!isWorldSkin() && this.completed) {
            if (getBossCount() != 0 && !isBossLevel()) {
                this.idleState = Ids.States.RESCUE_IDLE;
                this.openState = Ids.States.RESCUE_OPEN;
                this.celebrateStartState = Ids.States.RESCUE_CELEBRATE_START;
                this.celebrateEndState = Ids.States.RESCUE_CELEBRATE_END;
            } else {
                this.idleState = Ids.States.COMPLETED_IDLE;
                this.openState = Ids.States.COMPLETED_OPEN;
                this.celebrateStartState = Ids.States.COMPLETED_CELEBRATE_START;
                this.celebrateEndState = Ids.States.COMPLETED_CELEBRATE_END;
            }
            this.skeleton2.setState(this.idleState, false, -1);
            this.skeleton2.hud.skeleton.setAttachment("artifact", getArtifactName());
        }
    }

    public final void setupPathTransitions() {
        // Registers a 0.2 mix in both directions between each pair of WORLD_IDLE,
        // COMPLETED_CELEBRATE_START and COMPLETED_CELEBRATE_END.
        this.skeleton2.hud.setMix(Ids.States.WORLD_IDLE, Ids.States.COMPLETED_CELEBRATE_START, 0.2f);
        this.skeleton2.hud.setMix(Ids.States.COMPLETED_CELEBRATE_START, Ids.States.WORLD_IDLE, 0.2f);
        this.skeleton2.hud.setMix(Ids.States.COMPLETED_CELEBRATE_START, Ids.States.COMPLETED_CELEBRATE_END, 0.2f);
        this.skeleton2.hud.setMix(Ids.States.COMPLETED_CELEBRATE_END, Ids.States.COMPLETED_CELEBRATE_START, 0.2f);
        this.skeleton2.hud.setMix(Ids.States.COMPLETED_CELEBRATE_END, Ids.States.WORLD_IDLE, 0.2f);
        this.skeleton2.hud.setMix(Ids.States.WORLD_IDLE, Ids.States.COMPLETED_CELEBRATE_END, 0.2f);
    }

    private void restoreIdle() {
        int currentState = this.skeleton2.originX;
        // Leaves UNLOCK and the celebration animations running. Only in other states does it
        // switch to idle and remove the glow.
        if (currentState != Ids.States.UNLOCK && currentState != this.celebrateStartState && currentState != this.celebrateEndState) {
            this.skeleton2.setState(this.idleState, false, -1);
            this.glowSlot.setAttachment(null);
            this.glowActive = false;
        }
    }

    public final void markLevelComplete() {
        // Needs mission, which only level boards set in initLevelInfo. The refresh lets the next
        // board show its unlock board.
        LevelManager.setLastUnlockedLevel(this.mission.getIndex());
        this.mission.setUnlocked(true);
        refreshAllLevels();
    }

    public static void refreshAllLevels() {
        for (int i = 0; i < SceneManager.cache.size(); i++) {
            SceneManager.cache.get(i).refreshLevelUi();
        }
    }

    public final void checkMapProgress() {
        if (this.definition.attributes.containsKey("map")) {
            // The board's map is matched against the current level's title by substring. Only a
            // match with the stored flag set leaves the celebration pending.
            if (!LevelManager.getCurrentLevel().getTitle().contains(this.definition.attributes.get("map"))) {
                setArtifactState();
            } else if (!this.animComplete) {
                setArtifactState();
            } else {
                this.celebrationPending = true;
            }
        }
    }

    public static void refreshIfDirty() {
        if (SceneManager.isLoaded) {
            refreshAllLevels();
        }
    }

    public final e.c.a.e_2 getCurrentDoorRegion() {
        // Which index take returns depends on ArrayPool, and that index selects the door bone for
        // the effect.
        int doorIndex = this.doorIndexPool.take().intValue();
        return this.doorBones.get(doorIndex);
    }

    public final int getBossCount() {
        // Always 0, so every getBossCount() != 0 test here is false. The COMPLETED states are
        // used, and render draws no rescue counter.
        return 0;
    }

    public final int getArtifactTotal() {
        // Used as the denominator in the "collected/total" artifact label, so the label reads, for
        // example, "0/1".
        return 1;
    }

    @Override
    public void render(e_2 batch, Vec3 camera) {
        AnimationController.applyWithMode(batch, this.skeleton2.hud.skeleton, camera);
        this.renderer.render(batch, camera);
        drawDebugLines(batch, camera);
        // Missions with index 15 or more show only cost 0 at goldenFruits1. Earlier ones show cost
        // 1 at fruits and cost 0 at goldenFruits. Both bones are found by unlockGoldenBoard, the
        // only place that sets showUnlockBoard.
        if (this.showUnlockBoard) {
            if (this.mission.getIndex() >= 15) {
                drawLabelText(batch, String.valueOf((int) this.mission.getUnlockCosts().get(0)), this.goldenFruitsBone.n(), this.goldenFruitsBone.o(), camera);
            } else {
                drawLabelText(batch, String.valueOf((int) this.mission.getUnlockCosts().get(1)), this.fruitsBone.n(), this.fruitsBone.o(), camera);
                drawLabelText(batch, String.valueOf((int) this.mission.getUnlockCosts().get(0)), this.goldenFruitsBone.n(), this.goldenFruitsBone.o(), camera);
            }
        }
        if (this.completed && !this.celebrationPending) {
            if (!isWorldSkin()) {
                drawScaledText(batch, String.valueOf(app.game.progress.SaveManager.getFruitsCollectedFor(this.mission)), this.fruitCountBone.n(), this.fruitCountBone.o(), this.fruitCountBone.k(), this.fruitCountBone.h(), this.fruitCountBone.i(), camera);
                drawScaledText(batch, String.valueOf(app.game.progress.SaveManager.getArtifactsCollectedFor(this.mission) + "/" + getArtifactTotal()), this.artifactsCountBone.n(), this.artifactsCountBone.o(), this.artifactsCountBone.k(), this.artifactsCountBone.h(), this.artifactsCountBone.i(), camera);
                if (getBossCount() != 0 && !isBossLevel()) {
                    drawScaledText(batch, String.valueOf(app.game.progress.SaveManager.getCharactersRescuedFor(this.mission) + "/" + getBossCount()), this.rescueCountBone.n(), this.rescueCountBone.o(), Math.abs(this.rescueCountBone.k()), this.rescueCountBone.h(), this.rescueCountBone.i(), camera);
                }
                Bitmap tick = GameAssets.tick;
                // The tick is centred on the board and raised by 40% of the skeleton height.
                Bitmap.drawBitmapAt(batch, tick, (this.position.x - camera.x) - (tick.getWidth() / 2), ((this.position.y - camera.y) - (GameAssets.tick.getHeight() / 2)) + (this.skeleton2.getHeight() * 0.4f));
            } else {
                Bitmap tick = GameAssets.tick;
                Bitmap.drawBitmapAt(batch, tick, (this.position.x - camera.x) - (tick.getWidth() / 2), ((this.position.y - camera.y) - (GameAssets.tick.getHeight() / 2)) + (this.skeleton2.getHeight() * 0.4f));
            }
        } else if (this.completed && isWorldSkin()) {
            Bitmap tick = GameAssets.tick;
            Bitmap.drawBitmapAt(batch, tick, (this.position.x - camera.x) - (tick.getWidth() / 2), ((this.position.y - camera.y) - (GameAssets.tick.getHeight() / 2)) + (this.skeleton2.getHeight() * 0.4f));
        }
    }

    public final void drawLabelText(e_2 batch, String text, float x, float y, Vec3 camera) {
        BitmapFont font = GameAssets.whiteFont;
        font.drawWithOffset(batch, text, x - ((font.measureWidth(text) / 2) * 1.2f), y - ((font.getLineHeight() / 2) * 1.2f), 1.2f, camera);
    }

    public final void drawScaledText(e_2 batch, String text, float x, float y, float rotation, float scaleX, float scaleY, Vec3 camera) {
        BitmapFont font = GameAssets.whiteFont;
        // The camera is subtracted here rather than passed to the font. For a width of 40 at
        // scaleX 0.5, halfWidth is 10, the text starts at x - camera.x - 10, and the pivot is 5.
        float halfWidth = font.measureWidth(text) / 2 * scaleX;
        float halfHeight = font.getLineHeight() / 2 * scaleY;
        font.drawTintedRotatedAround(text, batch, x - camera.x - halfWidth, y - camera.y - halfHeight, 255, 255, 255, 255, scaleX, scaleY, halfWidth / 2.0f, halfHeight / 2.0f, rotation);
    }

    @Override
    public void onSelected(String str) {
    }

    public final String getArtifactName() {
        // When no next mission exists, the default "artifact" attachment is used.
        int nextIndex = this.mission.getIndex() + 1;
        return LevelManager.hasMission(nextIndex) ? LevelManager.getMission(nextIndex).getArtifactName() : "artifact";
    }

    @Override
    public void onCancelled(String str) {
        // Cancelling hides the board and plays UNLOCK once. When it ends, onAnimationEnd
        // unlocks the mission.
        resetBoard();
    }

    public final void resetBoard() {
        // The sound plays together with the one-shot UNLOCK animation. onAnimationEnd then
        // completes the unlock.
        this.showUnlockBoard = false;
        this.skeleton2.setState(Ids.States.UNLOCK, false, 1);
        SoundBank.playInBackground(Ids.InputIds.UNLOCK_BOARD, false);
    }

    @Override
    public void onLoadComplete() {
        super.onLoadComplete();
        // owningNode exists only when "belongsTo" names a node. That node must be a
        // TimedChallengeNode, or the cast throws ClassCastException.
        if (this.definition.attributes.containsKey("belongsTo")) {
            this.owningNode = (TimedChallengeNode) CameraManager.findNodeByName(this.definition.attributes.get("belongsTo"));
        }
    }

    public final void unlockGoldenBoard() {
        // The next level is clamped to lastLevelIndex. With the last unlocked level at 7 and a
        // maximum of 19 it is 8; at 19 it stays 19.
        int nextLevel = LevelManager.getLastUnlockedLevel() + 1;
        int maxLevel = LevelManager.lastLevelIndex;
        Mission nextMission = LevelManager.getMission(nextLevel >= maxLevel ? maxLevel : nextLevel);
        // Only the next level to unlock shows the unlock board.
        if (this.mission.getIndex() == nextMission.getIndex()) {
            this.showUnlockBoard = true;
            if (this.mission.getIndex() >= 15) {
                this.skeleton2.hud.skeleton.setAttachment("unlockBoard", "unlockBoard1");
                this.goldenFruitsBone = this.skeleton2.hud.skeleton.findBone("goldenFruits1");
                this.skeleton2.hud.skeleton.setAttachment("goldenFruitBox1", "goldenFruitBox1");
                return;
            }
            this.skeleton2.hud.skeleton.setAttachment("unlockBoard", "unlockBoard");
            this.fruitsBone = this.skeleton2.hud.skeleton.findBone("fruits");
            this.goldenFruitsBone = this.skeleton2.hud.skeleton.findBone("goldenFruits");
            this.skeleton2.hud.skeleton.setAttachment("fruitBox", "fruitBox");
            this.skeleton2.hud.skeleton.setAttachment("goldenFruitBox", "goldenFruitBox");
        }
    }

    @Override
    public void onEvent(int eventId, float value, String name) {
        super.onEvent(eventId, value, name);
        // Event 36 plays the door sound. Events 12 to 14 each spawn an explosion on a door bone
        // taken from the pool.
        if (eventId == 36) {
            SoundBank.playInBackground(Ids.InputIds.DOOR_EVENT, false);
        } else if (eventId == 12 || eventId == 13 || eventId == 14) {
            Vfx.spawnOnSource(Vfx.spikyExplosionB, getCurrentDoorRegion(), false, 1, 0.0f, 1.5f, this);
        }
    }

    @Override
    public void validate() {
        // The re-entry guard is the same as in BaseLevel. owningNode is disposed and cleared
        // before super runs.
        if (this.isDisposing) {
            return;
        }
        this.isDisposing = true;
        this.skin = null;
        if (this.owningNode != null) {
            this.owningNode.dispose();
        }
        this.owningNode = null;
        super.validate();
        this.isDisposing = false;
    }
}
