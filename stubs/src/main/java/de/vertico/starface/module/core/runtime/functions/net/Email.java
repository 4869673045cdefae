// Stand-in for the PBX module runtime, which this project cannot have: only what the license helper calls.
package de.vertico.starface.module.core.runtime.functions.net;

import de.starface.core.component.utils.MailComponent;
import de.vertico.starface.module.core.runtime.IBaseExecutable;
import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Sends one mail through the PBX's mail component. The recipients in "to" are separated by ";".
 */
public class Email implements IBaseExecutable {
    public List<File> attachments;
    public boolean mailBrandingFlag;
    public String to;
    public String fromName;
    public String subject;
    public String text;
    public boolean successful;

    @Override
    public void execute(IRuntimeEnvironment context) {
        MailComponent mailer = context.provider().fetch(MailComponent.class);
        mailer.sendAsync(Arrays.asList(to.split(";")), fromName, fromName, subject, text, attachments, false, mailBrandingFlag);
        successful = true;
    }
}
