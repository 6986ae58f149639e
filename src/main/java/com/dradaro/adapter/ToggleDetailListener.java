/*
 * Expands or collapses one PeerScoreAdapter row. It flips the isNightMode flag on the first entry
 * of the group at the tagged position, then redraws so getView applies the new state.
 */
package com.dradaro.adapter;

import android.view.View;

import com.dradaro.model.ReaderSettings;

import java.util.List;

final class ToggleDetailListener implements View.OnClickListener {
    final PeerScoreAdapter adapter;

    ToggleDetailListener(PeerScoreAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onClick(View view) {
        int position = Integer.parseInt(view.getTag() + "");
        if(((ReaderSettings)((List)this.adapter.groups.get(position)).get(0)).isNightMode()) {
            ((ReaderSettings)((List)this.adapter.groups.get(position)).get(0)).setNightMode(false);
        } else {
            ((ReaderSettings)((List)this.adapter.groups.get(position)).get(0)).setNightMode(true);
        }

        // Without this call the flag changes but the visible row stays as it was.
        this.adapter.notifyDataSetChanged();
    }
}
