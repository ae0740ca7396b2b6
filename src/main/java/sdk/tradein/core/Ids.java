/*
 * Exposes view ids from this module's R class under the names the older screens use, with one
 * public static int for each id. No field is computed: each one copies an R.id value when the
 * class is initialised. An id that is renamed or removed in the layouts therefore stops this file
 * from compiling.
 */
package sdk.tradein.core;

import com.zenvotra.tradeinsdk.R;

/**
 * The view ids the older screens look up, by the names they use; the icon of the touch grid is
 * coresdk's game cell.
 */
public final class Ids {
    public static final int qr_code_image = R.id.qr_code_image;
    public static final int show_code_button = R.id.show_code_button;
    public static final int back_button = R.id.back_button;
    public static final int title_text = R.id.title_text;
    public static final int progress_bar = R.id.progress_bar;
    public static final int loading_overlay = R.id.loading_overlay;
    public static final int subtitle_text = R.id.subtitle_text;
    public static final int skip_button = R.id.skip_button;
    public static final int result_layout = R.id.result_layout;
    public static final int question_layout = R.id.question_layout;
    public static final int answer_one = R.id.answer_one;
    public static final int answer_two = R.id.answer_two;
    public static final int answer_three = R.id.answer_three;
    public static final int replay_button = R.id.replay_button;
    public static final int timer_text = R.id.timer_text;
    public static final int timer_card = R.id.timer_card;
    public static final int timer_progress = R.id.timer_progress;
    public static final int icon_recycler = R.id.icon_recycler;
    public static final int game_container = R.id.game_container;
    public static final int icon_image = R.id.info_text;
}
