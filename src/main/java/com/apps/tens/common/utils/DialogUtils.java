/*
 * Static helpers that build and show common dialogs: alerts with one or two buttons, lists,
 * progress spinners, date and time pickers, and a screen-sized StandardDialog. Each helper calls
 * show itself. Helpers that return the dialog leave closing it to the caller.
 */
package com.apps.tens.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.apps.tens.R;
import com.apps.tens.common.uibase.BaseActivity;

import java.util.Calendar;
import java.util.Date;

public class DialogUtils extends BaseActivity {


    public static void showMessageDialog(Context currentContext,
                                         String title, String message) {

        AlertDialog dialog = new AlertDialog.Builder(currentContext)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(currentContext.getResources()
                                .getString(R.string.common_ok),
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog, int which) {
                                // Cancelling the dialog from its OK button.
                                dialog.cancel();

                            }
                        }).create();
        dialog.show();

    }

    public static void showOkDialog(Context currentContext, String title,
                                    String message,
                                    DialogInterface.OnClickListener okListener) {

        AlertDialog dialog = new AlertDialog.Builder(currentContext)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(
                        currentContext.getResources().getString(R.string.common_ok),
                        okListener).create();
        dialog.show();

    }

    public static void showOkCancelDialog(Context currentContext,
                                          String title, String message,
                                          DialogInterface.OnClickListener okListener,
                                          DialogInterface.OnClickListener cancelListener) {
        // A null cancelListener is replaced with one that cancels the dialog, which also fires any
        // cancel listener set on it.
        if (cancelListener == null) {
            cancelListener = new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    dialog.cancel();
                }
            };
        }
        AlertDialog dialog = new AlertDialog.Builder(currentContext)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(
                        currentContext.getResources().getString(R.string.common_ok),
                        okListener)
                .setNegativeButton(
                        currentContext.getResources().getString(R.string.common_cancel),
                        cancelListener).create();
        dialog.show();

    }

    public static void showCancelableDialog(Context currentContext,
                                            String title, String message,
                                            DialogInterface.OnClickListener okListener) {
        // Passes a null cancel listener, so the Cancel button gets the default cancelling
        // behaviour.
        showOkCancelDialog(currentContext, title, message, okListener, null);
    }

    public static void showTwoButtonDialog(Context currentContext,
                                           String title, String message,
                                           DialogInterface.OnClickListener listener1,
                                           DialogInterface.OnClickListener listener2,
                                           String msg1, String msg2) {
        AlertDialog.Builder builder = new AlertDialog.Builder(currentContext);
        // Only the second, negative button gets a default listener. msg1 labels the positive
        // button and msg2 the negative one.
        if (listener2 == null) {
            listener2 = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.cancel();
                }
            };
        }
        AlertDialog dialog = builder.setTitle(title).setMessage(message).setPositiveButton(msg1, listener1).setNegativeButton(msg2, listener2).create();
        dialog.show();
    }

    /**
     * Clicking a ListView row does not close the dialog, so the dialog is returned for the item
     * click listener to dismiss.
     */
    public static AlertDialog showListViewDialog(Context context, ListAdapter listAdapter, AdapterView.OnItemClickListener itemClickListener) {
        View view = View.inflate(context, R.layout.dialog_listview, null);
        ListView listView = view.findViewById(R.id.listview);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(itemClickListener);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("")
                .setView(view)
                .create();
        dialog.show();
        return dialog;
    }

    public static void showListDialog(Context context, ListAdapter listAdapter, DialogInterface.OnClickListener onClickListener) {
        // Unlike showListViewDialog, a list set through setAdapter closes the dialog once an item
        // is tapped, after onClickListener runs.
        new AlertDialog.Builder(context)
                .setTitle("")
                .setAdapter(listAdapter, onClickListener)
                .show();
    }

    public static ProgressDialog showProgressDialog(Context currentContext,
                                                    int messageResId) {
        // Indeterminate and not cancelable, so the returned dialog stays up until the caller
        // dismisses it.
        ProgressDialog dialog = new ProgressDialog(currentContext);
        dialog.setTitle("");
        dialog.setMessage(currentContext.getResources().getString(messageResId));
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static ProgressDialog showLoadingDialog(Context currentContext) {
        return showProgressDialog(currentContext, R.string.common_loading);
    }

    public static void showDatePicker(Context currentContext,
                                      DatePickerDialog.OnDateSetListener listener, Date date) {
        Date selectDate = date;
        // A null date opens the picker on the current day. Calendar.MONTH is zero-based, which is
        // the same convention DatePickerDialog takes, so the month is passed through unchanged.
        if (selectDate == null) {
            selectDate = new Date();
        }
        Calendar c = Calendar.getInstance();
        c.setTime(selectDate);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(currentContext, listener, year, month, day);
        dialog.show();
    }

    public static void showTimePicker(Context currentContext, TimePickerDialog.OnTimeSetListener listener) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        showTimePickerAt(currentContext, listener, hour, minute);
    }

    public static void showTimePickerAt(Context currentContext, TimePickerDialog.OnTimeSetListener listener, int hour, int minute) {
        // The final true selects a 24-hour picker; hour is expected in the 0 to 23 range, as
        // showTimePicker supplies.
        TimePickerDialog dialog = new TimePickerDialog(currentContext, listener, hour, minute, true);
        dialog.show();
    }

    public static StandardDialog showStandardDialog(Context context) {
        // Returns null without creating anything when the context is an activity that is finishing
        // or destroyed, so callers must check for null.
        if (context != null && context instanceof Activity) {
            Activity a = (Activity) context;
            if (a.isDestroyed() || a.isFinishing()) {
                return null;
            }
        }
        StandardDialog standardDialog = new StandardDialog(context);
        standardDialog.show();
        // The window size is set after show, and it is set to the full screen size cached by
        // ScreenUtils.
        WindowManager.LayoutParams params =
                standardDialog.getWindow().getAttributes();
        params.width = ScreenUtils.getScreenWidth(context);
        params.height = ScreenUtils.getScreenHeight(context);
        standardDialog.getWindow().setAttributes(params);
        return standardDialog;
    }

}
