/*
 * Runs a level entity that starts a list of wave spawners one at a time, either in sorted sequence
 * or in an order drawn from an index pool, with a timer between waves. The static register methods
 * attach parsed wave and group definitions to the manager named by each one's "belongsTo"
 * attribute. Float switch messages then start, pause, resume or restart the run. Each update waits
 * for the interval to expire, advances the counters, and either ends or loops the run through
 * advanceIfDone or starts the next wave. The CSV defaults live in one static config shared by all
 * instances and released by disposePools.
 */
package game.assets;

import app.gameplay.GameplayScreen;
import app.core.AnalyticsTracker;
import app.core.CustomMap;
import collections.ObjectList;
import app.debug.Debug;
import com.taltavik.newgameproject.EntityCreatorJA3;
import e.b.a.u.r.e_2;
import game.core.Actor;
import game.core.PooledActor;
import game.core.ArrayPool;
import app.camera.CameraManager;
import game.core.MapManager;
import game.core.ScaledRect;
import game.core.Switch;
import game.core.Timer;
import game.core.Vec3;

public class WaveManager extends PooledActor {
    /**
     * Loaded lazily once by loadSharedConfig; supplies defaults for any attribute missing from an
     * entity's own definition.
     */
    public static GameObjectConfig sharedConfig;

    public boolean active;
    public boolean activatedFromSwitch;
    public boolean looping;
    public boolean sequence;
    /**
     * One-based, from startWaveAt; only applied in sequence mode, where it skips the earlier
     * sorted waves.
     */
    public int startWave;
    /**
     * Interval text split on "-": element 0 is always the first timer's duration, and element 1 is
     * read only when createInterval receives -1, so a range such as "2-5" needs both parts.
     */
    public String[] intervalParts;
    public ObjectList<WaveSpawner> waves;
    public ObjectList<BoneFollower> groups;
    public Timer interval;
    /**
     * Starts at 1 and rises on each looped pass; while it is 1, every started wave is also
     * registered through addToList.
     */
    public int waveRound;
    /**
     * spawnedCount counts waves started in the current pass and currentIndex is the position in
     * the sorted list; both move together.
     */
    public int spawnedCount;
    public int currentIndex;
    public EntityCreatorJA3 entityCreator;
    /**
     * Index pool built by buildRandomOrder; take() supplies the wave index whenever sequence mode
     * is off.
     */
    public ArrayPool<Integer> shuffleOrder;
    public WaveSpawner currentWave;
    public Actor switchTarget;
    /**
     * Set only in loadConfig, where it copies looping on the level keyed "2-4"; it makes
     * intersects also require a group overlap.
     */
    public boolean gated = false;
    public int waveCounter = 0;
    /**
     * True only while validate is tearing down, so a reentrant call returns at once.
     */
    public boolean disposed;

    /**
     * For each definition, copies delayForNextWave into spawnDelay and waveNumber (the sort key)
     * into spawnCounter when present, even if no owner is found; a malformed number throws. Only
     * waves whose owner exists are attached.
     */
    public static void registerWaves(CustomMap<String, WaveSpawner> waveDefs) {
        for (Object rawKey : waveDefs.keyArray()) {
            String key = (String) rawKey;
            WaveSpawner w = waveDefs.get(key);
            WaveManager owner = (WaveManager) MapManager.entityMap.get(w.definition.attributes.get("belongsTo"));
            if (w.definition.attributes.get("delayForNextWave") != null) {
                w.spawnDelay = Float.parseFloat(w.definition.attributes.get("delayForNextWave"));
            }
            if (w.definition.attributes.get("waveNumber") != null) {
                w.spawnCounter = Integer.parseInt(w.definition.attributes.get("waveNumber"));
            }
            if (owner != null) {
                owner.addWave(w, owner);
            }
        }
    }

    /**
     * A group may list several managers, separated by commas and matched exactly as split, with no
     * trimming; each manager found gets the same group instance.
     */
    public static void registerWaveGroups(CustomMap<String, BoneFollower> groupDefs) {
        for (Object rawKey : groupDefs.keyArray()) {
            String key = (String) rawKey;
            BoneFollower g = groupDefs.get(key);
            for (String name : g.definition.attributes.get("belongsTo").split(",")) {
                WaveManager owner = (WaveManager) MapManager.entityMap.get(name);
                if (owner != null) {
                    owner.addGroup(g);
                }
            }
        }
    }

