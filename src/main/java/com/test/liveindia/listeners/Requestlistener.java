package com.test.liveindia.listeners;

public interface Requestlistener {
    /**
     * Result of web-service call
     *
     * @param requestId
     * @param response
     */
    public void onSuccess(int requestId, String response);

    /**
     * Fail
     *
     * @param requestId
     * @param errorMessage
     */
    public void onError(int requestId, String errorMessage);
}
