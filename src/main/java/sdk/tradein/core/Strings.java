/*
 * Exposes four string resource ids from R for the older screens, each field holding the R.string
 * value of the same name.
 */
package sdk.tradein.core;

import com.zenvotra.tradeinsdk.R;

/** The strings of the older screens. */
public final class Strings {
    public static final int photo_upload_title = R.string.photo_upload_title;
    public static final int screen_game_dialog_title = R.string.screen_game_dialog_title;
    public static final int screen_game_dialog_message = R.string.screen_game_dialog_message;
    public static final int vibrate_test_title = R.string.vibrate_test_title;
}
