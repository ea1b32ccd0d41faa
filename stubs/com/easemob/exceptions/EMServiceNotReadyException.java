// Stand-in for the EaseMob chat SDK 2.x "not connected" exception.
package com.easemob.exceptions;

public class EMServiceNotReadyException extends EaseMobException {
    public EMServiceNotReadyException(String message) {
        super(message);
    }
}
