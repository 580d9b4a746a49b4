/*
 * Declares loading a placement by request and showing a readied placement.
 */
package ir.tapsell.plus.unity;

public interface AdHandler {

    void load(PlacementRequest request);

    void show(ShowRequest request);

}
