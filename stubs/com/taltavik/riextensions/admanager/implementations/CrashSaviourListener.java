// Stand-in for the maker's extension interface CrashSaviourListener
// (com.taltavik.riextensions.admanager.implementations): a() asks the game to reload its crash guards.
package com.taltavik.riextensions.admanager.implementations;

public interface CrashSaviourListener {
    void a();
}
