/*
 * Stand-in for the maker's native short-video SDK (no registry serves it): the encoder to use.
 */
package com.aliyun.svideosdk.common.struct.encoder;

public enum VideoCodecs {
    H264_HARDWARE
}
