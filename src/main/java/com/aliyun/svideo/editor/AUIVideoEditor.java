/*
 * Builds editing projects with the short-video SDK's importer and hands them to the subtitle
 * editor activity. startEditor probes each path with one NativeParser and adds it as a full-length
 * clip. It then sizes the output from the first video and EditorConfig, writes the project
 * configuration, and starts the activity with the configuration's path. getCopParams only copies a
 * subtitle's times and file into a CropParam; it does not run the crop.
 */
package com.aliyun.svideo.editor;

import android.content.Context;
import android.content.Intent;

import com.aliyun.svideo.editor.bean.Subtitle;
import com.aliyun.svideosdk.common.struct.common.AliyunVideoClip;
import com.aliyun.svideosdk.common.struct.common.AliyunVideoParam;
import com.aliyun.svideosdk.common.struct.common.VideoDisplayMode;
import com.aliyun.svideosdk.common.struct.common.VideoQuality;
import com.aliyun.svideosdk.common.struct.encoder.VideoCodecs;
import com.aliyun.svideosdk.crop.CropParam;
import com.aliyun.svideosdk.importer.AliyunIImport;
import com.aliyun.svideosdk.importer.impl.AliyunImportCreator;
import com.aliyun.svideosdk.transcode.NativeParser;

import java.util.List;

/**
 * The editor's entry points: opening the subtitle editor on picked videos, and the crop of a
 * subtitle's range.
 */
public class AUIVideoEditor {

    /** The crop that cuts the subtitle's time range (ms) of the source into the subtitle's file. */
    public static CropParam getCopParams(String sourcePath, Subtitle subtitle) {
        // The times pass across unchanged, so a subtitle from 1500 to 4200 cuts that span of the
        // source. The output path is whatever getFilePath holds, null included.
        CropParam param = new CropParam();
        param.setInputPath(sourcePath);
        param.setOutputPath(subtitle.getFilePath());
        param.setStartTime(subtitle.getStartTime());
        param.setEndTime(subtitle.getEndTime());
        return param;
    }

    /**
     * Does for the picked videos what AUIVideoRecorderRouter.jumpEditor does for a recorded one:
     * imports them, whole and in order, as the clips of a project and opens the subtitle editor on
     * it. The output is EditorConfig's resolution wide, with the first video's shown aspect. No
     * paths (a cancelled picker): nothing starts.
     */
    public static void startEditor(Context context, List<String> paths) {
        // Checked first, so that no importer is created for an empty list. A null list throws
        // here.
        if (paths.isEmpty()) {
            return;
        }
        AliyunIImport importInstance = AliyunImportCreator.getImportInstance(context);
        // One parser serves every path and is re-initialised for each.
        NativeParser parser = new NativeParser();
        for (String path : paths) {
            parser.init(path);
            // The parsed value, divided by 1000 in integer arithmetic, becomes both the clip's end
            // and its duration. A missing or non-numeric value makes parseLong throw before any
            // activity starts.
            long duration = Long.parseLong(parser.getValue(3)) / 1000;
            importInstance.addMediaClip(new AliyunVideoClip.Builder()
                    .source(path)
                    .startTime(0)
                    .endTime(duration)
                    .duration(duration)
                    .build());
        }
        // Only the first video sets the output's shape; the later videos do not change it.
        parser.init(paths.get(0));
        int videoWidth = Integer.parseInt(parser.getValue(6));
        int videoHeight = Integer.parseInt(parser.getValue(7));
        int videoRotation = Integer.parseInt(parser.getValue(14));
        // A rotation of 90 or 270 means the stored frame is shown turned, so width and height
        // swap: 1920x1080 at 90 becomes 1080x1920.
        if (videoRotation == 90 || videoRotation == 270) {
            int tmp = videoWidth;
            videoWidth = videoHeight;
            videoHeight = tmp;
        }
        int outputWidth = EditorConfig.Companion.getInstance().getResolution();
        // The height keeps the shown aspect in integer arithmetic. A 720-wide output over
        // 1080x1920 gives 720*1920/1080 = 1280; over 1920x1080 it gives 405, with the fraction
        // dropped.
        importInstance.setVideoParam(new AliyunVideoParam.Builder()
                .gop(250)
                .frameRate(30)
                .videoQuality(VideoQuality.HD)
                .videoCodec(VideoCodecs.H264_HARDWARE)
                .scaleMode(VideoDisplayMode.FILL)
                .outputWidth(outputWidth)
                .outputHeight(outputWidth * videoHeight / videoWidth)
                .build());
        // The project path is taken before release; the importer is not used after that.
        String projectJsonPath = importInstance.generateProjectConfigure();
        importInstance.release();
        Intent intent = new Intent();
        // The activity is named by a string, so it must be declared under exactly this name or
        // startActivity throws ActivityNotFoundException.
        intent.setClassName(context, "com.aliyun.svideo.editor.VideoSubtitleEditActivity");
        intent.putExtra("projectJsonPath", projectJsonPath);
        context.startActivity(intent);
    }
}
