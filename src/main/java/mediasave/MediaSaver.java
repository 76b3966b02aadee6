package mediasave;

import android.content.Context;

import mediarequest.MediaRequest;

/** Saves images, videos and audio into the device's shared media store (MediaStore). */
public final class MediaSaver {
    private MediaSaver() {
    }

    /** Prepares the save of one request; nothing is written until {@link MediaInsertResult#execute()}. */
    public static MediaInsertResult create(Context context, MediaRequest request) {
        return new MediaInsertResult(context.getApplicationContext(), request);
    }
}
