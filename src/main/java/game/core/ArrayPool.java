/*
 * Hands out the prototype objects in random order without repeats until the list runs out, then
 * refills it from the same prototype array. take always refills on empty, while takeAndMaybeRefill
 * lets the caller leave the list empty.
 */
package game.core;

import app.core.AnalyticsTracker;
import collections.ObjectList;

public class ArrayPool<T> {
	
	public ObjectList<T> items;
	public T[] prototypes;
	
	public ArrayPool(T[] objects) {
		prototypes = objects;
		refill();
	}
	public int size(){
		return items.size();
	}
	
	/**
	 * With three prototypes, the third take empties the list and refills it, so size() reads 3
	 * again.
	 */
	public T take(){
		int chosenIndex = AnalyticsTracker.randomInt(items.size());
		
		T randomItem = items.get(chosenIndex);
		
		items.removeIndex(chosenIndex);
		if(items.size() == 0){
			refill();
		}
		return randomItem;
	}
		
	public T takeAndMaybeRefill(boolean refill){
		int chosenIndex = AnalyticsTracker.randomInt(items.size());
		
		T randomItem = items.get(chosenIndex);
		
		items.removeIndex(chosenIndex);
		if(items.size() == 0 && refill){
			refill();
		}
		return randomItem;
	}
	
	/**
	 * Appends without clearing, so a call on a non-empty list adds duplicates.
	 */
	public void refill(){
		if(items == null){
			items =  new ObjectList<T>(prototypes.length);
		}
		for(int i=0; i< prototypes.length;i++){
		
			items.add(prototypes[i]);
		
		}
	}
	
	@Override
	public String toString(){
		return items.toString();
	}
}
