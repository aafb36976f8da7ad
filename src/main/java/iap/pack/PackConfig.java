package iap.pack;

import com.engine.services.App;
import com.game.platform.util.DebugLog;

import java.io.File;

/**
 * Shared settings of the dynamic packs: the folder their files are copied or downloaded into, and
 * a flag raised when a shop pallet file could not be fetched.
 */
public class PackConfig
{
  public static String packDirectory = (App.context != null ? App.context.getFilesDir() : new File(".")) + "/packs";
  public static boolean downloadFailed = false;

  public static void log(String message)
  {
    DebugLog.log("DynamicPack: " + message);
  }
}
