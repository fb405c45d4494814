// Stand-in for the COS SDK's client-side error (com.tencent.cos.xml.exception.CosXmlClientException):
// the file, the connection or the credentials failed.
package com.tencent.cos.xml.exception;

import com.tencent.qcloud.core.common.QCloudClientException;

public class CosXmlClientException extends QCloudClientException {

    public CosXmlClientException(Throwable cause) {
        super(cause.toString(), cause);
    }
}
