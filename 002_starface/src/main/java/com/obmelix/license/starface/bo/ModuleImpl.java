/*
 * Checks a module's license against a remote license server over HTTPS and applies the result to
 * the running module instance. The constructor collects collaborators and optional proxy settings.
 * The create*Request methods build requests that identify this device, the product version and the
 * hashed module instance. queryServer sends a request, interprets the reply and stores three
 * values in the "Module" scope of the persister: the next request time, the last successful query
 * time and whether a warning mail is outstanding. If the server cannot be reached, the decision
 * depends on the time since the last allowed answer. Admins receive warning and all-clear mails.
 * deactivateModule and isDeactivationEnforced share one instance variable flag.
 */
package com.obmelix.license.starface.bo;

import com.obmelix.license.bo.HttpsRequester;
import com.obmelix.license.bo.Requester;
import com.obmelix.license.model.Proxy;
import com.obmelix.license.protocol.ErrorResponse;
import com.obmelix.license.protocol.Request;
import com.obmelix.license.protocol.Response;
import com.obmelix.license.v1.model.Device;
import com.obmelix.license.v1.model.Instance;
import com.obmelix.license.v1.model.License;
import com.obmelix.license.v1.model.Product;
import com.obmelix.license.v1.model.VersionModel;
import com.obmelix.license.v1.protocol.requests.ActivationRequest;
import com.obmelix.license.v1.protocol.requests.DeactivationRequest;
import com.obmelix.license.v1.protocol.requests.DeterminedRequest;
import com.obmelix.license.v1.protocol.requests.MessageRequest;
import com.obmelix.license.v1.protocol.requests.V1Request;
import com.obmelix.license.v1.protocol.responses.MessageResponse;
import com.obmelix.license.v1.protocol.responses.V1Response;

import de.starface.ch.routing.tracking.CallRoutingContextStore;
import de.starface.core.component.config.ConfigComponent;
import de.starface.core.component.utils.MailComponent;
import de.starface.license.manager.LicenseComponent;
import de.vertico.starface.module.core.ModuleRegistry;
import de.vertico.starface.module.core.model.Module;
import de.vertico.starface.module.core.model.ModuleInstance;
import de.vertico.starface.module.core.model.ModuleInstanceProject;
import de.vertico.starface.module.core.runtime.ExitException;
import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;
import de.vertico.starface.module.core.runtime.VariableScope;
import de.vertico.starface.module.core.runtime.functions.db.ScopedDbFunction;
import de.vertico.starface.module.core.runtime.functions.lang.variables.GetVariableValue2;
import de.vertico.starface.module.core.runtime.functions.lang.variables.RemoveVariable2;
import de.vertico.starface.module.core.runtime.functions.lang.variables.SetVariableValue2;
import de.vertico.starface.module.core.runtime.functions.lang.variables.VariableExists2;
import de.vertico.starface.module.core.runtime.persistence.IPersister;
import de.vertico.starface.module.core.runtime.persistence.PersistenceException;
import de.vertico.starface.persistence.connector.PersonAndAccountHandler;

