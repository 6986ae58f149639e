// Stand-in for the hot-patch runtime's com.lanvalio.patch.loader.PatchResult: success, or
// an error code (PatchLoader.ERROR_*) with its exception.
package com.lanvalio.patch.loader;

public class PatchResult {

    private final boolean success;
    private final int errorCode;
    private final Throwable error;

    PatchResult(boolean success, int errorCode, Throwable error) {
        this.success = success;
        this.errorCode = errorCode;
        this.error = error;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Throwable getError() {
        return error;
    }
}
