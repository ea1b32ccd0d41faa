/*
 * Unchecked exception carrying an optional error message, so it can be thrown without a throws
 * clause.
 */
package com.calmenia.lubieducation.tv.exception;

public class DlnaException extends RuntimeException{

    
    private static final long serialVersionUID = -4236799549775263857L;
    
    public DlnaException(String errMsg)
    {
        super(errMsg);
    }
    
    public DlnaException()
    {
        super();
    }
}
