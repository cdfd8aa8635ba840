/*
 * Carries the version-check answer that VersionsCoreImpl hands to VersionsCoreClient listeners
 * after a successful request with data. With only an int and Strings as fields, the whole object
 * passes through Java serialization.
 */
package com.pelridor.xchat_core.user.bean;

import java.io.Serializable;
/**
 * Bean read from the server's JSON; the JSON names are the field names.
 */
public class CheckUpdataBean implements Serializable {
    private int status;
    private String downloadUrl;
    private String updateVersion;
    /**
     * Null until set, like the other Strings, since none has an initial value.
     */
    private String updateVersionDesc;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getUpdateVersion() {
        return updateVersion;
    }

    public void setUpdateVersion(String updateVersion) {
        this.updateVersion = updateVersion;
    }

    public String getUpdateVersionDesc() {
        return updateVersionDesc;
    }

    public void setUpdateVersionDesc(String updateVersionDesc) {
        this.updateVersionDesc = updateVersionDesc;
    }
}
