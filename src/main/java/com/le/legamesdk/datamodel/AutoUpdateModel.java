/*
 * Holds the update fields read from the data object of the update answer; it is Serializable so
 * AutoUpdateActivity can receive it as an intent extra.
 */
package com.le.legamesdk.datamodel;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * upgrade "1" means a newer version waits at downloadurl.
 */
public class AutoUpdateModel implements Serializable {
    private final String upgrade;
    private final String downloadurl;
    private final String versionName;
    private final String description;

    public AutoUpdateModel(JSONObject json) {
        // optString gives an empty string for a missing key, so no field is ever null.
        upgrade = json.optString("upgrade");
        downloadurl = json.optString("downloadurl");
        versionName = json.optString("versionName");
        description = json.optString("description");
    }

    public String getUpgrade() {
        return upgrade;
    }

    public String getDownloadurl() {
        return downloadurl;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDescription() {
        return description;
    }
}
