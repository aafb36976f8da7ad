// Stand-in for the maker's Play Games sign-in (com.game.platform.gpgs.GooglePlayConnector): Play Games
// services aren't on this machine, so connecting answers 1 (service missing) and the player stays
// signed out.
package com.game.platform.gpgs;

public class GooglePlayConnector {
    public static final int SERVICE_MISSING = 1;

    public static int connect() {
        return SERVICE_MISSING;
    }
}