    // Bubble sort by wave number.
    public static void sortWaves(ObjectList<WaveSpawner> list) {
        // Strict greater-than keeps equal wave numbers in their original order. Example: counters
        // [3,1,2] become [1,3,2] and then [1,2,3] in the first pass.
        int count = list.size();
        for (int pass = 0; pass < count; pass++) {
            for (int i = 1; i < count - pass; i++) {
                int j = i - 1;
                if (list.get(j).spawnCounter > list.get(i).spawnCounter) {
                    WaveSpawner a = list.get(j);
                    WaveSpawner b = list.get(i);
                    // After the first remove/insert pair, slot i still holds the original b, which
                    // the second pair replaces with a; the list size is unchanged at the end.
                    list.removeAt(j);
                    list.insertAt(j, b);
                    list.removeAt(i);
                    list.insertAt(i, a);
                }
            }
        }
    }

    /**
     * The next constructed manager reloads the config because loadSharedConfig checks for null.
     */
    public static void disposePools() {
        if (sharedConfig != null) {
            sharedConfig.dispose();
        }
        sharedConfig = null;
    }

    /**
     * Order matters: the shared config must exist before loadConfig reads defaults from it, and
     * intervalParts must be set before the first Timer is built.
     */
    public WaveManager(EntityData data) {
        super(-1, data);
        loadSharedConfig();
        loadConfig(data.attributes);
        waves = new ObjectList<>();
        groups = new ObjectList<>();
        interval = new Timer(Float.parseFloat(intervalParts[0]));
        waveRound = 1;
        entityCreator = new EntityCreatorJA3();
        // Example: startWaveAt 3 sets both counters to 2, so the first spawnNextWave picks
        // waves.get(2), the third wave after sorting.
        if (startWave > 1 && sequence) {
            spawnedCount = currentIndex = startWave - 1;
        }
    }

    @Override
    public void onReset() {
    }

    @Override
    public boolean isHitBy(ScaledRect rect) {
        // intersects ignores the passed rect, so this hit test depends only on active and, when
        // gated, on the groups.
        return intersects(rect);
    }

    @Override
    public boolean canCollideWith(PooledActor other) {
        return false;
    }

    @Override
    public void onEvent(int type, float v, String variant) {
    }

    @Override
    public void onAnimationEnd(int signal) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void render(e_2 batch, Vec3 pos) {
    }

    public final void sortWaveList() {
        sortWaves(waves);
    }

    public void resetInterval() {
        interval.restart();
    }

    @Override
    public void updateState() {
        // Stopping the timer makes each expiry handled once. A true result from advanceIfDone
        // means the pass ended or already restarted itself, so a second spawn is skipped.
        if (!active || !interval.isExpired()) {
            return;
        }
        interval.stop();
        currentIndex++;
        spawnedCount++;
        if (!advanceIfDone()) {
            spawnNextWave();
        }
    }

    @Override
    public void onUnhandledFloatSwitch(Switch s, String key, float v) {
        // Keys are matched case-insensitively. Activation starts only from inactive, and a value
        // of 0 finishes only an active run.
        if (key.equalsIgnoreCase("activation")) {
            if (v == 1.0f && !active) {
                active = true;
                startWaves();
            } else if (v == 0.0f && active) {
                finishWaves();
            }
            return;
        }
        // Sets up and starts the first wave with its timed start, then clears active so
        // updateState stays idle until a later resume.
        if (key.equalsIgnoreCase("activationAndPause")) {
            if (v == 1.0f && !active) {
                active = true;
                sortWaveList();
                if (!sequence) {
                    buildRandomOrder();
                }
                spawnNextWaveDeferred();
                active = false;
                // A running interval means no wave is in progress, so only an active wave is
                // deactivated.
                if (currentWave != null && !interval.isRunning()) {
                    currentWave.deactivateWave();
                }
            } else if (v == 0.0f && active) {
                finishWaves();
            }
            return;
        }
        // Pause and resume act only on the value 1 and, like activationAndPause, touch the current
        // wave only while no interval is running.
        if (key.equalsIgnoreCase("pause")) {
            if (v == 1.0f) {
                active = false;
                if (currentWave != null && !interval.isRunning()) {
                    currentWave.deactivateWave();
                }
            }
            return;
        }
        if (key.equalsIgnoreCase("resume")) {
            if (v == 1.0f) {
                active = true;
                if (currentWave != null && !interval.isRunning()) {
                    currentWave.activateWave();
                }
            }
            return;
        }
        if (key.equalsIgnoreCase("restart")) {
            // Any value other than 1 leaves the manager inactive; the value 1 reactivates it and
            // ends the current wave, which must already exist.
            active = false;
            if (v == 1.0f) {
                active = true;
                currentWave.endWave();
            }
            return;
        }
        // The value 1 locks both the camera and the hero, and 0 releases both; other values do
        // nothing.
        if (key.equalsIgnoreCase("lockScreenAndPlayer")) {
            if (v == 1.0f) {
                CameraManager.lock();
                GameplayScreen.hero.setLocked(true);
            } else if (v == 0.0f) {
                CameraManager.unlock();
                GameplayScreen.hero.setLocked(false);
            }
            return;
        }
        if (key.equalsIgnoreCase("scale")) {
            setAlphaScale(v);
            return;
        }
        if (key.equalsIgnoreCase("rotation")) {
            rotation = v;
        }
    }

