/*
 * Builds an editing project from a recorded video and opens the subtitle editor on it. jumpEditor
 * takes export settings from the RecorderConfig singleton, reads the clip length with
 * NativeParser, and imports the whole clip. It then writes the project configuration and starts
 * the editor with the project path, word id and source path as extras.
 */
package com.aliyun.svideo.recorder;

import android.content.Context;
import android.content.Intent;

import com.aliyun.svideosdk.common.struct.common.AliyunVideoClip;
import com.aliyun.svideosdk.common.struct.common.AliyunVideoParam;
import com.aliyun.svideosdk.common.struct.common.VideoDisplayMode;
import com.aliyun.svideosdk.importer.AliyunIImport;
import com.aliyun.svideosdk.importer.impl.AliyunImportCreator;
import com.aliyun.svideosdk.transcode.NativeParser;

public class AUIVideoRecorderRouter {
    // 进入字幕编辑
    public static void jumpEditor(Context context, String videoLocalPath, String wordId){

        AliyunVideoParam.Builder builder = new AliyunVideoParam.Builder();
        builder.gop(RecorderConfig.Companion.getInstance().getGop());
        builder.frameRate(RecorderConfig.Companion.getInstance().getFps());
        builder.videoQuality(RecorderConfig.Companion.getInstance().getVideoQuality());
        builder.videoCodec(RecorderConfig.Companion.getInstance().getCodec());
        builder.scaleMode(VideoDisplayMode.FILL);
        int outputWidth = RecorderConfig.Companion.getInstance().getResolution();
        // Height is the width divided by the ratio, cut down to an int; for example, 720 / 0.5625
        // gives 1280.
        int outputHeight = (int) (outputWidth / RecorderConfig.Companion.getInstance().getRatio());
        builder.outputWidth(outputWidth);
        builder.outputHeight(outputHeight);

        // 获取视频时长
        NativeParser parser = new NativeParser();
        parser.init(videoLocalPath);
        // The parsed value is divided by 1000 and used as both the clip's end time and its
        // duration, so the whole video is imported; a non-numeric value throws
        // NumberFormatException.
        long videoDuration = Long.parseLong(parser.getValue(3)) / 1000;

        AliyunIImport importInstance = AliyunImportCreator.getImportInstance(context);
        AliyunVideoClip videoClip = new AliyunVideoClip.Builder()
                .source(videoLocalPath)
                .startTime(0)
                .endTime(videoDuration)
                .duration(videoDuration)
                .build();
        importInstance.addMediaClip(videoClip);

        importInstance.setVideoParam(builder.build());
        String projectJsonPath = importInstance.generateProjectConfigure();
        // Release comes only after generateProjectConfigure has returned the project path.
        importInstance.release();
        Intent intent = new Intent();
        // The editor is named by a class-name string, so renaming that activity fails only at run
        // time.
        intent.setClassName(context, "com.aliyun.svideo.editor.VideoSubtitleEditActivity");
        intent.putExtra("projectJsonPath", projectJsonPath);
        intent.putExtra("wordId", wordId);
        intent.putExtra("videoLocalPath", videoLocalPath);
        context.startActivity(intent);
    }
}
