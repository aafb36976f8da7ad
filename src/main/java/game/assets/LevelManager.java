/*
 * Holds the level list, the current selection, unlock and completion progress, and the game mode,
 * all as static state shared across the game. loadLevels builds the list so that entries 1..24 sit
 * at the index equal to their level number, with an extra entry at index 0. Several methods depend
 * on that layout: unlockNext, allCompleted, completeCurrent and applyProgress index by level
 * number. Progress is kept in storage under "lastLevelUnlocked" and "completedLevel", the latter
 * as one '0' or '1' character per list entry. lockProgress sets locked, after which selection and
 * next/previous navigation do nothing or return null.
 */
package game.assets;

import app.stage.StageLabel;
import app.game.progress.SaveManager;
import game.core.ArrayPool;
import app.debug.Debug;
import app.debug.ErrorReporter;
import collections.ObjectList;
import app.core.StorageManager;

public class LevelManager {
    public static StageLabel gameMode;
    public static ObjectList<StageLabel> modes;
    /**
     * Highest unlocked level number, mirrored in storage by setUnlocked.
     */
    public static int unlockedLevel;
    public static int lastLevelIndex;
    public static boolean locked;
    public static Mission currentLevel;
    /**
     * One completion character per list index; applyProgress needs at least levels.size()
     * characters, or charAt throws StringIndexOutOfBoundsException.
     */
    public static StringBuffer completedFlags;
    public static ObjectList<Mission> levels;
    public static int stage;
    public static ArrayPool<Mission> bossCycle;

    public LevelManager() {
    }

    public static void selectLevelById(int levelNumber) {
        // Does nothing while locked. An unknown number is reported, and currentLevel keeps its old
        // value.
        if (!locked) {
            for(int index = 0; index < levels.size(); ++index) {
                Mission level = levels.get(index);
                if (levelNumber == level.getLevelNumber()) {
                    currentLevel = level;
                    return;
                }
            }

            ErrorReporter.reportError("Level not found in list: " + levelNumber);
        }
    }

    public static void selectLevel(Mission mission) {
        if (!locked) {
            for(int index = 0; index < levels.size(); ++index) {
                Mission level = levels.get(index);
                // Matches by level number, so the list's own entry becomes current even if the
                // argument is a different Mission object.
                if (mission.getLevelNumber() == level.getLevelNumber()) {
                    currentLevel = level;
                    return;
                }
            }

            ErrorReporter.reportError("Level not found in list: " + mission);
        }
    }

    public static void onModeChanged(int mode) {
    }

    public static void selectLevelByName(String chapter, String stageName) {
        for(int index = 0; index < levels.size(); ++index) {
            Mission level = levels.get(index);
            if (stageName.equals(level.getStage()) && chapter.equals(level.getChapter())) {
                // Searches even while locked, but selection goes through selectLevelById, which
                // then ignores it.
                selectLevelById(level.getLevelNumber());
                return;
            }
        }

        ErrorReporter.reportError("Level not found in list: " + chapter + "mission " + stageName);
    }

    public static void loadProgress() {
        completedFlags = new StringBuffer(StorageManager.readValue("completedLevel", "0"));
        // With no saved value, the stored "0" is padded to levels.size() characters: 25 zeros for
        // the list built in loadLevels.
        if (completedFlags.toString().equals("0")) {
            for(int index = 1; index < levels.size(); ++index) {
                completedFlags.append("0");
            }
        }

        applyProgress();
    }

    public static void advanceBoss() {
        int previousNumber = currentLevel.getLevelNumber();
        currentLevel = bossCycle.take();
        // Draws one more entry when the first one repeats the level just played, so the same boss
        // is not chosen twice in a row.
        if (currentLevel.getLevelNumber() == previousNumber) {
            currentLevel = bossCycle.take();
        }

        Debug.log("NEXT BOSS : " + currentLevel);
    }

    public static void initBossCycle() {
        // Same numbers that isBossLevel treats as boss levels; the entries of levels, so that
        // getIndex finds them (level 24 is the last index, which unlocks nothing next).
        Mission[] bosses = new Mission[]{findLevelById(4), findLevelById(9), findLevelById(14), findLevelById(19), findLevelById(24)};
        bossCycle = new ArrayPool<>(bosses);
        // The first entry drawn from the cycle becomes the current level right away.
        currentLevel = bossCycle.take();
    }

