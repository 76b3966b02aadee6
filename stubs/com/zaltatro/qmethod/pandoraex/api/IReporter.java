// Stand-in for the privacy-compliance SDK's report callback (qmethod PandoraEx), which no registry serves.
package com.zaltatro.qmethod.pandoraex.api;

import report.PairKey;

public interface IReporter {
    void a(PairKey report);
}
