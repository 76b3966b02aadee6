/*
 * Emits null into an RxJava Observable each time the view is clicked.
 */
package normevo;

import android.view.View;

import rx.Observable;

public final class ViewClickObservable {
    public static Observable<Void> observeClicks(final View view) {
        return Observable.create(new ViewClickOnSubscribe(view));
    }
}
