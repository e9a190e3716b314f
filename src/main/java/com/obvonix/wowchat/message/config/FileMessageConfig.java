/*
 * Holds nothing; its only member is a protected no-argument constructor.
 */
package com.obvonix.wowchat.message.config;

public class FileMessageConfig {

    protected FileMessageConfig() {
        super();
    }

}
