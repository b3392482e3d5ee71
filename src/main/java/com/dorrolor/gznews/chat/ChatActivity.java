/*
 * Shows a one-to-one chat with another user through the EaseMob SDK and sends typed text to them.
 * onCreate works out the peer account from the intent, fetches that conversation and binds
 * MessageAdapter to it; onClick sends a message and refreshes the list. The adapter keeps no copy
 * of the messages: each of its methods reads conversation.getAllMessages() again, so the
 * conversation field must be set before any list callback runs.
 */
package com.dorrolor.gznews.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrolor.gznews.BaseActivity;
import com.dorrolor.gznews.R;
import com.dorrolor.gznews.bean.UserInfo;
import com.dorrolor.view.TopBar;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 与好友聊天。好友来自extra "userInfo"（好友详情）或 "userId"（我的消息），环信账号为"gzck"+id
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {
	private TopBar topBar;
	private ListView listView;
	private EditText et_input;
	private EMConversation conversation;
	private String toChatUsername;
	private MessageAdapter adapter;
	/**
	 * One formatter is shared by every row and has no year; e.g. a message sent on 3 January at
	 * 14:05 is shown as "01-03 14:05".
	 */
	private SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		topBar = (TopBar) findViewById(R.id.topbar);
		listView = (ListView) findViewById(R.id.chat_list);
		et_input = (EditText) findViewById(R.id.chat_input);
		findViewById(R.id.chat_send).setOnClickListener(this);

		// A UserInfo extra takes priority over a "userId" extra, and only in that case is the
		// title set; the account name is "gzck" followed by the id, so id 42 gives "gzck42".
		UserInfo info = (UserInfo) getIntent().getSerializableExtra("userInfo");
		if (info != null) {
			toChatUsername = "gzck" + info.getId();
			topBar.setTitle(info.getNickname());
		} else {
			toChatUsername = "gzck" + getIntent().getStringExtra("userId");
		}
		// Must run before setAdapter below, because the adapter's getCount dereferences
		// conversation.
		conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		adapter = new MessageAdapter();
		listView.setAdapter(adapter);
		topBar.setOnclickListener(new TopBar.OnclickListener() {

			@Override
			public void rightListener() {
			}

			@Override
			public void leftListener() {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.chat_send) {
			String content = et_input.getText().toString();
			// Whitespace-only input is ignored, but a non-blank message is sent with its spaces
			// exactly as typed.
			if (TextUtils.isEmpty(content.trim())) {
				return;
			}
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			message.addBody(new TextMessageBody(content));
			// Addresses the message to the same account the conversation was opened for.
			message.setReceipt(toChatUsername);
			EMChatManager.getInstance().sendMessage(message);
			et_input.setText("");
			// The adapter re-reads the conversation's current message list, then the list scrolls
			// to the last row.
			adapter.notifyDataSetChanged();
			listView.setSelection(adapter.getCount() - 1);
		}
	}

	private class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return conversation.getAllMessages().size();
		}

		@Override
		public Object getItem(int position) {
			return conversation.getAllMessages().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Inflating against parent without attaching lets the ListView's layout params
				// apply while the list adds the row itself.
				convertView = getLayoutInflater().inflate(R.layout.chat_message_item, parent, false);
			}
			EMMessage message = conversation.getAllMessages().get(position);
			TextView time = (TextView) convertView.findViewById(R.id.chat_time);
			TextView content = (TextView) convertView.findViewById(R.id.chat_content);
			time.setText(format.format(new Date(message.getMsgTime())));
			// Only text bodies set the content view; other body types leave its text as it was.
			if (message.getBody() instanceof TextMessageBody) {
				content.setText(((TextMessageBody) message.getBody()).getMessage());
			}
			// 自己发的消息靠右，收到的靠左
			int gravity = message.direct == EMMessage.Direct.SEND ? Gravity.RIGHT : Gravity.LEFT;
			time.setGravity(gravity);
			content.setGravity(gravity);
			return convertView;
		}
	}
}
