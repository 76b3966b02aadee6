/*
 * Fetches meet status for a list of items in comma-joined batches of at most 100 ids, with one
 * asynchronous Retrofit request per batch. The constructor copies the list without nulls.
 * fetchUserMeet gets each item's long id from the subclass's getUserId, builds the batch strings
 * and enqueues a GetUserMeetStatusProtocol request, built with the application context, for each
 * batch. A successful response is passed to its own addUserMeetStatusResult before the listener
 * receives it.
 */
package com.zaltatro.common.userCenter;

import app.context2.AppState;
import com.zaltatro.common.userCenter.protocol.GetUserMeetStatusProtocol;
import com.zaltatro.common.userCenter.protocol.GetUserMeetStatusProtocol.UserMeetStatusResult;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class GetUserMeetTask<T> {
    private List<T> userIds;

    public interface GetUserMeetListener {
        void onResult(UserMeetStatusResult userMeetStatusResult);
    }

    /**
     * Null, empty or all-null input leaves the list empty and makes fetchUserMeet a no-op.
     */
    public GetUserMeetTask(List<T> list) {
        this.userIds = new ArrayList();
        if (list != null && !list.isEmpty()) {
            for (T next : list) {
                if (next != null) {
                    this.userIds.add(next);
                }
            }
        }
    }

    public abstract long getUserId(T t);

    public void fetchUserMeet(final GetUserMeetListener getUserMeetListener) {
        if ((SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(getUserMeetListener, this, 486254723517998L).isSupported) && this.userIds != null && !this.userIds.isEmpty()) {
            List<String> batches = new ArrayList<>();
            StringBuilder sb = new StringBuilder();
            for (int index = 0; index < this.userIds.size(); index++) {
                sb.append(getUserId(this.userIds.get(index)));
                boolean needsComma = true;
                int count = index + 1;
                // Every 100th id or the last id closes a batch with no trailing comma; 250 ids
                // give batches of 100, 100 and 50.
                boolean batchEnd = count % 100 == 0 || index == this.userIds.size() - 1;
                if (batchEnd || index == this.userIds.size() - 1) {
                    needsComma = false;
                }
                if (needsComma) {
                    sb.append(",");
                }
                if (batchEnd) {
                    batches.add(sb.toString());
                    sb.setLength(0);
                } else if (index == this.userIds.size() - 1) {
                    batches.add(sb.toString());
                    sb.setLength(0);
                }
            }
            for (String ids : batches) {
                // enqueue returns at once, so fetchUserMeet returns before any result, and
                // responses complete in no order this code fixes.
                new GetUserMeetStatusProtocol(AppState.getContext(), ids).requestMeetStatus().enqueue(new Callback<UserMeetStatusResult>() {
                    @Override
                    public void onFailure(Call<UserMeetStatusResult> call, Throwable throwable) {
                        // A failed request calls no listener, so that batch produces no result.
                        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(call, throwable, this, 485163801808936L).isSupported) {
                            return;
                        }
                    }

                    @Override
                    public void onResponse(Call<UserMeetStatusResult> call, Response<UserMeetStatusResult> response) {
                        // Only a present body with isSuccess true and non-null getData reaches the
                        // listener; other responses are dropped.
                        if ((SwordSwitches.switches5 == null || !SwordProxy.proxy2Arg(call, response, this, 485159506841135L).isSupported) && response.body() != null && response.body().isSuccess() && response.body().getData() != null) {
                            response.body().addUserMeetStatusResult(response.body());
                            if (getUserMeetListener != null) {
                                getUserMeetListener.onResult(response.body());
                            }
                        }
                    }
                });
            }
        }
    }
}
