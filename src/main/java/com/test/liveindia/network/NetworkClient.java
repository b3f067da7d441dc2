/*
 * Runs one web-service call on a background thread and reports the outcome to a Requestlistener,
 * tagged with requestId. onPreExecute may create the progress dialog. doInBackground builds a
 * RestClient for the base URL plus ws_method, copies the first parameter map into it and executes
 * it. onPostExecute dismisses the dialog and chooses onSuccess or onError by whether the response
 * is null.
 */
package com.test.liveindia.network;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.test.liveindia.layout.MyProgressDialog;
import com.test.liveindia.model.ConstantData;
import com.test.liveindia.listeners.Requestlistener;
import com.test.liveindia.request.RequestBuilder;

import java.util.HashMap;
import java.util.Map;

public class NetworkClient extends AsyncTask<HashMap<String, String>,String, String> {
    private String response = "";

    private boolean isProgressVisible = false;

    private static final String TAG = "NETWORK Client";
    private int requestId;
    private Requestlistener listener;
    private RequestMethod method;
    private String ws_method;
    private Context context;
    private MyProgressDialog progressDialog;

    public NetworkClient(int requestId, Requestlistener listener , RequestMethod method, String ws_method, Context context, boolean isProgressVisible) {
        this.listener = listener;
        this.requestId = requestId;
        this.method = method;
        this.ws_method = ws_method;
        this.context = context;
        this.isProgressVisible = isProgressVisible;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (isProgressVisible) {
            // progressDialog starts null, so the first run creates one; a dialog that is still
            // showing is replaced by a new instance.
            if (progressDialog == null || progressDialog.isShowing()) {
                showProgressDialog();
            }
        }
    }

    @Override
    protected String doInBackground(HashMap<String, String>... request) {
        RestClient restClient = null;
        try {
            restClient = new RestClient(
                    ConstantData.WEB_SERVICE_URL + ws_method, listener, requestId);
            // Content-Type is added to the parameter list rather than the headers, so RestClient
            // sends it as a query or form pair like the other entries.
            restClient.AddParam(RequestBuilder.HEADER_CONTENT_TYPE,
                    "text/xml; charset=utf-8");
            // Only the first map given to execute is read; with none, just the Content-Type pair
            // is sent.
            if (request.length > 0) {
                for (Map.Entry<String, String> entry : request[0].entrySet()) {

                    restClient.AddParam(entry.getKey(), entry.getValue());

                    Log.e(TAG, "Params => " + entry.getKey());
                }
            }
            restClient.Execute(method);

            response =restClient.getResponse();
            Log.d(TAG, "Response= " + restClient.getResponse());
        } catch (Exception e) {
            e.printStackTrace();
            // Reported here from the background thread; response becomes null, so onPostExecute
            // then calls onError a second time with null.
            listener.onError(requestId, e.getMessage());
            response =null;
        }
        return response;
    }

    @Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);
         dismissProgressDialog();
        Log.d(TAG, "[onPostExecute] response= " + response);
        Log.d(TAG, "[onPostExecute] listener= " + listener);
        // A failed RestClient call leaves its response null, so errors RestClient already reported
        // to the listener also end up in onError here.
        if (response!=null) {
            listener.onSuccess(requestId, response);
        } else {
            listener.onError(requestId, response);
        }

    }

    /**
     * Showing Progress Dialog before making http request
     */
    public void showProgressDialog() {
        progressDialog = new MyProgressDialog(context);
    }

   
    /**
     * Dismisses progress dialog
     */
    public void dismissProgressDialog() {
        // Clearing the reference lets the next onPreExecute create a fresh dialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
