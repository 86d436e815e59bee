// Stand-in for Google Mobile Ads (not served on Maven Central; no ad server): loading succeeds
// unless the device is offline, and the ad is a plain placeholder dialog. Tapping it counts as
// leaving the app; closing it otherwise closes the ad.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

public class InterstitialAd {
    private final Context context;
    private AdListener listener = new AdListener() {
    };

    public InterstitialAd(Context context) {
        this.context = context;
    }

    /**
     * Ignores the id, whereas the library requires one to be set before loadAd.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (network == null || !network.isConnected()) {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
                } else {
                    listener.onAdLoaded();
                }
            }
        });
    }

    /**
     * Shows the dialog whether or not an ad loaded; the library shows only a loaded ad and
     * otherwise does nothing.
     */
    public void show() {
        final Dialog dialog = new Dialog(context);
        TextView placeholder = new TextView(context);
        placeholder.setText("Advertisement");
        placeholder.setPadding(48, 48, 48, 48);
        placeholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.onAdClicked();
                listener.onAdLeftApplication();
            }
        });
        dialog.setContentView(placeholder);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                listener.onAdClosed();
            }
        });
        dialog.show();
    }
}
