/*
 * Wraps a platform alert dialog that is built once, in the constructor, and sends each button's
 * click to one listener method. show can then be called whenever the question is needed, and again
 * after the dialog has closed.
 */
package com.le.legamesdk.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A question with two buttons. The left button is the dialog's negative button and the right one
 * its positive button, which is how the platform lays them out from left to right.
 */
public class LeConfirmDialog {

    public interface LeConfirmListener {
        void onLeftButtonClick();

        void onRightButtonClick();
    }

    private final AlertDialog dialog;

    public LeConfirmDialog(Context context, String message, String leftText, String rightText,
            final LeConfirmListener listener) {
        // Both click handlers capture the listener and never check it, so a null listener throws
        // on the first click rather than here.
        dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setNegativeButton(leftText, new DialogInterface.OnClickListener() {
                    // After onClick returns, the platform dismisses the dialog, so neither
                    // listener method has to close it. A back press cancels the dialog without
                    // calling either method.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onLeftButtonClick();
                    }
                })
                .setPositiveButton(rightText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onRightButtonClick();
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }
}
