package sdk.tradein.core;

import com.zenvotra.tradeinsdk.R;

/** The art of the older screens: the touch game's illustration is coresdk's. */
public final class Drawables {
    /**
     * The name the older screens use, pointing at coresdk's core_screen_game.
     */
    public static final int screen_game_illustration = R.drawable.core_screen_game;
}
