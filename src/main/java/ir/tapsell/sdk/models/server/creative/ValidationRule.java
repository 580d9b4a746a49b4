package ir.tapsell.sdk.models.server.creative;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ValidationRule implements Serializable {

    public enum Type {
        TYPE_PACKAGE_EXIST,
        TYPE_PACKAGE_NOT_EXIST,
        TYPE_NONE
    }

    @SerializedName("packageName")
    private String packageName;
    @SerializedName("versionCode")
    private Integer versionCode;
    @SerializedName("type")
    private Type type;

    public String getPackageName() {
        return packageName;
    }

    public Integer getVersionCode() {
        return versionCode;
    }

    public Type getType() {
        return type;
    }
}
