/*
 * Holds one row of the bought-packages strip and writes a package's name, file count and size into
 * it; holder_view stays package-visible so the activity can attach the row's click handler.
 */
package com.misarix.wilcomer;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class h_purchased_view_holder extends RecyclerView.ViewHolder {

    View holder_view;
    private TextView name, files, size;

    public h_purchased_view_holder(View itemView) {
        super(itemView);
        holder_view = itemView;

        name = holder_view.findViewById(R.id.h_rv_v_purchased_name);
        files = holder_view.findViewById(R.id.h_rv_v_purchased_files);
        size = holder_view.findViewById(R.id.h_rv_v_purchased_size);
    }

    void setName(String pakName) {
        name.setText(pakName);
    }

    void setFiles(String pakFiles) {
        // A null value prints as the word null, giving "Total null files".
        files.setText("Total " + pakFiles + " files");
    }

    void setSize(String pakSize) {
        size.setText("rar size is " + pakSize + "mb");
    }

}
