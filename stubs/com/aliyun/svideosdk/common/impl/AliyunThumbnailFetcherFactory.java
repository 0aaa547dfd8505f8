/*
 * Stand-in for the maker's native short-video SDK (no registry serves it): makes a thumbnail
 * fetcher. The SDK's decoder is not rebuilt: each picture is a plain grey bitmap of the requested
 * size. Error code -1: the source is not a file.
 */
package com.aliyun.svideosdk.common.impl;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.svideosdk.common.AliyunIThumbnailFetcher;
import com.aliyun.svideosdk.common.struct.common.VideoDisplayMode;

import java.io.File;

public class AliyunThumbnailFetcherFactory {
    public static AliyunIThumbnailFetcher createThumbnailFetcher() {
        return new PlainThumbnailFetcher();
    }

    private static class PlainThumbnailFetcher implements AliyunIThumbnailFetcher {
        private String source;
        private int width;
        private int height;

        @Override
        public void addVideoSource(String path) {
            source = path;
        }

        @Override
        public void setParameters(int width, int height, CropMode cropMode, VideoDisplayMode displayMode,
                int cacheSize) {
            this.width = width;
            this.height = height;
        }

        @Override
        public void setFastMode(boolean fastMode) {
            // every picture is made at once
        }

        @Override
        public void requestThumbnailImage(long[] times, OnThumbnailCompletion callback) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (source == null || !new File(source).isFile()) {
                    callback.onError(-1);
                    return;
                }
                for (int i = 0; i < times.length; i++) {
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.GRAY);
                    callback.onThumbnailReady(bitmap, times[i], i);
                }
            });
        }
    }
}
