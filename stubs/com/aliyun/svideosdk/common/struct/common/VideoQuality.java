/*
 * Stand-in for the maker's native short-video SDK (no registry serves it): the encoder's quality.
 */
package com.aliyun.svideosdk.common.struct.common;

public enum VideoQuality {
    HD
}