    @Override
    public void readKeepAlive() {
        // The default is "true"; parseBoolean makes any text other than a case-insensitive "true"
        // false.
        String val = definition.attributes.getOrDefault("keepAlive", "true");
        keepAliveFlag = Boolean.parseBoolean(val);
        if (keepAliveFlag) {
            MapManager.getInstance().addTextEntity(this);
        }
    }

    @Override
    public void initAfterLoad() {
        // Returns to an inactive state with counters at zero and each wave reloaded from its
        // definition and enemies.
        active = false;
        EntityCreatorJA3.addToList(MapManager.getInstance(), this, name);
        spawnedCount = 0;
        currentIndex = 0;
        for (int i = 0; i < waves.size(); i++) {
            waves.get(i).updateEnemies();
            waves.get(i).resetToDefinition();
        }
    }

    public void setInterval(float duration) {
        // Passing -1 draws a duration from the range in intervalParts; any other value is used
        // directly.
        interval = createInterval(duration);
    }

    @Override
    public void validate() {
        if (disposed) {
            return;
        }
        disposed = true;
        if (waves != null) {
            for (int i = 0; i < waves.size(); i++) {
                if (waves.get(i) != null) {
                    waves.get(i).validate();
                }
            }
            waves.clear();
        }
        waves = null;
        if (groups != null) {
            for (int i = 0; i < groups.size(); i++) {
                if (groups.get(i) != null) {
                    groups.get(i).validate();
                }
            }
            groups.clear();
        }
        groups = null;
        entityCreator = null;
        shuffleOrder = null;
        if (currentWave != null) {
            currentWave.validate();
        }
        currentWave = null;
        super.validate();
        // Cleared again after teardown so a later validate call is not skipped.
        disposed = false;
    }

    public final void addGroup(BoneFollower g) {
        groups.add(g);
    }

    public final void addWave(WaveSpawner w, WaveManager owner) {
        // registerWaves passes the manager itself as owner, so each wave points back to the
        // manager holding it.
        w.controller = owner;
        waves.add(w);
    }

    public final boolean advanceIfDone() {
        // Example with 3 waves: after the third interval spawnedCount reaches 3. Without looping,
        // the run finishes or, if switch-activated, resets to an inactive state at wave 0 so a
        // later activation starts over.
        if (!looping && spawnedCount >= waves.size()) {
            if (!activatedFromSwitch) {
                finishWaves();
            } else {
                for (int w = 0; w < waves.size(); w++) {
                    waves.get(w).refreshEnemies();
                }
                spawnedCount = 0;
                currentIndex = 0;
                active = false;
            }
            return true;
        }
        // In looping mode the round counter rises and the pass restarts from index 0, spawning
        // here, so the method returns true and the caller does not spawn again.
        if (spawnedCount >= waves.size()) {
            waveRound++;
            spawnedCount = 0;
            currentIndex = 0;
            for (int w = 0; w < waves.size(); w++) {
                waves.get(w).refreshEnemies();
            }
            spawnNextWave();
            return true;
        }
        return false;
    }

    public final void spawnNextWave() {
        // Sequence mode indexes the sorted list directly; otherwise an index is taken from
        // shuffleOrder while spawnedCount is below the wave count.
        if (sequence && currentIndex < waves.size()) {
            WaveSpawner w = waves.get(currentIndex);
            if (waveRound == 1) {
                EntityCreatorJA3.addToList(MapManager.getInstance(), w, definition.name);
            }
            w.resetToDefinition();
            w.setHidden(false);
            w.startNext();
            currentWave = w;
        } else if (spawnedCount < waves.size()) {
            WaveSpawner w = waves.get(shuffleOrder.take());
            if (waveRound == 1) {
                EntityCreatorJA3.addToList(MapManager.getInstance(), w, definition.name);
            }
            w.resetToDefinition();
            w.setHidden(false);
            w.startNext();
            currentWave = w;
        }
    }

