/*
 * Base class that inflates the input bar layout, finds the text field, the send button, the more
 * button and the more panel, and binds the four panel actions to listener classes built with this
 * view. Subclasses implement the four start methods and init. The constructor calls init last, so
 * every view field is already set when init runs.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tencent.qcloud.tim.uikit.R;

import chat.input.listener.SendFileClickListener;
import chat.input.listener.SendPhotoClickListener;
import chat.input.listener.StartCaptureClickListener;
import chat.input.listener.VideoRecordClickListener;

/** The input bar's views: the text field, send, and the "more" panel of actions. */
public abstract class InputLayoutUI extends LinearLayout {
    protected EditText mTextInput;
    protected Button mSendTextButton;
    protected View mMoreButton, mMoreGroups;

    public InputLayoutUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.chat_input_layout, this);
        setOrientation(VERTICAL);
        mTextInput = findViewById(R.id.chat_message_input);
        mSendTextButton = findViewById(R.id.send_btn);
        mMoreButton = findViewById(R.id.more_btn);
        mMoreGroups = findViewById(R.id.more_groups);
        // Each action's listener is given this view, and all four are bound before the subclass's
        // init runs.
        assembleActions();
        init();
    }

    private void assembleActions() {
        findViewById(R.id.input_action_photo).setOnClickListener(new SendPhotoClickListener(this));
        findViewById(R.id.input_action_file).setOnClickListener(new SendFileClickListener(this));
        findViewById(R.id.input_action_capture).setOnClickListener(new StartCaptureClickListener(this));
        findViewById(R.id.input_action_video).setOnClickListener(new VideoRecordClickListener(this));
    }

    /**
     * Runs inside this constructor, before any subclass constructor body, so subclass fields with
     * initialisers are not yet assigned when it runs.
     */
    protected abstract void init();

    public abstract void startSendPhoto();

    public abstract void startSendFile();

    public abstract void startCapture();

    public abstract void startVideoRecord();
}
