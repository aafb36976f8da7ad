/*
 * Keeps the two in-game currency balances and their lifetime spent totals in static fields, writes
 * each change to StorageManager under string keys, and reports each change that carries a place to
 * Analytics on a background thread. load must run before balances are read, because the fields
 * start at zero. After that, spend and add update memory and storage together. Currency 0 is the
 * golden balance and 1 the ordinary one throughout spend, add, canAfford and getCurrency.
 */
package app.game.progress;

import app.core.StorageManager;
import game.core.GameManager;
import game.assets.LevelManager;
import app.hud.containers.GoldenFruitsHud;
import app.offers.PackManager;
import app.gameplay.GameplayScreen;
import app.campaign.Analytics;
import com.engine.services.util.EventParams;

public class FruitCounter 
{
	public static int fruits;
	public static int goldenFruits;

	/**
	 * Lifetime totals, saved beside the balances; spend compares them against the offer
	 * thresholds.
	 */
	public static int spentFruit = 0;
	public static int spentGoldenFruit = 0;
	//---------------------------
	//	FRUITS
	//---------------------------
	public static int getFruits() {
		return fruits;
	}
	//---------------------------
	//	GOLDEN FRUITS
	//---------------------------
	public static int getGoldenFruits() 
	//---------------------------
	{	
		// In test mode each read overwrites the balance with 1000, so the returned value and later
		// spends start from 1000 whatever load set.
		if(game.assets.AdManager.testMode)
			goldenFruits = 1000;
		return goldenFruits;
	}

	public static int platformOf(String network) 
	//---------------------------------------------
	{
		// Matching ignores case, so "rc" and "Rc" both give 1; any other string gives 2, and a
		// null network throws NullPointerException.
		if (network.equalsIgnoreCase("RC"))
			return 1; // 1 - RC
		else if(network.equalsIgnoreCase("PC"))
			return 0;
		return 2;	    
	}

	public static void init() {
	}
	
	public static void load() 
	//-------------------------
	{
		// Stored values are strings, and Integer.parseInt throws NumberFormatException on a
		// non-numeric entry. Missing keys take the defaults, so a fresh install starts with 10
		// golden fruits, 100 ordinary fruits and zero spent.
		goldenFruits = Integer.parseInt(StorageManager.readValue("GOLDEN_FRUITS", "10"));
		fruits = Integer.parseInt(StorageManager.readValue("FRUITS", "100"));

		spentGoldenFruit = Integer.parseInt(StorageManager.readValue("SPENT_GOLDEN_FRUIT","0"));
		spentFruit = Integer.parseInt(StorageManager.readValue("SPENT_FRUIT","0"));
		
		// Test mode overrides the loaded balances in memory only; nothing is written back here.
		if(game.assets.AdManager.testMode)
		{
			goldenFruits = 1000000;
			fruits = 1000000;
		}
	}
	
	public static void resetCurrency() 
	{
		reset();
	}
	
	/**
	 * Zeroes the four fields in memory without writing storage, so a later load brings the saved
	 * values back.
	 */
	public static void reset() 
	{
		spentFruit = 0;
		spentGoldenFruit = 0;
		fruits = 0;
		goldenFruits = 0;
	}
	
	public static float getCurrency(int type) 
	{
		// Any type other than 0 returns the ordinary balance, so an unknown type reads as fruits.
		if(type == 0)
			return goldenFruits;
		else
			return fruits;
	}
	
	/**
	 * Subtracts without checking the balance, so callers check canAfford first or the balance goes
	 * negative. An unknown currency does nothing, and a null place skips the analytics event.
	 */
	public static void spend(int v, int currency, String place) 
	//-------------------------------------------------------
	{
		switch(currency)
		{
			case 0:
			{
				goldenFruits -= v;
				StorageManager.writeValue("GOLDEN_FRUITS", "" + goldenFruits);
				
				spentGoldenFruit += v;
				StorageManager.writeValue("SPENT_GOLDEN_FRUIT", "" + spentGoldenFruit);
				if(null != place)
				{
					sendSinkEvent(place, v, "currencyPremium");
				}

				// The total only grows until reset, so once it reaches 200 every later golden
				// spend asks for the offer again. For example, 190 spent plus 15 gives 205 and
				// shows it.
				if(spentGoldenFruit >= 200)
					PackManager.showOffer("TWO_HUNDRED_GOLDEN_FRUIT_SPENT");
				
				//set hud text
				GoldenFruitsHud.setFruit(getGoldenFruits());
			}
			break;

			case 1:
			{
				fruits -= v;
				StorageManager.writeValue("FRUITS", "" + fruits);
				if(null != place)
				{
					sendSinkEvent(place, v, "currency");
				}
				spentFruit += v;
				StorageManager.writeValue("SPENT_FRUIT", "" + spentFruit);
				
				if(spentFruit >= 10000)
					PackManager.showOffer("TEN_THOUSAND_FRUIT_SPENT");
			}
			break;
		}
	}
	
