/*
 * Stand-in for the Tencent Cloud COS Android SDK (not served by any registry here): see
 * CosXmlService for what it does.
 */
package com.tencent.cos.xml.exception;

/**
 * The storage refused the request: its HTTP status and what it answered.
 */
public class CosXmlServiceException extends Exception {
    public CosXmlServiceException(int statusCode, String answer) {
        super(statusCode + " " + answer);
    }
}
