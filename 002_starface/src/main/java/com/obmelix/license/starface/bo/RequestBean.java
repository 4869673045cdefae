package com.obmelix.license.starface.bo;

import com.obmelix.license.bo.HttpsRequester;
import com.obmelix.license.bo.Requester;
import com.obmelix.license.model.Proxy;
import com.obmelix.license.protocol.ErrorResponse;
import com.obmelix.license.protocol.Request;
import com.obmelix.license.protocol.Response;
import com.obmelix.license.starface.model.FailReason;
import com.obmelix.license.v1.model.License;
import com.obmelix.license.v1.protocol.requests.ActivationRequest;
import com.obmelix.license.v1.protocol.requests.DeactivationRequest;
import com.obmelix.license.v1.protocol.requests.DeterminedRequest;
import com.obmelix.license.v1.protocol.requests.V1Request;
import com.obmelix.license.v1.protocol.responses.MessageResponse;
import com.obmelix.license.v1.protocol.responses.V1Response;

import de.starface.core.component.config.ConfigComponent;
import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;
import de.vertico.starface.module.core.runtime.persistence.PersistenceException;

import org.apache.commons.logging.Log;
import org.joda.time.DateTime;

/**
 * Queries the license server and decides whether the module may run. It also keeps the offline
 * grace period and the warning mails in step with each answer.
 */
public class RequestBean {

	private static final String LICENSE_SERVER = "https://license-server.example:443/lizenzserver/license";
	
	private static final String CONFIG_KEY_PROXY_HTTPS_ENABLED = "network.http.proxy.https.enabled";
	private static final String CONFIG_KEY_PROXY_ADDRESS = "network.http.proxy.address";
	private static final String CONFIG_KEY_PROXY_PORT = "network.http.proxy.port";
	private static final String CONFIG_KEY_PROXY_AUTH = "network.http.proxy.auth";
	private static final String CONFIG_KEY_PROXY_USER = "network.http.proxy.user";
	private static final String CONFIG_KEY_PROXY_PASSWORD = "network.http.proxy.password";
	
	/**
	 * After the last successful query the module may run for 30 days without a positive answer.
	 * Connection warnings start after 2 days, and a warning is repeated at most once every 24
	 * hours.
	 */
	private static final int DEACTIVATION_DELAY = 30; //in days
	private static final int EXPIRE_WARNING_DAYS = 8; //in days
	private static final int CONNECTION_WARNING_DELAY = 2; //in days
	private static final int WARNING_MAIL_INTERVAL_HOURS = 24; //in hours
	
	private final IRuntimeEnvironment context;
	private final Log log;
	private final PersistanceBean persistanceBean;
	private final MailBean mailBean;
	
	private Proxy proxy;
	
	public RequestBean(IRuntimeEnvironment context, PersistanceBean persistanceBean, MailBean mailBean) {
		this.context = context;
		this.log = context.getLog();
		this.persistanceBean = persistanceBean;
		this.mailBean = mailBean;
		
		ConfigComponent config = context.provider().fetch(ConfigComponent.class);
		
		boolean useProxy = config.getSetupValueAsBoolean(CONFIG_KEY_PROXY_HTTPS_ENABLED, false);
		if(useProxy) {
			boolean authProxy = config.getSetupValueAsBoolean(CONFIG_KEY_PROXY_AUTH, false);
			String host = config.getSetupValueForKey(CONFIG_KEY_PROXY_ADDRESS, "");
			// The port defaults to 80 when it is not set, and the stored long is narrowed to int.
			int port = (int) config.getSetupValueAsLong(CONFIG_KEY_PROXY_PORT, 80L);
			if(authProxy) {
				String user = config.getSetupValueForKey(CONFIG_KEY_PROXY_USER, "");
				String passwd = config.getSetupValueForKey(CONFIG_KEY_PROXY_PASSWORD, "");
				this.proxy = new Proxy(host, port, user, passwd);
			}
			else {
				this.proxy = new Proxy(host, port);
			}
		}
	}
	
