/*
 * Shows a grid of bill types near the bottom of the screen at 86% of the display width,
 * highlighting the type whose id matches the selected id. Tapping a cell reports that BillTypeData
 * to the close listener with the cancelled flag false, then dismisses. The cancel button and
 * cancel() report null with the flag true. Back presses and outside taps are disabled. The dialog
 * and its adapter share one list, so grid positions index billTypes directly. The soft keyboard is
 * closed whenever the dialog goes away.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.core.ActivityUtils;

import com.dalnoza.R;
import com.tencent.qcloud.tim.uikit.bean.BillTypeData;
import com.tencent.qcloud.tim.uikit.component.dialog.OnCloseListener;

import java.util.ArrayList;
import java.util.List;

public class BillTypeDialog
    extends Dialog
{
    private final GridView                      gridList;
    private final TextView                      cancelButton;
    private BillTypeAdapter                     adapter;
    /**
     * The adapter is given this same list object, so a grid position and a billTypes index always
     * refer to the same item.
     */
    private List<BillTypeData>                  billTypes  = new ArrayList<>();
    private int                                 selectedId;
    private OnCloseListener<BillTypeData>       closeListener;
    private Context                             context;


    public BillTypeDialog(@NonNull Activity activity, List<BillTypeData> types, int selectedId)
    {
        super(activity, R.style.MyDialog);
        this.context = activity;
        // Copies the caller's elements into this dialog's own list, so later edits to the caller's
        // list do not change the grid. A null types list would throw in addAll.
        this.billTypes.clear();
        billTypes.addAll(types);
        ViewGroup decorView = ActivityUtils.decorView(activity);
        // Inflated against the decor view with attachToRoot false: the root's layout params
        // resolve against it, but the view is not added there.
        View contentView = LayoutInflater.from(activity).inflate(com.midaza.fanyou.R.layout.dialog_bill_type, decorView, false);
        setContentView(contentView);

        Window               window  = getWindow();
        DisplayMetrics       metric  = new DisplayMetrics();
        WindowManager        manager = window.getWindowManager();
        WindowManager.LayoutParams lp;

        manager.getDefaultDisplay().getMetrics(metric);
        lp = window.getAttributes();
        // For example, a 1080-pixel-wide display gives (int)(1080 * 0.86) = 928 pixels.
        lp.width   = (int) (metric.widthPixels * 0.86);
        lp.gravity = Gravity.BOTTOM;

        window.setAttributes(lp);

        // With back and outside-touch cancelling both off, the way to close without choosing is
        // the cancel button, which goes through cancel().
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        gridList     = findViewById(com.midaza.fanyou.R.id.dialog_bill_type_list);
        cancelButton = findViewById(com.midaza.fanyou.R.id.dialog_bill_type_cancel_btn);

        cancelButton.setOnClickListener((v) -> onCancelClick(v));

        adapter = new BillTypeAdapter(billTypes, selectedId);

        gridList.setAdapter(adapter);
        gridList.setOnItemClickListener((parent, v, pos, id) -> onBillTypeClick(parent, v, pos, id));
        // Runs on every dismissal, whether an item was chosen or the dialog was cancelled.
        setOnDismissListener((di) -> ActivityUtils.closeSoftKeyboard(activity));
    }


    private void onCancelClick(View v)
    {
        this.cancel();
    }


    /**
     * pos indexes billTypes directly, which matches the adapter because both hold the same list.
     * Without a listener, a tap does nothing and the dialog stays open.
     */
    private void onBillTypeClick(AdapterView parent, View v, int pos, long id)
    {
        if (closeListener != null)
        {
            closeListener.onClose(billTypes.get(pos), false);
            dismiss();
        }
    }


    public void onCancelButtonClick(View view)
    {
        this.cancel();
    }


    /**
     * Tells the listener "nothing chosen" with a null item and cancelled true, before the base
     * cancel closes the dialog. The cancel button and onCancelButtonClick both end up here.
     */
    @Override
    public void cancel()
    {
        if (closeListener != null)
        {
            closeListener.onClose(null, true);
        }

        super.cancel();
    }


    /**
     * Takes a raw OnCloseListener, and the assignment treats it as the typed field.
     */
    public void setCloseListener(OnCloseListener listener)
    {
        this.closeListener = listener;
    }


    /**
     * Changes the highlight while the dialog is showing. notifyDataSetChanged makes the grid
     * rebind each visible cell against the new id.
     */
    public void setSelectedId(int selectedId)
    {
        this.selectedId = selectedId;
        // the adapter highlights by its own copy of the id
        adapter.selectedId = selectedId;
        adapter.notifyDataSetChanged();
    }


    public class BillTypeAdapter
        extends BaseAdapter
    {
        private List<BillTypeData>      items = new ArrayList<>();
        private int                     selectedId;


        /**
         * items is replaced by the dialog's list, so the ArrayList created in the field
         * initializer is dropped.
         */
        public BillTypeAdapter(List<BillTypeData> types, int id)
        {
            this.items      = types;
            this.selectedId = id;
        }


        @Override
        public int getCount()
        {
            return items.size();
        }


        @Override
        public BillTypeData getItem(int index)
        {
            return items.get(index);
        }


        @Override
        public long getItemId(int index)
        {
            return index;
        }


        @Override
        public View getView(int index, View v, ViewGroup parent)
        {
            BillTypeViewHolder      holder;
            BillTypeData            data;

            if (v == null)
            {
                v = LayoutInflater.from(context).inflate(com.midaza.fanyou.R.layout.item_text_a, null);

                holder       = new BillTypeViewHolder();
                holder.label = v.findViewById(com.midaza.fanyou.R.id.item_text_content);

                v.setTag(holder);
            }
            else holder = (BillTypeViewHolder) v.getTag();

            data = getItem(index);
            holder.label.setText(data.getName());

            // The selected cell is blue with white text, and every other cell is pink with black
            // text. Both branches set the background and the text colour, so a recycled cell never
            // keeps the colours of the item it showed before.
            if (data.getId() == selectedId)
            {
                holder.label.setBackgroundResource(R.drawable.shape_radius_blue_a);
                holder.label.setTextColor(Color.WHITE);
            }
            else
            {
                holder.label.setBackgroundResource(R.drawable.shape_radius_pink_a);
                holder.label.setTextColor(Color.BLACK);
            }

            return v;
        }


        public class BillTypeViewHolder
        {
            public TextView label;
        }
    }
}
