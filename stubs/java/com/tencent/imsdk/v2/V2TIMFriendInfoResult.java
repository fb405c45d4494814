// Stand-in for the Tencent IM SDK and its cloud service (see IMCloud); not the vendor's code.
package com.tencent.imsdk.v2;

public class V2TIMFriendInfoResult {
    public static final int V2TIM_FRIEND_RELATION_TYPE_NONE = 0, V2TIM_FRIEND_RELATION_TYPE_IN_MY_FRIEND_LIST = 1,
            V2TIM_FRIEND_RELATION_TYPE_IN_OTHER_FRIEND_LIST = 2, V2TIM_FRIEND_RELATION_TYPE_BOTH_WAY = 3;
    private final int resultCode, relation;
    private final String resultInfo;
    private final V2TIMFriendInfo friendInfo;

    V2TIMFriendInfoResult(int code, String info, int relation, V2TIMFriendInfo friendInfo) {
        resultCode = code; resultInfo = info; this.relation = relation; this.friendInfo = friendInfo;
    }

    public int getResultCode() { return resultCode; }

    public String getResultInfo() { return resultInfo; }

    public int getRelation() { return relation; }

    public V2TIMFriendInfo getFriendInfo() { return friendInfo; }
}
