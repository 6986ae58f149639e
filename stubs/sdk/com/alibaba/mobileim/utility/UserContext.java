// Stand-in for the IM SDK (com.alibaba.mobileim): the account context a kit hands to its
// helpers; the stand-in's helpers need nothing from it.
package com.alibaba.mobileim.utility;

public class UserContext {
}
