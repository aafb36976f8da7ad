/*
 * An abstract screen made with index 0, a null parent and a null name, that also implements
 * AnimationListener.
 */
package app.screen.levelclear;

import app.core.AnimationListener;
import game.core.BaseScreen;

public abstract class PlaceholderScreen extends BaseScreen implements AnimationListener {
   protected PlaceholderScreen() {
      super(0, null, null);
   }
   public static void setupStatic() {
   }
}
