// Stand-in for the COS SDK's service (com.tencent.cos.xml.CosXmlService). It fetches the app's
// temporary key, then sends the file's bytes with PUT <uichat.server>/files/<bucket>/<key> (the
// session token in header x-cos-security-token); that URL is the result's accessUrl. A failure to
// read, connect or get the key is a CosXmlClientException, an HTTP error status a
// CosXmlServiceException.
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;

import java.io.File;
import java.net.URLConnection;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class CosXmlService {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final BasicLifecycleCredentialProvider credentialProvider;

    public CosXmlService(Context context, CosXmlServiceConfig config, BasicLifecycleCredentialProvider credentialProvider) {
        this.credentialProvider = credentialProvider;
    }

    /** Uploads on a new thread and reports to the listener on that thread. */
    public void putObject(final String bucket, final String key, final String srcPath, final CosXmlResultListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CosXmlRequest request = new CosXmlRequest();
                CosXmlResult result = new CosXmlResult();
                CosXmlServiceException serviceException = null;
                try {
                    QCloudLifecycleCredentials credentials = credentialProvider.getCredentials();
                    HttpUrl url = HttpUrl.get(System.getProperty("uichat.server", "http://127.0.0.1:8080") + "/files")
                            .newBuilder().addPathSegment(bucket).addPathSegments(key).build();
                    String type = URLConnection.guessContentTypeFromName(key);
                    RequestBody body = RequestBody.create(
                            MediaType.parse(type != null ? type : "application/octet-stream"), new File(srcPath));
                    Request put = new Request.Builder().url(url).put(body)
                            .header("x-cos-security-token", String.valueOf(((SessionQCloudCredentials) credentials).getToken())).build();
                    try (Response response = CLIENT.newCall(put).execute()) {
                        if (response.isSuccessful()) result.accessUrl = url.toString();
                        else serviceException = new CosXmlServiceException("HTTP " + response.code() + " " + response.message());
                    }
                } catch (Exception e) {
                    listener.onFail(request, new CosXmlClientException(e), null);
                    return;
                }
                if (serviceException != null) listener.onFail(request, null, serviceException);
                else listener.onSuccess(request, result);
            }
        }).start();
    }
}
