/*
 * Stand-in for FirebaseUI's FirebaseRecyclerAdapter (not served here), over the Firebase Realtime
 * Database stand-in: one item per child of the query, in the query's order, kept in step with it
 * until cleanup() removes its listener.
 */
package com.firebase.ui.database;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public abstract class FirebaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final Class<T> model_class;
    private final int model_layout;
    private final Class<VH> holder_class;
    private final List<DataSnapshot> children = new ArrayList<>();
    private final Query query;
    private final ValueEventListener listener;

    public FirebaseRecyclerAdapter(Class<T> modelClass, int modelLayout, Class<VH> viewHolderClass, Query query) {
        model_class = modelClass;
        model_layout = modelLayout;
        holder_class = viewHolderClass;
        this.query = query;
        listener = query.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                children.clear();
                for (DataSnapshot child : snapshot.getChildren()) children.add(child);
                // Every change redraws the whole list with notifyDataSetChanged, unlike
                // FirebaseUI's adapter, which hears child events and notifies only the items
                // inserted, changed, moved or removed.
                notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
    }

    public void cleanup() {
        query.removeEventListener(listener);
    }

    protected abstract void populateViewHolder(VH viewHolder, T model, int position);

    public DatabaseReference getRef(int position) {
        return children.get(position).getRef();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(model_layout, parent, false);
        try {
            return holder_class.getConstructor(View.class).newInstance(view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        populateViewHolder(holder, children.get(position).getValue(model_class), position);
    }

    @Override
    public int getItemCount() {
        return children.size();
    }
}
