package com.ralretia.common.util;

import android.os.Looper;

import java.util.regex.Pattern;

/**
 * Checks of input text.
 */
public class ValidateUtil
{
    /**
     * Mainland mobile number: 11 digits starting with 1.
     */
    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");

    /**
     * Password characters: letters and digits only.
     */
    private static final Pattern PASSWORD = Pattern.compile("[A-Za-z0-9]+");

    private ValidateUtil()
    {
    }

    /**
     * True for null, "" and text of blanks only.
     */
    public static boolean validateEmpty(String str)
    {
        return str == null || str.trim().length() == 0;
    }

    /**
     * True for text with at least one non-blank character.
     */
    public static boolean validateString(String str)
    {
        return !validateEmpty(str);
    }

    public static boolean validateMobile(String mobile)
    {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /**
     * Checks the characters only; the length is checked by the callers.
     */
    public static boolean validatePassword(String password)
    {
        return password != null && PASSWORD.matcher(password).matches();
    }

    /**
     * True when the text is a whole number within int, as Integer.parseInt reads it.
     */
    public static boolean isNumber(String str)
    {
        try
        {
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException e)
        {
            return false;
        }
    }

    public static boolean isMainThread()
    {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
