package prediction;

import static org.junit.Assert.assertEquals;

import app.prediction.ValuePrediction;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The page prediction mixes the default and the user's open/click chances (CompositePageStrategy ->
 * ProbabilityCalculator.mixProbabilityData): the decay value is written into the formula text and the
 * result is rounded to one decimal as text, both read back by the calculator's own parser and
 * toFloat. On a device whose language writes decimals with a comma the weights must be the same.
 */
@RunWith(RobolectricTestRunner.class)
public class PagePredictionWeightLocaleTest {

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
    public void weightsAreMixedTheSameWhereDecimalsUseAComma() {
        Locale.setDefault(Locale.GERMANY);
        ValuePrediction page7 = new ValuePrediction(7, 60f, null, 0L);
        ValuePrediction page8 = new ValuePrediction(8, 40f, null, 0L);
        List<ValuePrediction> defaults = Arrays.asList(page7, page8);
        List<ValuePrediction> user = Arrays.asList(new ValuePrediction(7, 80f, null, System.currentTimeMillis()));

        ProbabilityCalculator.Companion.mixProbabilityData("View", 5, 100, 10, defaults, user);

        // Default formula w1*p1+w2*p2+(exp-0.5)*4 with w1 0.6, w2 0.4: page 7 was used today
        // (exp 1), page 8 never by the user (exp 0).
        assertEquals(70.0f, page7.getWeight(), 0.001f);
        assertEquals(22.0f, page8.getWeight(), 0.001f);
    }
}
