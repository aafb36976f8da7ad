/*
 * Builds level records for numbers 1 to 24 and the test level 100. populate fills chapter, stage,
 * title, tier and difficulty from a fixed table, and loadLevelData reads cost, artifacts and
 * rescue counts from the config read from levelInfo.json. create runs the full sequence: construct
 * (which loads the shared config once), populate, compute unlocked, load level data, then pass the
 * level to BoosterManager. The config is static and shared by all missions until
 * releaseStoryConfig clears it; the next constructor reloads it. Most getters return fields
 * directly, and several pairs read the same field.
 */
package game.assets;

import app.booster.BoosterManager;
import app.offers.Triplet;

/**
 * A level in the game
 */
public class Mission {
	/**
	 * Shared by all missions; null until the first constructor runs, and again after
	 * releaseStoryConfig.
	 */
	public static e.b.a.y.n storyConfig;
	public int levelNumber;
	/**
	 * Left null for any level number populate does not list.
	 */
	public String gameId, chapter, stage, title, shortName, displayName;
	/**
	 * Stays null for level 100, which loadLevelData leaves without a cost.
	 */
	public Triplet cost;
	public int artifacts, rescueCount;
	public Difficulty difficulty;
	public int tier;
	/**
	 * played is returned by both isPlayed and isCompleted.
	 */
	public boolean unlocked, played;

	public Mission(int levelNumber) {
		this.levelNumber = levelNumber;
		// Loaded here so loadLevelData, called later by create, can use it.
		Mission.loadStoryConfig();
	}

	public static void releaseStoryConfig() {
		storyConfig = null;
	}

	public static Mission create(int levelNumber) {
		Mission level = new Mission(levelNumber);
		// populate must run first, since the unlock check and loadLevelData both depend on what it
		// sets.
		populate(level);
		// A level is always unlocked while ads are enabled, whatever its unlock state.
		level.unlocked = AdManager.adsEnabled || !LevelManager.isAboveUnlocked(level.levelNumber);
		level.loadLevelData();
		BoosterManager.assignLevelBoosters(level);
		return level;
	}

	public static void loadStoryConfig() {
		if (storyConfig == null) {
			// Runs only while storyConfig is null. The second assignment keeps the result for
			// "story" in place of the value for the whole file.
			e.b.a.y.m reader = new e.b.a.y.m();
			storyConfig = reader.o(e.b.a.i.e.a("jsonFiles/levelInfo.json"));
			storyConfig = storyConfig.m("story");
		}
	}

