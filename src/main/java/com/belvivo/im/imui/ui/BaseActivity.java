package com.belvivo.im.imui.ui;

import androidx.appcompat.app.AppCompatActivity;

import com.belvivo.im.imui.bean.Message;

/**
 * Base of the two chat screens. The chat adapters call back through it to resend a failed
 * message and to report a message as read.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Avatar url of the other side, set once the chat's photo list has loaded.
     */
    public String mOtherUrl;

    public abstract void repeatMessage(Message message);

    public abstract void sendRead(Message message);
}
