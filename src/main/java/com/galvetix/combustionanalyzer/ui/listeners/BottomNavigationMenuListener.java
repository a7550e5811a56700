/*
 * Callbacks that report a selected menu item id and a show flag.
 */
package com.galvetix.combustionanalyzer.ui.listeners;

public interface BottomNavigationMenuListener {
    void selected(int id);
    void show(boolean show);
}
