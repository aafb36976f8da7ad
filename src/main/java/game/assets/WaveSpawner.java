/*
 * Releases a list of enemy actors into the map one at a time after random delays, acting as one
 * wave under a WaveManager controller. The static loadWaves assigns each map actor to the wave
 * named by its parentWave attribute, then sorts sequence waves by order_in_wave. Settings come
 * from the entity's attributes, with defaults from one Wave.csv config shared by every instance.
 * startNext or startTimed sets the counters; after that each active updateState call advances
 * spawning on an expired timer, and spawnNext scales, places and registers the chosen enemy.
 * Messages 606 and 607 move the live counts, and finishWave fires the end switches once the ending
 * rules in checkWaveEnd or updateWave are met.
 */
package game.assets;

import game.assets.Ids.Sounds;
import com.taltavik.newgameproject.EntityCreatorJA3;
import app.core.AnalyticsTracker;
import app.core.CustomMap;
import app.core.IterCursor;
import collections.ObjectList;
import app.debug.Debug;
import app.debug.DebugOverlay;
import app.debug.ErrorReporter;
import e.b.a.u.r.e_2;
import game.core.ArrayPool;
import game.core.Actor;
import game.core.PooledActor;
import game.core.EntityListener;
import game.core.MapManager;
import game.core.PathFollower;
import game.core.ScaledRect;
import game.core.Switch;
import game.core.Timer;
import game.core.Vec3;

public class WaveSpawner extends PooledActor implements EntityListener {
    /**
     * Owning manager: it supplies the looping flag, the wave list, spawn groups, the waveRound and
     * waveCounter that scale health, the entity creator and the spawn interval.
     */
    public WaveManager controller;

    /**
     * Passed to controller.setInterval whenever a wave starts.
     */
    public float spawnDelay;

    public boolean active;

    /**
     * From isSequence: when true, enemies spawn in list order through currentIndex; otherwise they
     * spawn by indices taken from spawnOrder.
     */
    public boolean sequence;

    /**
     * Re-entry guard for validate.
     */
    public boolean disposing = false;

    /**
     * Set by limitSpawnedEnemies; spawning then pauses while aliveCount is at or above maxEnemies.
     */
    public boolean limited = false;

    /**
     * The two halves of intervalBetweenTwoObjects split on '-'; each spawn timer draws a random
     * duration between them.
     */
    public String[] intervalParts;

    public int maxEnemies;

    /**
     * Changed together with aliveCount by messages 606 and 607; the ending rules test it for zero
     * or below.
     */
    public int liveCount;

    public int spawnCounter;

    /**
     * Enemies released so far in this run; isAllSpawned compares it with the size of the list.
     */
    public int spawnedCount;

    /**
     * List size captured at the start of a wave; remainingCount is this value minus spawnedCount.
     */
    public int totalCount;

    public ObjectList<Actor> enemies;

    public Timer spawnTimer;

    /**
     * Index pool built by createOrder for non-sequence waves; spawnNext takes one index per spawn.
     */
    public ArrayPool<Integer> spawnOrder;

    /**
     * Sequence-mode index of the enemy to spawn; startTimed sets it to -1, so the first advance
     * reaches 0.
     */
    public int currentIndex;

    public Actor currentEnemy;

    /**
     * Switches named in waveEndSwitch, activated by finishWave; null entries stand for names that
     * were not found.
     */
    public ObjectList<Switch> endSwitches;

    /**
     * Spawns still owed; once it reaches 0 or below, updates change from spawning to checking for
     * the end.
     */
    public int remainingCount;

    /**
     * Moves in step with liveCount but is read only by the spawn-limit checks.
     */
    public int aliveCount;

    /**
     * Wave.csv defaults shared by every WaveSpawner; created by the first constructor and released
     * by disposePools.
     */
    public static GameObjectConfig waveConfig;

    public static String loadSpawnConfig(Actor o)
    {
        // spawnlocations is required: its comma-separated names become the tags that findSpawner
        // matches against spawn groups, while scale is optional.
        String wave = o.definition.attributes.get("parentWave");
        o.tags = o.definition.attributes.get("spawnlocations").split(",");

        if (o.definition.attributes.get("scale") != null)
        {
            o.setAlphaScale(Float.parseFloat(o.definition.attributes.get("scale")));
        }

        return wave;
    }

