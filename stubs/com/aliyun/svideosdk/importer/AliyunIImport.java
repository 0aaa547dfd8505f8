/*
 * Stand-in for the maker's native short-video SDK (no registry serves it): gathers the clips and
 * the output parameters of a project and writes the project file.
 */
package com.aliyun.svideosdk.importer;

import com.aliyun.svideosdk.common.struct.common.AliyunVideoClip;
import com.aliyun.svideosdk.common.struct.common.AliyunVideoParam;

public interface AliyunIImport {
    void addMediaClip(AliyunVideoClip clip);

    void setVideoParam(AliyunVideoParam param);

    /** Writes the project file and returns its path, or null when it cannot be written. */
    String generateProjectConfigure();

    void release();
}
