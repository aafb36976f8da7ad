// Stand-in for the maker's services SDK's pack lifecycle callback (app.stage.core.PackCallback): a
// pack listed in App.packs hears the activity's start, stop and resume through App.notify*.
package app.stage.core;

public interface PackCallback {
    void onStart();

    void onStop();

    void onResume(Object data);
}
