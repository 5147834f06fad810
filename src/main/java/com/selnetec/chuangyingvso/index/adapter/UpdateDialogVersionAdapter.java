/*
 * Binds each string of a list to one row inflated from adapter_update_version_item. The list is
 * kept by reference, so a caller that changes it later must notify the adapter itself.
 */
package com.selnetec.chuangyingvso.index.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnetec.chuangyingvso.R;

import java.util.List;

/**
 * Release notes of the update dialog, one line per item.
 */
public class UpdateDialogVersionAdapter extends RecyclerView.Adapter<UpdateDialogVersionAdapter.VersionViewHolder> {

    private LayoutInflater inflater;
    private List<String> list;

    public UpdateDialogVersionAdapter(Context context, List<String> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public VersionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false keeps the row's layout params while leaving it to
        // RecyclerView to add the view.
        return new VersionViewHolder(inflater.inflate(R.layout.adapter_update_version_item, parent, false));
    }

    @Override
    public void onBindViewHolder(VersionViewHolder holder, int position) {
        holder.textView.setText(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class VersionViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        VersionViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so rebinding a recycled row only sets its text.
            textView = itemView.findViewById(R.id.textView_version);
        }
    }
}
