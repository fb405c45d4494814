// Stand-in for the COS SDK's upload task (com.tencent.cos.xml.transfer.COSXMLUploadTask). The
// outcome is handed to the listener on the main looper, also when the upload ended before the
// listener was set.
package com.tencent.cos.xml.transfer;

import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

public class COSXMLUploadTask {

    private CosXmlResultListener listener;
    private Runnable outcome;

    final CosXmlResultListener relay = new CosXmlResultListener() {
        @Override
        public void onSuccess(final CosXmlRequest request, final CosXmlResult result) {
            finish(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(request, result);
                }
            });
        }

        @Override
        public void onFail(final CosXmlRequest request, final CosXmlClientException clientException,
                           final CosXmlServiceException serviceException) {
            finish(new Runnable() {
                @Override
                public void run() {
                    listener.onFail(request, clientException, serviceException);
                }
            });
        }
    };

    public synchronized void setCosXmlResultListener(CosXmlResultListener listener) {
        this.listener = listener;
        if (outcome != null && listener != null) new Handler(Looper.getMainLooper()).post(outcome);
    }

    private synchronized void finish(Runnable outcome) {
        this.outcome = outcome;
        if (listener != null) new Handler(Looper.getMainLooper()).post(outcome);
    }
}
