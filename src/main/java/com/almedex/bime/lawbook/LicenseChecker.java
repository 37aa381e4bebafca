/*
 * Answers whether the device has an active network that is connected, by asking the connectivity
 * service for its active network info.
 */
package com.almedex.bime.lawbook;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells WebB whether the activation service can be reached at all: a connected network.
 */
public class LicenseChecker {
    private final Context context;

    public LicenseChecker(Context context) {
        this.context = context;
    }

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so the null check comes
        // first and yields false.
        return network != null && network.isConnected();
    }
}