    public static void loadOrder(Actor o)
    {
        // An absent order_in_wave defaults to 0, so in a sequence wave two enemies without it
        // collide in slot 0 and sortEnemies throws.
        o.orderInWave = Integer.parseInt(o.definition.attributes.getOrDefault("order_in_wave", "0"));
    }

    public static void loadWaves(CustomMap<String, PooledActor> map)
    {
        Object[] values = map.keyArray();
        for (Object value: values) {
            Actor o = (Actor) map.get((String) value);
            String wave = loadSpawnConfig(o);
            // Actors whose parentWave names no entry in wallEntities are skipped and belong to no
            // wave.
            WaveSpawner wv = MapManager.wallEntities.get(wave);
            if (wv != null)
            {
                wv.addEnemy(o);
                loadOrder(o);
                o.update();
            }
        }

        // Sorting runs only after every actor is added, because sortEnemies sizes its slots from
        // each wave's full list.
        IterCursor keys = MapManager.wallEntities.keyIterator();
        while (keys.advance())
        {
            if (((WaveSpawner)((CustomMap) MapManager.wallEntities).get(keys.getCurrent())).sequence)
            {
                ((WaveSpawner)((CustomMap) MapManager.wallEntities).get(keys.getCurrent())).sortEnemies();
            }
        }
    }

    public static void disposePools()
    {
        if(waveConfig != null) {
            waveConfig.dispose();
        }
        waveConfig = null;
    }

    public WaveSpawner(EntityData d)
    {
        super(-1, d);

        // The shared config must exist before parseParams reads its defaults.
        loadConfig();
        parseParams(d.attributes);

        enemies = new ObjectList<Actor>();
        addListener(this);
    }

    public final void loadConfig()
    {
        if(waveConfig == null) {
            waveConfig = new GameObjectConfig("Configs/GameObjects/Wave.csv");
        }
    }

    public final void parseParams(CustomMap<String,String> fields)
    {
        GameObjectConfig cfg =  waveConfig;

        // Attribute values override the config; '2-4' gives intervalParts ['2', '4'], and because
        // spawn timers read both parts, the value needs a '-'.
        String interval = fields.containsKey("intervalBetweenTwoObjects") ?  fields.get("intervalBetweenTwoObjects") : cfg.intervalBetweenTwoObjects;
        intervalParts = interval.split("-");

        boolean looping = fields.containsKey("isLoop") ? Boolean.parseBoolean(fields.get("isLoop")) : cfg.isLoop;
        boolean sortMode = fields.containsKey("isSequence") ? Boolean.parseBoolean(fields.get("isSequence")) : cfg.isSequence;
        sequence = sortMode;

        fields.containsKey("countAsSurvivalWave");

        if (!fields.containsKey("limitSpawnedEnemies"))
        {
            return;
        }
        limited = true;
        maxEnemies = Integer.parseInt(fields.get("limitSpawnedEnemies"));
    }

    @Override
    public void onEntityDestroyed(Actor spawned)
    {
    }

    @Override
    public void onEntityRemoved(Actor removing)
    {
    }

    @Override
    public void onMessage(int event, Actor 手动触发生成的敌人实体)
    {
        // The base handler runs first; then 606 counts an enemy in and 607 counts one out, with
        // both counters moving together.
        super.onMessage(event, 手动触发生成的敌人实体);
        switch (event)
        {
            case 606:
                liveCount++;
                aliveCount++;
                break;
            case 607:
                liveCount--;
                aliveCount--;
                break;
        }
    }

