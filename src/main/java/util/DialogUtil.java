/*
 * Builds AlertDialogs that use the app's dialogTheme style and cannot be cancelled. The two
 * shortcut methods both delegate to buildDialog. buildDialog always sets a positive button. It
 * adds a negative button only when both the negative label and its listener are non-null.
 */
package util;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import res.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DialogUtil {

    public static AlertDialog buildDialog(Context context,
                                           @Nullable String title, @NonNull String message,
                                           @NonNull String positiveButton, @NonNull DialogInterface.OnClickListener listener,
                                           @Nullable String negativeButton, @Nullable DialogInterface.OnClickListener buttonListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialogTheme);
        builder.setTitle(title);
        builder.setMessage(message);
        // The back key and taps outside the dialog do not dismiss it, so the user must press a
        // button to close it.
        builder.setCancelable(false);
        builder.setPositiveButton(positiveButton, listener);
        // If either the negative label or its listener is null, the negative button is left out
        // without any error.
        if (negativeButton != null && buttonListener != null) {
            builder.setNegativeButton(negativeButton, buttonListener);
        }
        return builder.create();
    }

    public static AlertDialog buildSimpleDialog(@NonNull Context context, @Nullable String title, @NonNull String message, @NonNull String positiveButton, @NonNull DialogInterface.OnClickListener listener) {
        // Passing null for the negative label and listener gives a dialog with a single button.
        return buildDialog(context, title, message, positiveButton, listener, null, null);
    }

    public static AlertDialog buildDialogWithButtons(@NonNull Context context, @Nullable String title, @NonNull String message, @NonNull String positiveButton, @NonNull DialogInterface.OnClickListener positiveButtonListener, @NonNull String negativeButton, @NonNull DialogInterface.OnClickListener negativeButtonListener) {
        // Forwards every argument unchanged, so this method shows two buttons only if both
        // negative arguments are non-null.
        return buildDialog(context, title, message, positiveButton, positiveButtonListener, negativeButton, negativeButtonListener);
    }

}
