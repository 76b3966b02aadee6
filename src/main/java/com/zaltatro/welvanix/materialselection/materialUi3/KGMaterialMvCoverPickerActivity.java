package com.zaltatro.welvanix.materialselection.materialUi3;

import android.content.Intent;
import android.net.Uri;

import com.zaltatro.welvanix.materialselection.callbacks.OnSelectedMaterialListener;
import com.zaltatro.welvanix.materialselection.data.MaterialItem;
import com.zaltatro.welvanix.materialselection.materialuibase.KGMaterialPickerActivity;

import java.io.File;
import java.util.ArrayList;

import materialpicker.PickerOptions;

/**
 * Material picker screen of the MV cover (UploadCoverEditFromVideoFragment opens it for one
 * image): the base picker screen, whose result also carries the picked image as the intent's data
 * Uri, which the caller hands to the crop screen.
 */
public class KGMaterialMvCoverPickerActivity extends KGMaterialPickerActivity {

    @Override
    protected void deliverResult(ArrayList<MaterialItem> items) {
        OnSelectedMaterialListener listener = PickerOptions.getInstance().getSelectedListener();
        if (listener != null) {
            listener.onSelectedMaterial(this, items);
        }
        Intent data = new Intent();
        data.putParcelableArrayListExtra(SELECTED_MATERIAL, items);
        if (!items.isEmpty() && items.get(0).getPath() != null) {
            data.setData(Uri.fromFile(new File(items.get(0).getPath())));
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
