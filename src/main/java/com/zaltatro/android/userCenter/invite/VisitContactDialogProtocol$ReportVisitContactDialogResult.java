package com.zaltatro.android.userCenter.invite;

import com.zaltatro.android.common.entity.INotObfuscateEntity;

/**
 * Response of the visit-contact-dialog report (VisitContactDialogService.visitContactDialog):
 * the request status and error code, with the report's data (its success flag).
 */
public class VisitContactDialogProtocol$ReportVisitContactDialogResult implements INotObfuscateEntity {

    public int status;

    public int error_code;

    public VisitContactDialogProtocol$ReportVisitContactDialogData data;
}
