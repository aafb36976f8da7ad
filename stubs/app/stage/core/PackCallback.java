// Stand-in for the maker's services SDK's pack lifecycle callback (app.stage.core.PackCallback): a
// pack listed in App.packs hears the activity's lifecycle through App.notify*: onInit on create,
// onStart, onResume, onHide on pause, onStop, onClose on destroy, and onEvent for an activity result
// (request code, result code, data).
package app.stage.core;

public interface PackCallback {
    void onInit(Object data);

    void onStart();

    void onResume(Object data);

    void onHide(Object data);

    void onStop();

    void onClose(Object data);

    void onEvent(int first, int second, Object data);
}
