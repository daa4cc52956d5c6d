/*
 * Builds log tags from a fixed prefix plus a subsystem or class name, shortened so the tag stays
 * within 23 characters.
 */
package com.oblevex.justinmobile.obscured;

/**
 * @brief Class to generate log tags
 */

public class LogTags {

    private static final int prefixLength = "SALTO_".length();

    public static String withPrefix(String subsystem) {
        int tagLength = subsystem.length();

        // With a 6-character prefix, names longer than 17 characters are cut to 16, giving a
        // 22-character tag, while a name of exactly 17 characters is kept whole at 23.
        return tagLength > (23 - prefixLength)
            ? "SALTO_" + subsystem.substring(0, 23 - prefixLength - 1)
            : "SALTO_" + subsystem;
    }

    public static String tagFor(Class clazz) {
        return withPrefix(clazz.getSimpleName());
    }

}
