/*
 * Keeps per-class lists of pre-built instances keyed by Class: preload fills them, obtain and
 * discard empty them, and release or free refill them. Instances are built reflectively with
 * newInstance, so a class without an accessible no-argument constructor makes preload throw.
 */
package game.core;

import app.core.CustomMap;
import collections.ObjectList;

public class InstancePool {
	
	
	public CustomMap<Object, ObjectList<Object>> poolsByClass;
	public boolean disposed = false;
	
	/**
	 * Nulls the map once; the disposed flag makes a second call do nothing.
	 */
	public void dispose(){
		if(disposed ) return;
		disposed  = true;
		poolsByClass = null;
	}
	public InstancePool(){
		poolsByClass = new CustomMap<>();
	}
	
	public void preload(Class objectClass, int count) throws Exception{
		preloadCount(objectClass, count);
	}
	
	public final void createInstance(Class objectClass) throws Exception{
		Object instance = objectClass.newInstance();
		
		if(!poolsByClass.containsKey(objectClass)){
			poolsByClass.put(objectClass, new ObjectList<Object>());
		}
		
		ObjectList<Object> poolOfClass = poolsByClass.get(objectClass);
		
		poolOfClass.add(instance);
	}
	
	public final void preloadCount(Class objectClass, int count) throws Exception{
		
		for(int i=0; i<count; i++){
			createInstance(objectClass);
		}
	}
	
	public final void discardOne(Class objectClass) throws Exception{
		ObjectList<Object> poolOfClass = poolsByClass.get(objectClass);	
		// An empty pool ends the call quietly, so discardCount with more than the pool holds just
		// empties it.
		if(poolOfClass.size() == 0) return;
			poolOfClass.removeIndex(0);
		
	}
	
	public final void discardCount (Class objectClass, int count) throws Exception{
		
		for(int i=0; i<count; i++){
			discardOne(objectClass);
		}
	}
	
	public int freeCount(Class objectClass){ //return how many available instances of object there are
		if(poolsByClass.containsKey(objectClass)){
			return poolsByClass.get(objectClass).size();
		}else return 0;
	}
	
	public void free(Object instance){
		release(instance);
	}

	/**
	 * Takes from the front of the list and returns null both for a class never preloaded and for
	 * an exhausted pool, so null does not tell the two cases apart.
	 */
	public Object obtain(Class objectClass){
		if(poolsByClass.containsKey(objectClass)){
			
			ObjectList<Object> poolOfClass = poolsByClass.get(objectClass);	
			if(poolOfClass.size() ==0) return null;
			
			Object instance = poolOfClass.get(0);
			poolOfClass.removeIndex(0);
			return instance;
			
		}else return null;
	}
	
	public void release(Object instance){
		// Uses the runtime class, so an instance goes back only to the pool of that exact class;
		// with no such pool the instance is simply not kept.
		Class objectClass = instance.getClass();
		if(poolsByClass.containsKey(objectClass)){
			
			ObjectList<Object> poolOfClass = poolsByClass.get(objectClass);	
			poolOfClass.add(instance);
		}
	}
	
	public void discard(Class objectClass, int count) throws Exception{
		discardCount(objectClass, count);
	}
}
