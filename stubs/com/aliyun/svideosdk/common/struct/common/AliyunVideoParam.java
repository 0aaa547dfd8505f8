/*
 * Stand-in for the maker's native short-video SDK (no registry serves it): the output parameters
 * of a project (encoder settings and output size). toString() gives them as the JSON object that
 * the project file keeps.
 */
package com.aliyun.svideosdk.common.struct.common;

import com.aliyun.svideosdk.common.struct.encoder.VideoCodecs;

import org.json.JSONException;
import org.json.JSONObject;

public class AliyunVideoParam {
    private final JSONObject json;

    private AliyunVideoParam(JSONObject json) {
        this.json = json;
    }

    @Override
    public String toString() {
        return json.toString();
    }

    public static class Builder {
        private final JSONObject json = new JSONObject();

        public Builder gop(int gop) {
            return put("gop", gop);
        }

        public Builder frameRate(int frameRate) {
            return put("frameRate", frameRate);
        }

        public Builder videoQuality(VideoQuality quality) {
            return put("videoQuality", quality.name());
        }

        public Builder videoCodec(VideoCodecs codec) {
            return put("videoCodec", codec.name());
        }

        public Builder scaleMode(VideoDisplayMode mode) {
            return put("scaleMode", mode.name());
        }

        public Builder outputWidth(int width) {
            return put("outputWidth", width);
        }

        public Builder outputHeight(int height) {
            return put("outputHeight", height);
        }

        public AliyunVideoParam build() {
            return new AliyunVideoParam(json);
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
