/*
 * Interleaves each input character with a random character from a fixed alphanumeric set. For
 * example, "ab" becomes something like "aXbY", and the output is twice as long as the input.
 */
package com.calmenia.lubieducation.utils;

public class KeyEncryption {

    private static String characters = "abcdefghijklmnopqrstuvwxyz0123456789"+"ABCDEFGHIJKLMNOPORSTUVWXYZ";

    private static int getRandom(int count)
    {
        // Rounding gives results 0 through count inclusive, with both ends half as likely as the
        // rest.
        return (int) Math .round(Math.random() * (count));
    }

    private static String getRandomString(int length)
    {
        StringBuffer sb = new StringBuffer();
        int len = characters.length();

        for (int i = 0; i < length; i++)
        {
            sb.append(characters .charAt(getRandom(len -1)));
        }
        return sb.toString();
    }

    /**
     * 加密：每个字符后插入一个随机字符
     */
    public static String getEncryption(String value)
    {
        StringBuffer sb = new StringBuffer();
        // Only 20 random characters exist, so input longer than 20 characters throws
        // StringIndexOutOfBoundsException at charAt(j).
        String randomStrig=getRandomString(20);
        for(int i=0;i<value.length();i++)
        {
            // Runs once per i, with j equal to i.
            for (int j=i;j<=i;j++)
            {
                char c = value.charAt(i);
                char s= randomStrig.charAt(j);
                sb.append(c).append(s);
            }
        }
        return sb.toString();
    }

}
