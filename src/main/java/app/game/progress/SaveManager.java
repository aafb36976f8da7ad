/*
 * Keeps the player's progress and settings in static fields, read from StorageManager as strings
 * and written back under a fixed key when they change. Per-level fruit, artifact and rescue counts
 * live in three StringBuffers as '|'-separated numbers indexed by level number. Each save splits
 * the string, replaces one entry and rebuilds it, and the readers add in neighbouring boss levels.
 * load and loadCollections must run before the per-level getters and savers, because the logs stay
 * null until loaded. Around a level, backupAndResetLevel zeroes the pickup counters and
 * restoreLevelCounters puts boss-level values back.
 */
package app.game.progress;

import app.core.AnalyticsTracker;
import app.core.StorageManager;
import app.gameplay.GameplayScreen;
import app.offers.PackManager;
import app.offers.Shop;
import app.powerup.PowerUp;
import app.screen.levelclear.ScreenBooster;
import app.game.pickup.Artifact;
import app.game.pickup.Fruit;
import game.actors.special.RescueCharacter;
import game.assets.AdManager;
import game.assets.AudioManager;
import game.assets.LevelManager;
import game.assets.Mission;
import game.assets.SoundBank;
import game.core.GameManager;
import com.engine.services.App;

public class SaveManager {

	public static int savedArtifactsCollected;
	public static int savedCharactersRescued;
	/**
	 * Each log holds one number per level separated by '|', and a number's position is its level
	 * number.
	 */
	public static StringBuffer fruitsCollectedLog;
	public static StringBuffer artifactsCollectedLog;
	public static StringBuffer charactersRescuedLog;

	/**
	 * Kept only in memory and zeroed by load.
	 */
	public static int retries;
	public static int defaultSlots = 3;
	public static int rescueCount;

	/**
	 * The count that resetLives restores, and that load falls back to when saved lives are zero or
	 * fewer.
	 */
	public static int startingLives = 5;
	public static int maxLives = 5;
	public static CharacterType selectedCharacter;
	public static boolean prologuePlayed;
	public static int controllerType;
	

	/**
	 * The constant names are stored as text under SAVED_CHARACTER and read back with valueOf, so
	 * renaming one breaks reading older saves.
	 */
	public enum CharacterType {
		addu, paddu, sumi, hallowAddu
	};
	
	public static boolean isVibrationEnabled() {
		return vibrationEnabled;
	}

	public static boolean isMusicEnabled() {
		return musicEnabled;
	}

	public static boolean isSfxEnabled() {
		return sfxEnabled;
	}

	public static boolean infiniteLives;
	public static float damageMultiplier;
	public static boolean throwPlusEnabled;
	public static boolean ghostJumpEnabled;
	public static boolean bossRushEnabled;
	public static int fruitMiracleCount;
	public static int oneUpMiracleCount;
	public static int checkpointPowerCount;
	public static int oneQsCount;
	public static int axeQsCount;
	public static int fullHealthQsCount;
	public static boolean ready;
	public static boolean sfxEnabled = true;
	public static boolean musicEnabled = true;
	public static int currentLives;
	public static int artifacts;
	public static int charactersRescued;
	public static String savedCharacterName;
	public static boolean vibrationEnabled = true;
	public static int utilitiesPurchased;
	public static int backupFruits;