    @Override
    public boolean intersects(ScaledRect rect) {
        if (gated) {
            // A gated spawner also needs one of its groups to intersect the update rect.
            boolean g = false;
            for (int i = 0; i < groups.size(); i++) {
                // Checks every group against MapManager.updateRect rather than the rect argument.
                g = g || groups.get(i).intersects(MapManager.updateRect);
            }
            return active && g;
        }
        return active;
    }

    /**
     * Selects the next wave the same way as spawnNextWave but starts it with startTimed; used by
     * activationAndPause.
     */
    public final void spawnNextWaveDeferred() {
        if (sequence && currentIndex < waves.size()) {
            WaveSpawner w = waves.get(currentIndex);
            if (waveRound == 1) {
                EntityCreatorJA3.addToList(MapManager.getInstance(), w, definition.name);
            }
            w.resetToDefinition();
            w.setHidden(false);
            w.startTimed();
            currentWave = w;
        } else if (spawnedCount < waves.size()) {
            WaveSpawner w = waves.get(shuffleOrder.take());
            if (waveRound == 1) {
                EntityCreatorJA3.addToList(MapManager.getInstance(), w, definition.name);
            }
            w.resetToDefinition();
            w.setHidden(false);
            w.startTimed();
            currentWave = w;
        }
    }

    public final void buildRandomOrder() {
        int n = waves.size();
        // Holds the indexes 0 to n-1 for the pool; the wave list must already be sorted so the
        // indexes match it.
        Integer[] idx = new Integer[n];
        for (int i = 0; i < n; i++) {
            idx[i] = i;
        }
        shuffleOrder = new ArrayPool<>(idx);
    }

    public void finishWaves() {
        // Leaves active unchanged; it notifies the owning switch with message 604 and hides this
        // manager.
        CameraManager.unlock();
        resolveSwitch();
        if (switchTarget != null) {
            switchTarget.onMessage(604, this);
        }
        setHidden(true);
    }

    public final void resolveSwitch() {
        String targetName = definition.attributes.get("belongsTo");
        // The lookup is assigned inside the condition, so switchTarget stays null when the name is
        // missing, and finishWaves then skips the message.
        if ((switchTarget = MapManager.entityMap.get(targetName)) == null) {
            Debug.log("ERORR :Exist Switch Not Found!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! " + targetName);
        }
    }

    public final Timer createInterval(float duration) {
        if (duration == -1.0f) {
            // -1 marks a random duration between the two bounds, e.g. "2-5" gives a value from 2
            // to 5 via randomBetween.
            return new Timer(AnalyticsTracker.randomBetween(Float.parseFloat(intervalParts[0]), Float.parseFloat(intervalParts[1])));
        }
        return new Timer(duration);
    }

    public final void startWaves() {
        // Sorting comes first so both currentIndex and the pool's indexes refer to wave-number
        // order.
        sortWaveList();
        if (!sequence) {
            buildRandomOrder();
        }
        spawnNextWave();
    }

    public final void loadSharedConfig() {
        if (sharedConfig == null) {
            sharedConfig = new GameObjectConfig("Configs/GameObjects/WaveManager.csv");
        }
    }

    public final void loadConfig(CustomMap<String, String> attrs) {
        // An entity's own attribute always wins over the shared config default; a single value
        // such as "3" yields one interval part.
        String iv = attrs.containsKey("intervalBetweenTwoWaves") ? attrs.get("intervalBetweenTwoWaves") : sharedConfig.intervalBetweenTwoWaves;
        intervalParts = iv.split("-");
        looping = attrs.containsKey("isLoop") ? Boolean.parseBoolean(attrs.get("isLoop")) : sharedConfig.isLoop;
        sequence = attrs.containsKey("isSequence") ? Boolean.parseBoolean(attrs.get("isSequence")) : sharedConfig.isSequence;
        activatedFromSwitch = attrs.containsKey("isActivatedFromWaveSwitch") ? Boolean.parseBoolean(attrs.get("isActivatedFromWaveSwitch")) : Boolean.parseBoolean(sharedConfig.properties.getOrDefault("isActivatedFromWaveSwitch", "false"));
        startWave = Integer.parseInt(attrs.getOrDefault("startWaveAt", "1"));
        // If reading the current level throws, gated falls back to false.
        try {
            if (LevelManager.getCurrentLevel().getLevelKey().equals("2-4")) {
                gated = looping;
            }
        } catch (Exception e) {
            gated = false;
        }
    }
}
