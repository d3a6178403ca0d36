package com.hp.itsm.servicedesk.ui;

/**
 * Information class for action that creates and prefills Outgoing Email forms.
 */
public class UIReplyAllEmailSCActionInfo extends UIReplyEmailSCActionInfo {
    
    public UIReplyAllEmailSCActionInfo() {
        // Reuses the reply action info with its own pair of IDs.
        super(633318790398036L,
              633318790266974L);
    }
}