import java.util.Collections;
import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.logging.Log;
import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class ModuleImpl extends ScopedDbFunction {

  // --- Programmsteuerung ---------------------------
  private static final String LICENSE_SERVER = "https://license.licensing.example:443/lizenzserver/license";
  /**
   * Keys for values persisted under SCOPE: when to query next, when the server last allowed the
   * module, and whether a warning mail is outstanding.
   */
  private static final String NEXT_REQUEST_TIME_DB_FIELD = "___NEXT_REQUEST_TIME";
  private static final String LAST_SUCCESSFUL_QUERY_TIME_DB_FIELD = "___LAST_SUCCESSFUL_QUERY_TIME";
  private static final String WARNING_MAIL_SEND_DB_FIELD = "___WARNING_MAIL_SEND";
  private static final String SCOPE = "Module";
  /**
   * Not a persister key: it names an instance-scoped module variable that deactivateModule sets
   * and isDeactivationEnforced reads and removes.
   */
  private static final String DEACTIVATION_ENFORCED = "___DEACTIVATION_ENFORCED";
  // proxy
  private static final String CONFIG_KEY_PROXY_HTTPS_ENABLED = "network.http.proxy.https.enabled";
  private static final String CONFIG_KEY_PROXY_ADDRESS = "network.http.proxy.address";
  private static final String CONFIG_KEY_PROXY_PORT = "network.http.proxy.port";
  private static final String CONFIG_KEY_PROXY_AUTH = "network.http.proxy.auth";
  private static final String CONFIG_KEY_PROXY_USER = "network.http.proxy.user";
  private static final String CONFIG_KEY_PROXY_PASSWORD = "network.http.proxy.password";

  // ----------------------------------------------------

  private final IRuntimeEnvironment context;
  private final Log log;
  private final LicenseComponent licenseComponent;
  private final ModuleInstance moduleInstance;
  private final Module module;
  private final IPersister persister;
  /**
   * Stays null unless the HTTPS proxy setting is true; getRequester chooses the requester variant
   * from it.
   */
  private Proxy proxy;

  /**
   * All collaborators are fetched once from the runtime environment, so one ModuleImpl serves one
   * invocation context.
   */
  public ModuleImpl(IRuntimeEnvironment context) {
    this.context = context;
    this.log = context.getLog();
    this.licenseComponent = context.provider().fetch(LicenseComponent.class);
    this.moduleInstance = context.getInvocationInfo().getModuleInstance();
    this.module = context.getInvocationInfo().getModule();
    this.persister = context.getPersister();

    ConfigComponent config = context.provider().fetch(ConfigComponent.class);
    boolean useProxy = config.getSetupValueAsBoolean(CONFIG_KEY_PROXY_HTTPS_ENABLED, false);
    if (useProxy) {
      boolean authProxy = config.getSetupValueAsBoolean(CONFIG_KEY_PROXY_AUTH, false);
      String host = config.getSetupValueForKey(CONFIG_KEY_PROXY_ADDRESS, "");
      // Defaults to 80 when the key is absent; the stored long is narrowed to int.
      int port = (int) config.getSetupValueAsLong(CONFIG_KEY_PROXY_PORT, 80l);
      // if authProxy is true, get user and password; otherwise just host and port
      if (authProxy) {
        String user = config.getSetupValueForKey(CONFIG_KEY_PROXY_USER, "");
        String passwd = config.getSetupValueForKey(CONFIG_KEY_PROXY_PASSWORD, "");
        // Credentials default to empty strings when unset, so an auth proxy is still built with
        // blank user or password.
        proxy = new Proxy(host, port, user, passwd);
      } else {
        proxy = new Proxy(host, port);
      }
    }
  }

  /**
   * Each create*Request method builds the same Instance for the current device and the given
   * product major/minor, wraps the key in a License, and differs only in the request type.
   */
  public Request createActivationRequest(String licenseKey, String productNumber, int major, int minor) {
    Instance instance = getInstance(createDeviceHash(), productNumber, major, minor);
    License license = new License(licenseKey);
    return new ActivationRequest(instance, license);
  }

  /**
   * queryServer handles replies to this type differently: a False reply logs no error and sends no
   * mail.
   */
  public Request createDeactivationRequest(String licenseKey, String productNumber, int major, int minor) {
    Instance instance = getInstance(createDeviceHash(), productNumber, major, minor);
    License license = new License(licenseKey);
    return new DeactivationRequest(instance, license);
  }

  public Request createDeterminedRequest(String licenseKey, String productNumber, int major, int minor) {
    Instance instance = getInstance(createDeviceHash(), productNumber, major, minor);
    License license = new License(licenseKey);
    return new DeterminedRequest(instance, license);
  }

  /**
   * A MessageResponse reply to any request has its lines written to the log by queryServer.
   */
  public Request createMessageRequest(String licenseKey, String productNumber, int major, int minor) {
    Instance instance = getInstance(createDeviceHash(), productNumber, major, minor);
    License license = new License(licenseKey);
    return new MessageRequest(instance, license);
  }

  /**
   * The instance id is sent as the hex MD5 digest of the module instance id; the third version
   * number comes from the module version, narrowed to int.
   */
  private Instance getInstance(String deviceHash, String productNumber, int major, int minor) {
    Device device = new Device(deviceHash);
    Product product = new Product(productNumber);
    VersionModel version = new VersionModel(product, major, minor, (int) module.getVersion());
    return new Instance(DigestUtils.md5Hex(moduleInstance.getId()), device, version);
  }

  /**
   * Returns the latest time value when to query the server again.
   */
  public DateTime getNextRequestTime() throws PersistenceException {
    // Joda's DateTime treats a null argument as the current time, so a value that was never stored
    // reads as "now".
    return new DateTime(persister.getValue(createScope(SCOPE, context), NEXT_REQUEST_TIME_DB_FIELD));
  }

  /**
   * Returns null if no allowed answer has been recorded, or if queryReturnedDenied deleted it;
   * isAllowedEvenIfQueryHasFailed treats null as denial.
   */
  private DateTime getLastSuccessfulQueryTime() throws PersistenceException {
    Object lastSuccessfulQueryTimeObj = persister.getValue(createScope(SCOPE, context), LAST_SUCCESSFUL_QUERY_TIME_DB_FIELD);
    if (lastSuccessfulQueryTimeObj != null) {
      return new DateTime(lastSuccessfulQueryTimeObj);
    }
    return null;
  }

  /**
   * A missing flag reads as false; a stored value must be a Boolean or the cast fails.
   */
  private boolean hasWarningMailBeenSend() throws PersistenceException {
    Object valueObject = persister.getValue(createScope(SCOPE, context), WARNING_MAIL_SEND_DB_FIELD);
    if (valueObject == null) {
      return false;
    }
    return (Boolean) valueObject;
  }

  /**
   * Only called after isAllowedEvenIfQueryHasFailed has checked that the last success time is
   * non-null; otherwise the plusDays call would throw.
   */
  private void sendConnectionWarning() throws PersistenceException {
    log.warn("Did not get a response from server. Send a warning mail to admins.");
    String module = context.getInvocationInfo().getModule().getName();
    String vendor = context.getInvocationInfo().getModule().getVendor();
    // Counts whole days until the 10-day grace cutoff. For example, if the last success was 3 days
    // ago, this gives about 7.
    int days = Days.daysBetween(DateTime.now(), getLastSuccessfulQueryTime().plusDays(10)).getDays();
    String subject = module + ": Der Lizenz-Server kann nicht erreicht werden. Das Modul deaktiviert sich in " + days + " Tagen";
    String msg    = "Guten Tag,\n" +
                    "\n" +
                    "in den letzten zwei Tagen konnte keine Verbindung zum Lizenzserver hergestellt werden. Bitte stellen Sie sicher, dass die STARFACE mit dem Internet verbunden ist und nicht durch eine Firewall blockiert wird. Kann keine Verbindung aufgebaut werden, wird das Produkt \"" + module + "\" in acht Tagen seine Funktion einstellen.\n" +
                    "\n" +
                    "Dies ist eine automatisch generierte Warnung von Ihrer STARFACE. Bitte antworten Sie nicht auf diese E-Mail. Bei Fragen oder Schwierigkeiten wenden Sie sich bitte an Ihren betreuenden STARFACE-Partner.\n" +
                    "\n" +
                    "Ihr Team von " + vendor;
    sendWarning(subject, msg);
  }

  /**
   * queryServer calls this on each allowed query within 8 days of validUntil, with no check of the
   * mail flag.
   */
  private void sendExpirationWarning(DateTime validUntil) throws PersistenceException {
    log.warn("License is about to expire. Send a warning mail to admins.");
    DateTimeFormatter formatter = DateTimeFormat.forPattern("dd.MM.yyyy");
    String module = context.getInvocationInfo().getModule().getName();
    String vendor = context.getInvocationInfo().getModule().getVendor();
    // Whole days until expiry. A license valid for 5 more days produces "in 5 Tagen".
    int days = Days.daysBetween(DateTime.now(), validUntil).getDays();
    String subject = module + ": Ihre Produktlizenz l\u00e4uft in " + days + " Tagen aus";
    String msg    = "Guten Tag,\n" +
                    "\n" +
                    "Ihre Produktlizenz ist noch bis zum " + formatter.print(validUntil) + " g\u00fcltig. Bitte setzen Sie sich mit Ihrem betreuenden STARFACE-Partner in Verbindung um die Lizensierung zu verl\u00e4ngern. Wenn die Lizensierung nicht verl\u00e4ngert wird, wird das Produkt \"" + module + "\" in acht Tagen seine Funktion einstellen.\n" +
                    "\n" +
                    "Dies ist eine automatisch generierte Warnung von Ihrer STARFACE. Bitte antworten Sie nicht auf diese E-Mail. Bei Fragen oder Schwierigkeiten wenden Sie sich bitte ebenfalls an Ihren betreuenden STARFACE-Partner.\n" +
                    "\n" +
                    "Ihr Team von " + vendor;
    sendWarning(subject, msg);
  }

  private void sendNoLicenseWarning() throws PersistenceException {
    log.warn("License not found. Send a warning mail to admins.");
    String module = context.getInvocationInfo().getModule().getName();
    String vendor = context.getInvocationInfo().getModule().getVendor();
    String subject = module + ": Ihre Produktlizenz konnte nicht gefunden werden";
    String msg    = "Guten Tag,\n" +
                    "\n" +
                    "Ihre Produktlizenz konnte nicht ermittelt werden. Bitte pr\u00fcfen Sie den eintragenen Lizenzschl\u00fcssel im \"Hilfe\"-Tab der Modulkonfiguration. Sollte dieser korrekt eingetragen sein, setzen Sie sich mit Ihrem betreuenden STARFACE-Partner in Verbindung, um das Modul \"" + module + "\" zu lizensieren.\n" +
                    "\n" +
                    "Dies ist eine automatisch generierte Warnung von Ihrer STARFACE. Bitte antworten Sie nicht auf diese E-Mail. Bei Fragen oder Schwierigkeiten wenden Sie sich bitte ebenfalls an Ihren betreuenden STARFACE-Partner.\n" +
                    "\n" +
                    "Ihr Team von " + vendor;
    sendWarning(subject, msg);
  }

  /**
   * Shared tail of the three warning mails. It mails every admin address asynchronously, then
   * marks a warning as outstanding.
   */
  private void sendWarning(String subject, String text) throws PersistenceException {
    MailComponent mailer = context.provider().fetch(MailComponent.class);
    PersonAndAccountHandler pah = context.provider().fetch(PersonAndAccountHandler.class);
    List<String> admins = pah.getAdminMailAdresses();
    mailer.sendAsync(
      admins,
      mailer.getSenderEmailAddress(),
      "STARFACE License Advisor",
      subject,
      text,
      null,
      false,
      false);
      // Setting this flag lets a later allowed answer trigger sendAllClearMail. It also keeps
      // isAllowedEvenIfQueryHasFailed from repeating the connection warning.
      persister.setValue(createScope(SCOPE, context),Collections.singletonList(WARNING_MAIL_SEND_DB_FIELD),true);
  }

  /**
   * Sends without touching the warning flag; both callers reset the flag to false right after.
   */
  private void sendAllClearMail() throws PersistenceException {
    log.info("License found again. Send all-clear mail to admins.");
    String module = context.getInvocationInfo().getModule().getName();
    String vendor = context.getInvocationInfo().getModule().getVendor();
    String subject = module + ": Ihre Produktlizenz konnte wieder best\u00e4tigt werden";
    String msg    = "Guten Tag,\n" +
                    "\n" +
                    "Ihre Produktlizenz konnte wieder best\u00e4tigt werden. Vorherige Warnung bez\u00fcglich der Deaktivierung des Moduls " + module + " sind somit hinf\u00e4llig.\n" +
                    "\n" +
                    "Dies ist eine automatisch generierte E-Mail von Ihrer STARFACE. Bitte antworten Sie nicht auf diese E-Mail. Bei Fragen oder Schwierigkeiten wenden Sie sich bitte ebenfalls an Ihren betreuenden STARFACE-Partner.\n" +
                    "\n" +
                    "Ihr Team von " + vendor;

    MailComponent mailer = context.provider().fetch(MailComponent.class);
    PersonAndAccountHandler pah = context.provider().fetch(PersonAndAccountHandler.class);
    List<String> admins = pah.getAdminMailAdresses();
    mailer.sendAsync(
      admins,
      mailer.getSenderEmailAddress(),
      "STARFACE License Advisor",
      subject,
      msg,
      null,
      false,
      false);
  }

  /*
  Returns the license key of the starface, or its hardware id if there is no server license
   */
  private String createDeviceHash() {
    // The returned value becomes the Device identifier in every request built by getInstance.
    de.starface.license.manager.jpa.v3.License starfaceLicense = licenseComponent.getServerLicense();
    if (starfaceLicense != null) {
      return starfaceLicense.getLicenseKey();
    }
    return licenseComponent.getHardwareId();
  }

  /**
   * A new requester is built on each call, so later changes to proxy apply to the next query.
   */
  private Requester getRequester() {
    if (proxy != null) {
      return new HttpsRequester(LICENSE_SERVER, proxy);
    }
    return new HttpsRequester(LICENSE_SERVER);
  }


  /*
  Executes the request on the license server and processes the received response.
   */
  public boolean queryServer(Request request) throws PersistenceException {
    // Casts to V1Request and reads the license key. An empty key returns false before any network
    // call and before any persisted value changes.
    if (((V1Request) request).getLicense().getKey().isEmpty()) {
      log.error("No license key specified. Exit.");
      return false;
    }
    Requester httpRequester = getRequester();
    Response response = null;
    // Any exception from the transport, like a null response below, is handled by the grace-period
    // logic instead of a denial.
    try {
      response = httpRequester.sendRequest(request);
    } catch (Exception e) {
      log.warn("Error. Could not query license server.");
      return isAllowedEvenIfQueryHasFailed();
    }
    // null == error
    if (response == null) {
      log.warn("Error. Did not get a response from server.");
      return isAllowedEvenIfQueryHasFailed();
    }
    // Only V1 responses can allow or deny outright. ErrorResponse and any other type end in the
    // grace-period logic at the end.
    if (response instanceof V1Response) {
      if (response instanceof MessageResponse) {
        log.info("Message from server received:");
        for (String line : ((MessageResponse) response).getMessage()) {
          log.info(line);
        }
      }
      V1Response v1Response = (V1Response) response;
      // RetunCode: True; a response without license is only an answer to a DeactivationRequest
      if (v1Response.getReturnCode().equals(V1Response.ReturnCode.TRUE)) {
        License receivedLicense = v1Response.getLicense();
        // A TRUE reply with no license counts as a denial for every request type except
        // deactivation: admins are mailed and the last success time is cleared.
        if (receivedLicense == null && !(request instanceof DeactivationRequest)) {
          sendNoLicenseWarning();
          return queryReturnedDenied();
        }
        // Instance count and creation date are logged only for activation, where the license is
        // first reported.
        if (request instanceof ActivationRequest) {
          if (!receivedLicense.isUnlimitedInstancesAllowed()) {
            log.info("Licensed users: " + receivedLicense.getMaxAllowedInstances());
          }
          log.info("Created at: " + receivedLicense.getCreatedAt());
        }
        if (!receivedLicense.isUnlimitedValid()) {
          DateTime validUntil = receivedLicense.getValidUntil();
          if (request instanceof ActivationRequest) {
            log.info("Valid until: " + validUntil);
          }
          // The expiry warning window is the last 8 days. If validUntil is 10 days away,
          // minusDays(8) is still 2 days in the future, so the warning state is cleared. If
          // validUntil is 5 days away, the warning is sent.
          if (validUntil.minusDays(8).isAfterNow()) {
            if (hasWarningMailBeenSend()) {
              sendAllClearMail();
            }
            // Cleared after any all-clear mail so the all-clear is sent only once per warning
            // episode.
            persister.setValue(createScope(SCOPE, context), Collections.singletonList(WARNING_MAIL_SEND_DB_FIELD), false);
          } else {
            sendExpirationWarning(validUntil);
          }
        } else {
          if (hasWarningMailBeenSend()) {
            sendAllClearMail();
          }
          persister.setValue(createScope(SCOPE, context), Collections.singletonList(WARNING_MAIL_SEND_DB_FIELD), false);
        }
        // The next request time is stored only when the server supplies it; otherwise the
        // previously stored time remains.
        DateTime nextRequestTime = v1Response.getNextRequestTime();
        if (nextRequestTime != null) {
          persister.setValue(createScope(SCOPE, context), Collections.singletonList(NEXT_REQUEST_TIME_DB_FIELD),
            nextRequestTime.toDate());
        }
        return queryReturnedAllowed();
        // RetunCode: False
      } else {
        // For a denied non-deactivation request, the no-license mail is sent only if no warning is
        // already outstanding, so repeated denials do not mail again.
        if (!(request instanceof DeactivationRequest)) {
          log.error("Module not licensed. Please contact \"" + context.getInvocationInfo().getModule().getVendor() + "\" " +
            "to get an evaluation license.");
          if (!hasWarningMailBeenSend()) {
            sendNoLicenseWarning();
          }
        }
        return queryReturnedDenied();
      }
    } else if (response instanceof ErrorResponse) {
      log.warn("Received error response from server. Code: " + ((ErrorResponse) response).getReturnCode());
    }
    return isAllowedEvenIfQueryHasFailed();
  }

  /**
   * Steps run in order. The enforcement flag is stored first, then call routing contexts are
   * cleared, then the instance is switched off and saved in the registry. The method always ends
   * by throwing ExitException to stop the current run.
   */
  public void deactivateModule() throws Exception {
    final SetVariableValue2 setVar = new SetVariableValue2();
    setVar.scope = VariableScope.Instance;
    setVar.name = DEACTIVATION_ENFORCED;
    setVar.value = true;
    setVar.execute(context);

    final CallRoutingContextStore contextStore = context.provider().fetch(CallRoutingContextStore.class);
    contextStore.clearContext();

    final ModuleRegistry registry = context.provider().fetch(ModuleRegistry.class);
    // The registry works on an editable copy of the instance; the change takes effect only through
    // updateModuleInstance.
    final ModuleInstanceProject editableInstance = registry.getInstance4Edit(moduleInstance.getId());
    registry.activateModuleInstance(editableInstance, false);
    registry.updateModuleInstance(editableInstance);

    throw new ExitException();
  }

  /*
  returns true, if the current instance has to be deactivated
   */
  public boolean isDeactivationEnforced() throws Exception {
    final VariableExists2 varExists = new VariableExists2();
    varExists.scope = VariableScope.Instance;
    varExists.name = DEACTIVATION_ENFORCED;
    varExists.execute(context);
    if (!varExists.exists) {
      return false;
    }
    final GetVariableValue2 getVar = new GetVariableValue2();
    getVar.scope = VariableScope.Instance;
    getVar.name = DEACTIVATION_ENFORCED;
    getVar.execute(context);
    // Assumes the variable holds a Boolean, as deactivateModule stores.
    boolean result = (Boolean) getVar.value;

    final RemoveVariable2 remVar = new RemoveVariable2();
    remVar.scope = VariableScope.Instance;
    remVar.name = DEACTIVATION_ENFORCED;
    remVar.execute(context);
    return result;
  }

  /**
   * Fallback when no usable answer arrived. It always sets the next attempt to one hour from now,
   * then applies a 10-day grace period counted from the last allowed answer.
   */
  private boolean isAllowedEvenIfQueryHasFailed() throws PersistenceException {
    persister.setValue(createScope(SCOPE,context),Collections.singletonList(NEXT_REQUEST_TIME_DB_FIELD),
      DateTime.now().plusHours(1).toDate());
    // if the server has never send a positive response --> modul is denied
    DateTime lastSuccessfulQueryTime = getLastSuccessfulQueryTime();
    // With no recorded allowed answer, for example after a denial or on first use, there is no
    // grace period.
    if (lastSuccessfulQueryTime == null) {
      return false;
    }
    // If the last success was 11 days ago, this returns false; if it was 9 days ago, the check
    // continues.
    if (lastSuccessfulQueryTime.plusDays(10).isBeforeNow()) {
      return false;
    }
    // After 2 days without success, one connection warning is mailed. For example, a last success
    // 3 days ago with no outstanding flag sends the mail and still returns true.
    if (!hasWarningMailBeenSend() && lastSuccessfulQueryTime.plusDays(2).isBeforeNow()) {
      sendConnectionWarning();
    }
    return true;
  }

  /**
   * Recording the current time restarts the 10-day grace period used after later failures.
   */
  private boolean queryReturnedAllowed() throws PersistenceException {
    persister.setValue(createScope(SCOPE,context),Collections.singletonList(LAST_SUCCESSFUL_QUERY_TIME_DB_FIELD),DateTime.now().toDate());
    return true;
  }

  /**
   * Deleting the time means later unreachable-server queries are denied at once until the server
   * allows the module again.
   */
  private boolean queryReturnedDenied() throws PersistenceException {
    persister.deleteValues(createScope(SCOPE,context), LAST_SUCCESSFUL_QUERY_TIME_DB_FIELD);
    return false;
  }

  /**
   * Left empty; the class is used through its public methods, not as an executed function.
   */
  @Override
  public void execute(IRuntimeEnvironment runtimeEnvironment) throws Exception {

  }
}
