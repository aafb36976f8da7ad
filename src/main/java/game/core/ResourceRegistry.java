/*
 * Static registry that collects textures and effect bitmaps while registrationEnabled is set, then
 * releases everything in disposeAll. Each list is created on its first registration.
 */
package game.core;

import app.core.Bitmap;
import collections.ObjectList;

public class ResourceRegistry {
	
	public static boolean registrationEnabled;
	
	public static boolean ready;
	public static ObjectList<e.b.a.u.r.h> texturesList;
	public static ObjectList<e.b.a.u.j> meshesList;
	public static ObjectList<Bitmap> effectsList;

	public static void registerTexture(e.b.a.u.r.h tex){
		
		// Registrations made while the flag is off are dropped, and disposeAll never sees them.
		if(registrationEnabled){
			
			if(texturesList == null){
				texturesList = new ObjectList<>();
			}
			
			texturesList.add(tex);
		}
	}
	public static void registerEffect(Bitmap effect){
		if(registrationEnabled){
			if(effectsList == null){
				effectsList = new ObjectList<>();
			}
			effectsList.add(effect);
		}
	}
	
	public static ObjectList<Bitmap> getEffects(){
		return effectsList;
	}
	
	/**
	 * Each element is released inside its own try, so a failure is printed and the rest are still
	 * released. The order is effects, meshes, textures, then Bitmap.disposeAll. Lists are cleared
	 * but kept, so later registrations reuse them.
	 */
	public static void disposeAll(){
		if(effectsList != null){
			for(int i=0; i< effectsList.size(); i++){
				try{
					effectsList.get(i).dispose();
					
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}	
			effectsList.clear();
		}
		
		if(meshesList != null){
			for(int i=0; i< meshesList.size(); i++){
				try{
					meshesList.get(i).a();
					
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}	
			meshesList.clear();
		}
		
		if(texturesList != null){
			for(int i=0; i< texturesList.size(); i++){
				try{
					texturesList.get(i).a();
					
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}	
			texturesList.clear();
		}
		
		Bitmap.disposeAll();
		
	}
}
