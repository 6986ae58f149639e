/*
 * Reacts to the lock checkbox: checking sets teamStatus 1, unchecking sets 0, and updateTeamStatus
 * sends it, except on first load or while autoRefresh is false.
 */
package com.dradaro.activities;

import android.widget.CompoundButton;

import com.dradaro.model.ItemGroup;
import com.dradaro.views.InputDialog;

final class TeamLockCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final InteractTeacherTeamActivity activity;

    TeamLockCheckedListener(InteractTeacherTeamActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // autoRefresh false turns the next change into a no-op; TeamLockConfirmListener uses this
        // to uncheck the box without resending.
        if (!activity.firstLoad && activity.autoRefresh) {
            if (isChecked) {
                activity.teamStatus = 1;
                // teamCount must not exceed teamList's size. The first empty group shows the
                // dialog and returns, skipping updateTeamStatus and the autoRefresh reset.
                for (int i = 0; i < activity.teamCount; i++) {
                    ItemGroup group = (ItemGroup) activity.teamList.get(i);
                    if (group.getItems().size() == 0) {
                        InputDialog inputDialog = new InputDialog(InteractTeacherTeamActivity.currentActivity, "提示", "有小组没有成员，确定要锁定名单吗？", new TeamLockConfirmListener(this));
                        inputDialog.show();
                        return;
                    }
                }
            } else {
                activity.teamStatus = 0;
            }
            InteractTeacherTeamActivity.updateTeamStatus(activity);
        }
        activity.autoRefresh = true;
    }
}
