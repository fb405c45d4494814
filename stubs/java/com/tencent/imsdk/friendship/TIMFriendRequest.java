// Stand-in for the Tencent IM SDK and its cloud service (see IMCloud); not the vendor's code.
package com.tencent.imsdk.friendship;

public class TIMFriendRequest {
    private final String identifier;
    private String addWording = "", addSource = "";

    public TIMFriendRequest(String identifier) { this.identifier = identifier; }

    public String getIdentifier() { return identifier; }

    public void setAddWording(String s) { addWording = s; }

    public String getAddWording() { return addWording; }

    public void setAddSource(String s) { addSource = s; }

    public String getAddSource() { return addSource; }
}