    public void refreshEnemies()
    {
        // Rebuilds each enemy from its initialDefinition through the controller's creator; special
        // kinds and type 9992 keep their existing actors.
        for (int i = 0; i < enemies.size(); i++)
        {
            if (Sounds.isSpecialKind(enemies.get(i).typeId) || enemies.get(i).typeId == 9992)
            {
                continue;
            }
            EntityData d = enemies.get(i).initialDefinition;
            enemies.set(i, null);

            Actor o = controller.entityCreator.getGameObject(MapManager.getInstance(), d);
            enemies.set(i, o);
            // The new actor replaces the old one under the same name in entityMap, and its spawn
            // tags and order are read again from its definition.
            MapManager.entityMap.put(o.name, o);
            enemies.get(i).syncMusicFlags();
            loadSpawnConfig(o);
            loadOrder(o);
        }

        // Updates run in a second pass, once every slot holds its new actor, and paths are then
        // attached across the whole list.
        for (int j = 0; j < enemies.size(); j++)
        {
            enemies.get(j).update();
        }
        PathFollower.attachAllInGroups(MapManager.getInstance().pathMap, enemies);
        onEnemiesRefreshed();
    }

    public final void checkWaveEnd()
    {
        // Once everything is spawned: with no live enemies, a non-looping wave hides and finishes
        // while a looping one resets its counters and finishes; a looping controller that has only
        // this wave resets and finishes even with enemies still live; otherwise nothing happens.
        if (isAllSpawned() && !controller.looping && liveCount <= 0)
        {
            setHidden(true);
            finishWave();
            return;
        }
        if (isAllSpawned() && controller.looping && liveCount <= 0)
        {
            initAfterLoad();
            finishWave();
            return;
        }
        if (isAllSpawned())
        {
            if (controller.looping && controller.waves.size() == 1)
            {
                initAfterLoad();
                finishWave();
                return;
            }
        }
    }

    public void endWave()
    {
        // Resets the counters but leaves the wave active, stops any timer and resets the
        // controller interval without firing the end switches.
        initAfterLoad();
        active = true;
        if (spawnTimer != null)
        {
            spawnTimer.stop();
        }
        controller.resetInterval();
    }

    public void updateEnemies()
    {
        for (int i = 0; i < enemies.size(); i++)
        {
            Actor o = enemies.get(i);
            // Each enemy is added to allEntities and indexed in the spatial-grid cell for each of
            // its boneIndices.
            MapManager.getInstance().allEntities.add(o);
            if (o.boneIndices != null)
            {
                int j = 0;
                while (j < o.boneIndices.length)
                {
                    if (o.boneIndices[j] >= 0 && o.boneIndices[j] <= MapManager.getInstance().spatialGrid.cells.length - 1)
                    {
                        // Enemies without a skeleton are entered only in the cell's actor map
                        // (see GridCell.indexActor).
                        MapManager.getInstance().spatialGrid.cells[o.boneIndices[j]].indexActor(o);

                    }
                    else
                    {
                        // Outside the grid: hide the enemy instead of registering it.
                        o.setHidden(true);
                        // Cells indexed before the bad index keep the enemy, and later indices are
                        // not visited.
                        break;
                    }

                    j++;
                }

            }
            // Layout, bounds and readiness run for every enemy, hidden ones included.
            o.refreshLayout();
            o.updateBounds();
            o.onReady();
        }
    }

    public final void updateWave()
    {
        // While limited, the wave waits as long as aliveCount is at or above maxEnemies.
        if (limited && aliveCount >= maxEnemies)
        {
            return;
        }

        // Same ending rules as checkWaveEnd, keyed on remainingCount instead of isAllSpawned;
        // while spawns remain, it defers to updateSpawn.
        if (remainingCount <= 0)
        {
            if (!controller.looping && liveCount <= 0)
            {
                setHidden(true);
                finishWave();
                return;
            }
            if (controller.looping && liveCount <= 0)
            {
                initAfterLoad();
                finishWave();
                return;
            }
            if (controller.looping && controller.waves.size() == 1)
            {
                initAfterLoad();
                finishWave();
            }
        }
        else
        {
            updateSpawn();
        }
    }

    public void activateWave()
    {
        active = true;
    }

    public void deactivateWave()
    {
        active = false;
    }

    @Override
    public void updateState()
    {
        if (!active)
        {
            return;
        }

        // A one-enemy wave goes through updateWave, which checks the spawn limit first; larger
        // waves go straight to updateSpawn, which checks the limit only while spawns remain.
        if (enemies.size() == 1)
        {
            updateWave();
            return;
        }
        updateSpawn();
    }

