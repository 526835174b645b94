/*
 * Shows a bottom sheet listing four report reasons for a group and sends the one the user taps.
 * The constructor stretches the window to screen width at the bottom, loads the reasons from
 * string resources into mList, and binds them through ReportAdapter. A tap sends the chosen text,
 * the current user id and groupId to GroupAPI.groupReport. The dialog closes itself only after a
 * successful response.
 */
package com.tencent.qcloud.tim.uikit.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 举报弹窗
 */
public class GroupReportDialog extends Dialog {


    private final ListView mListView;
    private Context mContext;
    private List<String>  mList = new ArrayList<>();

    /**
     * groupId must be set through setGroupId before the user taps a reason, because reportUser
     * reads it at that moment.
     */
    private String groupId;

    public GroupReportDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        mContext = context;
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_group_report, null));
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.drawable.shape_radius_white_a);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is the display's full pixel width, so with bottom gravity the sheet spans edge to
        // edge.
        params.width = displayMetrics.widthPixels;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        setCancelable(true);
        // Back press and touches outside close the dialog without sending a report.
        setCanceledOnTouchOutside(true);

        mList.clear();
        mList.add(getContext().getResources().getString(R.string.group_report_a));
        mList.add(getContext().getResources().getString(R.string.group_report_b));
        mList.add(getContext().getResources().getString(R.string.group_report_c));
        mList.add(getContext().getResources().getString(R.string.group_report_d));

        mListView = findViewById(R.id.dialog_group_report_list);
        mListView.setAdapter(new ReportAdapter());
        // The position indexes mList, just as getItem does, so the reported text is the label the
        // user saw.
        mListView.setOnItemClickListener((parent, view, position, id) -> reportUser(mList.get(position)));
    }

    private void reportUser(String text) {
        // 举报
        GroupAPI.groupReport(AccountManager.instance().getUserId(), groupId, text, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                // On failure a generic message is shown and the dialog stays open, so the user can
                // tap again.
                ToastUtil.toastLongMessage(R.string.action_failed);
            }

            @Override
            public void onSuccess(BaseResult result) {
                // The server's msg text is shown as is, then the dialog closes.
                ToastUtil.toastLongMessage(result.msg);
                GroupReportDialog.this.dismiss();
            }
        });
    }

    /**
     * It returns this for chaining, as in new GroupReportDialog(ctx).setGroupId(id).show().
     */
    public GroupReportDialog setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public class ReportAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public String getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled. A row is inflated and its holder stored as the tag only when
            // convertView is null, and reused rows get the holder back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_txt, null);
                holder = new ViewHolder();
                holder.content = convertView.findViewById(R.id.item_txt);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.content.setText(getItem(position));
            return convertView;
        }

        public class ViewHolder {
            public TextView content;
        }
    }


}