	/**
	 * Returns true when the module may run. An empty key returns false without contacting the
	 * server or changing any stored time. A request that is not a V1Request makes the cast throw.
	 */
	public boolean queryServer(Request request) throws PersistenceException {
		if(((V1Request)request).getLicense().getKey().isEmpty()) {
			log.error("No license key specified. Exit.");
			return false;
		}
		
		Requester httpRequester = getRequester();
		Response response = null;
		try {
			response = httpRequester.sendRequest(request);
		}
		catch (Exception e) {
			log.warn("Error. Could not query license server.");
			//Check if module is allowed to run because of other than no-response reasons
			return isAllowedEvenIfQueryHasFailed(FailReason.CONNECTION_ERROR);
		}
		
		if(response == null) {
			log.warn("Error. Did not get a response from server.");
			//Check if module is allowed to run because of other than no-response reasons
			return isAllowedEvenIfQueryHasFailed(FailReason.NO_RESPONSE);
		}
		else if(response instanceof V1Response) {
			//Log the server messages if some are given
			if(response instanceof MessageResponse) {
				log.info("Message from server received:");
				for (String line : ((MessageResponse) response).getMessage()) {
					log.info(line);
				}
			}
			
			V1Response v1Response = (V1Response) response;
			
			// Every TRUE answer except a deactivation without a license ends in
			// queryReturnedAllowed, which restarts the grace period.
			if(v1Response.getReturnCode().equals(V1Response.ReturnCode.TRUE)) {
				/*
				 * Licensed or activated or deactivated
				 * -> reset warning mail flag
				 * -> reset offline allowance
				 */
				
				License receivedLicense = v1Response.getLicense();
				// A deactivation with no license falls through. It skips the mail handling but
				// still stores the next request time.
				if(receivedLicense == null && !(request instanceof DeactivationRequest)) {
					//No license received for Activation/Determined request -> treat as allowed
					return queryReturnedAllowed();
				}
				
				if(receivedLicense != null) {
					//Log information
					if(request instanceof ActivationRequest) {
						if(!receivedLicense.isUnlimitedInstancesAllowed())
							log.info("Licensed users: " + receivedLicense.getMaxAllowedInstances());
						log.info("Created at: " + receivedLicense.getCreatedAt());
					}
					
					DateTime warningMailSent = persistanceBean.getWarningMailBeenSend();
					//Check if license is time-limited
					if(!receivedLicense.isUnlimitedValid()) {
						DateTime validUntil = receivedLicense.getValidUntil();
						
						if(request instanceof ActivationRequest) {
							log.info("Valid until: " + validUntil);
						}
						
						//Check if the license is about to expire
						if(validUntil.minusDays(EXPIRE_WARNING_DAYS).isAfterNow()) {
							if(warningMailSent != null) {
								//Warning mail has been send - inform about "all-clear"
								mailBean.sendAllClearMail();
							}
							persistanceBean.unsetWarningMailBeenSend();
						}
						else {
							if(warningMailSent == null) {
								//No warning has been sent yet - send it now
								mailBean.sendExpirationWarning(validUntil);
							}
						}
					}
					else {
						//The license is unlimited - send "all-clear" mail if warning has been send before
						if(warningMailSent != null) {
							//Warning mail has been send - inform about "all-clear"
							mailBean.sendAllClearMail();
						}
						persistanceBean.unsetWarningMailBeenSend();
					}
				}
				
				//Store next request time provided with response
				DateTime nextRequestTime = v1Response.getNextRequestTime();
				if(nextRequestTime != null)
					persistanceBean.setNextRequestTime(nextRequestTime);
				
				return queryReturnedAllowed();
			}
			else { //False (not-allowed)
				
				/*
				 * Not licensed
				 * -> for determined requests: check if module is allowed to run because of other than not-licensed reasons
				 * -> otherwise reset offline allowance
				 */
				
				if(!(request instanceof DeactivationRequest)) {
					log.warn("Module not licensed. Please contact your STARFACE vendor to get an evaluation license.");
					
					if(request instanceof DeterminedRequest) {
						persistanceBean.getLastSuccessfulQueryTime();

						return isAllowedEvenIfQueryHasFailed(FailReason.RECEIVED_DENIED);
					}
				}
				// A denial for anything but a DeterminedRequest removes the last successful time,
				// so later failures get no grace period.
				persistanceBean.unsetLastSuccessfulQueryTime();
				
				return false;
			}
		}
		else if(response instanceof ErrorResponse) {
			log.warn("Received error response from server. Code: " + ((ErrorResponse) response).getReturnCode());
		}
		
		//Check if module is allowed to run because of other than no-response reasons
		return isAllowedEvenIfQueryHasFailed(FailReason.WRONG_RESPONSE_VERSION);
	}
	
