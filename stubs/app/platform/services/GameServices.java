// Stand-in for the maker's Play Games services helper (app.platform.services.GameServices): the player
// stays signed out, so there are no leaderboards to show.
package app.platform.services;

public class GameServices {
    public static boolean isSignedIn() {
        return false;
    }

    public static void showLeaderboards() {
    }

    public static void showAchievements() {
    }
}
