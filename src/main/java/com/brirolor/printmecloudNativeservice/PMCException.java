package com.brirolor.printmecloudNativeservice;

/**
 * @desc  : Exception class of PrintMe Cloud
 */
public class PMCException extends Exception {

    // Store the error code
    private int miErrorCode;
    /**
     * Returned unchanged by getMessage.
     */
    private String mstrMessage;

    /**
     * Carries a numeric error code alongside the message.
     */
    public PMCException(int aiErrorCode, String astrMsg ) {
        super(astrMsg);
        miErrorCode = aiErrorCode;
        mstrMessage = astrMsg;
    }

    // Property accessor
    public int getErrorCode() {
        return miErrorCode;
    }

    @Override
    public String getMessage() {
        return mstrMessage;
    }
}
