package ir.tapsell.sdk.models.cta;

import java.io.Serializable;

public abstract class CtaCreativeBase implements Serializable {
}
