/*
 * Only the constructor differs from the parent: it overwrites the inherited domain with a state =
 * Registered condition and replaces the text shown when no mails come back.
 */
package com.telvavan.mailroom.tabmaildetails;

/**
 * Tab of the outbound mails list: the outbound mails registered
 * and ready to dispatch. It lists them as the all-mails tab does.
 */
public class fragmentOutboundRegisteredMails extends fragmentOutboundAllMails {

    public fragmentOutboundRegisteredMails() {
        domain = "[[\"state\",\"=\",\"Registered\"]]";
        noMailsText = "There is no ready to dispatch mails";
    }
}
