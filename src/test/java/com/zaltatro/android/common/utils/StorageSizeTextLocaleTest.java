package com.zaltatro.android.common.utils;

import static org.junit.Assert.assertEquals;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The download folder page shows each storage's free and total size as "(可用3.5M,共1.5G)" through
 * MusicFileQualityUtils.formatFileSize, which formats a size with one decimal and reads it back to
 * pick the unit. On a device whose language writes decimals with a comma the sizes must still show.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageSizeTextLocaleTest {

    private final Locale saved = Locale.getDefault();

    @Before
    public void startApp() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(saved);
    }

    @Test
    public void sizesAreShownWhereDecimalsUseAComma() {
        Locale.setDefault(Locale.GERMANY);
        assertEquals("3.5M", MusicFileQualityUtils.formatFileSize(3670016L));
        assertEquals("1.5G", MusicFileQualityUtils.formatFileSize(1610612736L));
        assertEquals("50M", MusicFileQualityUtils.formatFileSize(52428800L));
    }
}