    /**
     * Puts each enemy at the slot given by its orderInWave. A duplicate slot throws, for example
     * orders 0, 2, 2. An out-of-range slot is reported and that enemy is dropped: orders 0, 1, 5
     * give [a, b, null]. Unfilled slots stay in the list as null.
     */
    public final void sortEnemies()
    {
        int size = enemies.size();
        Actor[] orderedList = new Actor[size];
        for (int i = 0; i < enemies.size(); i++)
        {
            Actor o = enemies.get(i);
            try
            {
                // A negative or too large order raises ArrayIndexOutOfBoundsException and is
                // reported, but the duplicate exception is not caught, so it leaves this method
                // and loadWaves.
                if (orderedList[o.orderInWave] != null)
                {
                    throw new RuntimeException("Order In Wave slot is not empty: " + o + ", " + name + ", order:" + o.orderInWave);
                }
                orderedList[o.orderInWave] = o;
            }
            catch (ArrayIndexOutOfBoundsException e)
            {
                ErrorReporter.reportError(name + ": invalid order_in_wave: " + o.orderInWave);
            }
        }
        // The list is rebuilt with exactly size entries, so its length is unchanged even when
        // slots are null.
        enemies.clear();
        for (int j = 0; j < size; j++)
        {
            Actor a = orderedList[j];
            enemies.add(a);
        }
    }

    public  void startNext()
    {
        // Counts the first enemy as spawned before spawnNext: with 3 enemies after a reset,
        // spawnedCount becomes 1 and remainingCount 2, and sequence mode spawns index 0.
        totalCount = enemies.size();
        if (!sequence)
        {
            createOrder();
        }
        spawnedCount++;
        remainingCount = totalCount - spawnedCount;
        active = true;
        controller.setInterval(spawnDelay);
        spawnNext();
    }

    public void startTimed()
    {
        // Unlike startNext, nothing spawns yet: 3 enemies give remainingCount 3, and the first
        // spawn waits for the timer, when advance moves currentIndex from -1 to 0.
        totalCount = enemies.size();
        if (!sequence)
        {
            createOrder();
        }
        remainingCount = totalCount - spawnedCount;
        active = true;
        controller.setInterval(spawnDelay);
        spawnTimer = new Timer(AnalyticsTracker.randomBetween(Float.parseFloat(intervalParts[0]), Float.parseFloat(intervalParts[1])));
        spawnTimer.restart();
        currentIndex = -1;
    }

    public final void updateSpawn()
    {
        // While spawns remain and the limit allows, an expired timer is stopped and the next enemy
        // released; a null timer keeps waiting, and with none remaining the end is checked.
        if (remainingCount > 0)
        {
            if (limited && aliveCount >= maxEnemies)
            {
                return;
            }

            if (spawnTimer != null && spawnTimer.isExpired())
            {
                spawnTimer.stop();
                advance();
            }
            return;
        }
        else {
            checkWaveEnd();
        }
    }

    public final void advance()
    {
        // Index and count rise together: from spawnedCount 1 of 3, this gives 2 and remainingCount
        // 1.
        currentIndex++;
        spawnedCount++;
        remainingCount = totalCount - spawnedCount;
        spawnNext();
    }

    public final boolean isAllSpawned()
    {
        // False whenever enemies is null.
        return enemies != null && spawnedCount >= enemies.size();
    }

    @Override
    public void render(e_2 g, Vec3 camera)
    {
        // Draws nothing; in debug mode, an active wave records its liveCount on the overlay.
        if (!Debug.debugEnabled)
        {
            return;
        }

        if (active)
        {
            DebugOverlay.recordStat(this, liveCount);
        }
    }

    @Override
    public void initAfterLoad()
    {
        // Clears every counter and marks the wave inactive; the timer is stopped but kept, and the
        // enemy list and spawnOrder are left as they are.
        liveCount = 0;
        aliveCount = 0;
        spawnedCount = 0;
        currentIndex = 0;
        remainingCount = 0;
        totalCount = 0;
        active = false;
        if (spawnTimer != null)
        {
            spawnTimer.stop();
        }
    }

