// Stand-in for the IM SDK (com.alibaba.mobileim): the group (tribe) service of a kit.
// The classes' groups are seeded with their members and roles; an account also joins a group
// when it opens the group's chat (the first to join a group that is not seeded is its host).
package com.alibaba.mobileim.tribe;

import com.alibaba.mobileim.channel.event.IWxCallback;

public interface IYWTribeService {

    /** Calls back onSuccess(List<YWTribe>) with the groups the account is in. */
    void getAllTribes(IWxCallback callback);

    /** Calls back onSuccess(List<YWTribeMember>) with the members of the group. */
    void getMembers(IWxCallback callback, long tribeId);
}
