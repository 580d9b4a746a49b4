package com.prirovio.device;

/**
 * An ad of AppState.adList (no member is read yet)
 */
public class Ad {
}
