/*
 * Pulls two parallel lists, operations and inputs, from an OperationBuilder and pairs them by
 * index on a worker thread. A CustomProgressDialog, when present, is shown in onPreExecute and
 * dismissed in onPostExecute. The shared error field is the hand-off between threads:
 * doInBackground records a non-IO failure there, and onPostExecute uses it to choose the listener
 * callback.
 */
package com.privirio.json;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.privirio.Main.Dialog.CustomProgressDialog;
import com.privirio.json.operation.ITaskOperation;
import com.privirio.json.operation.OperationBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs a builder's operations in order in the background and hands the listener one result per
 * operation, on the UI thread. When the service cannot be reached (any IOException, which includes
 * a status other than 200) the listener gets a null list; any other exception goes to
 * onOperationError.
 */
public class JsonCommon extends AsyncTask<Void, Void, List<Object>> {

    /**
     * When the task completes, exactly one of these methods is called, on the UI thread.
     */
    public interface OnOperationListener {

        /**
         * When resList is not null, entry i is the result of operation i.
         */
        void onOperationFinished(List<Object> resList);

        void onOperationError(Exception e);
    }

    private OperationBuilder builder;

    private OnOperationListener listener;

    /**
     * Null unless a constructor asked for a dialog, which is why both lifecycle callbacks check it
     * first.
     */
    private CustomProgressDialog dialog;

    /**
     * Written in doInBackground and read in onPostExecute; once it is set, the partial result list
     * is dropped.
     */
    private Exception error;

    /**
     * Shows a waiting dialog with the message while the task runs.
     */
    public JsonCommon(Context context, OperationBuilder builder, OnOperationListener listener, String message) {
        // Chaining with true means the dialog exists before its message is set.
        this(context, builder, listener, true);
        dialog.setMessage(message);
    }

    /**
     * Shows a waiting dialog while the task runs if showDialog; every caller passes false.
     */
    public JsonCommon(Context context, OperationBuilder builder, OnOperationListener listener, boolean showDialog) {
        this.builder = builder;
        this.listener = listener;
        if (showDialog) {
            dialog = CustomProgressDialog.createDialog(context);
        }
    }

    @Override
    protected void onPreExecute() {
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    protected List<Object> doInBackground(Void... params) {
        List<ITaskOperation> operations = builder.getOperations();
        // inputs must have at least as many entries as operations. A shorter list throws
        // IndexOutOfBoundsException, which lands in the generic catch and reaches
        // onOperationError.
        List<Object> inputs = builder.getInputs();
        List<Object> resList = new ArrayList<Object>();
        try {
            for (int i = 0; i < operations.size(); i++) {
                // The first failure stops the loop. Example: with three operations where the
                // second throws a JSONException, one result is collected and the error goes to
                // onOperationError.
                resList.add(operations.get(i).exec(inputs.get(i), null));
            }
        } catch (IOException e) {
            Log.w("JsonCommon", e);
            // Leaving error null makes onPostExecute call onOperationFinished(null).
            return null;
        } catch (Exception e) {
            error = e;
        }
        return resList;
    }

    @Override
    protected void onPostExecute(List<Object> resList) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (error != null) {
            listener.onOperationError(error);
        } else {
            listener.onOperationFinished(resList);
        }
    }
}
