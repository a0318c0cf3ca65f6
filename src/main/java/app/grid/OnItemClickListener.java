/*
 * Callback that receives the clicked view along with its position and item id.
 */
package app.grid;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position, int itemId);
}