	public static void populate(Mission mission) {
		// Chapter 1 has four stages (levels 1 to 4) and chapters 2 to 5 have five each (5 to 9, 10
		// to 14, 15 to 19, 20 to 24). Levels 4, 9, 14 and 19 are therefore the last stage of
		// chapters 1 to 4, the same numbers loadLevelData singles out. Every listed level has
		// gameId "1" and NORMAL difficulty; tier runs from 1 to 4 and is 0 for the test level.
		switch (mission.getLevelNumber()) {
			case 1:
				mission.title = "Mission 1-1";
				mission.shortName = "1 - 1";
				mission.gameId = "1";
				mission.chapter = "1";
				mission.stage = "1";
				mission.difficulty = Difficulty.NORMAL;
				mission.tier = 1;
				break;
			case 2:
				mission.title = "Mission 1-2";
				mission.shortName = "1 - 2";
				mission.gameId = "1";
				mission.chapter = "1";
				mission.stage = "2";
				mission.difficulty = Difficulty.NORMAL;
				mission.tier = 1;
				break;
			case 3:
				mission.title = "Mission 1-3";
				mission.shortName = "1 - 3";
				mission.gameId = "1";
				mission.chapter = "1";
				mission.stage = "3";
				mission.difficulty = Difficulty.NORMAL;
				mission.tier = 2;
				break;
			case 4:
				mission.title = "Mission 1-4";
				mission.shortName = "1 - 4";
				mission.gameId = "1";
				mission.chapter = "1";
				mission.stage = "4";
				mission.difficulty = Difficulty.NORMAL;
				mission.tier = 2;
				break;
			case 5:
				mission.title = "Mission 2-1";
				mission.shortName = "2 - 1";
				mission.gameId = "1";
				mission.chapter = "2";
				mission.stage = "1";
				mission.difficulty = Difficulty.NORMAL;
				mission.tier = 1;
				break;
			case 6:
				mission.title = "Mission 2-2";
				mission.shortName = "2 - 2";
				mission.gameId = "1";
				mission.chapter = "2";
				mission.stage = "2";
				mission.difficulty = Difficulty.NORMAL;
				mission.tier = 2;
				break;
			case 7:
				mission.title = "Mission 2-3";
				mission.shortName = "2 - 3";
				mission.gameId = "1";
				mission.chapter = "2";
				mission.stage = "3";
				mission.difficulty = Difficulty.NORMAL;
				mission.tier = 2;
				break;
			case 8:
				mission.title = "Mission 2-4";
				mission.shortName = "2 - 4";
				mission.gameId = "1";
				mission.chapter = "2";
				mission.stage = "4";
				mission.difficulty = Difficulty.NORMAL;
				mission.tier = 2;
				break;
			case 9:
				mission.title = "Mission 2-5";
				mission.shortName = "2 - 5";
				mission.gameId = "1";
				mission.chapter = "2";
				mission.stage = "5";
				mission.difficulty = Difficulty.NORMAL;
				mission.tier = 2;
				break;
			case 10:
				mission.title = "Mission 3-1";
				mission.shortName = "3 - 1";
				mission.gameId = "1";
				mission.chapter = "3";
				mission.stage = "1";
				mission.difficulty = Difficulty.NORMAL;
				mission.tier = 2;
				break;
			case 11:
				mission.title = "Mission 3-2";
				mission.shortName = "3 - 2";
				mission.gameId = "1";
				mission.chapter = "3";
				mission.stage = "2";
				mission.difficulty = Difficulty.NORMAL;
				mission.tier = 3;
				break;
			case 12:
				mission.title = "Mission 3-3";
				mission.shortName = "3 - 3";
				mission.gameId = "1";
				mission.chapter = "3";
				mission.stage = "3";
				mission.difficulty = Difficulty.NORMAL;
				mission.tier = 3;
				break;
			case 13:
				mission.title = "Mission 3-4";
				mission.shortName = "3 - 4";
				mission.gameId = "1";
				mission.chapter = "3";
				mission.stage = "4";
				mission.difficulty = Difficulty.NORMAL;
				mission.tier = 3;
				break;
			case 14:
				mission.title = "Mission 3-5";
				mission.shortName = "3 - 5";
				mission.gameId = "1";
				mission.chapter = "3";
				mission.stage = "5";
				mission.difficulty = Difficulty.NORMAL;
				mission.tier = 3;
				break;
			case 15:
				mission.title = "Mission 4-1";
				mission.shortName = "4 - 1";
				mission.gameId = "1";
				mission.chapter = "4";
				mission.stage = "1";
				mission.difficulty = Difficulty.NORMAL;
				mission.tier = 3;
				break;
			case 16:
				mission.title = "Mission 4-2";
				mission.shortName = "4 - 2";
				mission.gameId = "1";
				mission.chapter = "4";
				mission.stage = "2";
				mission.difficulty = Difficulty.NORMAL;
				mission.tier = 4;
				break;
			case 17:
				mission.title = "Mission 4-3";
				mission.shortName = "4 - 3";
				mission.gameId = "1";
				mission.chapter = "4";
				mission.stage = "3";
				mission.difficulty = Difficulty.NORMAL;
				mission.tier = 4;
				break;
			case 18:
				mission.title = "Mission 4-4";
				mission.shortName = "4 - 4";
				mission.gameId = "1";
				mission.chapter = "4";
				mission.stage = "4";
				mission.difficulty = Difficulty.NORMAL;
				mission.tier = 4;
				break;
			case 19:
				mission.title = "Mission 4-5";
				mission.shortName = "4 - 5";
				mission.gameId = "1";
				mission.chapter = "4";
				mission.stage = "5";
				mission.difficulty = Difficulty.NORMAL;
				mission.tier = 4;
				break;
			case 20:
				mission.title = "Mission 5-1";
				mission.shortName = "5 - 1";
				mission.gameId = "1";
				mission.chapter = "5";
				mission.stage = "1";
				mission.difficulty = Difficulty.NORMAL;
				mission.tier = 3;
				break;
			case 21:
				mission.title = "Mission 5-2";
				mission.shortName = "5 - 2";
				mission.gameId = "1";
				mission.chapter = "5";
				mission.stage = "2";
				mission.difficulty = Difficulty.NORMAL;
				mission.tier = 4;
				break;
			case 22:
				mission.title = "Mission 5-3";
				mission.shortName = "5 - 3";
				mission.gameId = "1";
				mission.chapter = "5";
				mission.stage = "3";
				mission.difficulty = Difficulty.NORMAL;
				mission.tier = 4;
				break;
			case 23:
				mission.title = "Mission 5-4";
				mission.shortName = "5 - 4";
				mission.gameId = "1";
				mission.chapter = "5";
				mission.stage = "4";
				mission.difficulty = Difficulty.NORMAL;
				mission.tier = 4;
				break;
			case 24:
				mission.title = "Mission 5-5";
				mission.shortName = "5 - 5";
				mission.gameId = "1";
				mission.chapter = "5";
				mission.stage = "5";
				mission.difficulty = Difficulty.NORMAL;
				mission.tier = 4;
				break;
			case 100:
				mission.title = "Test";
				mission.shortName = "TEST";
				mission.gameId = "1";
				mission.chapter = "Chapter - 1";
				mission.stage = "0Test";
				mission.difficulty = Difficulty.NORMAL;
				mission.tier = 0;
				break;

		}
		// Runs for every level, including numbers the switch does not list, whose fields stay
		// null.
		mission.displayName = LevelManager.getMapPath(mission);
	}

