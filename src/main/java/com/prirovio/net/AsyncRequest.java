package com.prirovio.net;

import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * Runs a RequestSender off the main thread
 */
public class AsyncRequest extends AsyncTask<Void, Void, String> {
    private final RequestSender sender;

    public AsyncRequest(String requestType, ArrayList<String> params, Boolean addDeviceInfo, Boolean addCounter) {
        sender = new RequestSender(requestType, params, addDeviceInfo, addCounter);
    }

    @Override
    protected String doInBackground(Void... voids) {
        return sender.send();
    }
}
