package co.ronash.pushe.storage;

/**
 * The group a fallback task is saved in (TaskDatabase's flags).
 */
public enum DbConstants {
    DB_TASK_TYPE_NETWORK(1),
    DB_TASK_TYPE_NONE_NETWORK(2),
    DB_TASK_TYPE_PENDING(3);

    private final int value;

    DbConstants(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
