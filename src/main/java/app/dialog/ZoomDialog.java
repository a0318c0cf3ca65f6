package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.dralenia.zahlenspielpro.lars.R;

/**
 * Offers the zoom in and zoom out buttons; the game screen sets what they do.
 */
public class ZoomDialog extends Dialog {
    public ZoomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.zoom_dialog);
    }
}
