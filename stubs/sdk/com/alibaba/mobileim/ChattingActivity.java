// Stand-in for the IM SDK (com.alibaba.mobileim): its chat screen, one plain screen for
// one-to-one and group chats: the messages IMStore holds for the conversation, an input and
// a send button, views built in code. Opening a group chat joins the account to the group;
// showing the messages marks them read.
package com.alibaba.mobileim;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class ChattingActivity extends Activity implements View.OnClickListener {

    private String userId;
    private IMStore.Conversation conversation;
    private ArrayAdapter<String> adapter;
    private EditText input;

    /** peerId for a one-to-one chat, else tribeId. */
    static Intent intent(Context context, String userId, String appKey, String peerId, long tribeId) {
        Intent intent = new Intent(context, ChattingActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("appKey", appKey);
        intent.putExtra("peerId", peerId);
        intent.putExtra("tribeId", tribeId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = getIntent().getStringExtra("userId");
        long tribeId = getIntent().getLongExtra("tribeId", 0);
        if (tribeId != 0) {
            // This stub adds the account to the group when the chat opens, and creates the group
            // if its id is unknown; the SDK's chat screen does not join groups.
            IMStore.join(tribeId, userId, getIntent().getStringExtra("appKey"));
            conversation = IMStore.tribeConversation(tribeId, true);
        } else {
            conversation = IMStore.p2p(userId, getIntent().getStringExtra("peerId"), true);
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(conversation.title(userId));
        title.setTextSize(18);
        title.setPadding(16, 16, 16, 16);
        root.addView(title);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        input = new EditText(this);
        bar.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(this);
        bar.addView(send);
        root.addView(bar);
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list refreshes only here and after a send, so new messages from others stay hidden
        // until the screen resumes; the SDK's chat shows them live.
        showMessages();
    }

    @Override
    public void onClick(View v) {
        String text = input.getText().toString().trim();
        if (text.length() > 0) {
            IMStore.send(conversation, userId, text);
            input.setText("");
            showMessages();
        }
    }

    private void showMessages() {
        IMStore.markRead(conversation, userId);
        adapter.clear();
        for (IMStore.Message m : IMStore.messagesOf(conversation)) {
            adapter.add(IMStore.nameOf(m.authorId) + ": " + m.content);
        }
    }
}
