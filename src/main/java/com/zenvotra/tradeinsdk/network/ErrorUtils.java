/*
 * Static helpers for user-facing error text, error dialogs, price formatting and small view
 * effects. Error text takes its message and code from a response JSON, or uses a network-error
 * string with its own code when ConnectivityManager reports no connection. showErrorWithRetry
 * chooses between the no-internet dialog and a generic error dialog. Both dialogs send the
 * positive button to the caller's retry Action, and the "Batal" button only dismisses. Partner
 * values are mapped to a language code and a currency, and each currency to a locale used by
 * NumberFormat.
 */
package com.zenvotra.tradeinsdk.network;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.zenvotra.tradeinsdk.R;
import com.zenvotra.tradeinsdk.constant.Partners;
import zenvotra.sdk.coresdk.CustomAlertDialog;
import com.zenvotra.tradeinsdk.model.reviewdata.Currency;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public final class ErrorUtils {
    public interface Action {
        void run();
    }

    /**
     * The locale gives NumberFormat that country's currency symbol and separators. Any currency
     * not listed falls back to en-SG, and a null currency makes the switch throw
     * NullPointerException.
     */
    public static String formatCurrency(long price, Currency currency) {
        Locale locale = new Locale("en", "SG");
        switch (currency) {
            case IDR:
                locale = new Locale("id", "ID");
                break;
            case SGD:
                locale = new Locale("en", "SG");
                break;
            case VND:
                locale = new Locale("vi", "VN");
                break;
            case MYR:
                locale = new Locale("ms", "MY");
                break;
            default:
                break;
        }
        NumberFormat fmt = NumberFormat.getCurrencyInstance(locale);
        return fmt.format(price);
    }

    /**
     * Returns the "message" field exactly as it is when present. Otherwise it returns the generic
     * error string with a fixed code, for example "<text> (501)". If the field exists but cannot
     * be read, it falls back to the generic text with no code.
     */
    public static String getErrorMessage(Context ctx, JSONObject json) {
        String errMessage = ctx.getString(R.string.zenvotra_trade_in_error_text);
        if (json.has("message")) {
            try {
                return json.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            int statusCode = 501;
            return String.format(Locale.getDefault(), "%s (%s)", errMessage, Integer.valueOf(statusCode));
        }
        return errMessage;
    }

    /**
     * Delegates to buildErrorText, which chooses between the network, response and fallback forms.
     */
    public static String getErrorWithCode(Context ctx, JSONObject json, String message, String message2) {
        return buildErrorText(ctx, json, message, message2);
    }

    /**
     * MJ maps to "id", Chotot to "vi", and every other partner to "en". A null partner throws
     * NullPointerException in the switch.
     */
    public static String getLanguageCode(Partners partnerInstance) {
        switch (partnerInstance) {
            case MJ:
                return "id";
            case Chotot:
                return "vi";
            default:
                return "en";
        }
    }

    /**
     * The Long is unboxed when it is passed to formatCurrency, so a null price throws
     * NullPointerException. MJ maps to IDR, Chotot to VND, MYMudah to MYR and all others to SGD.
     */
    public static String formatPrice(Partners partnerInstance, Long price) {
        switch (partnerInstance) {
            case MJ:
                return formatCurrency(price, Currency.IDR);
            case Chotot:
                return formatCurrency(price, Currency.VND);
            case MYMudah:
                return formatCurrency(price, Currency.MYR);
            default:
                return formatCurrency(price, Currency.SGD);
        }
    }

    /**
     * Each run of ASCII letters gets a capital first letter and a lowercase rest, and other
     * characters are kept as they are. For example, "iPHONE 12 pro-max" becomes "Iphone 12
     * Pro-Max". Without UNICODE_CASE, accented letters break a run, so the letter after one is
     * capitalized as well.
     */
    public static String toTitleCase(String string) {
        StringBuffer sb = new StringBuffer();
        Pattern p = Pattern.compile("([a-z])([a-z]*)", Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(string);
        while (m.find()) {
            m.appendReplacement(sb, m.group(1).toUpperCase() + m.group(2).toLowerCase());
        }
        return m.appendTail(sb).toString();
    }

    public static void showNoInternetDialog(final Context context, final Action action) {
        // The given action runs with no null check when the button is pressed, so callers must
        // pass one; showErrorWithRetry passes a wrapper that checks for null itself.
        showErrorDialog(context, context.getResources().getString(R.string.zenvotra_trade_in_error_text_title_no_internet_connection), context.getResources().getString(R.string.zenvotra_trade_in_error_text_body_no_internet_connection), "Coba Lagi", new Action() {
            @Override
            public void run() {
                action.run();
            }
        });
    }

    /**
     * The dialog cannot be cancelled by back or by tapping outside it, so the user must choose a
     * button. The positive button dismisses the dialog and then runs the action if it is non-null.
     * Any exception while building or showing the dialog is swallowed, and no dialog appears.
     */
    public static void showErrorDialog(final Context context, String title, String message, String buttonTitle, final Action action) {
        try {
            CustomAlertDialog alertDialog = new CustomAlertDialog(context);
            alertDialog.setAnimateOnDismiss(true);
            alertDialog.setTitle(title);
            alertDialog.setMessage(message);
            alertDialog.setCancelable(false);
            alertDialog.setLayoutFlags("normal_positive");
            alertDialog.setButtons(buttonTitle, "Batal", new CustomAlertDialog.DialogActionListener() {
                @Override
                public void onPositiveClick(CustomAlertDialog dialog) {
                    dialog.dismiss();
                    if (action != null) {
                        action.run();
                    }
                }

                @Override
                public void onNegativeClick(CustomAlertDialog dialog) {
                    dialog.dismiss();
                }
            });
            alertDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * When offline, the no-internet dialog is shown and json is not read. When online, the message
     * comes from json's "message" field; it falls back to "Terjadi kesalahan" when that key is
     * missing or json is null, because the resulting exception is caught.
     */
    public static void showErrorWithRetry(Context context, JSONObject json, final Action retry) {
        if (!isNetworkAvailable(context)) {
            showNoInternetDialog(context, new Action() {
                @Override
                public void run() {
                    runAction(retry);
                }
            });
            return;
        }
        String errorTitle = "Error";
        String errorMessage = "Terjadi kesalahan";
        try {
            errorMessage = json.getString("message");
        } catch (Exception e) {
        }
        String buttonTitle = context.getResources().getString(R.string.zenvotra_trade_in_error_text_button_no_internet_connection);
        showErrorDialog(context, errorTitle, errorMessage, buttonTitle, new Action() {
            @Override
            public void run() {
                runRetry(retry);
            }
        });
    }

    /**
     * A shown view fades from alpha 0 up to 0.6, not full opacity; a hidden view fades from its
     * current alpha to 0. The view is set VISIBLE first so the fade-out can be seen. The requested
     * visibility is applied only when the animation ends.
     */
    public static void animateVisibility(final View view, final int visibility) {
        boolean show = visibility == View.VISIBLE;
        if (show) {
            view.setAlpha(0.0f);
        }
        view.setVisibility(View.VISIBLE);
        view.animate().setDuration(200L).alpha(show ? 0.6f : 0.0f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.bringToFront();
                view.setVisibility(visibility);
            }
        });
    }

    /**
     * Null-tolerant runner used for the retry passed through the no-internet path.
     */
    private static void runAction(Action runnable) {
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * getActiveNetworkInfo returns null when there is no default network, which counts as offline.
     * The call needs the ACCESS_NETWORK_STATE permission.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Offline gives the network-error string with code "500". Online, the response's error_message
     * and error_code are used only when both keys exist, so {"error_message":"Bad
     * IMEI","error_code":"E12"} gives "Bad IMEI (E12)". Otherwise message2 is used with "1002",
     * for example "Gagal (1002)". A RuntimeException, such as a null json, gives message2 with
     * code 500.
     */
    private static String buildErrorText(Context ctx, JSONObject json, String message, String message2) {
        try {
            if (!isNetworkAvailable(ctx)) {
                String errMessage = ctx.getString(R.string.zenvotra_trade_in_error_network_text);
                String errCode = "500";
                return String.format(Locale.getDefault(), "%s (%s)", errMessage, errCode);
            }
            String errorMessage = message2;
            String statusCode = "1002";
            if (json.has("error_message") && json.has("error_code")) {
                try {
                    errorMessage = json.getString("error_message");
                    statusCode = json.getString("error_code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return String.format(Locale.getDefault(), "%s (%s)", errorMessage, statusCode);
        } catch (RuntimeException e) {
            int statusCode = 500;
            return String.format(Locale.getDefault(), "%s (%s)", message2, Integer.valueOf(statusCode));
        }
    }

    /**
     * Null-tolerant runner for the retry started from the generic error dialog.
     */
    private static void runRetry(Action runnable) {
        if (runnable != null) {
            runnable.run();
        }
    }
}
