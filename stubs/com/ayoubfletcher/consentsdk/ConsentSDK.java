// Stand-in for the ConsentSDK library: there is no consent server here, so the EEA check reads
// the device's country and the consent form is a plain dialog.
package com.ayoubfletcher.consentsdk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

import java.util.Arrays;
import java.util.List;

public class ConsentSDK {
    /** The EU's member states, Iceland, Liechtenstein and Norway. */
    private static final List<String> EEA = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK",
            "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT",
            "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO");

    public interface ConsentCallback {
        void onResult(boolean isRequestLocationInEeaOrUnknown);
    }

    private final Builder builder;

    private ConsentSDK(Builder builder) {
        this.builder = builder;
    }

    public static boolean isUserLocationWithinEea(Context context) {
        return EEA.contains(context.getResources().getConfiguration().getLocales().get(0).getCountry());
    }

    /** Shows the consent dialog, kept in Builder.dialog; its button hands the result on. */
    public void checkConsent(final ConsentCallback callback) {
        Log.d(builder.logTag, "Asking for consent, publisher " + builder.publisherId);
        Builder.dialog = new AlertDialog.Builder(builder.context)
                .setTitle("Your consent")
                .setMessage("Ads in this app may use your data to be more relevant to you. Privacy policy: "
                        + builder.privacyPolicy)
                .setCancelable(false)
                .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onResult(isUserLocationWithinEea(builder.context));
                    }
                })
                .show();
    }

    /**
     * Here the context is ignored and the request is always empty; the library's version uses the
     * context to read the stored consent choice.
     */
    public static AdRequest getAdRequest(Context context) {
        return new AdRequest();
    }

    public static class Builder {
        public static Dialog dialog;
        private final Context context;
        private String logTag = "ConsentSDK";
        private String privacyPolicy;
        private String publisherId;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addCustomLogTag(String logTag) {
            this.logTag = logTag;
            return this;
        }

        public Builder addPrivacyPolicy(String privacyPolicy) {
            this.privacyPolicy = privacyPolicy;
            return this;
        }

        public Builder addPublisherId(String publisherId) {
            this.publisherId = publisherId;
            return this;
        }

        public ConsentSDK build() {
            return new ConsentSDK(this);
        }
    }
}
