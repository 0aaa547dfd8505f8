/*
 * Stand-in for the maker's native short-video SDK (no registry serves it): what a crop cuts, the
 * input video's time range [startTime, endTime] in ms, and the file it writes.
 */
package com.aliyun.svideosdk.crop;

public class CropParam {
    private String inputPath;
    private String outputPath;
    private long startTime;
    private long endTime;

    public String getInputPath() {
        return inputPath;
    }

    public void setInputPath(String inputPath) {
        this.inputPath = inputPath;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
