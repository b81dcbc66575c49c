/*
 * Connects the card SDK's account screens to the app's saved-card repository. open sets the SDK
 * tokenizer's endpoint, then starts PaymentAccountsActivity with a fresh instance of this class as
 * the bridge extra; the class holds no fields, so parceling carries no state. Each bridge method
 * runs its repository work through answer and passes the response to the SDK callback. Saved cards
 * are read back as CCConsumerAccount objects built from JSON. Saves send the account's fields as a
 * form map to the card create call.
 */
package com.bralavan.example

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import app.util.BralaVanEndpoints
import com.bralavan.consumersdk.CCConsumer
import com.bralavan.consumersdk.CCConsumerApiBridge
import com.bralavan.consumersdk.CCConsumerApiBridgeCallbacks
import com.bralavan.consumersdk.domain.CCConsumerAccount
import com.bralavan.consumersdk.domain.response.CCConsumerApiBridgeDeleteAccountResponse
import com.bralavan.consumersdk.domain.response.CCConsumerApiBridgeGetAccountsResponse
import com.bralavan.consumersdk.domain.response.CCConsumerApiBridgeResponse
import com.bralavan.consumersdk.domain.response.CCConsumerApiBridgeSaveAccountResponse
import com.bralavan.consumersdk.domain.response.CCConsumerApiBridgeUpdateAccountResponse
import com.bralavan.consumersdk.enums.CCConsumerCardIssuer
import com.bralavan.consumersdk.utils.ErrorFactory
import com.bralavan.consumersdk.views.payment.accounts.PaymentAccountsActivity
import com.google.gson.JsonObject
import com.google.gson.Gson
import com.rendarel.android.data.CCRepository
import com.rendarel.android.data.Result
import com.rendarel.android.data.models.local.CreditCard
import com.rendarel.android.data.network.api_services.CCApi
import kotlinx.android.parcel.Parcelize
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.standalone.StandAloneContext

/**
 * Example caller of the card tokenization SDK's own account screens: a CCConsumerApiBridge over
 * the app's card repository (the signed-in user's saved cards on the app's server). [open] points
 * the SDK's tokenizer at the app's card gateway (BralaVanEndpoints) and opens the accounts list,
 * from which the SDK's screens add (tokenize, then save here), edit and delete cards.
 */
@Parcelize
class CardAccountsExample : CCConsumerApiBridge, Parcelable {

    /**
     * A getter with no backing field: the repository is resolved from Koin on every access (empty
     * name, "main" scope), so a parceled and recreated bridge has nothing to restore.
     */
    private val cards: CCRepository
        get() = StandAloneContext.getKoin().let {
            it.instanceRegistry.resolve(InstanceRequest("", CCRepository::class, it.getOrCreateScope("main"), emptyParameterDefinition()))
        }

    override fun getAccounts(callback: CCConsumerApiBridgeCallbacks) = answer(callback) {
        val found = cards.getUserCreditCards()
        // A repository error becomes the response's error, while the list is still built from any
        // returned data, or left empty when there is none.
        CCConsumerApiBridgeGetAccountsResponse(found.error?.let(::error), ArrayList(found.data.orEmpty().map(::account)))
    }

    override fun saveAccountToCustomer(data: CCConsumerAccount, callback: CCConsumerApiBridgeCallbacks) = answer(callback) {
        // The response returns the account that was passed in, not the server's copy of the card.
        CCConsumerApiBridgeSaveAccountResponse(save(data).error?.let(::error), data)
    }

    override fun deleteCustomerAccount(account: CCConsumerAccount, callback: CCConsumerApiBridgeCallbacks) = answer(callback) {
        CCConsumerApiBridgeDeleteAccountResponse(remove(account).error?.let(::error))
    }

    // The app's card API has no update: the card is saved again with its new expiry and default switch, then the old one removed.
    override fun updateAccount(account: CCConsumerAccount, callback: CCConsumerApiBridgeCallbacks) = answer(callback) {
        // The save's error takes precedence, and the old card is removed only when the save
        // succeeds; a default account sends isActiveCard=1, any other account sends 0.
        CCConsumerApiBridgeUpdateAccountResponse().apply { ccConsumerError = (save(account, "isActiveCard" to if (account.isDefaultAccount) "1" else "0").error ?: remove(account).error)?.let(::error) }
    }

    private fun answer(callback: CCConsumerApiBridgeCallbacks, work: suspend () -> CCConsumerApiBridgeResponse) {
        // Launched in GlobalScope on the main dispatcher, so the SDK callback is invoked on the
        // main thread.
        GlobalScope.launch(Dispatchers.Main) { callback.onApiResponse(work()) }
    }

    /**
     * Expiry is split as MMYY, so "0426" sends expMonth "04" and expYear "26". A null id or postal
     * code is sent as an empty string, and the extra pairs are appended at the end. Any exception
     * is returned as a Result carrying that error.
     */
    private suspend fun save(account: CCConsumerAccount, vararg more: Pair<String, String>): Result<Any> = try {
        Result((cards as CCApi).addRendarelCCAsync(mapOf(
            "creditCardHandle" to (account.accountId ?: ""), "tokenizedCard" to account.token,
            "cardType" to account.accountType.toString(), "lastFour" to account.last4,
            "expMonth" to account.expirationDate.take(2), "expYear" to account.expirationDate.drop(2),
            "billingZip" to (account.postalCode ?: ""), *more)).await())
    } catch (e: Exception) {
        Result(error = e)
    }

    /**
     * The card is chosen by the account id parsed as an Int, so "57" removes card 57 and a
     * non-numeric id throws NumberFormatException.
     */
    private suspend fun remove(account: CCConsumerAccount) = cards.removeCC(CreditCard(id = account.accountId.toInt()))

    /**
     * Uses the throwable's message, or its toString when the message is null.
     */
    private fun error(e: Throwable) = ErrorFactory.fromMessage(e.message ?: e.toString())

    /** A saved card as the SDK's account: the SDK reads accounts from JSON, the id only so. */
    private fun account(card: CreditCard): CCConsumerAccount = Gson().fromJson(JsonObject().apply {
        addProperty("acctid", card.id.toString())
        addProperty("token", card.tokenizedCard ?: card.lastFour)
        // Month 4 with year 2027 gives expiry "0427"; only the last two digits of the year are
        // kept.
        addProperty("expiry", "%02d%02d".format(card.expMonth, card.expYear % 100))
        // A card is the default only when isActiveCard is exactly "1".
        addProperty("defaultacct", card.isActiveCard == "1")
        addProperty("postal", card.billingZip)
    }, CCConsumerAccount::class.java).apply {
        // The card type is matched case-insensitively against each issuer's toString; a type with
        // no match becomes ISSUER_OTHER.
        accountType = CCConsumerCardIssuer.values().firstOrNull { it.toString().equals(card.cardType, true) } ?: CCConsumerCardIssuer.ISSUER_OTHER
    }

    companion object {
        fun open(activity: Activity) {
            // The endpoint is set before the activity starts, so tokenization on those screens
            // uses the URL returned at this moment.
            CCConsumer.getInstance().api.setEndPoint(BralaVanEndpoints.getEndpointUrl())
            activity.startActivityForResult(
                Intent(activity, PaymentAccountsActivity::class.java).putExtra(PaymentAccountsActivity.API_BRIDGE_IMPL_KEY, CardAccountsExample()),
                PaymentAccountsActivity.PAYMENT_ACTIVITY_REQUEST_CODE)
        }
    }
}
