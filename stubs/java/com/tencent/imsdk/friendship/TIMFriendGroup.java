// Stand-in for the Tencent IM SDK and its cloud service (see IMCloud); not the vendor's code.
package com.tencent.imsdk.friendship;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TIMFriendGroup {
    private final String name;
    private final ArrayList<String> friends;

    public TIMFriendGroup(String name, Collection<String> friends) { this.name = name; this.friends = new ArrayList<>(friends); }

    public String getName() { return name; }

    /** Friend ids in the group (an ArrayList). */
    public List<String> getFriends() { return friends; }
}
