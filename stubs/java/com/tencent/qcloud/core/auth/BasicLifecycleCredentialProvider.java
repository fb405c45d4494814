// Stand-in for the COS core's credential provider base (com.tencent.qcloud.core.auth.
// BasicLifecycleCredentialProvider): the app's subclass supplies the temporary key, which the COS
// stand-in fetches before each upload.
package com.tencent.qcloud.core.auth;

import com.tencent.qcloud.core.common.QCloudClientException;

public abstract class BasicLifecycleCredentialProvider {

    protected abstract QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException;

    public QCloudLifecycleCredentials getCredentials() throws QCloudClientException {
        return fetchNewCredentials();
    }
}
