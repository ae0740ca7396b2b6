/*
 * Exposes three layout resource ids from R under sdk.tradein.core, each field holding the R.layout
 * value of the same name.
 */
package sdk.tradein.core;

import com.zenvotra.tradeinsdk.R;

/** The layouts of the older screens. */
public final class Layouts {
    public static final int activity_photo_upload_instruction = R.layout.activity_photo_upload_instruction;
    public static final int activity_screen_game = R.layout.activity_screen_game;
    public static final int activity_vibrate_test = R.layout.activity_vibrate_test;
}
