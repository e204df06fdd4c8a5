/*
 * Requests a share link for the given units and passes the outcome to ShareLinkView: the token on
 * success, or an empty string on any error, which the view treats as failure. Alongside the
 * request it posts a share-location analytics event and discards that event's result.
 */
package app.monitoring

import app.core.Either
import password.PasswordChangeResult
import app.interactor.AnalyticsPostEvent
import app.interactor.LoadUnitsByIds
import app.appupdate.BasePresenter
import com.jalberix.bravaro.domain.entities.AnalyticsEvent

class UnitLinkPresenter(
    private val locatorUrlCreator: LoadUnitsByIds,
    private val analyticsPostEvent: AnalyticsPostEvent
) : BasePresenter<ShareLinkView>(), UnitLinkPresenterContract {

    override fun createLinks(expires: Long, ids: LongArray) {
        locatorUrlCreator.withUnits(expires, ids).execute { result ->
            result.fold(EmptyLinkHandler(this), ShareLinkHandler(this))
        }
        // Empty ids skip the analytics event but still issue the link request; one id reports
        // unit_menu, and three ids, for example, report group_menu.
        if (ids.isNotEmpty()) {
            val menu = if (ids.size == 1) "unit_menu" else "group_menu"
            analyticsPostEvent.setEvent(AnalyticsEvent(menu, "type", "SHARE_LOCATION")).execute(DiscardLinkResultHandler)
        }
    }

    private class EmptyLinkHandler(
        private val presenter: UnitLinkPresenter
    ) : (PasswordChangeResult) -> Unit {

        override fun invoke(error: PasswordChangeResult) {
            onError(error)
        }

        private fun onError(error: PasswordChangeResult) {
            presenter.withView { shareEmptyLink(it) }
        }

        /**
         * The error itself is dropped, so the empty string is the only failure signal the view
         * gets.
         */
        private fun shareEmptyLink(contractView: ShareLinkView) {
            contractView.shareLink("")
        }
    }

    private class ShareLinkHandler(
        private val presenter: UnitLinkPresenter
    ) : (String) -> Unit {

        override fun invoke(token: String) {
            onSuccess(token)
        }

        private fun onSuccess(token: String) {
            presenter.withView { shareLinkToView(token, it) }
        }

        /**
         * The token is passed unchanged as the URL that the view shares.
         */
        private fun shareLinkToView(token: String, contractView: ShareLinkView) {
            contractView.shareLink(token)
        }
    }

    private object DiscardLinkResultHandler : (Either<PasswordChangeResult, Any>) -> Unit {

        override fun invoke(result: Either<PasswordChangeResult, Any>) {
            consumeResult(result)
        }

        private fun consumeResult(result: Either<PasswordChangeResult, Any>) {
        }
    }
}
