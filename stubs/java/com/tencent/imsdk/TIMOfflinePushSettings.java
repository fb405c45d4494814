// Stand-in for the Tencent IM SDK and its cloud service (see IMCloud); not the vendor's code.
package com.tencent.imsdk;

public class TIMOfflinePushSettings {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    public boolean isEnabled() { return enabled; }
}
