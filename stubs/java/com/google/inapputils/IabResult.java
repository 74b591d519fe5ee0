// Stand-in for the Google Play in-app billing helper, which cannot be had here. It answers unpaid.
package com.google.inapputils;

public class IabResult {
    private final int response;

    public IabResult(int response) {
        this.response = response;
    }

    public int getResponse() {
        return response;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }
}
