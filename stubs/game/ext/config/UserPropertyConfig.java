// Stand-in for the maker's analytics user-property config (game.ext.config.UserPropertyConfig): the
// storage key each analytics user property follows, by property name. No config server sends any here.
package game.ext.config;

import com.engine.services.util.EventParams;

public class UserPropertyConfig {
    public static final EventParams keys = new EventParams();
}
