/*
 * Binds QuitListData rows into item_quit_list views, loading each member's avatar with Glide and
 * showing a name. The list belongs to the caller and is read by reference: the caller changes it
 * and calls notifyDataSetChanged, and the adapter never copies or edits it. There is one view
 * type, so every holder is a NormalViewHolder.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.QuitListData;

import com.bumptech.glide.Glide;

import java.util.List;

public class QuitGroupListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * The same instance the activity fills; getItemCount reads its current size on each call.
     */
    private List<QuitListData> list;
    private Context context;
    
    public QuitGroupListAdapter(Context context, List<QuitListData> list)
    {
        this.list = list;
        this.context = context;
    }
    
    @Override
    public int getItemCount()
    {
        return list.size();
    }
    
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        // The cast holds because onCreateViewHolder returns only NormalViewHolder instances.
        NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
        QuitListData info = list.get(position);
        // Avatar, nickname and phone must not be null, since isEmpty is called on them directly.
        // A recycled row is reset to the default avatar and an empty name where they are missing.
        if(!info.touxiang.isEmpty()){
            Glide.with(context).load(info.touxiang).into(normalViewHolder.groupListIcon);
        }else{
            // Clearing cancels any Glide load still pending for this recycled view, so an older
            // image cannot replace the default after it is set.
            Glide.with(context).clear(normalViewHolder.groupListIcon);
            normalViewHolder.groupListIcon.setImageResource(R.mipmap.image_head);
        }
        // Nickname is preferred, then phone.
        if(!info.nicheng.isEmpty()){
            normalViewHolder.groupListName.setText(info.nicheng);
        }else if(!info.userphone.isEmpty()){
            normalViewHolder.groupListName.setText(info.userphone);
        }else{
            normalViewHolder.groupListName.setText("");
        }
    }
    
    
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still lets the item's layout params take effect.
        return new NormalViewHolder(LayoutInflater.from(context).inflate(R.layout.item_quit_list, parent, false));
    }
    
    public static class NormalViewHolder extends RecyclerView.ViewHolder
    {
        private ImageView groupListIcon;
        private TextView groupListName;
        
        public NormalViewHolder(View itemView)
        {
            super(itemView);
            // Each view is looked up once per holder and reused on every bind.
            groupListIcon = itemView.findViewById(R.id.group_list_icon);
            groupListName = itemView.findViewById(R.id.group_list_name);
        }
    }
    
}
