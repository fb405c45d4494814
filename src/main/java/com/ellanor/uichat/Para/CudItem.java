package com.ellanor.uichat.Para;

/**
 * Request body of accd (comment on a community post).
 */
public class CudItem {

    String communityId = "";
    String content = "";

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
