package com.payu.socketverification.interfaces;

/** Stand-in for PayU's listener of a network task: gets the answer's body and the task's tag. */
public interface PayuNetworkAsyncTaskInterface {
    void onPayuNetworkAsyncTaskResponse(String response, String tag);
}
