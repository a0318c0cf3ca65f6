/*
 * Builds a dialog in code, without a layout resource, that shows a single string resource as plain
 * text in a full-width LinearLayout.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * messageId is a string resource id, shown as a single text without a title bar.
 */
public class MessageDialog extends Dialog {

	Context context;
	
	public MessageDialog(Context context, int messageId) {
		super(context);
        this.context=context;
        LinearLayout messageLayout=new LinearLayout(this.context);
        TextView messageView=new TextView(this.context);
        messageView.setText(this.context.getString(messageId));
        messageLayout.addView(messageView);
        // The title feature must be requested before addContentView adds anything to the window,
        // otherwise Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.addContentView(messageLayout,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}
}
