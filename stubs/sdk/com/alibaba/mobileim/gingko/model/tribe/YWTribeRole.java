// Stand-in for the IM SDK (com.alibaba.mobileim): the roles of group members.
package com.alibaba.mobileim.gingko.model.tribe;

public enum YWTribeRole {
    TRIBE_HOST(1),
    TRIBE_MANAGER(2),
    TRIBE_MEMBER(3);

    public final int type;

    YWTribeRole(int type) {
        this.type = type;
    }
}
