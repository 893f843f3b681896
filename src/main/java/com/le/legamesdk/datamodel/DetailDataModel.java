/*
 * Reads a notice's title and content from one JSON object; it is Serializable so the notice screen
 * can receive it as an intent extra.
 */
package com.le.legamesdk.datamodel;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One notice: what the notice screen shows.
 */
public class DetailDataModel implements Serializable {
    private final String title;
    private final String content;

    public DetailDataModel(JSONObject json) {
        // A missing key gives an empty string, never null.
        title = json.optString("title");
        content = json.optString("content");
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
