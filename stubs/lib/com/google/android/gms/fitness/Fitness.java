// Stand-in for the Google Fit client (com.google.android.gms:play-services-fitness), which no registry
// reachable here serves. Written from this project's callers (GoogleFitUpdateService, GoogleFitActivity):
// a history kept per signed-in account; only the data points recorded through insertData come back.
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/**
 * Entry point of the Fit clients.
 */
public final class Fitness {
    private Fitness() {
    }

    /** A history client acting for that signed-in account. */
    public static HistoryClient getHistoryClient(Context context, GoogleSignInAccount account) {
        if (account == null) throw new NullPointerException("GoogleSignInAccount must not be null");
        return new HistoryClient(account);
    }
}
