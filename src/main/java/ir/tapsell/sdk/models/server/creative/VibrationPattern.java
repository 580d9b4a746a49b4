package ir.tapsell.sdk.models.server.creative;

import java.io.Serializable;

public class VibrationPattern implements Serializable {
}
