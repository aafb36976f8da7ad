// Stand-in for the maker's services SDK's ANR listener (com.engine.services.AnrListener): the activity
// that App.init receives gets onReady when the SDK is ready; onAnrDetected and onCrash are its hang reports.
package com.engine.services;

import com.github.anrwatchdog.ANRError;

public interface AnrListener {
    void onAnrDetected(long anrTime);

    void onCrash(ANRError error);

    void onReady();
}
