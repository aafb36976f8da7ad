// Stand-in for the maker's services SDK's link opener (app.platform.web.UrlLauncher): the URL opens in
// the system's browser.
package app.platform.web;

import com.engine.services.util.AppUtils;

public class UrlLauncher {
    public static void launch(String url, boolean external) {
        AppUtils.openUrl(url);
    }
}
