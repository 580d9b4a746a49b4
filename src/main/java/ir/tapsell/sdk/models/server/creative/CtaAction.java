package ir.tapsell.sdk.models.server.creative;

import java.io.Serializable;

public class CtaAction implements Serializable {
}
