// Stand-in for the COS core's temporary key (com.tencent.qcloud.core.auth.SessionQCloudCredentials).
// The stub server signs nothing, so only the session token is kept; the COS stand-in sends it along.
package com.tencent.qcloud.core.auth;

public class SessionQCloudCredentials implements QCloudLifecycleCredentials {

    private final String token;

    public SessionQCloudCredentials(String secretId, String secretKey, String token, long startTime, long endTime) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