	//---
	public static boolean canAfford(float v, int currency) 
	//---------------------------------------------------------------
	{
		// Negative amounts are never affordable. Currency 2 is always affordable and any other
		// unknown currency never is. For example, 50 against 40 golden fruits gives false.
		if(v < 0 )
			return false;
		switch(currency)
		{
			case 0:
			return v <= goldenFruits;
			
			case 1:
			return v <= fruits;
		
			case 2:
			return true;
		}
		return false;
	}
	
	/**
	 * toGive is not checked, so a negative amount lowers the balance; an unknown currency is
	 * ignored.
	 */
	public static void add(int toGive, int currency, String place) 
	//------------------------------------------
	{ 
		// increase the given currency by the given amount
		switch(currency)
		{
			case 0:
			{
				goldenFruits += toGive;
				StorageManager.writeValue("GOLDEN_FRUITS", "" + goldenFruits);

				if(null != place)
					sendSourceEvent(place, toGive, "currencyPremium");
			}
			break;

			case 1:
			{
				fruits += toGive;
				StorageManager.writeValue("FRUITS", "" + fruits);
			
			    if(null != place)
			    	sendSourceEvent(place, toGive, "currency");
			}
			break;
		}
	}

	/**
	 * Each event starts its own thread, so the caller never waits and events from two calls may
	 * arrive in either order. count is a float, so a spend of 5 is sent as "5.0".
	 */
	public static void sendSinkEvent(final String place, final float count, final String currencyName) 
	{
		new Thread(new Runnable() 
		{

			@Override
			public void run()
			{
				String sceneName="NA";
				try {
					EventParams onscreen = new EventParams();
					onscreen.put("place",place);
					onscreen.put("count",""+count);
					onscreen.put("currencyName",""+currencyName);

					// SEND LEVEL NAME IF @LEVEL SCENE
					try {
						// Outside a GameplayScreen the level stays "NA". Inside one, the current
						// level's name takes priority over the game mode's trimmed label. Any
						// exception here is swallowed, so the event still goes out with "NA".
						if (null != GameManager.currentScene
								&& GameManager.currentScene instanceof GameplayScreen) {
							if (LevelManager.getCurrentLevel() != null) {
								if (LevelManager.getCurrentLevel() != null)
									sceneName = LevelManager.getCurrentLevel().getName();
							} else if (LevelManager.gameMode != null) {
								sceneName = LevelManager.gameMode.label.trim();
							}
						}
					} catch (Exception e) {
					}
					onscreen.put("level", sceneName);

					Analytics.sendEvent("currencySink", onscreen, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}).start();
	}

	/**
	 * Builds the same fields as sendSinkEvent but sends them under currencySource instead of
	 * currencySink.
	 */
	public static void sendSourceEvent(final String place, final float count, final String currencyName) 
	{
		new Thread(new Runnable() 
		{

			@Override
			public void run()
			{
				String sceneName="NA";
				try {
					EventParams onscreen = new EventParams();
					onscreen.put("place",place);
					onscreen.put("count",""+count);
					onscreen.put("currencyName",""+currencyName);

					// SEND LEVEL NAME IF @LEVEL SCENE
					try {
						if (null != GameManager.currentScene
								&& GameManager.currentScene instanceof GameplayScreen) {
							if (LevelManager.getCurrentLevel() != null) {
								if (LevelManager.getCurrentLevel() != null)
									sceneName = LevelManager.getCurrentLevel().getName();
							} else if (LevelManager.gameMode != null) {
								sceneName = LevelManager.gameMode.label.trim();
							}
						}
					} catch (Exception e) {
					}
					onscreen.put("level", sceneName);

					Analytics.sendEvent("currencySource", onscreen, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}).start();

	}

}
