/*
 * Shows a white dialog pinned to the bottom edge at the full display width, listing two option
 * strings through an inner adapter. A tap on row 0 or row 1 calls the matching listener callback
 * with the group id and message stored by setTarget. The dialog then dismisses itself, whether or
 * not a listener is set. The adapter has no list of its own. It reads the outer options list and
 * context, and reuses recycled rows through a tag-held view holder.
 */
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
 * Bottom sheet listing the two avatar options (take photo, pick from album). Call setTarget before
 * show, because the group id and message are passed to the listener as they stand when an item is
 * tapped.
 */
public class AvatarOptionsDialog
    extends Dialog
{
    private final ListView  optionList;
    /**
     * The adapter's getCount and getItem read this list, so its contents are the rows shown.
     */
    private List<String>    options = new ArrayList<>();
    private OptionListener  listener;
    private Context         context;
    /**
     * groupId and messageInfo stay null until setTarget runs. They are passed to the listener
     * unchanged.
     */
    private String          groupId;
    private MessageInfo     messageInfo;


    public AvatarOptionsDialog(@NonNull Context context)
    {
        super(context, R.style.MyDialog);
        this.context = context;

        // Inflated without a parent view, so the window attributes set below decide the dialog's
        // size.
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_group_report, null);
        setContentView(contentView);

        Window               window  = getWindow();
        DisplayMetrics       metric  = new DisplayMetrics();
        WindowManager        manager = window.getWindowManager();
        WindowManager.LayoutParams lp;

        window.setBackgroundDrawableResource(R.color.white);
        // The width is the default display's full pixel width. For example, a 1080-pixel-wide
        // display gives lp.width = 1080.
        manager.getDefaultDisplay().getMetrics(metric);
        lp = window.getAttributes();
        lp.width   = metric.widthPixels;
        lp.gravity = Gravity.BOTTOM;

        // Changes made to lp take effect only once they are passed back through setAttributes.
        window.setAttributes(lp);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // The order of these items fixes the positions 0 and 1 that onOptionClick maps to the
        // two listener callbacks.
        options.clear();
        options.add(getContext().getResources().getString(R.string.avatar_operating_a));
        options.add(getContext().getResources().getString(R.string.avatar_operating_b));

        optionList = findViewById(R.id.dialog_group_report_list);
        optionList.setAdapter(new OptionAdapter());
        optionList.setOnItemClickListener((parent, v, pos, id) -> onOptionClick(parent, v, pos, id));
    }


    /**
     * Maps the tapped position to a callback: 0 goes to onFirstOption and 1 goes to
     * onSecondOption. Any other position calls nothing. dismiss runs after every tap, including
     * when no listener is set.
     */
    private void onOptionClick(AdapterView parent, View v, int pos, long id)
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


    public void setListener(OptionListener listener)
    {
        this.listener = listener;
    }


    /**
     * Returns this so the call can be chained directly into show().
     */
    public AvatarOptionsDialog setTarget(String groupId, MessageInfo message)
    {
        this.groupId     = groupId;
        this.messageInfo = message;
        return this;
    }


    /**
     * Both callbacks receive whatever setTarget stored at the moment of the tap, which may be
     * null.
     */
    public interface OptionListener
    {
        public void onFirstOption(String gid, MessageInfo message);
        public void onSecondOption(String gid, MessageInfo message);
    }


    /**
     * An inner, non-static class, so it can read the dialog's options list and context fields.
     */
    public class OptionAdapter
        extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return options.size();
        }


        @Override
        public String getItem(int index)
        {
            return options.get(index);
        }


        @Override
        public long getItemId(int index)
        {
            // The row id is simply the position.
            return index;
        }


        /**
         * A view holder is created only when a row is first inflated. Recycled rows reuse the
         * holder from their tag, and only the label text is rebound.
         */
        @Override
        public View getView(int index, View v, ViewGroup parent)
        {
            OptionViewHolder holder;

            if (v == null)
            {
                v = LayoutInflater.from(context).inflate(R.layout.item_txt, null);

                holder       = new OptionViewHolder();
                holder.label = v.findViewById(R.id.item_txt);
                v.setTag(holder);
            }
            else holder = (OptionViewHolder) v.getTag();

            holder.label.setText(getItem(index));
            return v;
        }

        public class OptionViewHolder
        {
            public TextView label;
        }
    }
}
