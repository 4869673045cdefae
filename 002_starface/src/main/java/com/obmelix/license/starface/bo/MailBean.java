/*
 * Sends German-language warning and all-clear e-mails about the module's license state to every
 * admin address the platform returns. Each warning method builds a subject and body from the
 * module name and vendor of the current invocation, then hands them to sendWarning. sendWarning
 * queues the mail and records the send time in PersistanceBean, which RequestBean reads to
 * throttle warnings and to decide when an all-clear is due. sendAllClearMail queues its mail
 * without touching that record. Delivery runs on one background thread, so every public method
 * returns before the mail is actually sent.
 */
package com.obmelix.license.starface.bo;

import de.starface.core.component.utils.MailComponent;
import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;
import de.vertico.starface.module.core.runtime.functions.net.Email;
import de.vertico.starface.module.core.runtime.persistence.PersistenceException;
import de.vertico.starface.persistence.connector.PersonAndAccountHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.logging.Log;
import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class MailBean {

	private final IRuntimeEnvironment context;
	private final Log log;
	private final PersistanceBean persistanceBean;
	private final ExecutorService exe;

	public MailBean(IRuntimeEnvironment context, PersistanceBean persistanceBean) {
		this.context = context;
		this.log = context.getLog();
		this.persistanceBean = persistanceBean;
		
		// A single worker thread runs the queued sends one at a time, in the order they were
		// submitted, off the caller's thread.
		this.exe = Executors.newSingleThreadExecutor();
	}

	public void sendConnectionWarning(DateTime deactivationTime) throws PersistenceException {
		log.warn("Did not get a response from server. Send a warning mail to admins.");
		
		final String module = context.getInvocationInfo().getModule().getName();
		final String vendor = context.getInvocationInfo().getModule().getVendor();
		// daysBetween counts whole days and drops the remainder, so a deactivation 3 days and 20
		// hours away gives 3. A time already past gives zero or a negative number.
		final int days = Days.daysBetween(DateTime.now(), deactivationTime).getDays();
		final String subject = module + ": Der Lizenz-Server kann nicht erreicht werden. Das Modul deaktiviert sich in " + days + " Tagen";
		final String msg = "Guten Tag,\n\n" +
				"in den letzten zwei Tagen konnte keine Verbindung zum Lizenzserver hergestellt werden. " +
				"Bitte stellen Sie sicher, dass die STARFACE mit dem Internet verbunden ist und nicht durch eine Firewall blockiert wird. " + 
				"Kann keine Verbindung aufgebaut werden, wird das Produkt \"" + module + "\" in acht Tagen seine Funktion einstellen.\n\n" +
				"Dies ist eine automatisch generierte Warnung von Ihrer STARFACE. " +
				"Bitte antworten Sie nicht auf diese E-Mail. " +
				"Bei Fragen oder Schwierigkeiten wenden Sie sich bitte an Ihren betreuenden STARFACE-Partner.\n\n" +
				"Ihr Team von "+vendor;
		sendWarning(subject, msg);
	}
	
	public void sendExpirationWarning(DateTime validUntil) throws PersistenceException {
		log.warn("License is about to expire. Send a warning mail to admins.");
		
		// Prints two-digit day and month and a four-digit year, separated by dots, for the date in
		// the mail body.
		DateTimeFormatter formatter = DateTimeFormat.forPattern("dd.MM.yyyy");
		final String module = context.getInvocationInfo().getModule().getName();
		final String vendor = context.getInvocationInfo().getModule().getVendor();
		// Same truncation as in the other warnings: an expiry 7 days and 23 hours away is reported
		// as 7 days.
		final int days = Days.daysBetween(DateTime.now(), validUntil).getDays();
		final String subject = module + ": Ihre Produktlizenz läuft in " + days + " Tagen aus";
		final String msg = "Guten Tag,\n\n" +
				"Ihre Produktlizenz ist noch bis zum " + formatter.print(validUntil) + " gültig. " +
				"Bitte setzen Sie sich mit Ihrem betreuenden STARFACE-Partner in Verbindung um die Lizensierung zu verlängern. " +
				"Wenn die Lizensierung nicht verlängert wird, wird das Produkt \""+module+"\" in acht Tagen seine Funktion einstellen.\n\n" +
			    "Dies ist eine automatisch generierte Warnung von Ihrer STARFACE. " +
			    "Bitte antworten Sie nicht auf diese E-Mail. " +
			    "Bei Fragen oder Schwierigkeiten wenden Sie sich bitte ebenfalls an Ihren betreuenden STARFACE-Partner.\n\n" +
			    "Ihr Team von "+vendor;
		sendWarning(subject, msg);
	}
	
	public void sendNoLicenseWarning(DateTime deactivationTime) throws PersistenceException {
		log.warn("License not found. Send a warning mail to admins.");

		final String module = context.getInvocationInfo().getModule().getName();
		final String vendor = context.getInvocationInfo().getModule().getVendor();
		final int days = Days.daysBetween(DateTime.now(), deactivationTime).getDays();
		final String subject = module + ": Ihre Produktlizenz konnte nicht gefunden werden.  Das Modul deaktiviert sich in " + days + " Tagen";
		final String msg = "Guten Tag,\n\n" +
				"Ihre Produktlizenz konnte nicht ermittelt werden. " +
				"Bitte prüfen Sie den eintragenen Lizenzschlüssel im \"Hilfe\"-Tab der Modulkonfiguration. " +
				"Sollte dieser korrekt eingetragen sein, setzen Sie sich mit Ihrem betreuenden STARFACE-Partner in Verbindung, um das Modul \"" + module + "\" zu lizensieren.\n\n" +
			    "Dies ist eine automatisch generierte Warnung von Ihrer STARFACE. " +
			    "Bitte antworten Sie nicht auf diese E-Mail. " +
			    "Bei Fragen oder Schwierigkeiten wenden Sie sich bitte ebenfalls an Ihren betreuenden STARFACE-Partner.\n\n" +
			    "Ihr Team von "+vendor;
		sendWarning(subject, msg);
	}
	
	/**
	 * The mail component and the admin handler are fetched fresh from the provider on every call,
	 * not cached in fields.
	 */
	private void sendWarning(String subject, String text) throws PersistenceException {
		MailComponent mailer = context.provider().fetch(MailComponent.class);
		PersonAndAccountHandler pah = context.provider().fetch(PersonAndAccountHandler.class);
		
		// The returned list goes to the worker task unchanged and is only read there when the task
		// runs.
		List<String> admins = pah.getAdminMailAdresses();
		// The platform's configured sender address is passed in as the fromName of the mail.
		sendMail(admins, mailer.getSenderEmailAddress(), subject, text);
		
		// The timestamp is written as soon as the mail is queued, before delivery is attempted. It
		// is therefore stored even if the background send later fails.
		persistanceBean.setWarningMailBeenSend(DateTime.now());
	}
	
	/**
	 * Unlike the warning methods, this one leaves the stored warning time alone. RequestBean
	 * clears that time itself with unsetWarningMailBeenSend after calling this method.
	 */
	public void sendAllClearMail() throws PersistenceException {
		log.info("License found again. Send all-clear mail to admins.");
		
		final String module = context.getInvocationInfo().getModule().getName();
		final String vendor = context.getInvocationInfo().getModule().getVendor();
		final String subject = module + ": Ihre Produktlizenz konnte wieder bestätigt werden";
		final String msg = "Guten Tag,\n\n" +
				"Ihre Produktlizenz konnte wieder bestätigt werden. Vorherige Warnung bezüglich der Deaktivierung des Moduls "+module+" sind somit hinfällig.\n\n" +
			    "Dies ist eine automatisch generierte E-Mail von Ihrer STARFACE. " +
			    "Bitte antworten Sie nicht auf diese E-Mail. " +
			    "Bei Fragen oder Schwierigkeiten wenden Sie sich bitte ebenfalls an Ihren betreuenden STARFACE-Partner.\n\n" +
			    "Ihr Team von "+vendor;
		
		MailComponent mailer = context.provider().fetch(MailComponent.class);
		PersonAndAccountHandler pah = context.provider().fetch(PersonAndAccountHandler.class);
		
		List<String> admins = pah.getAdminMailAdresses();
		sendMail(admins, mailer.getSenderEmailAddress(), subject, msg);
	}
	
	/**
	 * Only queues a task, so the caller never blocks on the mail server. Every failure inside the
	 * task is caught and logged, and nothing reaches the caller.
	 */
	private void sendMail(final List<String> toList, final String fromName, final String subject, final String message) {
		exe.execute(new Runnable() {
			
			@Override
			public void run() {
				Email email = new Email();
				
				// An empty list with zero initial capacity: the mail carries no attachments.
				email.attachments = new ArrayList<>(0);
				email.mailBrandingFlag = false;
				
				//Put all recipients into a single "to", separated by ";"
				StringBuilder toSb = new StringBuilder();
				// Puts a separator before every address except the first, so [a, b, c] becomes
				// "a;b;c". An empty list gives an empty "to" string.
				boolean first = true;
				for (String to : toList) {
					if(first)
						first = false;
					else
						toSb.append(";");
					toSb.append(to);
				}
				
				email.to = toSb.toString();
				email.fromName = fromName;
				email.subject = subject;
				
				email.text = message;
				
				try {
					email.execute(context);
					// The Email function reports failure through its successful field rather than
					// by throwing. Turning that into an exception sends both kinds of failure to
					// the same log statement.
					if(!email.successful)
						throw new Exception("Function returned success = false");
				}
				catch (Exception e) {
					log.error("Mail to " + email.to + " subject '" + email.subject + "' could not been send.", e);
				}
			}
		});
		
	}
}
