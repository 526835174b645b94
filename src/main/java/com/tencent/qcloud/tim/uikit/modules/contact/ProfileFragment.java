package com.tencent.qcloud.tim.uikit.modules.contact;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.tencent.qcloud.tim.uikit.modules.contact.interfaces.OnActionsListener;

/**
 * Base of the profile pages: the host activity, when it is an OnActionsListener, handles their
 * actions.
 */
public class ProfileFragment extends Fragment {
    /**
     * Null unless the host activity implements OnActionsListener; subclasses must check it before
     * calling it.
     */
    protected OnActionsListener mListener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof OnActionsListener) {
            mListener = (OnActionsListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a detached page holds no reference to its old activity.
        mListener = null;
    }

    /** Whether the host is gone or closing. */
    public boolean isFinishing() {
        return getActivity() == null || getActivity().isFinishing();
    }
}
