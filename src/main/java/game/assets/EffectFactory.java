package game.assets;

import app.gameplay.SplashScreen;
import game.core.BaseScene2;

public class EffectFactory {
   /**
    * This creates a new SplashScreen on every call, with nothing cached.
    */
   public static BaseScene2 createEffect() {
      return new SplashScreen();
   }
}
