// Stand-in for the DT report SDK's DTReportComponent (com.tencent.qqlive videoreport, no registry serves it): the
// start-up options of the SDK, built and handed to VideoReport.startWithComponent.
package com.tencent.qqlive.module.videoreport.dtreport;

import com.tencent.qqlive.module.videoreport.dtreport.api.IDTParamProvider;
import com.tencent.qqlive.module.videoreport.dtreport.api.IDTReport;

/**
 * In this stub the builder keeps nothing: builder ignores its param provider, each setter ignores
 * its argument and returns the same builder, and build gives a component that carries no options.
 */
public class DTReportComponent {
    private DTReportComponent() {
    }

    public static Builder builder(IDTParamProvider paramProvider) {
        return new Builder();
    }

    public static class Builder {
        public Builder enableDebug(boolean enable) {
            return this;
        }

        public Builder elementFormatMode(int mode) {
            return this;
        }

        public Builder audioEventPolicy(int policy) {
            return this;
        }

        public Builder enablePageLink(boolean enable) {
            return this;
        }

        public Builder dtReport(IDTReport report) {
            return this;
        }

        public Builder audioTimeReportHeartBeatInterval(int interval) {
            return this;
        }

        public Builder audioTimePinInterval(int interval) {
            return this;
        }

        public Builder appTimeReportHeartBeatInterval(int interval) {
            return this;
        }

        public Builder appTimeReportTimePinInterval(int interval) {
            return this;
        }

        public DTReportComponent build() {
            return new DTReportComponent();
        }
    }
}
