/*
 * Adapts the comment module to ICmtDataApi: fetchCmtList asks the CommentApi singleton for an
 * Observable of CmtNum for the given cuid, specialId and scid, and maps each emitted CmtNum to an
 * ICmtNum.
 */
package app.cmt.bridge;

import androidx.annotation.NonNull;

import com.zaltatro.cmt.api.sub.ICmtDataApi;
import com.zaltatro.cmt.api.sub.ICmtNum;
import com.zaltatro.modulecmt.impl.sdk.model.CmtNum;

import comment.CommentApi;

import rx.Observable;
import rx.functions.Func1;

public class CmtDataApiImpl implements ICmtDataApi {

	/**
	 * Each ICmtNum reads getStrCount and getCount from the captured CmtNum on every call instead
	 * of holding its own copy; errors and completion pass through map unchanged.
	 */
	private Observable<ICmtNum> toCmtNumObservable(Observable<CmtNum> observable) {
		return observable.map(new Func1<CmtNum, ICmtNum>() {
			@Override
            public ICmtNum call(final CmtNum cmtNum) {
                return new ICmtNum() {
					@Override
					public String getCountText() {
						return cmtNum.getStrCount();
					}

					@Override
					public int count() {
                        return cmtNum.getCount();
                    }
                };
            }
        });
	}

	@NonNull
	@Override
	public Observable<ICmtNum> fetchCmtList(String cuid, String specialId, String scid) {
		Observable<CmtNum> rxCmtNumApi = CommentApi.getInstance().getCmtNum(cuid, specialId, scid);
		Observable<ICmtNum> rxSkinNumObservable = toCmtNumObservable(rxCmtNumApi);

		return rxSkinNumObservable;
	}

}
