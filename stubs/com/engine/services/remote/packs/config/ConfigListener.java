// Stand-in for the maker's services SDK's config listener (com.engine.services.remote.packs.config):
// App.prepare tells the activity registered in App.init that the runtime settings are loaded.
package com.engine.services.remote.packs.config;

public interface ConfigListener {
    void onConfigChanged();
}
