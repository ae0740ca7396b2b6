package sdk.tradein.core;

import com.zenvotra.tradeinsdk.R;

/** The theme of the older screens. */
public final class Styles {
    /**
     * Holds the same style resource id as R.style.sdk_theme.
     */
    public static final int sdk_theme = R.style.sdk_theme;
}
