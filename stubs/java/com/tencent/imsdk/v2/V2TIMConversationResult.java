// Stand-in for the Tencent IM SDK and its cloud service (see IMCloud); not the vendor's code.
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMConversationResult {
    private final long nextSeq;
    private final boolean finished;
    private final List<V2TIMConversation> list;

    V2TIMConversationResult(long nextSeq, boolean finished, List<V2TIMConversation> list) {
        this.nextSeq = nextSeq; this.finished = finished; this.list = list;
    }

    public long getNextSeq() { return nextSeq; }

    public boolean isFinished() { return finished; }

    public List<V2TIMConversation> getConversationList() { return list; }
}
