/* Stand-in for the Play services Task API, which is not served here. */
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
