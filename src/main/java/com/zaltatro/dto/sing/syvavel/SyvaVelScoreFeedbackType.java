package com.zaltatro.dto.sing.syvavel;

/**
 * One report type of the PK score page's feedback form (SyvaVelLevelConfigList.feedbackType).
 * Only named by its container: no member is read anywhere, so none is declared.
 */
public class SyvaVelScoreFeedbackType {
}
