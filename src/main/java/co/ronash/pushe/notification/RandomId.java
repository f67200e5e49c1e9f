/*
 * Draws random string ids and random ints from one shared SecureRandom.
 */
package co.ronash.pushe.notification;

import java.security.SecureRandom;

/**
 * Random ids for messages and PendingIntent request codes.
 */
public final class RandomId {
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom random = new SecureRandom();

    public static String generate(int length) {
        StringBuilder id = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each character is picked uniformly from the 62 letters and digits, so generate(15)
            // yields a 15-character id.
            id.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return id.toString();
    }

    public static int next() {
        // Spans the whole int range, negatives included.
        return random.nextInt();
    }
}
