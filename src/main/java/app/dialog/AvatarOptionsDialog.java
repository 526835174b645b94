package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalnoza.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet listing two report options. Call setTarget before show, because the group id and
 * message are passed to the listener as they stand when an item is tapped.
 */
public class GroupReportDialog
    extends Dialog
{
    private final ListView  reportList;
    private List<String>    reportItems = new ArrayList<>();
    private ReportListener  listener;
    private Context         context;
    private String          groupId;
    private MessageInfo     messageInfo;


    public GroupReportDialog(@NonNull Context context)
    {
        // Full screen width and bottom gravity are applied after setContentView, so the window
        // attributes already exist when they are edited.
        super(context, R.style.MyDialog);
        this.context = context;

        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_group_report, null);
        setContentView(contentView);

        Window               window  = getWindow();
        DisplayMetrics       metric  = new DisplayMetrics();
        WindowManager        manager = window.getWindowManager();
        WindowManager.LayoutParams lp;

        window.setBackgroundDrawableResource(R.color.white);
        manager.getDefaultDisplay().getMetrics(metric);
        lp = window.getAttributes();
        lp.width   = metric.widthPixels;
        lp.gravity = Gravity.BOTTOM;

        window.setAttributes(lp);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // The order of these items fixes the positions 0 and 1 that onReportItemClick maps to the
        // two listener callbacks.
        reportItems.clear();
        reportItems.add(getContext().getResources().getString(R.string.avatar_operating_a));
        reportItems.add(getContext().getResources().getString(R.string.avatar_operating_b));

        reportList = findViewById(R.id.dialog_group_report_list);
        reportList.setAdapter(new ReportAdapter());
        reportList.setOnItemClickListener((parent, v, pos, Id) -> onReportItemClick(parent, v, pos, Id));
    }


    /**
     * Any tap closes the dialog, even with no listener set. A position other than 0 or 1 only
     * dismisses it.
     */
    private void onReportItemClick(AdapterView parent, View v, int pos, long Id)
    {
        if (listener != null)
        {
            if (pos == 0)
            {
                listener.onFirstOption(groupId, messageInfo);
            }

            if (pos == 1)
            {
                listener.onSecondOption(groupId, messageInfo);
            }
        }

        dismiss();
    }


    public void setListener(ReportListener listener)
    {
        this.listener = listener;
    }


    /**
     * Returns this so the call can be chained with show(). Either value may be null and is passed
     * on unchanged.
     */
    public GroupReportDialog setTarget(String groupId, MessageInfo message)
    {
        this.groupId     = groupId;
        this.messageInfo = message;
        return this;
    }


    public interface ReportListener
    {
        public void onFirstOption(String gid, MessageInfo message);
        public void onSecondOption(String gid, MessageInfo message);
    }


    public class ReportAdapter
        extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return reportItems.size();
        }


        @Override
        public String getItem(int index)
        {
            return reportItems.get(index);
        }


        @Override
        public long getItemId(int index)
        {
            return index;
        }


        @Override
        public View getView(int index, View v, ViewGroup parent)
        {
            ReportViewHolder holder;

            if (v == null)
            {
                // The row is inflated without a parent, so the layout parameters of its root are
                // not applied.
                v = LayoutInflater.from(context).inflate(R.layout.item_txt, null);

                holder       = new ReportViewHolder();
                holder.label = (TextView) v.findViewById(R.id.item_txt);
                v.setTag(holder);
            }
            else holder = (ReportViewHolder) v.getTag();

            holder.label.setText(getItem(index));
            return v;
        }

        public class ReportViewHolder
        {
            public TextView label;
        }
    }
}
