// Stand-in for the IM SDK (com.alibaba.mobileim): a contact from the contact cache.
package com.alibaba.mobileim.contact;

public interface IYWDBContact {

    String getUserId();

    String getShowName();
}
