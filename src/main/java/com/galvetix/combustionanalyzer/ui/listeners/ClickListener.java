/*
 * One no-argument callback, which BleDeviceViewHolder invokes when its row container is clicked.
 */
package com.galvetix.combustionanalyzer.ui.listeners;

public interface ClickListener {
    void OnClick();
}
