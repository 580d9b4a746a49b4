package com.prirovio.Interfaces;

/**
 * Listener of the app: told when the SDK's status changes
 */
public interface Pandora_Status {
    void get_Status(PandoraStatusClass status);
}
