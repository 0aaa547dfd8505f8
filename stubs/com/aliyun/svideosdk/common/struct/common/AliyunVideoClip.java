/*
 * Stand-in for the maker's native short-video SDK (no registry serves it): one clip of a project,
 * its source file and its times in ms. toString() gives it as the JSON object that the project
 * file keeps.
 */
package com.aliyun.svideosdk.common.struct.common;

import org.json.JSONException;
import org.json.JSONObject;

public class AliyunVideoClip {
    private final JSONObject json;

    private AliyunVideoClip(JSONObject json) {
        this.json = json;
    }

    @Override
    public String toString() {
        return json.toString();
    }

    public static class Builder {
        private final JSONObject json = new JSONObject();

        public Builder source(String path) {
            return put("source", path);
        }

        public Builder startTime(long ms) {
            return put("startTime", ms);
        }

        public Builder endTime(long ms) {
            return put("endTime", ms);
        }

        public Builder duration(long ms) {
            return put("duration", ms);
        }

        public AliyunVideoClip build() {
            return new AliyunVideoClip(json);
        }

        private Builder put(String key, Object value) {
            try {
                json.put(key, value);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            return this;
        }
    }
}
