/*
 * Switches the running module instance off and lets a later run find out that this happened.
 * deactivateModule stores a true flag in an instance-scoped variable, clears the call routing
 * context, marks the instance inactive in the module registry, and then throws ExitException to
 * end the current run. isDeactivationEnforced reads that flag once and deletes it, so only the
 * first call after a deactivation returns true.
 */
package com.obmelix.license.starface.bo;

import de.starface.ch.routing.tracking.CallRoutingContextStore;
import de.vertico.starface.module.core.ModuleRegistry;
import de.vertico.starface.module.core.model.ModuleInstance;
import de.vertico.starface.module.core.model.ModuleInstanceProject;
import de.vertico.starface.module.core.runtime.ExitException;
import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;
import de.vertico.starface.module.core.runtime.VariableScope;
import de.vertico.starface.module.core.runtime.functions.lang.variables.GetVariableValue2;
import de.vertico.starface.module.core.runtime.functions.lang.variables.RemoveVariable2;
import de.vertico.starface.module.core.runtime.functions.lang.variables.SetVariableValue2;
import de.vertico.starface.module.core.runtime.functions.lang.variables.VariableExists2;

public class ModuleBean {
	
	private static final String DEACTIVATION_ENFORCED = "___DEACTIVATION_ENFORCED";
	private final IRuntimeEnvironment context;
	
	public ModuleBean(IRuntimeEnvironment context) {
		this.context = context;
	}
	
	/**
	 * The flag is written first, so it is already stored if a later step, such as the registry
	 * update, throws.
	 */
	public void deactivateModule() throws Exception {
		SetVariableValue2 setVar = new SetVariableValue2();
		setVar.scope = VariableScope.Instance;
		setVar.name = DEACTIVATION_ENFORCED;
		setVar.value = true;
		setVar.execute(context);
		
		//Deactivate call routing
		CallRoutingContextStore contextStore = context.provider().fetch(CallRoutingContextStore.class);
		contextStore.clearContext();
		
		//Deactivate instance
		ModuleInstance moduleInstance = context.getInvocationInfo().getModuleInstance();
		ModuleRegistry registry = context.provider().fetch(ModuleRegistry.class);
		// Changes are made on the editable copy fetched by instance id. The copy is switched to
		// inactive, then passed to updateModuleInstance.
		ModuleInstanceProject editableInstance = registry.getInstance4Edit(moduleInstance.getId());
		registry.activateModuleInstance(editableInstance, false);
		registry.updateModuleInstance(editableInstance);
		
		//Exit the module!
		throw new ExitException();
	}
	
	/**
	 * Returns false when the variable does not exist. The cast to Boolean relies on
	 * deactivateModule having stored a Boolean value.
	 */
	public boolean isDeactivationEnforced() throws Exception {
		VariableExists2 varExists = new VariableExists2();
		varExists.scope = VariableScope.Instance;
		varExists.name = DEACTIVATION_ENFORCED;
		varExists.execute(context);
		
		if(!varExists.exists) return false;
		
		GetVariableValue2 getVar = new GetVariableValue2();
		getVar.scope = VariableScope.Instance;
		getVar.name = DEACTIVATION_ENFORCED;
		getVar.execute(context);
		boolean result = (Boolean)getVar.value;
		
		//Delete the var after reading it
		RemoveVariable2 remVar = new RemoveVariable2();
		remVar.scope = VariableScope.Instance;
		remVar.name = DEACTIVATION_ENFORCED;
		// Removing the variable makes the flag read-once: the next call finds no variable and
		// returns false.
		remVar.execute(context);
		
		return result;
	}
	
}
