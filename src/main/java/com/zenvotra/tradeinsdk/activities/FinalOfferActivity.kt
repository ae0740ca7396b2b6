/*
 * Requests the final trade-in review data, parses it into ReviewDataV5, and shows the offer price,
 * a comparison message, a lower-offer alert and a summary list. If the request fails, it shows an
 * error panel whose button retries. The network callbacks can run off the main thread, so every
 * view change they cause goes through runOnUiThread. onCreate must inflate the lateinit binding
 * before setupViews and fetchFinalOffer run, because both use it. The progress overlay is shown
 * before each request and hidden in both callbacks.
 */
package com.zenvotra.tradeinsdk.activities

import android.os.Bundle
import android.text.Spanned
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.zenvotra.tradeinsdk.R
import com.zenvotra.tradeinsdk.adapter.ReviewAdapter
import com.zenvotra.tradeinsdk.api.TradeInManager
import com.zenvotra.tradeinsdk.binding.FinalOfferBinding
import com.zenvotra.tradeinsdk.model.reviewdata.CompareLevel
import com.zenvotra.tradeinsdk.model.reviewdata.Currency
import com.zenvotra.tradeinsdk.model.reviewdata.ReviewDataV5
import com.zenvotra.tradeinsdk.network.ErrorUtils
import org.json.JSONObject
import java.text.NumberFormat
import java.util.Locale

class FinalOfferActivity : BaseActivity() {
    private lateinit var binding: FinalOfferBinding

    companion object {
        private val TAG = this::class::simpleName.toString()
    }

    /**
     * Chooses a string resource by comparison level. Only LOWER puts the formatted amount into its
     * text. The result is parsed as HTML, so markup inside the resources is rendered.
     */
    private fun buildCompareMessage(level: CompareLevel, formattedAmount: String?): Spanned {
        val message = when (level) {
            CompareLevel.LOWER -> getString(R.string.zenvotra_trade_in_final_offer_compare_lower, formattedAmount)
            CompareLevel.EQUAL -> getString(R.string.zenvotra_trade_in_final_offer_compare_equal)
            CompareLevel.HIGHER -> getString(R.string.zenvotra_trade_in_final_offer_compare_higher)
        }

        return HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }


    /**
     * The when is used as an expression and must be exhaustive, so each new Currency value needs a
     * locale here. For example, IDR uses the id-ID locale's currency symbol and grouping
     * separators.
     */
    private fun formatCurrency(amount: Long, currencyCode: Currency): String {
        val locale = when (currencyCode) {
            Currency.IDR -> Locale("id", "ID")
            Currency.SGD -> Locale("en", "SG")
            Currency.VND -> Locale("vi", "VN")
            Currency.MYR -> Locale("ms", "MY")
        }
        val currencyFormat = NumberFormat.getCurrencyInstance(locale)
        return currencyFormat.format(amount)
    }

    /**
     * Used both for the first load and for the retry button. It resets the screen to the main
     * layout and shows the overlay before the request starts.
     */
    private fun fetchFinalOffer() {
        showLoadingState()
        showProgressBar()
        TradeInManager.getInstance().getReviewDataV5(object : TradeInManager.ApiCallback {
            override fun onSuccess(responseBody: JSONObject?) {
                hideProgressBar()
                // A successful call with a null body only hides the overlay and leaves the main
                // layout empty.
                responseBody?.let {
                    try {
                        val gson = Gson()
                        val dataJson = it.getJSONObject("data")
                        val reviewData =
                            gson.fromJson(dataJson.toString(), ReviewDataV5::class.java)
                        postReviewData(reviewData)
                    } catch (e: JsonSyntaxException) {
                        // A parse exception that has no message shows no error panel.
                        e.message?.let { message ->
                            postError(message)
                        }
                    }
                }
            }

            override fun onFailure(errorBody: JSONObject?) {
                hideProgressBar()
                // An error body without "message" shows the panel with an empty message, and a null
                // body shows nothing.
                errorBody?.optString("message")?.let { message ->
                    postError(message)
                }
            }
        })
    }

    /**
     * Runs on the UI thread because it is called from the network callback.
     */
    private fun postReviewData(data: ReviewDataV5) {
        runOnUiThread {
            // When there is no final offer, the price and comparison text are hidden, but the
            // summary list is still filled.
            data.finalOffer?.let {
                binding.priceText.text = formatCurrency(it.amount, it.currency)
                binding.offerQuotedText.text = buildCompareMessage(
                    level = it.compareLevel,
                    formattedAmount = formatCurrency(it.amount, it.currency)
                )
                // The lower-offer alert appears only when the offer is lower. EQUAL and HIGHER
                // hide it.
                binding.lowerOfferAlert.visibility =
                    if (it.compareLevel == CompareLevel.LOWER) VISIBLE else GONE
            } ?: run {
                binding.priceText.visibility = GONE
                binding.offerQuotedText.visibility = GONE
            }

            // Each call installs a new adapter and layout manager built from the pairs that
            // pairUpData returns.
            binding.summaryList.adapter = ReviewAdapter(data.pairUpData())
            binding.summaryList.layoutManager = LinearLayoutManager(
                this@FinalOfferActivity,
                LinearLayoutManager.VERTICAL,
                false
            )
        }
    }

    /**
     * Swaps the main layout for the error panel on the UI thread. The panel's button calls
     * fetchFinalOffer again.
     */
    private fun postError(message: String) {
        runOnUiThread {
            binding.errorLayout.apply {
                messageText.text = message
                root.visibility = VISIBLE
            }
            binding.mainLayout.visibility = GONE
        }
    }

    /**
     * Not wrapped in runOnUiThread, because its callers (onCreate and the retry click) already run
     * on the main thread.
     */
    private fun showLoadingState() {
        binding.errorLayout.root.visibility = GONE
        binding.mainLayout.visibility = VISIBLE
    }

    /**
     * Makes the overlay INVISIBLE rather than GONE, so it keeps its layout space.
     */
    private fun hideProgressBar() {
        binding.progressOverlay.also {
            runOnUiThread {
                ErrorUtils.animateVisibility(it.container, View.INVISIBLE)
            }
        }
    }

    private fun setupViews() {
        supportActionBar?.hide()
        // The custom top bar replaces the hidden action bar. Its progress is set to 0, and the
        // back button closes this screen.
        binding.topActionBar.apply {
            progressBar.progress = 0
            title.text = getString(R.string.zenvotra_trade_in_summary_title)
            backButton.setOnClickListener { finish() }
        }

        binding.apply {
            errorLayout.ctaButton.setOnClickListener { fetchFinalOffer() }
        }
    }

    private fun showProgressBar() {
        binding.progressOverlay.also {
            runOnUiThread {
                ErrorUtils.animateVisibility(it.container, View.VISIBLE)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setTheme is called before inflation so that the inflated views take the partner's style.
        setTheme(TradeInManager.getInstance().partner.style)
        binding = FinalOfferBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupViews()
        fetchFinalOffer()
    }
}
