/*
 * Returns a new SplashScreen as the Scene on each call.
 */
package game.assets;

import app.gameplay.SplashScreen;
import game.core.Scene;

public class EffectFactory {
   public static Scene createEffect() {
      return new SplashScreen();
   }
}
