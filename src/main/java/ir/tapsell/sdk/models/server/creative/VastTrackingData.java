package ir.tapsell.sdk.models.server.creative;

import java.io.Serializable;

public class VastTrackingData implements Serializable {
}