    @Override
    public void validate()
    {
        if (disposing)
        {
            // A call made during validation returns at once, and the flag is cleared at the end so
            // later calls run again.
            return;
        }
        disposing = true;

        if(controller != null) {
            controller.validate();
        }
        controller = null;

        if(spawnTimer != null){
            spawnTimer.clearBusy();
        }
        spawnTimer = null;

        spawnOrder = null;

        if(endSwitches != null) {
            for (int i = 0; i < endSwitches.size(); i++) {
                if(endSwitches.get(i) != null){
                    endSwitches.get(i).validate();
                }
            }
            endSwitches.clear();
        }
        endSwitches = null;

        // The base validate runs last, after this wave's own references are dropped.
        super.validate();
        disposing = false;
    }

    public final void finishWave()
    {
        // Stops the timer, fires the end switches and resets the controller interval; hiding the
        // wave or resetting its counters is left to the caller.
        if (spawnTimer != null)
        {
            spawnTimer.stop();
        }
        notifyEndSwitches();
        controller.resetInterval();
    }

    public final void notifyEndSwitches()
    {
        if(endSwitches != null) {
            IterCursor<Switch> ite = endSwitches.iterator();
            while (ite.advance()) {
                // Null entries from unresolved switch names are skipped.
                if (ite.getCurrent() != null) {
                    ite.getCurrent().activate4();
                }
            }
        }
    }

    public final void addEnemy(Actor o)
    {
        enemies.add(o);
    }

    public final void spawnNext()
    {
        if (sequence && currentIndex < enemies.size())
        {
            currentEnemy = enemies.get(currentIndex);
            // Health grows with the round: accelerationX 100, waveRound 2 and waveCounter 10 give
            // 100 + 2 * 100 * 0.1 = 120, stored in both accelerationX and velocityX so the enemy
            // starts full.
            currentEnemy.velocityX = currentEnemy.accelerationX = currentEnemy.accelerationX + controller.waveRound * currentEnemy.accelerationX * (controller.waveCounter / 100f);
            currentEnemy.setHidden(false);
            currentEnemy.hpBar = this;
            if (currentEnemy.physicsBody != null)
            {
                currentEnemy.physicsBody.summoned = true;
            }

            currentEnemy.onMessage(606, currentEnemy);
            // Placed at the spawn group chosen by findSpawner, or at the controller when no group
            // is activated.
            currentEnemy.position.set(findSpawner().position);

            if(currentEnemy.physicsBody != null) {
                // The sequence path also re-initialises a physics body after the move, before
                // message 604.
                currentEnemy.physicsBody.initLoaded();
            }
            currentEnemy.onMessage(604, controller);
            if (currentEnemy.path != null)
            {
                currentEnemy.path.attach(currentEnemy);
            }

            // Each spawn starts a fresh timer with a random duration between the two interval
            // parts, which updateSpawn polls.
            spawnTimer = new Timer(AnalyticsTracker.randomBetween(Float.parseFloat( intervalParts[0]), Float.parseFloat( intervalParts[1])));
            spawnTimer.restart();
            spawnCurrent();
            return;
        }
        if ( spawnedCount <= enemies.size())
        {
            // Non-sequence waves take the next enemy index from spawnOrder.
            currentIndex = spawnOrder.take().intValue();
            currentEnemy = enemies.get(currentIndex);
            currentEnemy.velocityX = currentEnemy.accelerationX = currentEnemy.accelerationX + controller.waveRound * currentEnemy.accelerationX * (controller.waveCounter / 100f);
            currentEnemy.setHidden(false);
            currentEnemy.hpBar = this;
            if (currentEnemy.physicsBody != null)
            {
                currentEnemy.physicsBody.summoned = true;
            }
            currentEnemy.onMessage(606, currentEnemy);
            currentEnemy.position.set(findSpawner().position);
            currentEnemy.onMessage(604, controller);
            if (currentEnemy.path != null)
            {
                currentEnemy.path.attach(currentEnemy);
            }
            spawnTimer = new Timer(AnalyticsTracker.randomBetween(Float.parseFloat( intervalParts[0]), Float.parseFloat( intervalParts[1])));
            spawnTimer.restart();
            spawnCurrent();
            return;
        }
    }

