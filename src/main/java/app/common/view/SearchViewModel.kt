/*
 * Holds callback objects for the search view model. Three function objects forward a mixed-search
 * result or a singer page to the view model's follow-state prefill methods. A follow-state
 * callback reports the outcome of a follow or unfollow request back to the view model. That
 * callback checks each reply against its action context, and a shared AtomicBoolean lets it send
 * the singer-follow trace at most once per flag.
 */
package app.common.view

import com.zaltatro.cylevel.follow.api.IFollowFeature
import app.search.model.SingerSearchPage
import java.util.concurrent.atomic.AtomicBoolean

internal class SearchViewModel {
    /**
     * A named Function1 that keeps a reference to the view model; the two singer variants below
     * forward in the same way.
     */
    private class MixedFollowPrefillRef(
        private val receiver: SearchViewModel,
    ) : kotlin.jvm.functions.Function1<MixedSearchData, FollowPrefilledValue<MixedSearchData>> {
        override fun invoke(mixedData: MixedSearchData): FollowPrefilledValue<MixedSearchData> {
            return receiver.prefillMixedFollowStates(mixedData)
        }
    }

    private class SingerFollowPrefillRef(
        private val receiver: SearchViewModel,
    ) : kotlin.jvm.functions.Function1<SingerSearchPage, FollowPrefilledValue<SingerSearchPage>> {
        override fun invoke(page: SingerSearchPage): FollowPrefilledValue<SingerSearchPage> {
            return receiver.prefillSingerFollowStates(page)
        }
    }

    private class SecondSingerFollowPrefillRef(
        private val receiver: SearchViewModel,
    ) : kotlin.jvm.functions.Function1<SingerSearchPage, FollowPrefilledValue<SingerSearchPage>> {
        override fun invoke(page: SingerSearchPage): FollowPrefilledValue<SingerSearchPage> {
            return receiver.prefillSingerFollowStates(page)
        }
    }

    private class FollowStateCallback(
        private val context: FollowActionContext,
        private val viewModel: SearchViewModel,
        private val requested: AtomicBoolean,
    ) : IFollowFeature.SetUserFollowStateCallback {
        override fun onFailure(
            targetUserId: Long,
            followed: Boolean,
            errCode: Int,
            throwable: Throwable?,
        ) {
            viewModel.onFollowChanged(
                context = context,
                success = false,
            )
        }

        override fun onSuccess(targetUserId: Long, followed: Boolean) {
            // The trace is sent only when the reply matches the requested user and state and the
            // view model is still on the same user; compareAndSet lets the first such success
            // through and no later one that shares the flag.
            if (
                targetUserId == context.targetUserId &&
                followed == context.desiredFollowed &&
                viewModel.currentUserId == context.userId &&
                requested.compareAndSet(false, true)
            ) {
                SearchTraceReporter.reportSingerFollow(
                    singerId = context.singerId,
                    targetUserId = context.targetUserId,
                    desiredFollowed = followed,
                    tabIndex = context.tabIndex,
                )
            }
            // Called on every success, with success true only when the reply matches the target
            // and the desired state, whatever the user check or the flag say; onFailure always
            // passes false.
            viewModel.onFollowChanged(
                context = context,
                success = targetUserId == context.targetUserId && followed == context.desiredFollowed,
            )
        }
    }
}
