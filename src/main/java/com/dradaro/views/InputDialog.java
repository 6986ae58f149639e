/*
 * Shows a titled dialog with a message, two buttons and an optional text field. The short
 * constructor keeps the layout's own button labels and message display. The long constructor sets
 * custom labels and can switch to edit mode, where the message becomes the field's starting text.
 * onCreate wires two listener classes that read inputView and callback from this dialog and report
 * the field's text with true or false.
 */
package com.dradaro.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dradaro.R;

public final class InputDialog extends Dialog {
    private String title;
    private String message;
    private String confirmText;
    private String cancelText;
    /**
     * Set to true only by the long constructor; it decides whether onCreate replaces the layout's
     * button labels.
     */
    private boolean customLabels;
    private boolean editMode;
    /**
     * Package-private so the click listeners can read its text at click time.
     */
    EditText inputView;
    TextView titleView;
    TextView messageView;
    TextView confirmView;
    TextView cancelView;

    public interface InputResultListener {
        public void onInputResult(boolean ok, String value);
    }

    InputResultListener callback;

    public InputDialog(Context context, String title, String message,
            InputResultListener callback) {
        super(context, R.style.dialog);
        customLabels = false;
        editMode = false;
        this.title = title;
        this.message = message;
        this.callback = callback;
    }

    public InputDialog(Context context, String title, String message, String confirmText,
            String cancelText, boolean editMode, InputResultListener callback) {
        super(context, R.style.dialog);
        // Defaults are written first and then overwritten from the arguments, so this constructor
        // always ends with customLabels true and editMode as given.
        customLabels = false;
        this.editMode = false;
        this.title = title;
        this.message = message;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.editMode = editMode;
        this.callback = callback;
        customLabels = true;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interact_alert_dialog);
        messageView = (TextView) findViewById(R.id.tvmsg);
        titleView = (TextView) findViewById(R.id.tvtitle);
        confirmView = (TextView) findViewById(R.id.tvchecked);
        cancelView = (TextView) findViewById(R.id.tvcancel);
        inputView = (EditText) findViewById(R.id.etvalue);

        titleView.setText(title);
        messageView.setText(message);
        if (customLabels) {
            cancelView.setText(cancelText);
            confirmView.setText(confirmText);
        }
        // In edit mode the message view is hidden and the field starts with the message text, so
        // confirming without edits returns the message.
        if (editMode) {
            messageView.setVisibility(View.GONE);
            inputView.setVisibility(View.VISIBLE);
            inputView.setText(message);
        }
        cancelView.setOnClickListener(new InputCancelClickListener(this));
        confirmView.setOnClickListener(new InputConfirmClickListener(this));
    }
}