    @Override
    public void onLoadComplete()
    {
        super.onLoadComplete();
        // End switches exist only when waveEndSwitch is set. Names not found in entityMap
        // are added as null.
        if (!definition.attributes.containsKey("waveEndSwitch"))
        {
            return;
        }
        endSwitches = new ObjectList<Switch>();
        String[] sx = definition.attributes.get("waveEndSwitch").split(",");
        for (String s: sx) {
            Switch l = (Switch) MapManager.entityMap.get(s);
            endSwitches.add(l);
        }
    }

    public final void spawnCurrent()
    {
        // The enemy is registered with the map before its type is checked, type 9992 included.
        MapManager.getInstance().registerEntity(currentEnemy);
        switch (currentEnemy.typeId)
        {
            case 9992:
                // Placeholder entry: skip straight to the next spawn.
                if (remainingCount > 0)
                {
                    spawnTimer.stop();
                    advance();
                    return;
                }
                if (remainingCount <= 0)
                {
                    checkWaveEnd();
                }
                return;
        }
        // Every enemy not of type 9992 is handed to EntityCreatorJA3 with this wave's definition
        // name.
        EntityCreatorJA3.addToList(MapManager.getInstance(), currentEnemy, definition.name);
    }

    public final void createOrder()
    {
        // Indices in list order, so 3 enemies give 0, 1, 2; the order in which they come out
        // depends on ArrayPool.take.
        int size = enemies.size();
        Integer[] orders = new Integer[size];
        for (int i = 0; i < size; i++)
        {
            orders[i] = Integer.valueOf(i);
        }
        spawnOrder = new ArrayPool<Integer>(orders);
    }

    public final PooledActor findSpawner()
    {
        ObjectList<BoneFollower> result = new ObjectList<BoneFollower>();
        String[] tags = currentEnemy.tags;
        // Collects activated groups whose name matches any tag, ignoring case; a group matched by
        // two tags such as 'A' and 'a' is added twice, which doubles its chance of being picked.
        for (int i = 0; i < tags.length; i++)
        {
            String t = tags[i];
            for (int j = 0; j < controller.groups.size(); j++)
            {
                BoneFollower g = controller.groups.get(j);
                if (g.activated && g.name.equalsIgnoreCase(t))
                {
                    result.add(g);
                }
            }
        }
        if (result.size() > 0)
        {
            return (PooledActor)result.get(AnalyticsTracker.randomIndex(result.size()));
        }
        // If no tag matches, any activated group is picked at random. With no activated group, the
        // controller itself is used.
        if (controller.groups.size() > 0 && controller.groups.get(0) != null)
        {
            ObjectList<BoneFollower> groups = new ObjectList<BoneFollower>();
            for (int k = 0; k < controller.groups.size(); k++)
            {
                if (controller.groups.get(k).activated)
                {
                    groups.add(controller.groups.get(k));
                }
            }
            if (groups.size() > 0)
            {
                return (PooledActor)groups.get(AnalyticsTracker.randomIndex(groups.size()));
            }
        }
        return controller;
    }

    @Override
    public boolean intersects(ScaledRect hitbox)
    {
        // Reports the controller's active flag, whatever the hitbox.
        return (controller).active;
    }

    /**
     * Empty hook called at the end of refreshEnemies.
     */
    public final void onEnemiesRefreshed() {}

    public void onIndex(int v) {}
    /**
     * Accepts every hitbox, while canCollideWith below refuses every actor.
     */
    @Override
    public boolean isHitBy(ScaledRect hitbox) {
        return true;
    }
    @Override
    public boolean canCollideWith(PooledActor parentObject) {
        return false;
    }
    @Override
    public void updateLoad() {}
    @Override
    public void onEvent(int nodeName, float durationMs, String altValue) {}
    public void onShow() {}
}