	/**
	 * Every failure pushes the next request one hour out. The module may still run only if the
	 * last success lies within the last 30 days.
	 */
	private boolean isAllowedEvenIfQueryHasFailed(FailReason reason) throws PersistenceException {
		//Set next request time to 1h in the future if the request has failed - we can try later
		persistanceBean.setNextRequestTime(DateTime.now().plusHours(1));
		
		//Check last successful query time
		DateTime lastSuccessfulQueryTime = persistanceBean.getLastSuccessfulQueryTime();
		if(lastSuccessfulQueryTime == null) {
			//Server has not been queried successfully
			return false;
		}
		else {
			DateTime deactivationTime = lastSuccessfulQueryTime.plusDays(DEACTIVATION_DELAY);
			if(deactivationTime.isBeforeNow()) {
				//Server has not been queried for X days
				return false;
			}
			else {
				/*
				 * Server has been queried successfully in the last few days
				 * -> reduce warning mail rate
				 * -> warn for less-critical problems after a few days
				 * -> warn for licensing issues immediately
				 */
				
				DateTime warningMailSent = persistanceBean.getWarningMailBeenSend();
				// The 5-minute slack lets a check that runs slightly early still resend. Example:
				// a mail sent at 10:00 sets the threshold to 09:55 the next day, so a check at
				// 09:57 resends it.
				if(warningMailSent == null || warningMailSent.plusHours(WARNING_MAIL_INTERVAL_HOURS).minusMinutes(5).isBeforeNow()) {
					//Send warning mail if error occurs the first time or if the interval to send the warning again has passed
					switch (reason) {
						case CONNECTION_ERROR:
						case NO_RESPONSE:
						case WRONG_RESPONSE_VERSION:
							//Send warnings after a few days if a connection error occurs, no response is received or the response is of the wrong protocol
							if(lastSuccessfulQueryTime.plusDays(CONNECTION_WARNING_DELAY).isBeforeNow()) {
								mailBean.sendConnectionWarning(deactivationTime);
							}
							break;
						case RECEIVED_DENIED:
							//Send message right away if the server was successfully queried but returned a denial
							mailBean.sendNoLicenseWarning(deactivationTime);
							break;
						default:
							break;
					}
				}
				
				//Return that module is allowed to run
				return true;
			}
		}
	}
	
	/**
	 * Every allowed answer stores the current time, which restarts the 30-day grace period.
	 */
	private boolean queryReturnedAllowed() throws PersistenceException {
		//Reset last successful query time
		persistanceBean.setLastSuccessfulQueryTime(DateTime.now());
		
		return true;
	}
	
	/**
	 * Each query builds a new requester, using the proxy read once in the constructor when one is
	 * set.
	 */
	private Requester getRequester() {
		if(proxy != null)
			return new HttpsRequester(LICENSE_SERVER, proxy);
		else
			return new HttpsRequester(LICENSE_SERVER);
	}
	
}