	public String getChapter() {
		return chapter;
	}

	/**
	 * Returns the chapter-stage key of the level
	 */
	public String getLevelKey() {
		// For level 7 this gives "2-3"; for the test level it gives "Chapter - 1-0Test". It is
		// also the key loadLevelData looks up.
		return chapter + "-" + stage;
	}

	public int getArtifacts() {
		return artifacts;
	}

	public String getShortName() {
		return shortName;
	}

	public int getLevelNumber() {
		return levelNumber;
	}

	public String getStage() {
		return stage;
	}

	public String getTitle() {
		return title;
	}

	public int getRescueCount() {
		return rescueCount;
	}

	public Triplet getCost() {
		return cost;
	}

	public boolean isPlayed() {
		return played;
	}

	public boolean isLocked() {
		return unlocked;
	}

	/** unlocked is set when a level is unlocked (LevelManager.unlockNext), so both read the same flag. */
	public boolean isUnlocked() {
		return unlocked;
	}

	public void setUnlocked(boolean unlocked) {
		// Stores the argument in unlocked through setLocked.
		setLocked(unlocked);
	}

	public boolean isCompleted() {
		return played;
	}

	public Triplet getUnlockCosts() {
		return cost;
	}

	/**
	 * getId, getNumber and getType all return levelNumber.
	 */
	public int getId() {
		return levelNumber;
	}

	public int getNumber() {
		return levelNumber;
	}

	/** The world (chapter) number, 1 to 5; the test level's chapter "Chapter - 1" ends in its 1. */
	public int getWorld() {
		// With no space, lastIndexOf returns -1 and the whole chapter is parsed, so "3" gives 3. A
		// null chapter throws NullPointerException.
		return Integer.parseInt(chapter.substring(chapter.lastIndexOf(' ') + 1));
	}

	/** The booster mode ScreenBooster reads (3: golden panel): the tier populate sets. */
	public int getMode() {
		return tier;
	}

	/** The level type QuickShopHud reads (1: no quick shop, 3: items used keep their stock): the level's number, so 1-1 has none. */
	public int getType() {
		return levelNumber;
	}

	/** Position in LevelManager.levels; level 100 sits at 0, levels 1 to 24 at their number. */
	/**
	 * The name of the level's artifact attachment on the world boards.
	 */
	public String getArtifactName() {
		// Level 7 gives "artifact7".
		return "artifact" + levelNumber;
	}

	public int getIndex() {
		// Mission does not override equals, so an equals-based search matches only this same
		// instance.
		return LevelManager.levels.indexOf(this);
	}

	/** The chapter-stage key, for example "1-2". */
	public String getName() {
		return getLevelKey();
	}

	public final void loadLevelData() {
		// Levels 4, 9, 14 and 19 take only cost from the config and set artifacts and rescueCount
		// to zero. Level 100 reads nothing, so its cost stays null.
		switch (levelNumber) {
			case 4:
			case 9:
			case 14:
			case 19:
				e.b.a.y.n levelJson = storyConfig.m(chapter + "-" + stage);
				cost = new Triplet(levelJson.x("cost"));
				artifacts = 0;
				rescueCount = 0;
				break;
			case 100:
				artifacts = 0;
				rescueCount = 0;
				break;
			default:
				levelJson = storyConfig.m(chapter + "-" + stage);
				cost = new Triplet(levelJson.x("cost"));
				// Both counts are parsed as integers, so a non-numeric value throws
				// NumberFormatException.
				artifacts = Integer.parseInt(levelJson.x("artifacts"));
				rescueCount = Integer.parseInt(levelJson.x("rescueCharacters"));
				break;
		}
	}

	public void setPlayed(boolean played) {
		this.played = played;
	}

	public void setLocked(boolean locked) {
		this.unlocked = locked;
	}

	/**
	 * @return game id followed by the short name
	 */
	@Override
	public String toString() {
		// Level 6 gives "1-2 - 2", since the short name already holds its own spaced dash.
		return gameId + "-" + getShortName();
	}

	/**
	 * populate assigns only NORMAL.
	 */
	public enum Difficulty {
		NORMAL, MERCENARY
	}

}
