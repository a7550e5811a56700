/*
 * A single no-argument callback fired for a menu bar click.
 */
package com.galvetix.combustionanalyzer.ui.listeners;

public interface MenuBarClickListener {
    void OnMenuClick();
}
