/*
 * A CoreException that always carries CoreMessageCode.StaleObjectState; its only constructor takes
 * no arguments.
 */
package com.cytalia.caf.storage.common.exceptions;

public class StaleObjectStateException extends CoreException{

    private static final long serialVersionUID = 1L;

    public StaleObjectStateException(){
        super(CoreMessageCode.StaleObjectState);
    }

}
