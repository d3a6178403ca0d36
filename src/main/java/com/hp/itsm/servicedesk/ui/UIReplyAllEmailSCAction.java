package com.hp.itsm.servicedesk.ui;

import com.hp.ifc.wf.IAppEntity;

/**
 * Action that creates and prefills Outgoing Email forms.
 */
public class UIReplyAllEmailSCAction extends UIReplyEmailSCAction {

    /**
     * To address: Has the value of original To field and the value of the
     * original From field.
     */
    protected String getToAddress(IAppEntity oldMail) {
        String separator = ",";
        // The separator is added only when the trimmed To is not empty, so there is no leading
        // comma. Example: "A" and "B" give "A,B"; an empty To gives "B".
        int len = super.getToAddress(oldMail).trim().length();
        String toAddress = ((len == 0) ? ""
                : (super.getToAddress(oldMail).trim() + separator))
                + noNull(oldMail.getValueAsString(633318790267015L));
        toAddress = removeCurrentMailer(toAddress);
        return toAddress;
    }

    /**
     * CC address: Has the value of the original CC field.
     */
    protected String getCCAddress(IAppEntity oldMail) {
        // The current mailer is removed from CC as it is from To.
        return removeCurrentMailer(oldMail.getValueAsString(633318790267011L));
    }
}
