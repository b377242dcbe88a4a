package com.dravomex.dynamicpdf.merger;

/**
 * The Class SecurityContext.
 */
public abstract class SecurityContext {

    static {
        if(getKey() == null)
            setKey("");
    }

    private static String key;

    public static String getKey()
    {return key;}

    public static void setKey(String key)
    {SecurityContext.key = key;}

    /**
     * Instantiates a new security context.
     */
    SecurityContext() {
    }

    /**
 * Creates the cipher.
 *
 * @return the object resolver
 */
public abstract ObjectResolver createCipher();
}
