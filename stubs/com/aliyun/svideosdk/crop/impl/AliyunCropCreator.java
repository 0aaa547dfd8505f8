/*
 * Stand-in for the maker's native short-video SDK (no registry serves it): makes a crop. The SDK's
 * renderer is not rebuilt: the output file gets the input's bytes as they are, whatever the range.
 * Error codes: -1 the input is not a file, -2 the output cannot be written.
 */
package com.aliyun.svideosdk.crop.impl;

import android.content.Context;

import com.aliyun.svideosdk.crop.AliyunICrop;
import com.aliyun.svideosdk.crop.CropCallback;
import com.aliyun.svideosdk.crop.CropParam;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class AliyunCropCreator {
    public static AliyunICrop createCropInstance(Context context) {
        return new FileCrop();
    }

    private static class FileCrop implements AliyunICrop {
        private CropParam param;
        private CropCallback callback;

        @Override
        public void setCropParam(CropParam param) {
            this.param = param;
        }

        @Override
        public void setCropCallback(CropCallback callback) {
            this.callback = callback;
        }

        @Override
        public void startCrop() {
            CropParam param = this.param;
            CropCallback callback = this.callback;
            new Thread(() -> {
                File input = new File(param.getInputPath());
                File output = new File(param.getOutputPath());
                if (!input.isFile()) {
                    callback.onError(-1);
                    return;
                }
                try {
                    Files.copy(input.toPath(), output.toPath(), StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException e) {
                    callback.onError(-2);
                    return;
                }
                callback.onComplete(output.length());
            }).start();
        }

        @Override
        public void dispose() {
            // nothing is held
        }
    }
}
