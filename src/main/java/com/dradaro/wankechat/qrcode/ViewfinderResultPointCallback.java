package com.dradaro.wankechat.qrcode;

import com.a.a.o;
import com.a.a.p;

/**
 * Passes each candidate point the scanner reports straight on to the viewfinder, adding no
 * filtering or state of its own.
 */
public final class ViewfinderResultPointCallback implements p {

    private final ViewfinderView viewfinderView;

    public ViewfinderResultPointCallback(ViewfinderView viewfinderView) {
        this.viewfinderView = viewfinderView;
    }

    @Override
    public void foundPossibleResultPoint(o point) {
        viewfinderView.addPossibleResultPoint(point);
    }

}
