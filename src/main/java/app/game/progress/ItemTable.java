/*
 * Builds fresh inventory maps keyed by item name, with amounts and prices held as decimal strings
 * that readers must parse; each call returns a new map.
 */
package app.game.progress;

import app.core.CustomMap;

public class ItemTable {

	public static CustomMap<String, String> createStartingItems()
	//-------------------------------------------------------
	{
		CustomMap<String, String> items = new CustomMap<String, String>();
		
		items.put("boomerang","0");
		items.put("stone","0");
		items.put("fireStone","0");
		items.put("iceStone","0");

		items.put("axe","0");
		items.put("fireAxe","0");
		items.put("iceAxe","0");
		
		items.put("magnet","0");
		items.put("torch","0");
		items.put("bolas","0");
		
		items.put("eva","0");
		items.put("bobo","0");
		
		return items;
	}

	public static CustomMap<String, String> createUpgradedItems()
	//-------------------------------------------------------
	{
		// Starts from the twelve starting items, all "0", and adds three more, giving fifteen
		// entries.
		CustomMap<String, String> items = createStartingItems();
		items.put("1up","0");
		items.put("2up","0");
		items.put("3up","0");
		
		return items;
	}

	public static CustomMap<String, String> createItemPrices()
	//-------------------------------------------------------
	{
		// Prices the same twelve items at 100 each, except eva and bobo at 5; the three extra
		// upgraded items have no price entry.
		CustomMap<String, String> items = new CustomMap<String, String>();
		
		items.put("boomerang","100");
		items.put("stone","100");
		items.put("fireStone","100");
		items.put("iceStone","100");

		items.put("axe","100");
		items.put("fireAxe","100");
		items.put("iceAxe","100");
		
		items.put("magnet","100");
		items.put("torch","100");
		items.put("bolas","100");
		
		//eva,bobo
		items.put("eva","5");
		items.put("bobo","5");
		
		return items;
	}
}
