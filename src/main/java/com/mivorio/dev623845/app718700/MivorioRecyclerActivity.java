package com.mivorio.dev623845.app718700;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The dashboard: a grid with one tile per entry of getActivityClasses(); a tap starts that screen.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity implements ItemClickListener {

    protected DetachingRecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActivity();
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 2));
        recyclerView.setAdapter(new TileAdapter(getActivityClasses(), this));
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.dashboard_main);
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent();
        intent.setClassName(this, getPackageName() + "." + getActivityClasses()[position]);
        NavigationHelper.start(this, intent);
    }

    static final class TileAdapter extends RecyclerView.Adapter<TileHolder> {
        private final String[] entries;
        private final ItemClickListener clickListener;

        TileAdapter(String[] entries, ItemClickListener clickListener) {
            this.entries = entries;
            this.clickListener = clickListener;
        }

        @Override
        public int getItemCount() {
            return entries.length;
        }

        @Override
        public TileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_tile, parent, false);
            return new TileHolder(view, clickListener);
        }

        @Override
        public void onBindViewHolder(TileHolder holder, int position) {
            // Each entry "Foo" is titled by the string Foo_activity_title.
            TextView title = (TextView) holder.itemView;
            int titleId = title.getResources().getIdentifier(entries[position] + "_activity_title", "string",
                    title.getContext().getPackageName());
            title.setText(titleId);
        }
    }

    static final class TileHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ItemClickListener clickListener;

        TileHolder(View itemView, ItemClickListener clickListener) {
            super(itemView);
            this.clickListener = clickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            clickListener.onItemClick(getAdapterPosition());
        }
    }
}