	/**
	 * sumi is activated in Shop and used as the default. A stored character not marked purchased
	 * falls back to addu, and any exception from that check is printed and ignored. A stored name
	 * that is not a CharacterType makes valueOf throw before the try.
	 */
	public static void load() {
		CharacterType defaultSelectedCharacter = SaveManager.CharacterType.sumi;
		Shop.activateItem(defaultSelectedCharacter.toString());
		SaveManager.setProloguePlayed(Boolean.parseBoolean(StorageManager
				.readValue("PROLOGUE_PLAYED", "false")));
		selectedCharacter = SaveManager.CharacterType.valueOf(StorageManager
				.readValue("SAVED_CHARACTER",
						defaultSelectedCharacter + ""));
		try {
			if (!(Shop.getItem(selectedCharacter + ""))
					.purchased) {
				setSelectedCharacter(CharacterType.addu);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The controller preference defaults to "2" when nothing is stored.
		controllerType = Integer.parseInt(getControllerPreference());
		

		currentLives = Integer.parseInt(StorageManager.readValue("CURRENT_LIVES", startingLives + ""));
		artifacts = Integer.parseInt(StorageManager.readValue("ARTIFACTS", 0 + ""));
		sfxEnabled = Boolean.parseBoolean(StorageManager.readValue("storageSFX", "true"));
		musicEnabled = Boolean.parseBoolean(StorageManager.readValue("storageMusic", "true"));
		vibrationEnabled = Boolean.parseBoolean(StorageManager.readValue("storageVibration", "true"));
		loadUpgradeCounts();
		utilitiesPurchased = Integer.parseInt(StorageManager
				.readValue("UTILITIES_PURCHASED", 0+""));
		checkUtilityAchievement();

		// A save with zero or fewer lives starts again at startingLives.
		if (SaveManager.getLives() <= 0) {
			SaveManager.resetLives();
		}
		retries = 0;
		savedCharacterName = selectedCharacter.toString();
		// Runs last, so an active infiniteLives item overrides the loaded lives with 9999.
		loadCheatFlags();
	}

	public static void saveCollections() {
		updateFruitsCollected();
		saveArtifactsCollected();
		saveCharactersRescued();
	}

	/** Keeps what the level has collected so far, as saveCollections does at the level's end. */
	public static void saveCheckpoint() {
		saveCollections();
	}

	public static void backupAndResetLevel() {
		Fruit.resetCollectedCount();
	
		// Level 19 only zeroes the counters. Other boss levels first copy the fruit, artifact and
		// rescue counts into the backups so restoreLevelCounters can put them back.
		if (LevelManager.getCurrentLevel().getLevelNumber() != 19) {

			if (LevelManager.isBossLevel(LevelManager.getCurrentLevel().getLevelNumber())) {
				backupFruits = Fruit.pendingCount;
				savedArtifactsCollected = Artifact.collectedCount;
				savedCharactersRescued = charactersRescued;

			}
			Fruit.pendingCount = 0;
			Fruit.spawnCount = 0;
			Artifact.collectedCount = 0;
			Artifact.createdCount = 0;
			RescueCharacter.constructedCount = 0;
			charactersRescued = 0;

		} else {
			Fruit.pendingCount = 0;
			Fruit.spawnCount = 0;
			Artifact.collectedCount = 0;
			Artifact.createdCount = 0;
			RescueCharacter.constructedCount = 0;
			charactersRescued = 0;
		}

	}

	/**
	 * Mirrors the backup step: only boss levels other than 19 restore, and other levels keep their
	 * zeroed counters.
	 */
	public static void restoreLevelCounters() {
		
		if (LevelManager.getCurrentLevel().getLevelNumber() != 19) {

			if (LevelManager.isBossLevel(LevelManager.getCurrentLevel()
					.getLevelNumber())) {
				Fruit.pendingCount = backupFruits;
				Artifact.collectedCount = savedArtifactsCollected;
				charactersRescued = savedCharactersRescued;
			}
		}

	}

	public static void loseLife() {
		// With infinite lives the count stays the same but is still written.
		if (!infiniteLives) {
			currentLives--;
		}
		saveLives();
	}

	public static void resetRetries() {
		retries = 0;
	}

	public static void countRetry() {
		retries++;
	}

	public static void addRetry() {
		countRetry();
	}

	public static void resetLives() {
		currentLives = startingLives;
		saveLives();
	}

	public static String getControllerPreference() {
		return StorageManager.readValue("controllerPreference", "2");

	}

	public static void grantReward(String reward) {

		// place labels the reward source with the scene name, plus the screen title for scene 500.
		// A failure while building it is printed and the reward is still granted.
		String place = "";
		try {
			if (GameManager.currentScene != null) {

				place += GameManager.currentScene.placeName;
				if (GameManager.currentScene.sceneId == 500) {
					if (GameplayScreen.currentScreen == null)
						place += "_GameScreen";
					else
						place += "_" + GameplayScreen.currentScreen.title;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Names here match case-insensitively, but the PowerUp and custom checks below are
		// case-sensitive. Any other reward must parse as an int booster index, or parseInt throws
		// NumberFormatException.
		if (reward.equalsIgnoreCase("fruits")
				|| reward.equalsIgnoreCase("goldenFruits")) {
			FruitCounter.add(500, 1,
					place);
			AnalyticsTracker.showMessage("Thank you",
					"You received 500 fruits.");
		} else if (reward.equalsIgnoreCase("doubleFruits")) {
			// Adds the fruit collected so far divided by both multipliers: pendingCount 120 with
			// multipliers 2 and 3 passes 20. recordFruitsCollected then stores the level's fruit
			// count.
			Inventory.addScore(Fruit.pendingCount / (Inventory.scoreMultiplier * Inventory.bonusMultiplier),
					"watchAdDoubleFruit");
			recordFruitsCollected();
			AnalyticsTracker.showMessage("Thank you",
					"Your collected fruits get doubled.");
		} else if (reward.equalsIgnoreCase("life")) {
			GameplayScreen.settingsScreen.revive();
		} else if (reward.contains(PowerUp.class.getSimpleName())) {
			PowerUp.setDisabledIds(reward);
		} else if (!reward.contains("custom")) {
			ScreenBooster.setPendingIndex(Integer.parseInt(reward));
		}

	}

	public static int getArtifactsCollectedFor(Mission mission) {
		int levelNo = mission.getLevelNumber();
		// split drops the trailing empty entry left by the '|' appended on each save.
		String[] collected = artifactsCollectedLog.toString().split("\\|");
		return sumLevelTotal(levelNo, collected);
	}
	
	public static int getArtifactsCollectedCurrent(){
		int currentLevel = LevelManager.getCurrentLevel().getLevelNumber();
		String[] collected = artifactsCollectedLog.toString().split("\\|");
		return sumLevelAndPrevious(currentLevel, collected);

	}

	public static void saveArtifactsCollected() {
		int currentLevel = LevelManager.getCurrentLevel().getLevelNumber();
		// Levels past lastLevelIndex are not saved.
		if(currentLevel<= LevelManager.lastLevelIndex){
		String[] collected = artifactsCollectedLog.toString().split("\\|");
		collected[currentLevel] = Artifact.collectedCount + "";
		artifactsCollectedLog.delete(0,artifactsCollectedLog.length());
		for(String s : collected){
		artifactsCollectedLog.append(s).append("|");
		}
		// The key is spelled ARITFACTS_COLLECTED both here and in loadArtifactsCollected, and the
		// two must match.
		StorageManager.writeValue("ARITFACTS_COLLECTED", artifactsCollectedLog.toString());
		}
	}
	


	public static void saveArtifacts() {
		StorageManager.writeValue("ARTIFACTS", artifacts + "");

	}

	public static void addArtifacts(int count) {
		artifacts += count;
		saveArtifacts();
	}



	public static int getRetries() {
		return retries;
	}

	public static int getCharactersRescuedFor(Mission mission) {
		int levelNo = mission.getLevelNumber();
		String[] rescued = charactersRescuedLog.toString().split("\\|");
		return sumLevelTotal(levelNo, rescued);
	}
	
	/** The rescued-character ("VR") count the level-clear screen shows. */
	public static int getVrCollectedCurrent() {
		return getCharactersRescuedCurrent();
	}

	public static int getCharactersRescuedCurrent() {
		int currentLevel = LevelManager.getCurrentLevel().getLevelNumber();
		String[] rescued = charactersRescuedLog.toString().split("\\|");
		return sumLevelAndPrevious(currentLevel, rescued);

	}

	// adds up to two following boss levels to the given level's count
	public static int sumLevelTotal(int levelNo, String[] rescued) {
		int rescuedCount = Integer.parseInt(rescued[levelNo]);
		int iLevel = levelNo;
		// With levelNo 4 and levels 5 and 6 both boss levels, entries 4, 5 and 6 are summed. If
		// level 5 is not a boss level, only entry 4 is returned, because the loop stops at the
		// first non-boss level.
		while(iLevel+1<=levelNo+2 && LevelManager.isBossLevel(iLevel+1)){
			iLevel++;
			rescuedCount+=Integer.parseInt(rescued[iLevel]);
		}

		return rescuedCount;
	}
	
	
	/**
	 * A boss level adds the previous level's entry: 30 at boss level 5 and 20 at level 4 give 50.
	 * A non-boss level returns its own entry.
	 */
	public static int sumLevelAndPrevious(int currentLevel,
			String[] rescued) {
		int rescuedCount = Integer.parseInt(rescued[currentLevel]);
		
		if (!LevelManager.isBossLevel(currentLevel)){
			return rescuedCount;	
		}
		
		return rescuedCount+ Integer.parseInt(rescued[currentLevel-1]);
	}

	public static void saveCharactersRescued() {
		int currentLevel = LevelManager.getCurrentLevel().getLevelNumber();
		if(currentLevel<= LevelManager.lastLevelIndex){
		String[] collected = charactersRescuedLog.toString().split("\\|");
		collected[currentLevel] = charactersRescued + "";
		charactersRescuedLog.delete(0,charactersRescuedLog.length());
		for(String s : collected){
		charactersRescuedLog.append(s).append("|");
		}
		// Must stay the key loadCharactersRescued reads.
		StorageManager.writeValue("CHARACTERS_RESCUED", charactersRescuedLog.toString());
		}
	}

	public static void saveFruitsCollected() {
		int currentLevel = LevelManager.getCurrentLevel().getLevelNumber();
		if(currentLevel<= LevelManager.lastLevelIndex){
		String[] collected = fruitsCollectedLog.toString().split("\\|");
		collected[currentLevel] = Fruit.pendingCount + "";
		// Doubles the previous level's stored entry, so 40 becomes 80, and each further call
		// doubles it again.
		collected[currentLevel-1] = Integer.parseInt(collected[currentLevel-1])*2 + "";
		
		fruitsCollectedLog.delete(0,fruitsCollectedLog.length());
		for(String s : collected){
		fruitsCollectedLog.append(s).append("|");
		}
		StorageManager.writeValue("FRUITS_COLLECTED", fruitsCollectedLog.toString());
		}
	}
	
	
	/**
	 * Keeps the best result: with 50 stored, a count of 30 returns without writing, and 70
	 * replaces it.
	 */
	public static void updateFruitsCollected() {
		int currentLevel = LevelManager.getCurrentLevel().getLevelNumber();
		if(currentLevel<= LevelManager.lastLevelIndex){
		String[] collected = fruitsCollectedLog.toString().split("\\|");
		String val = collected[currentLevel];
		val = (val==null) ? "0" : val; 
		int prevVal= Integer.parseInt(val);
		int fruitsCollectedVal = Fruit.pendingCount;
		
		if(fruitsCollectedVal>prevVal){
		collected[currentLevel] = fruitsCollectedVal + "";
		}else{
			return;
		}
		
		
		
		fruitsCollectedLog.delete(0,fruitsCollectedLog.length());
		for(String s : collected){
		fruitsCollectedLog.append(s).append("|");
		}
		StorageManager.writeValue("FRUITS_COLLECTED", fruitsCollectedLog.toString());
		}
	}

	public static void saveLives() {
		StorageManager.writeValue("CURRENT_LIVES", currentLives + "");

	}

	public static int getArtifacts() {
		return artifacts;

	}

	public static String getSavedCharacterName() {
		return savedCharacterName;
	}

	public static int getFruitsCollectedFor(Mission mission) {
		int levelNo = mission.getLevelNumber();
		String[] collected = fruitsCollectedLog.toString().split("\\|");
		return sumLevelTotal(levelNo, collected);
	}
	
	
	public static int getFruitsCollectedCurrent() {
		int currentLevel = LevelManager.getCurrentLevel().getLevelNumber();
		String[] collected = fruitsCollectedLog.toString().split("\\|");
		return sumLevelAndPrevious(currentLevel, collected);
	}

	public static int getLives() {
		return currentLives;
	}

	public static void setLives(int lives) {
		currentLives = lives;
	}

	public static void applyMiracleItem(String tag, String level,
			String itemName) {
		// level is parsed as the amount to add. The three miracle counters are increased and
		// persisted, the listed item tags go to Inventory.collect, and any other tag is ignored.
		switch (tag) {
		case "fruitMiracle":
			StorageManager.writeValue("FRUIT_MIRACLE",
					(fruitMiracleCount += Integer.parseInt(level)) + "");
			break;
		case "oneUpMiracle":
			addOneUpMiracle(Integer.parseInt(level));
			break;
		case "checkpointPower":
			StorageManager.writeValue("CHECKPOINT_POWER",
					(checkpointPowerCount += Integer.parseInt(level)) + "");
			break;
		case "eva":
		case "bobo":
		case "1up":
		case "2up":
		case "3up":
		case "1UP":
		case "2UP":
		case "3UP":
		case "fruits":
		case "goldenFruits":
		case "fireAxe":
		case "iceAxe":
		case "axe":
		case "fireStone":
		case "iceStone":
		case "stone":
		case "bolas":
		case "boomerang":
		case "torch":
		case "magnet":
			Inventory.collect(tag, Integer.parseInt(level), itemName);
			break;

		}

	}

	public static void countRescue() {
		rescueCount++;

	}

	public static void addOneUpMiracle(int level) {
		// The running total, not the added amount, is what gets written.
		StorageManager.writeValue("ONE_UP_MIRACLE",
				(oneUpMiracleCount += level) + "");

	}

	public static void buyUtility() {
		utilitiesPurchased++;
		StorageManager.writeValue("UTILITIES_PURCHASED",
				utilitiesPurchased + "");
		checkUtilityAchievement();

	}

	public static void checkUtilityAchievement() {
		// Called from load and from every purchase, so the offer is requested each time while the
		// total is 12 or more.
		if (utilitiesPurchased >= 12) {
			PackManager.showOffer("COLLECTED_12_UTILITY");
		}

	}

	public static void setProloguePlayed(boolean nowPlayed) {
		prologuePlayed = nowPlayed;
		StorageManager.writeValue("PROLOGUE_PLAYED",
				prologuePlayed + "");
		// Storage keeps the value passed in, and only the in-memory flag is forced true in debug
		// or test-ad mode.
		if (AdManager.debugMode || AdManager.testAds)
			prologuePlayed = true;

	}

	public static void loadCollections() {
		loadFruitsCollected();
		loadArtifactsCollected();
		loadCharactersRescued();
	}

	public static void loadCharactersRescued() {
		charactersRescuedLog = new StringBuffer(StorageManager.readValue(
				"CHARACTERS_RESCUED", 0 + ""));
		
		// A missing key, or a stored "0", is widened to one zero per level: with 3 levels the log
		// becomes "0|0|0".
		if (charactersRescuedLog.toString().equals(0 + "")) {
			for (int i = 1; i < LevelManager.levels.size(); i++) {
				charactersRescuedLog.append("|" + 0);
			}
		}
	}

	public static void loadArtifactsCollected() {
		artifactsCollectedLog = new StringBuffer(StorageManager.readValue(
				"ARITFACTS_COLLECTED", 0 + ""));
		
		if (artifactsCollectedLog.toString().equals(0 + "")) {
			for (int i = 1; i < LevelManager.levels.size(); i++) {
				artifactsCollectedLog.append("|" + 0);
			}
		}

	}

	public static void loadFruitsCollected() {
		fruitsCollectedLog = new StringBuffer(StorageManager.readValue(
				"FRUITS_COLLECTED", 0 + ""));
		
		if (fruitsCollectedLog.toString().equals(0 + "")) {
			for (int i = 1; i < LevelManager.levels.size(); i++) {
				fruitsCollectedLog.append("|" + 0);
			}
		}

	}

	public static void enableInfiniteLives() {
		SaveManager.currentLives = 9999;
		SaveManager.infiniteLives = true;
		SaveManager.saveLives();
	}

	public static void loadUpgradeCounts() {
		// Each counter starts at 1 when nothing is stored.
		fruitMiracleCount = Integer.parseInt(StorageManager.readValue(
				"FRUIT_MIRACLE", 1 + ""));
		oneUpMiracleCount = Integer.parseInt(StorageManager.readValue(
				"ONE_UP_MIRACLE", 1 + ""));
		checkpointPowerCount = Integer.parseInt(StorageManager.readValue(
				"CHECKPOINT_POWER", 1 + ""));
		oneQsCount = Integer.parseInt(StorageManager.readValue(
				"ONE_QS", 1 + ""));
		axeQsCount = Integer.parseInt(StorageManager.readValue(
				"AXE_QS", 1 + ""));
		fullHealthQsCount = Integer.parseInt(StorageManager.readValue(
				"FULL_HEALTH_QS", 1 + ""));
	}

	public static void addRescuedCharacters(int rescue) {
		charactersRescued += rescue;

	}

	public static boolean isLowOnLives(int currentDifficulty) {
		// At difficulty 3, lives count as low at 7 or fewer.
		return getLives() <= (10 - currentDifficulty);
	}

	public static void setSavedCharacterName(String characterName) {
		savedCharacterName = characterName;

	}

	public static void selectCharacter(CharacterType characterType) {
		setSelectedCharacter(characterType);
	}

	public static void setSelectedCharacter(CharacterType characterType) {
		selectedCharacter = characterType;
		StorageManager.writeValue("SAVED_CHARACTER",
				selectedCharacter + "");

	}
	

	public static void addLives(int livesWon) {
		SaveManager.currentLives += livesWon;
		SaveManager.saveLives();
	}

	public static void recordFruitsCollected() {
		int currentLevel = LevelManager.getCurrentLevel()
				.getLevelNumber();
		// Boss levels other than 19 go through saveFruitsCollected, which overwrites the entry and
		// doubles the previous one. All other levels keep only a new best.
		if (currentLevel != 19
				&& LevelManager.isBossLevel(currentLevel)) {
			saveFruitsCollected();
		}else{
			updateFruitsCollected();
		}

	}

	public static void loadCheatFlags() {
		
		
		// Every flag is recomputed from Shop on each call, so a deactivated item turns it back
		// off. Infinite lives also writes 9999 lives to storage.
		if (Shop.isItemActive("infiniteLives")) {
			infiniteLives = true;
			enableInfiniteLives();
		} else {
			infiniteLives = false;
		}

		if (Shop.isItemActive("doubledamage")) {
			damageMultiplier = 2f;
		} else {
			damageMultiplier = 1f;
		}
		
		if (Shop.isItemActive("throwPlus")) {
			throwPlusEnabled = true;
		} else {
			throwPlusEnabled = false;
		}

		if (Shop.isItemActive("ghostjump")) {
			ghostJumpEnabled = true;
		} else {
			ghostJumpEnabled = false;
		}

		if (Shop.isItemActive("bossrush")) {
			bossRushEnabled = true;
		} else {
			bossRushEnabled = false;
		}

	}

	public static void setMusicEnabled(boolean state) {
		musicEnabled = state;
		if (state)
			AudioManager.startTrack();
		else
			AudioManager.stopTrack();
		// The keys storageMusic, storageSFX and storageVibration must match the ones load reads.
		StorageManager.writeValue("storageMusic", state + "");

	}

	public static void setSfxEnabled(boolean state) {
		sfxEnabled = state;
		// The setting is mirrored into App.sfxEnabled, and all playing sounds stop when it is
		// turned off.
		App.sfxEnabled = state;
		if (!state)
			SoundBank.stopAll();

		StorageManager.writeValue("storageSFX", state + "");

	}

	public static void setVibrationEnabled(boolean state) {
		vibrationEnabled = state;
		StorageManager.writeValue("storageVibration", state + "");

	}

}
