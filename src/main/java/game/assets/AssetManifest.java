/*
 * Gathers, per level, a JSON entry for each qualifying asset file that is loaded, and saves each
 * level's list as a preference named after the level. recordAsset passes paths to trackAssetFile
 * under currentLevel. switchLevel flushes the gathered entries under the old level before it
 * switches. All state is static and shared, and each flush starts a fresh list.
 */
package game.assets;

import e.b.a.t.a_2;
import app.core.TextResources;
import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Collects, per level, the asset files that get loaded and writes them out as JSON download trackers.
 */
public class AssetManifest {
   public static ArrayList<String> ignoredPaths = new ArrayList();
   /**
    * Starts as "asset", which trackAssetFile ignores, so nothing is recorded until switchLevel
    * sets another level.
    */
   public static String currentLevel = "asset";
   public static JSONArray trackers = new JSONArray();
   public static JSONArray fileEntries = new JSONArray();
   public static ArrayList<String> addedPaths = new ArrayList();
   public static boolean enabled = true;

   public static String fileMd5(File file) {
      try {
         MessageDigest digest = MessageDigest.getInstance("MD5");
         byte[] buffer = new byte[16384];
         try (FileInputStream stream = new FileInputStream(file)) {
            while(true) {
               int read = stream.read(buffer);
               if (read <= 0) {
                  byte[] hash = digest.digest();
                  // toString(16) drops leading zeros, so a hash whose first byte is 0x0a gives 31
                  // digits, and the loop below pads it to 32.
                  String hex = (new BigInteger(1, hash)).toString(16);

                  while(hex.length() < 32) {
                     hex = "0" + hex;
                  }

                  return hex;
               }

               digest.update(buffer, 0, read);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   public static void recordAsset(String path) {
      if (enabled) {
         trackAssetFile(path, currentLevel);
      }

   }

   public static void trackAssetFile(String path, String level) {
      try {
         if (level.equals("asset") || level.equals("World-10_Level-10__")) {
            return;
         }

         a_2 handle = new a_2(path);
         // The file is kept only if d() is true and n() has 'a' first, 'u' second or 'I' first. A
         // one-character result other than "a" throws here and is caught, so nothing is added.
         if ((handle.n().charAt(0) != 'a' || handle.n().charAt(1) != 'u') && handle.n().charAt(0) != 'I' || !handle.d()) {
            return;
         }

         // Duplicates are detected by the raw path, before backslashes are replaced.
         if (!addedPaths.contains(path) && !ignoredPaths.contains(path)) {
            JSONObject entry = new JSONObject();
            entry.put("path", handle.n().replace("\\", "/"));
            entry.put("url", "http://cdn.example/Data/JA3060/assets/" + handle.n().replace("\\", "/"));
            entry.put("version", "1");
            entry.put("signature", fileMd5(handle.f()));
            entry.put("size", handle.h());
            // Cuts at the last slash, so "audio/sfx/hit.ogg" gives "audio/sfx". With no slash,
            // substring throws and the entry is skipped.
            entry.put("storagePath", handle.n().replace("\\", "/").substring(0, handle.n().replace("\\", "/").lastIndexOf("/")));
            entry.put("assetPath", handle.n().replace("\\", "/"));
            entry.put("uncompress", "");
            fileEntries.put(entry);
            addedPaths.add(path);
            return;
         }
      } catch (Exception e) {
         e.printStackTrace();
         return;
      }

   }

   public static void switchLevel(String level) {
      if (enabled) {
         // Flushes first so the entries are saved under the level they were recorded in.
         flushTracker(currentLevel);
         if (level.equals("World1_Level1__")) {
            currentLevel = "asset";
         } else if (level.equals("World-10_Level-10__")) {
            currentLevel = "asset";
         } else {
            currentLevel = level;
         }
      }

   }

   public static void flushTracker(String level) {
      try {
         // Nothing is saved or reset when no entry was gathered.
         if (fileEntries.length() == 0) {
            return;
         }

         JSONObject tracker = new JSONObject();
         tracker.put("name", level);
         tracker.put("autoDownload", "true");
         tracker.put("files", fileEntries);
         trackers.put(tracker);
         TextResources.savePreference("levelTrackers/" + level + ".json", trackers.toString());
         // Resetting after the save makes each file hold one tracker and lets a path be added
         // again for the next level.
         trackers = new JSONArray();
         addedPaths = new ArrayList();
         fileEntries = new JSONArray();
         return;
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
