package util;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.build.ResourceIds;

import h.O_2;
import h.Q_2;

public class DialogUtil {

    public static AlertDialog buildDialog(Context context,
                                           @Q_2 String title, @O_2 String message,
                                           @O_2 String positiveButton, @O_2 DialogInterface.OnClickListener listener,
                                           @Q_2 String negativeButton, @Q_2 DialogInterface.OnClickListener buttonListener) {
        // The dialog uses the app's dialog theme.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, ResourceIds.XmlIds.dialogTheme);
        builder.K(title);
        builder.n(message);
        builder.d(false);
        builder.C(positiveButton, listener);
        // A negative button is added only when both its label and listener are non-null. Otherwise
        // the dialog has one button.
        if (negativeButton != null && buttonListener != null) {
            builder.s(negativeButton, buttonListener);
        }
        return builder.a();
    }

    public static AlertDialog buildSimpleDialog(@O_2 Context context, @Q_2 String title, @O_2 String message, @O_2 String positiveButton, @O_2 DialogInterface.OnClickListener listener) {
        // Passing nulls makes the negative-button branch skip, so this dialog has a single button.
        return buildDialog(context, title, message, positiveButton, listener, null, null);
    }

    /**
     * This forwards unchanged. A null label or listener here still drops the negative button.
     */
    public static AlertDialog buildDialogWithButtons(@O_2 Context context, @Q_2 String title, @O_2 String message, @O_2 String positiveButton, @O_2 DialogInterface.OnClickListener positiveButtonListener, @O_2 String negativeButton, @O_2 DialogInterface.OnClickListener negativeButtonListener) {
        return buildDialog(context, title, message, positiveButton, positiveButtonListener, negativeButton, negativeButtonListener);
    }

}
