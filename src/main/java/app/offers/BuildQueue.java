/*
 * Keeps a static list of timed builds and mirrors it in storage under the key buildQueue, as
 * entries of the form itemName:level:slot:finishTime:state joined by '|'. startBuild adds an entry
 * to memory and storage and may schedule a notification. load rebuilds the list from storage,
 * registers each entry through Shop.recordPurchase, then completes any that are overdue.
 * completeFinishedBuilds drops due entries from both copies before passing them to
 * Shop.completePurchase. init or load must run first, because queue is null until one of them
 * does.
 */
package app.offers;

import app.core.AnalyticsTracker;
import collections.ObjectList;
import app.core.StorageManager;
import app.debug.Debug;
import com.game.platform.utils.notifications.NotificationScheduler;

public class BuildQueue {
	public static void init () {

		queue = new ObjectList<BuildEntry>();
	}
	public static ObjectList<BuildEntry>queue;
	public static class BuildEntry {


		public String itemName;
		public int level;
		public long finishTime;
		public int slot;
		public int state;

		public BuildEntry(String itemName, int level,int slot,long finishTime,int state) {

			this.itemName = itemName;
			this.level = level;
			this.finishTime = finishTime;
			this.slot = slot;
			this.state = state;
		}

		@Override
		public String toString() {

			return itemName + ":" + level + ":" + slot + ":"+finishTime+ ":"+state;
		}

		/**
		 * Parses the toString form. A string without the fifth field leaves state at 0, and fewer
		 * than four fields throws.
		 */
		public BuildEntry(String store) {

			String[] list = store.split(":");
			this.itemName = list[0];
			this.level = Integer.parseInt(list[1]);
			this.slot = Integer.parseInt(list[2]);
			this.finishTime = Long.parseLong(list[3]);
			if (list.length > 4) this.state = Integer.parseInt(list[4]);
		}
	}
	/**
	 * Matches on name and level only, so the same item can be queued again at a different level.
	 */
	public static boolean isBuilding(String itemName,int level) {
		for (int i = 0;i < queue.size() ; i++) {

			BuildEntry entry = queue.get(i);

			if (entry.itemName.equals(itemName) && entry.level == level) {

				return true;
			}
		}
		return false;
	}

	public static void completeFinishedBuilds() {


		for (int i  = 0 ; i < queue.size() ; i++) {

			if (queue.get(i).finishTime < AnalyticsTracker.now()) {

				BuildEntry entry =	queue.get(i);

				queue.removeAt(i);
				i--;

				// Storage is updated before Shop.completePurchase runs, so a later load does not
				// complete this entry a second time.
				removeFromQueue(entry);

				Shop.completePurchase(entry.itemName, entry.level,entry.slot,entry.state);

			}
		}


	}

	public static void load () {

		queue = new ObjectList<BuildEntry>();

		String buildQueue = StorageManager.readValue("buildQueue", "");

		if (buildQueue.length() < 1)

			return;

		String[]itemList = buildQueue.split("\\|");

		for(int i = 0; i < itemList.length;i++) {

			BuildEntry entry = new BuildEntry(itemList[i]);

			queue.add(entry);

			Shop.recordPurchase(entry.itemName, entry.level);
		}

		completeFinishedBuilds();
	}

	/**
	 * Sets finishTime to now, so the entry completes on a completeFinishedBuilds call made after
	 * now has advanced. Only the in-memory entry changes; storage keeps its earlier fields.
	 */
	public static void markReady(String id,int level) {

		for (int i = 0 ; i < queue.size();i++) {
			if (queue.get(i).itemName.equals(id) && queue.get(i).level == level) {
				NotificationScheduler.cancel(AnalyticsTracker.itemKey(id));
				queue.get(i).state = 2;
				queue.get(i).finishTime = AnalyticsTracker.now();
			}

		}
	}

	public static void removeFromQueue(BuildEntry entry) {

		String store = "";

		String buildQueue = StorageManager.readValue("buildQueue", "");

		if (buildQueue.length() < 1)

			return;

		String[]itemList = buildQueue.split("\\|");

		// Keeps this value when nothing matches, so every stored entry is kept. With several
		// matches, only the last one is left out.
		int rm = 99999999;

		for(int i = 0; i < itemList.length;i++) {


			String entryId = itemList[i].split(":")[0];
			int entryLevel = Integer.parseInt(itemList[i].split(":")[1]);

			if (entryId.equals(entry.itemName) && entryLevel == entry.level) {

				rm = i;
			}

		}

		for(int i = 0; i < itemList.length;i++) {
			if (i != rm) {
				// Keeps the trailing '|' that saveEntry writes. String.split ignores the trailing
				// empty piece when the queue is read back.
				store = store + itemList[i] + "|";
			}
		}


		StorageManager.writeValue("buildQueue", store);

	}

	public static void saveEntry(BuildEntry entry) {

		String buildQueue = StorageManager.readValue("buildQueue", "");

		buildQueue += entry + "|";

		StorageManager.writeValue("buildQueue", buildQueue);
	}
	public static void startBuild (String itemID,int level,int slot, long buildTime,int sourceType) {

		if (isBuilding(itemID, level)) {

			return;
		}
		if (buildTime != 0) {
			String note = "Your " + Shop.getTitle(itemID) + " is ready to rock, come and join the battle.";
			Debug.logInfo("BUILD SCHEDULED:::: " + buildTime);
			NotificationScheduler.schedule(AnalyticsTracker.itemKey(itemID),buildTime,"Alpha Guns 2", note);
		}

		Debug.logInfo("Started Building " + itemID + " attribute " + slot + " with build time " + buildTime);

		// Example: now 5000 and buildTime 3000 give finishTime 8000. A buildTime of 0 schedules no
		// notification and makes the entry due at once.
		BuildEntry entry = new BuildEntry(itemID,level,slot,AnalyticsTracker.now() + buildTime,sourceType);

		queue.add(entry);

		saveEntry(entry);
	}


}
