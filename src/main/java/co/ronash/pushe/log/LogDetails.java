package co.ronash.pushe.log;

/**
 * Key/value pairs appended to a log message: LogDetails("Message ID", id, "Size", size).
 */
public final class LogDetails {
    private final String[] keyThenValue;

    public LogDetails(String... keyThenValue) {
        this.keyThenValue = keyThenValue;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i + 1 < keyThenValue.length; i += 2) {
            text.append(i == 0 ? "" : ", ").append(keyThenValue[i]).append('=').append(keyThenValue[i + 1]);
        }
        return "{" + text + "}";
    }
}
