// Stand-in for the Tencent IM SDK and its cloud service (see IMCloud); not the vendor's code.
package com.tencent.imsdk;

/** A snapshot of a group member. Roles: 400 owner, 300 admin, 200 member. */
public class TIMGroupMemberInfo {
    private final int role;
    private final long silenceSeconds;

    public TIMGroupMemberInfo(IMCloud.Member m) {
        role = m.role; silenceSeconds = m.muteUntil;
    }

    public int getRole() { return role; }

    /** When the member's silence ends, in epoch seconds (0 = not silenced). */
    public long getSilenceSeconds() { return silenceSeconds; }
}
