// Stand-in for the IM SDK (com.alibaba.mobileim): its conversation list, a plain list of the
// account's conversations in IMStore (name, unread count, latest message), latest first;
// a tap opens the chat screen.
package com.alibaba.mobileim;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class ConversationListFragment extends ListFragment {

    private List<IMStore.Conversation> conversations = new ArrayList<IMStore.Conversation>();

    static ConversationListFragment newInstance(String userId, String appKey) {
        ConversationListFragment fragment = new ConversationListFragment();
        Bundle args = new Bundle();
        args.putString("userId", userId);
        args.putString("appKey", appKey);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        String userId = getArguments().getString("userId");
        // Rows are built only on resume, so unread counts and latest messages go stale while the
        // list is showing; the SDK's list updates as messages arrive.
        conversations = IMStore.conversationsOf(userId);
        List<String> rows = new ArrayList<String>();
        for (IMStore.Conversation c : conversations) {
            int unread = IMStore.unread(c, userId);
            IMStore.Message latest = c.latest();
            rows.add(c.title(userId) + (unread > 0 ? " (" + unread + ")" : "")
                    + "\n" + (latest == null ? "" : latest.content));
        }
        setEmptyText("暂无会话");
        setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        IMStore.Conversation c = conversations.get(position);
        String userId = getArguments().getString("userId");
        startActivity(ChattingActivity.intent(getActivity(), userId, getArguments().getString("appKey"),
                c.peers == null ? null : c.peer(userId), c.tribeId));
    }
}
