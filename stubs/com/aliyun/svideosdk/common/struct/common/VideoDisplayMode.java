/*
 * Stand-in for the maker's native short-video SDK (no registry serves it): how a video fills the
 * output frame.
 */
package com.aliyun.svideosdk.common.struct.common;

public enum VideoDisplayMode {
    FILL, SCALE
}