    public static void loadLevels() {
        // A fresh install starts with level 1 unlocked. forceUnlock raises this to 4 and marks the
        // prologue as played.
        setUnlocked(Integer.parseInt(StorageManager.readValue("lastLevelUnlocked", String.valueOf(1))));
        if (AdManager.forceUnlock) {
            setUnlocked(4);
            SaveManager.prologuePlayed = true;
        }

        levels = new ObjectList<>();
        levels.add(Mission.create(100));
        levels.add(Mission.create(1));
        levels.add(Mission.create(2));
        levels.add(Mission.create(3));
        levels.add(Mission.create(4));
        levels.add(Mission.create(5));
        levels.add(Mission.create(6));
        levels.add(Mission.create(7));
        levels.add(Mission.create(8));
        levels.add(Mission.create(9));
        levels.add(Mission.create(10));
        levels.add(Mission.create(11));
        levels.add(Mission.create(12));
        levels.add(Mission.create(13));
        levels.add(Mission.create(14));
        levels.add(Mission.create(15));
        levels.add(Mission.create(16));
        levels.add(Mission.create(17));
        levels.add(Mission.create(18));
        levels.add(Mission.create(19));
        levels.add(Mission.create(20));
        levels.add(Mission.create(21));
        levels.add(Mission.create(22));
        levels.add(Mission.create(23));
        levels.add(Mission.create(24));
        // 25 entries give lastLevelIndex 24, and because each number equals its index, level 24 is
        // then selected.
        lastLevelIndex = getLastIndex();
        selectLevelById(lastLevelIndex);
        loadProgress();
    }

    public static void unlockNext() {
        // Reads the entry at index current+1, which is level current+1 under the list layout.
        // Callers must keep current below lastLevelIndex. Example: current 3 and unlocked 3 give
        // next 4; 4 > 3, so 4 is stored.
        Mission next = levels.get(currentLevel.getLevelNumber() + 1);
        int followingNumber = next.getLevelNumber() + 1;
        int lastIndex = lastLevelIndex;
        if (isAboveUnlocked(next.getLevelNumber())) {
            setUnlocked(next.getLevelNumber());
        }

        // setLocked(true) is called on the entry at index unlockedLevel after any update.
        Mission unlocked = levels.get(unlockedLevel);
        unlocked.setLocked(true);
    }

    public static void reset() {
        levels = new ObjectList<>();
        locked = false;
        bossCycle = null;
        gameMode = null;
        stage = 0;
        lastLevelIndex = 0;
        modes = new ObjectList<>();
        currentLevel = null;
        unlockedLevel = 0;
        completedFlags = null;
    }

    public static void applyProgress() {
        for(int index = 0; index < levels.size(); ++index) {
            // '0' clears and '1' sets the played flag; any other character leaves the entry as it
            // was.
            char flag = completedFlags.charAt(index);
            switch(flag) {
                case '0':
                    levels.get(index).setPlayed(false);
                    break;
                case '1':
                    levels.get(index).setPlayed(true);
                default:
            }
        }

    }

    public static Mission getCurrentLevel() {
        return currentLevel;
    }

    public static int getLastIndex() {
        return levels.size() - 1;
    }

    public static int getUnlockedLevel() {
        return unlockedLevel;
    }

    public static Mission findLevel(String chapter, String stageName) {
        for(int index = 0; index < levels.size(); ++index) {
            Mission level = levels.get(index);
            if (stageName.equals(level.getStage()) && chapter.equals(level.getChapter())) {
                return level;
            }
        }

        return null;
    }

    public static String getMapFolder(Mission mission) {
        if (mission != null) {
            // "Test" titles are checked before "prologue". Otherwise chapter 1, stage 3 gives
            // "maps/World1/Level3". With no mission, only mode code 1002 has a folder.
            if (mission.getTitle().contains("Test")) {
                return "maps/0Test/";
            } else {
                return mission.getTitle().contains("prologue") ? "maps/episode1/prologue" : "maps/World" + mission.getChapter() + "/Level" + mission.getStage();
            }
        } else {
            return gameMode.code == 1002 ? "maps/survival/saviour" : null;
        }
    }

    public static Mission findLevelById(int levelNumber) {
        for(int index = 0; index < levels.size(); ++index) {
            if (levelNumber == levels.get(index).getLevelNumber()) {
                return levels.get(index);
            }
        }

        return null;
    }

    public static String getMapPath(Mission mission) {
        // Any mode other than 1001 goes to the survival lookup. A null mode or code 1001 builds
        // the path from the mission: stage "3" in chapter 1 gives "maps/World1/Level3/Level3.map".
        if (gameMode != null && gameMode.code != 1001) {
            return getSurvivalMapPath();
        } else if (gameMode != null && gameMode.code == 1002) {
            return getSurvivalMapPath();
        } else {
            return mission.getStage().toLowerCase().contains("test") ? getMapFolder(mission) + "/0Test.map" : getMapFolder(mission) + "/Level" + mission.getStage() + ".map";
        }
    }

