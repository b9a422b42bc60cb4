/*
 * Holds one grid row of packages for sale and fills its five text views: name and details as
 * given, and files, size and price wrapped in fixed wording, such as "price - 250_rupees" for
 * "250".
 */
package com.misarix.wilcomer;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class h_view_holder extends RecyclerView.ViewHolder {

    View holder_view;
    private TextView name, files, size, details;
    /**
     * Unlike the other text views, price is package-visible, so code in this package can reach it
     * directly.
     */
    TextView price;

    public h_view_holder(View itemView) {
        super(itemView);
        holder_view = itemView;

        name = holder_view.findViewById(R.id.h_rv_v_name);
        files = holder_view.findViewById(R.id.h_rv_v_files);
        size = holder_view.findViewById(R.id.h_rv_v_size);
        details = holder_view.findViewById(R.id.h_rv_v_details);
        price = holder_view.findViewById(R.id.h_rv_v_price);
    }

    void setName(String pakName) {
        name.setText(pakName);
    }

    void setFiles(String pakFiles) {
        files.setText("Total " + pakFiles + " files");
    }

    void setSize(String pakSize) {
        size.setText("rar size is " + pakSize + "mb");
    }

    void setDetails(String pakDetails) {
        details.setText(pakDetails);
    }

    void setPrice(String pakPrice) {
        price.setText("price - " + pakPrice + "_rupees");
    }

}
