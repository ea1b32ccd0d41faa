/*
 * Subtype with no message, caught by any handler for DlnaException.
 */
package com.calmenia.lubieducation.tv.exception;

public class LostControlException extends DlnaException
{

    private static final long serialVersionUID = 3173816655901462005L;

}
