/*
 * Static integer IDs for XML resources, in a class that is never instantiated.
 */
package io.ingame.app;

public final class R$xml {
    public static int file_paths = 2131886080;
    public static int network_security_config = 2131886085;
    private R$xml() {
    }
}
