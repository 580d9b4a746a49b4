// Stand-in for Vungle 6.x AdConfig (not served here): the play options the adapters pass (always null).
package com.vungle.warren;

public class AdConfig {
}
