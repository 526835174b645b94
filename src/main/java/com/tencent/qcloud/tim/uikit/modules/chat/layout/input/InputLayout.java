/*
 * Input bar behaviour on top of the views InputLayoutUI finds. The send button turns non-blank
 * text into a text message. The photo and file actions open the system content picker, and the
 * capture and video actions start the camera app writing into a cache file. The hosting Activity
 * must forward picker and camera results to onActivityResult, which builds an image or file
 * message. Like the send button, it hands that message to the MessageHandler. The context must be
 * an Activity, because the pickers are started from it.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.io.File;

import chat.input.listener.InputEditorActionListener;
import chat.input.listener.InputKeyListener;
import chat.input.listener.InputShowKeyboardTouchListener;

/**
 * The input bar: text sent with the send button; photo and file picked by the system picker, photo
 * and video taken by the camera app; each handed to the message handler. The screen hands the
 * pickers' results to onActivityResult.
 */
public class InputLayout extends InputLayoutUI {
    /**
     * Request codes passed to startActivityForResult. onActivityResult tells the four flows apart
     * by them, so they must stay distinct from the host Activity's other request codes.
     */
    public static final int REQUEST_PHOTO = 1011, REQUEST_FILE = 1012, REQUEST_CAPTURE = 1013, REQUEST_VIDEO = 1014;
    private MessageHandler mMessageHandler;
    /**
     * Set by shoot and read when the camera result returns, so only the most recent capture or
     * recording is tracked.
     */
    private File mCaptureFile;

    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called at the end of InputLayoutUI's constructor, after the view fields are found. It
     * therefore runs before this class's own constructor body.
     */
    @Override
    protected void init() {
        mTextInput.setOnTouchListener(new InputShowKeyboardTouchListener(this));
        mTextInput.setOnEditorActionListener(InputEditorActionListener.INSTANCE);
        mTextInput.setOnKeyListener(InputKeyListener.INSTANCE);
        mSendTextButton.setOnClickListener(v -> {
            String text = mTextInput.getText().toString();
            // Whitespace-only text is ignored. Other text is sent as typed, without trimming, and
            // the field is then cleared.
            if (TextUtils.isEmpty(text.trim())) return;
            send(MessageInfoUtil.buildTextMessage(text));
            mTextInput.setText("");
        });
        mMoreButton.setOnClickListener(v -> {
            // Opening the panel hides the keyboard first, and a second tap hides the panel again.
            hideSoftInput();
            mMoreGroups.setVisibility(mMoreGroups.getVisibility() == VISIBLE ? GONE : VISIBLE);
        });
    }

    /** The editor action and the keys keep the text field's own handling. */
    public static boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        return false;
    }

    public static boolean onKey(View view, int keyCode, KeyEvent event) {
        return false;
    }

    public void setMessageHandler(MessageHandler handler) {
        mMessageHandler = handler;
    }

    public void showSoftInput() {
        // Showing the keyboard closes the more panel, so the two do not stack.
        mMoreGroups.setVisibility(GONE);
        mTextInput.requestFocus();
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(mTextInput, 0);
    }

    public void hideSoftInput() {
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mTextInput.getWindowToken(), 0);
    }

    /** A touch on the message list puts the keyboard and the panel away. */
    public boolean onMessageListTouch(View view, MotionEvent event) {
        // Only the down event of a gesture acts. Returning false leaves the touch to the list, so
        // scrolling still works.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hideSoftInput();
            mMoreGroups.setVisibility(GONE);
        }
        return false;
    }

    @Override
    public void startSendPhoto() {
        pick("image/*", REQUEST_PHOTO);
    }

    @Override
    public void startSendFile() {
        pick("*/*", REQUEST_FILE);
    }

    @Override
    public void startCapture() {
        shoot(MediaStore.ACTION_IMAGE_CAPTURE, ".jpg", REQUEST_CAPTURE);
    }

    @Override
    public void startVideoRecord() {
        shoot(MediaStore.ACTION_VIDEO_CAPTURE, ".mp4", REQUEST_VIDEO);
    }

    private void pick(String type, int requestCode) {
        // ACTION_GET_CONTENT with CATEGORY_OPENABLE asks for content that can be opened as a
        // stream. The cast requires the view's context to be an Activity, which receives the
        // result.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType(type).addCategory(Intent.CATEGORY_OPENABLE);
        ((Activity) getContext()).startActivityForResult(intent, requestCode);
    }

    /** The camera app writes the photo or video into a file of the app's cache. */
    private void shoot(String action, String suffix, int requestCode) {
        // The name comes from the current time in milliseconds plus the suffix, for example
        // capture_<millis>.mp4 in the cache directory.
        mCaptureFile = new File(getContext().getCacheDir(), "capture_" + System.currentTimeMillis() + suffix);
        // The authority is the package name plus ".fileprovider". It must match a provider
        // declared in the manifest, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", mCaptureFile);
        // Granting write permission on the URI lets the camera app write into the output file.
        Intent intent = new Intent(action).putExtra(MediaStore.EXTRA_OUTPUT, uri).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        ((Activity) getContext()).startActivityForResult(intent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results change nothing, not even the panel.
        if (resultCode != Activity.RESULT_OK) return;
        mMoreGroups.setVisibility(GONE);
        // Picked content needs both an intent and a data URI. The message stores the URI as a
        // string, and a file message is named by the URI's last path segment.
        if ((requestCode == REQUEST_PHOTO || requestCode == REQUEST_FILE) && data != null && data.getData() != null) {
            Uri uri = data.getData();
            send(requestCode == REQUEST_PHOTO ? MessageInfoUtil.buildImageMessage(uri.toString())
                    : MessageInfoUtil.buildFileMessage(uri.toString(), uri.getLastPathSegment()));
        } else if (requestCode == REQUEST_CAPTURE && mCaptureFile != null && mCaptureFile.length() > 0) {
            // The capture intent writes to EXTRA_OUTPUT, so success is judged by the file having
            // content. A missing or empty file sends nothing.
            send(MessageInfoUtil.buildImageMessage(mCaptureFile.getAbsolutePath()));
        } else if (requestCode == REQUEST_VIDEO && mCaptureFile != null && mCaptureFile.length() > 0) {
            // A recorded video is sent as a file message named after its cache file.
            send(MessageInfoUtil.buildFileMessage(mCaptureFile.getAbsolutePath(), mCaptureFile.getName()));
        }
    }

    private void send(MessageInfo info) {
        // With no handler set, the built message is dropped.
        if (mMessageHandler != null) mMessageHandler.sendMessage(info);
    }

    /**
     * Receives every message the bar builds. AbsChatLayout sets it to a ChatSendMessageHandler.
     */
    public interface MessageHandler {
        void sendMessage(MessageInfo msg);
    }
}
