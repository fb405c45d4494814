// Stand-in for the COS SDK's transfer manager (com.tencent.cos.xml.transfer.TransferManager): each
// upload starts at once through the service. A null or given uploadId both start a new upload.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;

public class TransferManager {

    private final CosXmlService service;

    public TransferManager(CosXmlService service, TransferConfig config) {
        this.service = service;
    }

    public COSXMLUploadTask upload(String bucket, String cosPath, String srcPath, String uploadId) {
        COSXMLUploadTask task = new COSXMLUploadTask();
        service.putObject(bucket, cosPath, srcPath, task.relay);
        return task;
    }
}
