// Stand-in for the COS SDK's service settings (com.tencent.cos.xml.CosXmlServiceConfig). Region and
// scheme are accepted and not used: uploads go to the stub server named by uichat.server.
package com.tencent.cos.xml;

public class CosXmlServiceConfig {

    public static class Builder {

        public Builder setRegion(String region) {
            return this;
        }

        public Builder isHttps(boolean isHttps) {
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig();
        }
    }
}