    public static Mission nextLevel() {
        if (locked) {
            return null;
        } else {
            int index = levels.indexOf(currentLevel);
            // Null at the last index or while locked; previousLevel below does the same at index
            // 0.
            if (index == getLastIndex()) {
                return null;
            } else {
                return levels.get(index + 1);
            }
        }
    }

    public static String getSurvivalMapPath() {
        if (gameMode != null && gameMode.code == 1002) {
            return "maps/survival/Saviour/Saviour.map";
        } else {
            // Calls back into getMapPath only for a null mode or code 1001, where getMapPath takes
            // its mission branch, so the two do not recurse endlessly. Other codes yield null.
            return gameMode != null && gameMode.code != 1001 ? null : getMapPath(getCurrentLevel());
        }
    }

    public static Mission previousLevel() {
        if (locked) {
            return null;
        } else {
            int index = levels.indexOf(currentLevel);
            if (index == 0) {
                return null;
            } else {
                return levels.get(index - 1);
            }
        }
    }

    public static void lockProgress() {
        initBossCycle();
        // initBossCycle runs before locking, because it sets currentLevel and selection is ignored
        // once locked is true.
        locked = true;
        SaveManager.resetRetries();
    }

    public static void initModes() {
        modes = new ObjectList<>();
        modes.add(new StageLabel(1001));
        modes.add(new StageLabel(1002));
    }

    public static void startMode(int mode) {
        initModes();
        onModeChanged(mode);
        locked = false;
        // Only mode 1 builds the level list. Mode 2 calls the empty initSurvival, and any other
        // mode only rebuilds modes.
        switch(mode) {
            case 1:
                loadLevels();
                break;
            case 2:
                initSurvival();
        }

        locked = false;
    }

    public static boolean allCompleted() {
        // Checks indices 1..24 and skips the index-0 entry, relying on each level number equalling
        // its index.
        for(int levelNumber = 1; levelNumber <= 24; ++levelNumber) {
            Mission level = levels.get(levelNumber);
            if (!level.isPlayed()) {
                return false;
            }
        }

        return true;
    }

    public static boolean isCurrentLast() {
        return isLast(currentLevel);
    }

    public static boolean isLast(Mission mission) {
        if (locked) {
            return false;
        } else {
            return levels.indexOf(mission) == getLastIndex();
        }
    }

    public static boolean isBossLevel(int levelNumber) {
        return levelNumber == 4 || levelNumber == 9 || levelNumber == 14 || levelNumber == 19 || levelNumber == 24;
    }

    public static boolean isStage11() {
        return stage == 11;
    }

    public static boolean rangeCompleted(int from, int to) {
        // An empty range (from > to) returns true. Every number in the range must exist in the
        // list, because a missing one makes findLevelById return null.
        for(; from <= to; ++from) {
            Mission level = findLevelById(from);
            if (!level.isPlayed()) {
                return false;
            }
        }

        return true;
    }

    public static void completeCurrent() {
        int levelNumber = currentLevel.getLevelNumber();
        // The index-0 entry is numbered 100, which exceeds lastLevelIndex 24, so it is never
        // recorded. Level 5 sets character 5 of the flags to "1" before saving.
        if (levelNumber <= lastLevelIndex) {
            currentLevel.setPlayed(true);
            completedFlags.replace(levelNumber, levelNumber + 1, "1");
            StorageManager.writeValue("completedLevel", completedFlags.toString());
        }
    }

    public static void selectMode(int code) {
        for(int index = 0; index < modes.size(); ++index) {
            // The loop does not stop at the first match, so the last matching mode wins. With no
            // match, gameMode is unchanged.
            if (modes.get(index).code == code) {
                gameMode = modes.get(index);
            }
        }

    }

    public static void setUnlocked(int levelNumber) {
        unlockedLevel = levelNumber;
        StorageManager.writeValue("lastLevelUnlocked", "" + levelNumber);
    }

    public static boolean isAboveUnlocked(int levelNumber) {
        // Strictly greater: the level already unlocked does not count.
        return levelNumber > unlockedLevel;
    }

    public static void initSurvival() {
    }

    public static Mission getMission(int index) {
        return levels.get(index);
    }

    public static boolean hasMission(int index) {
        return index >= 0 && index < levels.size();
    }

    public static Mission findMission(String chapter, String stageName) {
        return findLevel(chapter, stageName);
    }

    public static void setCurrentLevel(String chapter, String stageName) {
        selectLevelByName(chapter, stageName);
    }

    public static void setLastUnlockedLevel(int levelNumber) {
        setUnlocked(levelNumber);
    }

    public static int getLastUnlockedLevel() {
        return getUnlockedLevel();
    }

    public static boolean areLevelsCompleted(int from, int to) {
        return rangeCompleted(from, to);
    }

    public static void recordEvent(int code) {
        selectMode(code);
    }
}
