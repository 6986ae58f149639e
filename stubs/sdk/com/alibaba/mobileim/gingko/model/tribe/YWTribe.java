// Stand-in for the IM SDK (com.alibaba.mobileim): a group (tribe).
package com.alibaba.mobileim.gingko.model.tribe;

public interface YWTribe {

    long getTribeId();

    String getTribeName();

    /** 1 when the group's messages are muted. */
    int getMsgRecType();
}
