/*
 * Stores the license-check state as module-scoped values through the runtime persister: the next
 * request time, the last successful query time and the time a warning mail was sent. The class
 * extends ScopedDbFunction only to use createScope for building the storage scope, and its execute
 * does nothing. RequestBean and MailBean read and write these values to decide whether the module
 * may run and when mails go out. The getters for last query and warning time return null when
 * nothing is stored.
 */
package com.obmelix.license.starface.bo;

import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;
import de.vertico.starface.module.core.runtime.functions.db.ScopedDbFunction;
import de.vertico.starface.module.core.runtime.persistence.IPersister;
import de.vertico.starface.module.core.runtime.persistence.PersistenceException;

import java.util.Collections;

import org.joda.time.DateTime;

public class PersistanceBean extends ScopedDbFunction {

	/**
	 * Each key, combined with the "Module" scope, addresses one stored value.
	 */
	private static final String NEXT_REQUEST_TIME_DB_FIELD = "___NEXT_REQUEST_TIME";
	private static final String LAST_SUCCESSFUL_QUERY_TIME_DB_FIELD = "___LAST_SUCCESSFUL_QUERY_TIME";
	private static final String WARNING_MAIL_SEND_DB_FIELD = "___WARNING_MAIL_SEND";
	
	private static final String SCOPE = "Module";
	
	private final IRuntimeEnvironment context;
	private final IPersister persister;
	
	public PersistanceBean(IRuntimeEnvironment context) {
		this.context = context;
		this.persister = context.getPersister();
	}

	/**
	 * Intentionally empty: the class is never run as a function here; it only inherits the scope
	 * helper.
	 */
	@Override
	public void execute(IRuntimeEnvironment context) throws Exception {
	}
	
	public DateTime getNextRequestTime() throws PersistenceException {
		// No null check here. Joda's DateTime(Object) treats null as the current instant, so a
		// missing value reads as "now" instead of null.
		return new DateTime(persister.getValue(createScope(SCOPE, context), NEXT_REQUEST_TIME_DB_FIELD));
	}
	
	public void setNextRequestTime(DateTime dateTime) throws PersistenceException {
		// Stored as a java.util.Date via toDate. The getters wrap the stored object back into a
		// DateTime.
		persister.setValue(createScope(SCOPE, context), Collections.singletonList(NEXT_REQUEST_TIME_DB_FIELD), dateTime.toDate());
	}
	
	public DateTime getLastSuccessfulQueryTime() throws PersistenceException {
		Object lastSuccessfulQueryTimeObj = persister.getValue(createScope(SCOPE, context), LAST_SUCCESSFUL_QUERY_TIME_DB_FIELD);
		// Null means the value was never written or was deleted by unsetLastSuccessfulQueryTime.
		if(lastSuccessfulQueryTimeObj != null)
			return new DateTime(lastSuccessfulQueryTimeObj);
		else
			return null;
	}
	
	public void setLastSuccessfulQueryTime(DateTime dateTime) throws PersistenceException {
		persister.setValue(createScope(SCOPE, context), Collections.singletonList(LAST_SUCCESSFUL_QUERY_TIME_DB_FIELD), dateTime.toDate());
	}
	
	public void unsetLastSuccessfulQueryTime() throws PersistenceException {
		// After deletion the getter returns null, which RequestBean treats as "never queried
		// successfully" and answers with not allowed.
		persister.deleteValues(createScope(SCOPE, context), LAST_SUCCESSFUL_QUERY_TIME_DB_FIELD);
	}
	
	public DateTime getWarningMailBeenSend() throws PersistenceException {
		Object warningMailSentObj = persister.getValue(createScope(SCOPE, context), WARNING_MAIL_SEND_DB_FIELD);
		if(warningMailSentObj != null)
			return new DateTime(warningMailSentObj);
		else
			return null;
	}
	
	public void setWarningMailBeenSend(DateTime dateTime) throws PersistenceException {
		// The value is handed to the persister as a DateTime. The getter wraps whatever object it
		// gets back in a new DateTime.
		persister.setValue(createScope(SCOPE, context), Collections.singletonList(WARNING_MAIL_SEND_DB_FIELD), dateTime);
	}
	
	public void unsetWarningMailBeenSend() throws PersistenceException {
		// RequestBean calls this once the license is valid or beyond the warning window. A cleared
		// value lets the next expiry warning be sent again.
		persister.deleteValues(createScope(SCOPE, context), WARNING_MAIL_SEND_DB_FIELD);
	}
}
