// Stand-in for the COS SDK's transfer settings (com.tencent.cos.xml.transfer.TransferConfig); every
// file goes in one request, so there is nothing to set.
package com.tencent.cos.xml.transfer;

public class TransferConfig {

    public static class Builder {

        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}
