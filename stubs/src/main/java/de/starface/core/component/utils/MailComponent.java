// Stand-in for a PBX component, which this project cannot have: only what the license helper calls.
package de.starface.core.component.utils;

import java.io.File;
import java.util.List;

import org.apache.commons.logging.Log;

/**
 * The PBX's mailer. This one has no mail server: it hands each mail on to the log, with its
 * sender, recipients, subject and text.
 */
public class MailComponent {
    private final String senderEmailAddress;
    private final Log log;

    public MailComponent(String senderEmailAddress, Log log) {
        this.senderEmailAddress = senderEmailAddress;
        this.log = log;
    }

    public String getSenderEmailAddress() {
        return senderEmailAddress;
    }

    public void sendAsync(List<String> to, String from, String fromName, String subject, String text,
            List<File> attachments, boolean html, boolean mailBranding) {
        log.info("Mail from " + from + " to " + String.join(";", to) + ", subject: " + subject + "\n" + text);
    }
}
