// Stand-in for the hot-patch runtime's com.lanvalio.patch.env.PatchEnvironment: patches are
// supported (the stand-in's PatchLoader only checks them).
package com.lanvalio.patch.env;

public class PatchEnvironment {

    public static boolean isSupported() {
        return true;
    }
}
