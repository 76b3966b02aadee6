package com.zaltatro.publish.cover;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * The cover-edit page the publish helper opens (KGSVPublishHelper.getCoverEditCls): it hosts
 * UploadCoverEditFromVideoFragment, hands it the launching intent, passes activity results (the
 * crop page is started from this activity) on to it, and lets it clean up when the user backs out.
 */
public class UploadCoverEditActivity2 extends FragmentActivity {

    private static final String FRAGMENT_TAG = UploadCoverEditFromVideoFragment.TAG;

    private UploadCoverEditFromVideoFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fragment existing = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (existing instanceof UploadCoverEditFromVideoFragment) {
            fragment = (UploadCoverEditFromVideoFragment) existing;
            if (fragment.getIntent() == null) {
                fragment.setIntent(getIntent());
            }
        } else {
            fragment = new UploadCoverEditFromVideoFragment();
            fragment.setIntent(getIntent());
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment, FRAGMENT_TAG)
                    .commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Clicks that a subclass passes up are handled by the page. */
    public void onClick(View v) {
        if (fragment != null) {
            fragment.onClick(v);
        }
    }

    /**
     * Called once the picked cover is saved in the edit session. The publish flow takes the cover
     * from the session with the activity result; the KTV share-edit page broadcasts it.
     */
    public void sendUploadCoverImgBroadcast() {
    }

    @Override
    public void onBackPressed() {
        if (fragment != null) {
            fragment.onLeftPressed();
        }
        super.onBackPressed();
    }
}
