// Stand-in for the filter library's FilterAdapter: a row of square items, one per effect name. A tap
// marks the item and reports its index to both listeners.
package com.lyrebirdstudio.lyrebirdlibrary;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {
    public interface FilterListener {
        void onFilter(int index);
    }

    public interface SelectionListener {
        void onSelected(int index);
    }

    private final String[] items;
    private final FilterListener filterListener;
    private final int colorResource, selectedColorResource, size;
    private SelectionListener selectionListener;
    private int selectedIndex = -1;

    public FilterAdapter(String[] items, FilterListener filterListener, int colorResource, int selectedColorResource,
                         int size, boolean unused) {
        this.items = items;
        this.filterListener = filterListener;
        this.colorResource = colorResource;
        this.selectedColorResource = selectedColorResource;
        this.size = size;
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        view.setGravity(Gravity.CENTER);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        boolean selected = position == selectedIndex;
        holder.text.setText(items[position]);
        holder.text.setTextColor(holder.text.getResources().getColor(selected ? selectedColorResource : colorResource));
        holder.text.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = holder.getAdapterPosition();
                selectedIndex = index;
                notifyDataSetChanged();
                filterListener.onFilter(index);
                if (selectionListener != null) selectionListener.onSelected(index);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ViewHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
