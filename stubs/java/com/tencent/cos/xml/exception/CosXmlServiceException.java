// Stand-in for the COS SDK's server-side error (com.tencent.cos.xml.exception.CosXmlServiceException):
// the server answered with an error status.
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {

    public CosXmlServiceException(String message) {
        super(message);
    }
}
