package com.tencent.qcloud.tim.uikit.modules.group.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.TXBaseActivity;

/** A group chat's info screen; the member steps open over it and go back to it. */
public class GroupInfoActivity extends TXBaseActivity {
    public static final String GROUP_ID = "groupId";
    /**
     * Request code for the image picker started from GroupInfoLayout; onActivityResult matches it
     * here.
     */
    static final int REQUEST_AVATAR = 1;
    private GroupInfoLayout mLayout;

    /** Opens the info of the group whose IM id is groupId (the chat's id). */
    public static void start(Context context, String groupId) {
        Intent intent = new Intent(context, GroupInfoActivity.class);
        intent.putExtra(GROUP_ID, groupId);
        // From a context that is not an activity, startActivity needs a new task, or Android
        // throws.
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_info_activity);
        mLayout = findViewById(R.id.group_info_layout);
        mLayout.setGroupId(getIntent().getStringExtra(GROUP_ID));
    }

    /** Shows a member step (invite, delete, admins) over the info; its back comes here again. */
    public void forward(Fragment fragment) {
        // add, not replace, keeps the info underneath. The back stack entry makes Back pop the
        // step instead of closing the screen.
        getSupportFragmentManager().beginTransaction().add(R.id.group_info_container, fragment).addToBackStack(null).commit();
    }

    public void reload() {
        mLayout.loadGroupInfo();
    }

    /** Back at the front (from the management screen, say): the group is read again. */
    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs only after the activity was stopped, so the first show, already loaded by
        // setGroupId in onCreate, is not read twice.
        reload();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with a URI uploads; a cancel or an empty result does nothing.
        if (requestCode == REQUEST_AVATAR && resultCode == RESULT_OK && data != null && data.getData() != null)
            mLayout.uploadAvatar(data.getData());
    }
}
