/*
 * Packs the four input variables into a RequestData object and exposes it as the output variable.
 * The Activate, Deactivate, Determine and Message functions take that output as their data input
 * and cast it back to RequestData.
 */
package com.obmelix.license.starface.module;

import com.obmelix.license.starface.model.RequestData;

import de.vertico.starface.module.core.model.VariableType;
import de.vertico.starface.module.core.runtime.IBaseExecutable;
import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;
import de.vertico.starface.module.core.runtime.annotations.Function;
import de.vertico.starface.module.core.runtime.annotations.InputVar;
import de.vertico.starface.module.core.runtime.annotations.OutputVar;

/**
 * Function creating the request data POJO from the given inputs.
 */
@Function
public class GetRequestData implements IBaseExecutable {

    @InputVar(label = "License key", type = VariableType.STRING)
    public String licenseKey;

    @InputVar(label = "Product number", type = VariableType.STRING)
    public String productNumber;

    @InputVar(label = "Major version number", type = VariableType.NUMBER)
    public int major;

    @InputVar(label = "Minor version number", type = VariableType.NUMBER)
    public int minor;

    @OutputVar(label = "Request data", type = VariableType.OBJECT)
    public Object data;

    @Override
    public void execute(IRuntimeEnvironment context) throws Exception {
        // Values are copied as given, without validation; an unset license key or product number
        // stays null inside the object and reaches the request factory that way.
        this.data = new RequestData(licenseKey, productNumber, major, minor);
    }
}
