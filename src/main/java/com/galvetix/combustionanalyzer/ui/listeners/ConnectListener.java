/*
 * Two no-argument callbacks for connect and disconnect click events.
 */
package com.galvetix.combustionanalyzer.ui.listeners;

public interface ConnectListener {
    void OnConnectClick();
    void OnDisconnectClick();
}
