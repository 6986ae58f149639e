/*
 * Click handler that takes the TeamMemberAdapter stored in the clicked view's tag and calls
 * submitTeamLeader on it; the stored TeamListAdapter is never read.
 */
package com.dradaro.adapter;

import android.view.View;

final class TeamMemberClickListener
        implements View.OnClickListener
{

    public void onClick(View view)
    {
        TeamMemberAdapter teamMemberAdapter = (TeamMemberAdapter)view.getTag();
        teamMemberAdapter.submitTeamLeader();
    }
     

    TeamMemberClickListener(TeamListAdapter teamlistadapter)
    {
        super();
        adapter = teamlistadapter;
    }

    final TeamListAdapter adapter;
}
