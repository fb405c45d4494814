// Stand-in for the Tencent IM SDK and its cloud service (see IMCloud); not the vendor's code.
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.IMCloud;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;

/** The login user's own membership of a group. */
public class TIMGroupSelfInfo extends TIMGroupMemberInfo {
    private final TIMGroupReceiveMessageOpt recvOpt;

    public TIMGroupSelfInfo(IMCloud.Member m) {
        super(m);
        recvOpt = TIMGroupReceiveMessageOpt.values()[m.recvOpt];
    }

    public TIMGroupReceiveMessageOpt getRecvOpt() { return recvOpt; }
}
