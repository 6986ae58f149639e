// Stand-in for the IM SDK (com.alibaba.mobileim): the auto-login state the app resets.
package com.alibaba.mobileim.login;

public enum YWLoginState {
    idle
}
