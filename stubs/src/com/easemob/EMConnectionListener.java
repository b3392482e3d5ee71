// Stands in for EaseMob's EMConnectionListener (com.easemob, a chat service): told when the chat
// connection comes up or goes down.
package com.easemob;

public interface EMConnectionListener {

	void onConnected();

	void onDisconnected(int error);
}
