// Stands in for EaseMob's MessageBody (com.easemob.chat, a chat service): the content of a message.
package com.easemob.chat;

public abstract class MessageBody {
}
